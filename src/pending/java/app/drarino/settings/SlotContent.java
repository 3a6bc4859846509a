package app.drarino.settings;

import app.layout.compose.v1_2;
import g3.i0_2;
import g3.l_2;
import pointer.PointerUtils;
import app.coroutine3.a2_2;

public final class SlotContent implements uk0.q_2 {

    public final DrariNoSettingsFragment owner;
    public final int kind;

    public SlotContent(DrariNoSettingsFragment fragment, int i) {
        this.kind = i;
        this.owner = fragment;
    }

    @Override
    public final Object u(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        int i = this.kind;
        ek0.z_2 unit2 = ek0.z_2.a;
        DrariNoSettingsFragment drariNoSettingsFragment = owner;
        a2_2 themeColors = (a2_2) obj;
        v1_2 composeSettingsScope = (v1_2) obj2;
        v1_2 composeSettingsScope2 = (v1_2) obj3;
        l_2 composer = (l_2) obj4;
        int iUnboxInt = PointerUtils.unboxInt((Integer) obj5, themeColors, composeSettingsScope, composeSettingsScope2);
        switch (i) {
            case 0:
                // When bits 1-2 are clear, the caller gave no change info, so it is computed here:
                // 4 if themeColors changed, else 2. The third parameter uses 256 or 128 the same
                // way.
                if ((iUnboxInt & 6) == 0) {
                    iUnboxInt |= ((i0_2) composer).g(themeColors) ? 4 : 2;
                }
                if ((iUnboxInt & 384) == 0) {
                    iUnboxInt |= ((i0_2) composer).g(composeSettingsScope2) ? 256 : 128;
                }
                // 1155 is 1024|128|2|1; the test is false only when the value is exactly 1154,
                // meaning both parameters are unchanged, bit 1024 is set and bit 0 is clear.
                if (((i0_2) composer).R(iUnboxInt & 1, (iUnboxInt & 1155) != 1154)) {
                    // The flags are repacked for the callee: bits 0-3 keep themeColors' bits, and
                    // (>>3)&112 moves the third parameter's bits down, e.g. 256 becomes 32.
                    drariNoSettingsFragment.SettingsContent(themeColors, composeSettingsScope2, composer, (iUnboxInt & 14) | ((iUnboxInt >> 3) & 112));
                    return unit2;
                } else {
                    ((i0_2) composer).U();
                    return unit2;
                }
            default:
                if ((iUnboxInt & 6) == 0) {
                    iUnboxInt |= ((i0_2) composer).g(themeColors) ? 4 : 2;
                }
                if ((iUnboxInt & 384) == 0) {
                    iUnboxInt |= ((i0_2) composer).g(composeSettingsScope2) ? 256 : 128;
                }
                if (((i0_2) composer).R(iUnboxInt & 1, (iUnboxInt & 1155) != 1154)) {
                    drariNoSettingsFragment.SettingsPage(themeColors, composeSettingsScope2, composer, (iUnboxInt & 14) | ((iUnboxInt >> 3) & 112));
                    return unit2;
                } else {
                    ((i0_2) composer).U();
                    return unit2;
                }
        }
    }
}
