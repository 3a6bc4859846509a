/*
 * Five-argument composable slot that receives a scroll state, two padding values, the composer and
 * boxed changed flags. It forwards the scroll state and the second padding value to the fragment's
 * SettingsContent (kind 0) or SettingsPage (any other kind). Before forwarding, it asks the
 * composer whether those two arguments changed and records the answer in the flags, so the slot
 * can skip when neither changed.
 */
package app.drarino.settings;

import runtime.ComposerUtils;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;
import pointer.PointerUtils;
import androidx.compose.foundation.ScrollState;

public final class SlotContent implements kotlin.jvm.functions.Function5 {

    public final DrariNoSettingsFragment owner;
    public final int kind;

    public SlotContent(DrariNoSettingsFragment fragment, int i) {
        this.kind = i;
        this.owner = fragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        int i = this.kind;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        DrariNoSettingsFragment drariNoSettingsFragment = owner;
        ScrollState themeColors = (ScrollState) obj;
        PaddingValues composeSettingsScope = (PaddingValues) obj2;
        PaddingValues composeSettingsScope2 = (PaddingValues) obj3;
        Composer composer = (Composer) obj4;
        int iUnboxInt = PointerUtils.unboxInt((Integer) obj5, themeColors, composeSettingsScope, composeSettingsScope2);
        switch (i) {
            case 0:
                // Bits 1 and 2 (mask 6) describe the scroll state. When the caller left them
                // unset, the composer is asked directly: 4 means changed and 2 means unchanged.
                if ((iUnboxInt & 6) == 0) {
                    iUnboxInt |= ((ComposerImpl) composer).changed(themeColors) ? 4 : 2;
                }
                // Bits 7 and 8 (mask 384) describe the third argument: 256 means changed and 128
                // means unchanged.
                if ((iUnboxInt & 384) == 0) {
                    iUnboxInt |= ((ComposerImpl) composer).changed(composeSettingsScope2) ? 256 : 128;
                }
                // 1155 masks bits 0, 1, 7 and 10, and 1154 is the same set without bit 0. For
                // example, flags 1154, where both arguments are unchanged, bit 10 is set and bit 0
                // is clear, give false and may skip.
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), iUnboxInt & 1, (iUnboxInt & 1155) != 1154)) {
                    // Bits 1 to 3 (mask 14) are kept for the scroll state. The third argument's
                    // bits 7 to 9 are shifted down by 3 into bits 4 to 6 for the callee's second
                    // parameter; for example, 384 becomes 48.
                    drariNoSettingsFragment.SettingsContent(themeColors, composeSettingsScope2, composer, (iUnboxInt & 14) | ((iUnboxInt >> 3) & 112));
                    return unit2;
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                    return unit2;
                }
            default:
                if ((iUnboxInt & 6) == 0) {
                    iUnboxInt |= ((ComposerImpl) composer).changed(themeColors) ? 4 : 2;
                }
                if ((iUnboxInt & 384) == 0) {
                    iUnboxInt |= ((ComposerImpl) composer).changed(composeSettingsScope2) ? 256 : 128;
                }
                // Same test as in kind 0, but the call goes to SettingsPage.
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), iUnboxInt & 1, (iUnboxInt & 1155) != 1154)) {
                    drariNoSettingsFragment.SettingsPage(themeColors, composeSettingsScope2, composer, (iUnboxInt & 14) | ((iUnboxInt >> 3) & 112));
                    return unit2;
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                    return unit2;
                }
        }
    }
}
