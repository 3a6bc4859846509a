package app.colorpicker;

import app.ui6.ComponentsKt;
import app.values.Unit2;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

/**
 * The default case (kinds other than 0 and 1) of {@link ColorValueLambda}: no site in the program
 * builds it (the only construction, ColorPickerKt.hexColorField's restart, is kind 0). It restarts
 * ComponentsKt.ColorPickerItem(int, Function1), which this version does not have. Moved here
 * unchanged; this file stays out of the build.
 */
final class ColorValueLambdaUnresolved {

    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            default:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                // Every kind other than 0 and 1 renders a ColorPickerItem.
                ComponentsKt.ColorPickerItem(this.color, this.onChange, composer3, ComposerUtils.updateChangedFlags(1));
                return Unit2.INSTANCE;
        }
    }
}
