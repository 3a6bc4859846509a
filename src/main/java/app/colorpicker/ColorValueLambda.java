/*
 * Restartable composable content for one color value. Kind 0 recomposes the hex field with the
 * captured color and callback. Kind 1 shows a slider-style control for the color's alpha channel.
 * The color, callback and kind are fixed at construction.
 */
package app.colorpicker;

import android.graphics.Color;

import app.dashboard.edit.ResultLambda;
import app.ui6.ComponentsKt;
import app.values.Unit2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;

public final class ColorValueLambda implements Function2 {

    public final int kind;
    public final int color;
    public final Function1 onChange;

    /**
     * The kind comes from the third int; the second int is not stored.
     */
    public ColorValueLambda(int i, int i3, int i4, Function1 function1) {
        this.kind = i4;
        this.color = i;
        this.onChange = function1;
    }

    /**
     * Always kind 1, the alpha control.
     */
    public ColorValueLambda(int i, Function1 function1) {
        this.kind = 1;
        this.color = i;
        this.onChange = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The incoming flags are read but not used; fresh flags built from 1 are passed
                // instead.
                ColorPickerKt.hexColorField(this.color, this.onChange, composer, ComposerUtils.updateChangedFlags(1));
                return Unit2.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                int iG = ((Integer) obj2).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer2;
                if ((ComposerUtils.shouldExecute(composerImpl, 1 & iG, (iG & 3) != 2) ? 1 : 0) != 0) {
                    // Color.alpha takes the top 8 bits of the ARGB int, so 0x80FF0000 gives 128
                    // and an opaque color gives 255.
                    float f = Color.alpha(this.color);
                    boolean zG = composerImpl.changed(this.onChange);
                    Object objO = composerImpl.rememberedValue();
                    if (zG || objO == Composer.Companion.getEmpty()) {
                        // Rebuilt only when onChange changes, or on the first composition.
                        objO = new ResultLambda(6, this.onChange);
                        composerImpl.updateRememberedValue(objO);
                    }
                    // The control works over 0..255, the full alpha span.
                    ComponentsKt.StyledText(f, (Function1) objO, RangesKt.rangeTo(0.0f, 255.0f), 0, false, null, composerImpl, 0, 56);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            // from its callers: only kind 0 has a site (ColorPickerKt.hexColorField's restart); the
            // other kinds' cases (ColorPickerItem) stand in ColorValueLambdaUnresolved.
            default:
                throw new IllegalArgumentException("ColorValueLambda kind " + this.kind);
        }
    }
}
