package app.compose4;

import app.coordinate.CoordinateFormat2;

import runtime.ComposerUtils;

/**
 * Restart lambda of CoordinateInputKt.LatLonInput: recomposes it with the same arguments.
 */
public final class LatLonInputRestarter implements kotlin.jvm.functions.Function2 {
    public final CoordinateFormat2 format;
    public final double longitude;
    public final double latitude;
    public final boolean autoFocus;
    public final kotlin.jvm.functions.Function1 onValueChange;
    public final int changed;

    public LatLonInputRestarter(CoordinateFormat2 format, double longitude, double latitude, boolean autoFocus,
            kotlin.jvm.functions.Function1 onValueChange, int changed) {
        this.format = format;
        this.longitude = longitude;
        this.latitude = latitude;
        this.autoFocus = autoFocus;
        this.onValueChange = onValueChange;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        ((Number) obj2).intValue();
        CoordinateInputKt.LatLonInput(this.format, this.longitude, this.latitude, this.autoFocus, this.onValueChange, composer,
                ComposerUtils.updateChangedFlags(this.changed | 1));
        return kotlin.Unit.INSTANCE;
    }
}
