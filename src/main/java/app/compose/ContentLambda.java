/*
 * Serves as a Compose content lambda over a SlotHolder. Mode 0 draws a StyledLabel from the
 * holder's primary slot, and any other mode draws an AvatarImage from its config slot. Each branch
 * reads the change flags passed as the second argument and either emits its content or skips the
 * group.
 */
package app.compose;

import runtime.ComposerUtils;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentLambda implements Function2 {
    public final int mode;
    public final SlotHolder holder;

    public ContentLambda(SlotHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        boolean fallback = false;
        SlotHolder holder = this.holder;
        switch (mode) {
            case 0: {
                Composer composer = (Composer) first;
                int intValue = ((Integer) second).intValue();
                // Only the low two bits matter: 2 gives false, while 0, 1 and 3 give true.
                boolean changed = (intValue & 3) != 2 ? true : fallback;
                // Bit 0 is passed on separately to shouldExecute.
                int force = intValue & 1;
                ComposerImpl impl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(impl, force, changed)) {
                    // Only primarySlot is read; secondarySlot is not used here.
                    ComponentsKt.StyledLabel(holder.primarySlot, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, impl, 8, 0, 524286);
                } else {
                    // Skips to the end of this group without emitting the label again.
                    impl.skipToGroupEnd();
                }
                break;
            }
            // Covers every mode other than 0.
            default: {
                Composer composer = (Composer) first;
                int intValue = ((Integer) second).intValue();
                boolean changed = (intValue & 3) != 2 ? true : fallback;
                int force = intValue & 1;
                ComposerImpl impl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(impl, force, changed)) {
                    AvatarKt.AvatarImage(holder.configSlot, null, null, null, null, impl, 0, 30);
                } else {
                    impl.skipToGroupEnd();
                }
                break;
            }
        }
        return unit;
    }
}
