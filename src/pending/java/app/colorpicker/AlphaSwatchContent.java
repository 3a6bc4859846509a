package app.colorpicker;

import app.ui6.ComponentsKt;

import g3.i0_2;

public final class AlphaSwatchContent implements uk0.n_2 {
    public final int colorInt;
    public final boolean showAlpha;

    public AlphaSwatchContent(int colorInt, boolean showAlpha) {
        this.colorInt = colorInt;
        this.showAlpha = showAlpha;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        g3.l_2 composer = (g3.l_2) composerArg;
        int changed = (Integer) changedArg;
        // Only the low two bits are read: the value 2 skips drawing, while 0, 1 and 3 draw the
        // button.
        boolean shouldRender = (changed & 3) != 2;
        int force = changed & 1;
        i0_2 $composer = (i0_2) composer;
        if ($composer.R(force, shouldRender)) {
            // showAlpha is passed through unchanged. alphaSlider fills it from its verticalLayout
            // argument.
            ComponentsKt.ActionButton(colorInt, null, null, false, showAlpha, null, null, null, $composer, 0, 238);
        } else {
            $composer.U();
        }
        return ek0.z_2.a;
    }
}
