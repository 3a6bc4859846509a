/*
 * Treats the device as low-power when low-power standby is enabled or light idle mode is active,
 * through one shared stateless instance.
 */
package app.session;

import android.os.PowerManager;

public final class LowPowerChecker {
    public static final LowPowerChecker instance = new LowPowerChecker();

    public final boolean isLowPower(PowerManager powerManager) {
        boolean lowPower;
        // Either condition alone is enough; when both are false the result is false.
        if (powerManager.isLowPowerStandbyEnabled() || powerManager.isDeviceLightIdleMode()) {
            lowPower = true;
        } else {
            lowPower = false;
        }
        return lowPower;
    }
}
