/*
 * One receiver class serves two registrations selected by type: type 0 copies level, scale and
 * temperature from the intent's BatteryManager extras into the shared DeviceStatusMonitor, and
 * every other type tracks power connect and disconnect actions. The monitor's fields are written
 * directly, and getBatteryPercent there turns level and scale into a percentage.
 */
package device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.values.PrefAlwaysScreenOn;

/**
 * Receiver used for monitoring the battery level and the charge state.
 */
public final class BatteryReceiver extends BroadcastReceiver {

    public final DeviceStatusMonitor monitor;
    public final int type;

    public BatteryReceiver(DeviceStatusMonitor monitor, int type) {
        super();
        this.type = type;
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Dereferencing both arguments makes a null one fail here with a NullPointerException.
        context.getClass();
        intent.getClass();
        switch(type){
            case 0:
            // battery state
            monitor.batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            monitor.batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // The extra is in tenths of a degree, so 312 becomes 31.2; a missing extra gives -1 /
            // 10 = -0.1, not -1.
            monitor.temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10f;
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            break;

            default:
            // charge state receiver
            String action = intent.getAction();
            // Other non-null actions leave charging unchanged, yet they still reach the log and
            // the updateScreenOn call.
            if (action != null) {
                if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                    monitor.charging = true;
                } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                    monitor.charging = false;
                }
                LogCategory category = LogCategory.CORE;
                if (category.config.minLevel <= 3) {
                    ILogger logger = Logger.customLogger;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .debug(Logger.tagOf(category, null), "afterChargeStateChanged()", null);
                }
                PrefAlwaysScreenOn.updateScreenOn(Prefs.alwaysScreenOn);
            }
        }
    }
}
