/*
 * Restart lambda that re-runs a sensor composable with the captured sensor and the original
 * changed flags when its scope recomposes: mode 0 calls SensorScreens.showSensorMessage, which
 * registers this lambda with mode 0, and any other mode calls SensorComposables.connectionButton.
 */
package app.geocaching;

import runtime.ComposerUtils;
import com.dradenia.android.sensors.SensorInfo;

import kotlin.Unit;

import app.sensors.ui.SensorComposables;

public final class SensorInfoLambda implements kotlin.jvm.functions.Function2 {
    public final int mode;
    public final SensorInfo info;
    /**
     * The changed value the composable originally received; it is reused on every restart instead
     * of the changedArg passed to invoke.
     */
    public final int flags;

    public SensorInfoLambda(SensorInfo info, int flags, int mode) {
        this.mode = mode;
        this.info = info;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        int idx = this.flags;
        SensorInfo point = this.info;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        switch (mode) {
            case 0: {
                // The lowest bit is forced on before the flags are passed to updateChangedFlags.
                SensorScreens.showSensorMessage(point, composer, ComposerUtils.updateChangedFlags(idx | 1));
                return unit;
            }

            default: {
                SensorComposables.connectionButton(point, composer, ComposerUtils.updateChangedFlags(idx | 1));
                return unit;
            }
        }
    }
}
