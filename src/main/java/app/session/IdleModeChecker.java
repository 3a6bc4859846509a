/*
 * Reports whether the device is in doze idle mode, through one shared stateless instance that asks
 * the given PowerManager.
 */
package app.session;

import android.os.PowerManager;

public final class IdleModeChecker {
    public static final IdleModeChecker instance = new IdleModeChecker();

    public final boolean isIdle(PowerManager powerManager) {
        return powerManager.isDeviceIdleMode();
    }
}
