package app.geocaching;

import com.dradenia.android.sensors.SensorInfo;

import app.values.z_2;

import app.sensors.ui.SensorComposables;

/**
 * Restart callback that re-invokes a composable with the captured sensor and flags.
 */
public final class SensorInfoLambda implements uk0.n_2 {
    public final int mode;
    public final SensorInfo info;
    public final int flags;

    public SensorInfoLambda(SensorInfo info, int flags, int mode) {
        this.mode = mode;
        this.info = info;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int mode = this.mode;
        z_2 unit = z_2.a;
        int idx = this.flags;
        SensorInfo point = this.info;
        g3.l_2 composer = (g3.l_2) composerArg;
        // Mode 0 re-runs showSensorMessage; any other mode runs connectionButton.
        switch (mode) {
            case 0: {
                // The lowest bit is forced on before the flags are passed to g3.r_2.G.
                SensorScreens.showSensorMessage(point, composer, g3.r_2.G(idx | 1));
                return unit;
            }

            default: {
                SensorComposables.connectionButton(point, composer, g3.r_2.G(idx | 1));
                return unit;
            }
        }
    }
}
