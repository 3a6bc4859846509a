package app.colorpicker;

import references.MethodReferenceLambda;

/**
 * kind 0 draws the preset section and any other kind draws the HSV grid. Apart from that target
 * and the last MethodReferenceLambda argument, the two branches are identical.
 */
public final class ColorSetterLambda implements uk0.q_2 {
    public final ColorPickerFragment owner;
    public final int flags;
    public final int kind;

    public ColorSetterLambda(int i, ColorPickerFragment colorPickerFragment, int i2) {
        this.kind = i2;
        this.flags = i;
        this.owner = colorPickerFragment;
    }

    @Override
    public final Object u(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        int i;
        switch (this.kind) {
            case 0:
                f2.y_2 adaptiveRowPadding = (f2.y_2) obj;
                d2.v1_2 LogoImage = (d2.v1_2) obj2;
                d2.v1_2 mutablePrefs = (d2.v1_2) obj3;
                g3.l_2 composer = (g3.l_2) obj4;
                int intValue = ((Number) obj5).intValue();
                int i3 = intValue;
                // If the caller left both bits of mask 6 clear, they are derived here: 4 when g
                // reports the first argument, else 2. Mask 48 is handled the same way with 32 or
                // 16 for the second argument.
                if ((intValue & 6) == 0) {
                    g3.i0_2 composer2 = (g3.i0_2) composer;
                    if (composer2.g(adaptiveRowPadding)) {
                        i = 4;
                    } else {
                        i = 2;
                    }
                    i3 |= i;
                }
                if ((i3 & 48) == 0) {
                    g3.i0_2 composer3 = (g3.i0_2) composer;
                    i3 |= composer3.g(LogoImage) ? 32 : 16;
                }
                boolean z;
                // 1043 is 1024|16|2|1. z is false only for exactly 1042, meaning bits 1024, 16 and
                // 2 set and bit 0 clear. 1043 or 1044 both give true.
                if ((i3 & 1043) != 1042) {
                    z = true;
                } else {
                    z = false;
                }
                g3.i0_2 accompanist = (g3.i0_2) composer;
                if (accompanist.R((i3 & 1), z)) {
                    ColorPickerViewModel androidx2 = this.owner.createViewModel();
                    boolean changedViewModel = accompanist.i(androidx2);
                    Object composableTarget = accompanist.O();
                    // A new lambda is built only when i() reports the view model or O() returns
                    // the g3.k_2.a sentinel. Otherwise the stored instance is reused, so its
                    // identity stays stable between calls.
                    if (changedViewModel || composableTarget == g3.k_2.a) {
                        MethodReferenceLambda animationSpec = new MethodReferenceLambda(1, androidx2, ColorPickerViewModel.class, "setColorRgb", "setColorRgb(I)V", 0, 14);
                        accompanist.m0(animationSpec);
                        composableTarget = animationSpec;
                    }
                    uk0.k_2 adaptiveSpacing1 = (uk0.k_2) (bl0.g_2) composableTarget;
                    int flags = this.flags;
                    // Shifting by 6 and masking with 8064 keeps bits 1 to 6, moved to bits 7 to
                    // 12, and drops bit 0 and bit 1024. For example, i3 = 36 (4|32) gives 2304.
                    ColorPickerKt.colorPresetsSection(flags, adaptiveSpacing1, adaptiveRowPadding, LogoImage, accompanist, (i3 << 6) & 8064);
                } else {
                    accompanist.U();
                }
                return ek0.z_2.a;
            default:
                f2.y_2 adaptiveRowPadding2 = (f2.y_2) obj;
                d2.v1_2 imageColor = (d2.v1_2) obj2;
                d2.v1_2 LogoImage2 = (d2.v1_2) obj3;
                g3.l_2 composer4 = (g3.l_2) obj4;
                int intValue2 = ((Number) obj5).intValue();
                int i4 = intValue2;
                if ((intValue2 & 6) == 0) {
                    g3.i0_2 composer5 = (g3.i0_2) composer4;
                    if (composer5.g(adaptiveRowPadding2)) {
                        i = 4;
                    } else {
                        i = 2;
                    }
                    i4 |= i;
                }
                if ((i4 & 48) == 0) {
                    g3.i0_2 composer6 = (g3.i0_2) composer4;
                    i4 |= composer6.g(imageColor) ? 32 : 16;
                }
                boolean z2;
                if ((i4 & 1043) != 1042) {
                    z2 = true;
                } else {
                    z2 = false;
                }
                g3.i0_2 accompanist2 = (g3.i0_2) composer4;
                if (accompanist2.R((i4 & 1), z2)) {
                    ColorPickerViewModel androidx3 = this.owner.createViewModel();
                    boolean changedViewModel2 = accompanist2.i(androidx3);
                    Object composableTarget2 = accompanist2.O();
                    if (changedViewModel2 || composableTarget2 == g3.k_2.a) {
                        MethodReferenceLambda animationSpec2 = new MethodReferenceLambda(1, androidx3, ColorPickerViewModel.class, "setColorRgb", "setColorRgb(I)V", 0, 15);
                        accompanist2.m0(animationSpec2);
                        composableTarget2 = animationSpec2;
                    }
                    uk0.k_2 adaptiveSpacing2 = (uk0.k_2) (bl0.g_2) composableTarget2;
                    ColorPickerKt.hsvGradientGrid(this.flags, adaptiveSpacing2, adaptiveRowPadding2, imageColor, accompanist2, (i4 << 6) & 8064);
                } else {
                    accompanist2.U();
                }
                return ek0.z_2.a;
        }
    }
}
