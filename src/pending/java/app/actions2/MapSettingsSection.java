/*
 * Adapts a five-argument composable lambda into a full-size content list. It derives change flags
 * for the item state and the first padding, skips when nothing calls for a run, and otherwise
 * renders CommonUtils.ContentList. The list's builder callback is an OptionsPageBuilder holding
 * the fragment and the ten states, remembered until any of them changes.
 */
package app.actions2;

import runtime.ComposerUtils;
import app.layout.compose.SizeModifiers;
import androidx.compose.foundation.layout.PaddingValues;

import androidx.compose.runtime.MutableState;

import app.ui.common.CommonUtils;

import app.ui.content.CallbackMutableState;

/**
 * Holds the fragment and ten states for the lifetime of the lambda; nothing here reassigns them.
 */
public final class MapSettingsSection implements kotlin.jvm.functions.Function5 {
    public final MapContentFragment viewModel;
    public final MutableState flag1;
    public final MutableState flag2;
    public final MutableState flag3;
    public final MutableState flag4;
    public final MutableState flag5;
    public final MutableState flag6;
    public final MutableState flag7;
    public final MutableState flag8;
    public final MutableState flag9;
    public final MutableState flag10;

    /**
     * The parameters are CallbackMutableState but are stored as MutableState; their order is kept
     * when they are handed to OptionsPageBuilder.
     */
    public MapSettingsSection(MapContentFragment mapContentFragment, CallbackMutableState callbackMutableState, CallbackMutableState callbackMutableState2, CallbackMutableState callbackMutableState3, CallbackMutableState callbackMutableState4, CallbackMutableState callbackMutableState5, CallbackMutableState callbackMutableState6, CallbackMutableState callbackMutableState7, CallbackMutableState callbackMutableState8, CallbackMutableState callbackMutableState9, CallbackMutableState callbackMutableState10) {
        this.viewModel = mapContentFragment;
        this.flag1 = callbackMutableState;
        this.flag2 = callbackMutableState2;
        this.flag3 = callbackMutableState3;
        this.flag4 = callbackMutableState4;
        this.flag5 = callbackMutableState5;
        this.flag6 = callbackMutableState6;
        this.flag7 = callbackMutableState7;
        this.flag8 = callbackMutableState8;
        this.flag9 = callbackMutableState9;
        this.flag10 = callbackMutableState10;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        f2.y_2 itemState = (f2.y_2) obj;
        PaddingValues composeSettingsScope = (PaddingValues) obj2;
        PaddingValues composeSettingsScope2 = (PaddingValues) obj3;
        androidx.compose.runtime.ComposerImpl composer = (androidx.compose.runtime.ComposerImpl) obj4;
        // The incoming flag int is passed with the three leading arguments to de.k_2.d, whose
        // result seeds the flags below.
        int intValue = de.k_2.d((Integer) obj5, itemState, composeSettingsScope, composeSettingsScope2);
        // marks whether the receiver and padding arguments changed
        int changed;
        // When bits 2 and 4 carry no verdict for itemState, the composer is asked: 4 marks it
        // changed, 2 unchanged.
        if ((intValue & 6) == 0) {
            changed = (composer.changed(itemState) ? 4 : 2) | intValue;
        } else {
            changed = intValue;
        }
        // Same for the first padding in bits 16 and 32; the second padding gets no check here, so
        // its bits stay as intValue gave them.
        if ((intValue & 48) == 0) {
            changed |= composer.changed(composeSettingsScope) ? 32 : 16;
        }
        // Skipping is possible only when changed & 1043 equals 1042: force bit clear and bits 2,
        // 16 and 1024 set. Example: intValue 0, itemState changed and padding unchanged gives
        // changed = 4 | 16 = 20; 20 & 1043 = 20, not 1042, so the list is composed.
        if (ComposerUtils.shouldExecute(composer, changed & 1, (changed & 1043) != 1042)) {
            d2.i0_2 fillModifier = SizeModifiers.FILL_MAX_SIZE;
            MapContentFragment mapContentFragment = this.viewModel;
            // Non-short-circuit | makes every changed() call run, so each key's slot is visited on
            // every composition; with || the slot sequence would shift whenever an early key
            // changed.
            boolean invalid = composer.changedInstance(mapContentFragment)
                    | composer.changed(this.flag1)
                    | composer.changed(this.flag2)
                    | composer.changed(this.flag3)
                    | composer.changed(this.flag4)
                    | composer.changed(this.flag5)
                    | composer.changed(this.flag6)
                    | composer.changed(this.flag7)
                    | composer.changed(this.flag8)
                    | composer.changed(this.flag9)
                    | composer.changed(this.flag10);
            Object remembered = composer.rememberedValue();
            if (invalid || remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                // OptionsPageBuilder takes flag1 first, then the fragment, then flag2 to flag10.
                OptionsPageBuilder builder = new OptionsPageBuilder(this.flag1, mapContentFragment, this.flag2, this.flag3, this.flag4, this.flag5, this.flag6, this.flag7, this.flag8, this.flag9, this.flag10);
                composer.updateRememberedValue(builder);
                remembered = builder;
            }
            // Shifting by 3 moves the itemState flags into ContentList's second slot and the
            // padding flags into its third. Example: changed 20 gives shifted 160; 160 & 112 = 32
            // and 160 & 896 = 128, so the value passed is 32 | 6 | 128 = 166.
            int shifted = changed << 3;
            CommonUtils.ContentList(fillModifier, itemState, composeSettingsScope, null, null, null, false, null, (kotlin.jvm.functions.Function1) remembered, composer, (shifted & 112) | 6 | (shifted & 896), 504);
        } else {
            // On skip, the earlier list stays as composed.
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
