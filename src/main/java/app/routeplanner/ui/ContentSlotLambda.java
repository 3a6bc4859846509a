/*
 * Adapts a five-argument content slot to two drawing methods of SetupDirectionsProfileFragment:
 * index 0 calls showProfileGroups with the scroll state and first padding, and any other index
 * calls showRouterPicker with both paddings. Each branch first fills any empty changed-flag pairs
 * by asking the composer whether the matching argument changed. It then decides from the combined
 * flags whether to compose, and reads the current DirectionsSource from the shared state only when
 * it does.
 */
package app.routeplanner.ui;

import runtime.ComposerUtils;
import app.callback3.DirectionsSource;

import androidx.compose.foundation.layout.PaddingValues;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Composer;

import androidx.compose.foundation.ScrollState;

public final class ContentSlotLambda implements kotlin.jvm.functions.Function5 {
    public final int index;
    public final SetupDirectionsProfileFragment owner;
    /**
     * Held as State and read on each invocation, so the drawn source follows its latest value.
     */
    public final State valueState;

    public ContentSlotLambda(SetupDirectionsProfileFragment settingsFragment, MutableState mutableState, int i) {
        this.index = i;
        this.owner = settingsFragment;
        this.valueState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        int index = this.index;
        Unit unit = Unit.INSTANCE;
        State profileState = this.valueState;
        switch (index) {
            case 0: {
                ScrollState scrollState = (ScrollState) obj;
                PaddingValues settingsScope = (PaddingValues) obj2;
                PaddingValues settingsScope2 = (PaddingValues) obj3;
                Composer r7 = (Composer) obj4;
                // The changed flags are the slot's last argument (the decompiled form read them through
                // a null-checking helper of the three arguments).
                // Each parameter owns a pair of bits: mask 6 (bits 1 and 2) for the first, 48
                // (bits 4 and 5) for the second, and 384 (bits 7 and 8) for the third. An empty
                // pair is filled with 4, 32 or 256 when g returns true, and with 2, 16 or 128
                // otherwise.
                int changed = (Integer) obj5;
                int intValue;
                // Example: incoming flags 0 with an unchanged scroll state give 2, then an
                // unchanged first padding adds 16, so intValue ends as 18.
                if ((changed & 6) == 0) {
                    intValue = (((ComposerImpl) r7).changed(scrollState) ? 4 : 2) | changed;
                } else {
                    intValue = changed;
                }
                if ((changed & 48) == 0) {
                    intValue |= ((ComposerImpl) r7).changed(settingsScope) ? 32 : 16;
                }
                // 0x413 keeps bits 0, 1, 4 and 10, and composing is skipped only when bits 1, 4
                // and 10 are set and bit 0 is clear. For example, incoming 1024 with both
                // arguments unchanged gives 1042, which skips; incoming 0 gives 18, which
                // composes.
                boolean shouldCompose = (intValue & 0x413) != 1042;
                ComposerImpl composer = (ComposerImpl) r7;
                if (ComposerUtils.shouldExecute(composer, intValue & 1, shouldCompose)) {
                    DirectionsSource value = (DirectionsSource) profileState.getValue();
                    // Masking with 126 forwards bits 1 to 6, the flag pairs of the first two
                    // arguments, to showProfileGroups.
                    owner.showProfileGroups(scrollState, settingsScope, value, composer, intValue & 126);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                ScrollState scrollState = (ScrollState) obj;
                PaddingValues settingsScope = (PaddingValues) obj2;
                PaddingValues settingsScope2 = (PaddingValues) obj3;
                Composer r7 = (Composer) obj4;
                int changed = (Integer) obj5;
                int intValue;
                if ((changed & 6) == 0) {
                    intValue = (((ComposerImpl) r7).changed(scrollState) ? 4 : 2) | changed;
                } else {
                    intValue = changed;
                }
                if ((changed & 48) == 0) {
                    intValue |= ((ComposerImpl) r7).changed(settingsScope) ? 32 : 16;
                }
                // This branch also fills the third pair from the second padding, so its skip test
                // below takes bit 7 into account.
                if ((changed & 384) == 0) {
                    intValue |= ((ComposerImpl) r7).changed(settingsScope2) ? 256 : 128;
                }
                // Same rule as the first branch with bit 7 added: 0x493 is 1171, and 1170 is 1024
                // + 128 + 16 + 2.
                boolean shouldCompose = (intValue & 0x493) != 1170;
                ComposerImpl composer = (ComposerImpl) r7;
                if (ComposerUtils.shouldExecute(composer, intValue & 1, shouldCompose)) {
                    DirectionsSource value = (DirectionsSource) profileState.getValue();
                    // 0x3fe forwards bits 1 to 9, covering the flag pairs of all three arguments.
                    owner.showRouterPicker(scrollState, settingsScope, settingsScope2, value, composer, intValue & 0x3fe);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
