/*
 * Replays a UtmCoordinateEditor call with a stored easting, northing, hemisphere flag and change
 * callback, using the composer given to invoke.
 */
package app.compose4;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import app.values.Unit2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CoordinatePickerLambda implements Function2 {
    public final double easting;
    public final double northing;
    public final boolean northern;
    public final Function1 onChange;

    public CoordinatePickerLambda(double easting, double northing, boolean northern, Function1 onChange, int flags) {
        this.easting = easting;
        this.northing = northing;
        this.northern = northern;
        this.onChange = onChange;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Unit2 result = Unit2.INSTANCE;
        Composer composable = (Composer)composer;
        ((Integer)changed).getClass();
        // The changed value is always built from the constant 1 alone, so every invoke passes the
        // same value whatever changed argument arrives.
        int changedFlags = ComposerUtils.updateChangedFlags(1);
        CoordinateInputKt.UtmCoordinateEditor(easting, northing, northern, onChange, composable, changedFlags);
        return result;
    }
}
