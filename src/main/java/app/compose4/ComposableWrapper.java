/*
 * Replays a LatLonInput call. It stores the format, latitude, longitude, enabled flag, change
 * callback and flags. On invoke it passes them, with the supplied composer, back into
 * CoordinateInputKt.LatLonInput and returns Unit2.INSTANCE.
 */
package app.compose4;

import app.coordinate.CoordinateFormat2;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import app.values.Unit2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableWrapper implements Function2 {
    public final CoordinateFormat2 format;
    public final double latitude;
    public final double longitude;
    public final boolean enabled;
    public final Function1 onChange;
    public final int flags;

    public ComposableWrapper(CoordinateFormat2 format, double latitude, double longitude, boolean enabled, Function1 onChange, int flags) {
        this.format = format;
        this.latitude = latitude;
        this.longitude = longitude;
        this.enabled = enabled;
        this.onChange = onChange;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        Unit2 result = Unit2.INSTANCE;
        Composer composable = (Composer)composer;
        ((Integer)changed).getClass();
        // The changed argument is only checked to be a non-null Integer. The stored flags with bit
        // 0 set reach LatLonInput, so 6 is sent on as 7 before updateChangedFlags.
        int changedFlags = ComposerUtils.updateChangedFlags(flags | 1);
        CoordinateInputKt.LatLonInput(format, latitude, longitude, enabled, onChange, composable, changedFlags);
        return result;
    }
}
