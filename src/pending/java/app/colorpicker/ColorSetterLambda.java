/*
 * Composable body taking three values, a Composer and a change-flag int. It draws the color preset
 * section for kind 0 and the HSV gradient grid for any other kind, giving each a remembered
 * callback bound to the view model's setColorRgb. It first fills in the change bits for the first
 * two arguments, then decides whether to run or skip the group. It then shifts those bits to where
 * the callee expects them. The captured flags value is passed on as the callee's first argument.
 */
package app.colorpicker;

import runtime.ComposerUtils;
import references.MethodReferenceLambda;

public final class ColorSetterLambda implements kotlin.jvm.functions.Function5 {
    public final ColorPickerFragment owner;
    public final int flags;
    public final int kind;

    public ColorSetterLambda(int i, ColorPickerFragment colorPickerFragment, int i2) {
        this.kind = i2;
        this.flags = i;
        this.owner = colorPickerFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        int i;
        switch (this.kind) {
            case 0:
                f2.y_2 adaptiveRowPadding = (f2.y_2) obj;
                d2.v1_2 LogoImage = (d2.v1_2) obj2;
                d2.v1_2 mutablePrefs = (d2.v1_2) obj3;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj4;
                int intValue = ((Number) obj5).intValue();
                int i3 = intValue;
                // Bits 1 to 3 describe the first argument. When the caller left them at zero, the
                // composer is asked, and 4 marks it changed while 2 marks it unchanged.
                if ((intValue & 6) == 0) {
                    androidx.compose.runtime.ComposerImpl composer2 = (androidx.compose.runtime.ComposerImpl) composer;
                    if (composer2.changed(adaptiveRowPadding)) {
                        i = 4;
                    } else {
                        i = 2;
                    }
                    i3 |= i;
                }
                // Bits 4 to 6 do the same for the second argument: 32 means changed and 16 means
                // unchanged.
                if ((i3 & 48) == 0) {
                    androidx.compose.runtime.ComposerImpl composer3 = (androidx.compose.runtime.ComposerImpl) composer;
                    i3 |= composer3.changed(LogoImage) ? 32 : 16;
                }
                boolean z;
                // The group may skip only when the masked bits equal exactly 1042. That needs bit
                // 0 clear, both arguments unchanged and bit 10 already set by the caller. Example:
                // incoming 0 with both arguments unchanged gives 18; 18 & 1043 is 18, not 1042, so
                // z is true.
                if ((i3 & 1043) != 1042) {
                    z = true;
                } else {
                    z = false;
                }
                androidx.compose.runtime.ComposerImpl accompanist = (androidx.compose.runtime.ComposerImpl) composer;
                // Bit 0 of the flags and z together decide whether the body runs; otherwise the
                // group is skipped to its end.
                if (ComposerUtils.shouldExecute(accompanist, (i3 & 1), z)) {
                    // createViewModel is called on every run, and changedInstance compares the
                    // result with the instance remembered at this position.
                    ColorPickerViewModel androidx2 = this.owner.createViewModel();
                    boolean changedViewModel = accompanist.changedInstance(androidx2);
                    Object composableTarget = accompanist.rememberedValue();
                    // A new lambda is built only when i() reports the view model or O() returns
                    // the androidx.compose.runtime.Composer.Companion.getEmpty() sentinel. Otherwise the stored instance is reused, so its
                    // identity stays stable between calls.
                    if (changedViewModel || composableTarget == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        MethodReferenceLambda animationSpec = new MethodReferenceLambda(1, androidx2, ColorPickerViewModel.class, "setColorRgb", "setColorRgb(I)V", 0, 14);
                        accompanist.updateRememberedValue(animationSpec);
                        composableTarget = animationSpec;
                    }
                    kotlin.jvm.functions.Function1 adaptiveSpacing1 = (kotlin.jvm.functions.Function1) (bl0.g_2) composableTarget;
                    int flags = this.flags;
                    // (i3 << 6) & 8064 moves the first argument's bits from 1–3 to 7–9 and the
                    // second's from 4–6 to 10–12, their place as third and fourth parameters. For
                    // example, 18 becomes 1152, and bit 0 shifts to 64, which the mask drops.
                    ColorPickerKt.colorPresetsSection(flags, adaptiveSpacing1, adaptiveRowPadding, LogoImage, accompanist, (i3 << 6) & 8064);
                } else {
                    accompanist.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            default:
                f2.y_2 adaptiveRowPadding2 = (f2.y_2) obj;
                d2.v1_2 imageColor = (d2.v1_2) obj2;
                d2.v1_2 LogoImage2 = (d2.v1_2) obj3;
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) obj4;
                int intValue2 = ((Number) obj5).intValue();
                int i4 = intValue2;
                if ((intValue2 & 6) == 0) {
                    androidx.compose.runtime.ComposerImpl composer5 = (androidx.compose.runtime.ComposerImpl) composer4;
                    if (composer5.changed(adaptiveRowPadding2)) {
                        i = 4;
                    } else {
                        i = 2;
                    }
                    i4 |= i;
                }
                if ((i4 & 48) == 0) {
                    androidx.compose.runtime.ComposerImpl composer6 = (androidx.compose.runtime.ComposerImpl) composer4;
                    i4 |= composer6.changed(imageColor) ? 32 : 16;
                }
                boolean z2;
                if ((i4 & 1043) != 1042) {
                    z2 = true;
                } else {
                    z2 = false;
                }
                androidx.compose.runtime.ComposerImpl accompanist2 = (androidx.compose.runtime.ComposerImpl) composer4;
                if (ComposerUtils.shouldExecute(accompanist2, (i4 & 1), z2)) {
                    ColorPickerViewModel androidx3 = this.owner.createViewModel();
                    boolean changedViewModel2 = accompanist2.changedInstance(androidx3);
                    Object composableTarget2 = accompanist2.rememberedValue();
                    // Same remembering as case 0: the bound callback is rebuilt only when the view
                    // model instance differs or the slot is still empty.
                    if (changedViewModel2 || composableTarget2 == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        // Differs from case 0's lambda only in its final constructor argument, 15
                        // instead of 14.
                        MethodReferenceLambda animationSpec2 = new MethodReferenceLambda(1, androidx3, ColorPickerViewModel.class, "setColorRgb", "setColorRgb(I)V", 0, 15);
                        accompanist2.updateRememberedValue(animationSpec2);
                        composableTarget2 = animationSpec2;
                    }
                    kotlin.jvm.functions.Function1 adaptiveSpacing2 = (kotlin.jvm.functions.Function1) (bl0.g_2) composableTarget2;
                    // Passes the shifted flags exactly as case 0 does, but calls hsvGradientGrid
                    // in place of colorPresetsSection.
                    ColorPickerKt.hsvGradientGrid(this.flags, adaptiveSpacing2, adaptiveRowPadding2, imageColor, accompanist2, (i4 << 6) & 8064);
                } else {
                    accompanist2.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
