/*
 * Holds the latest battery level, scale, temperature, charge flag and signal percent, written
 * directly by BatteryReceiver and SignalStrengthListener and read by callers such as
 * getBatteryPercent. The constructor seeds -1 markers and posts a DispatchRunnable carrying this
 * monitor to the main looper.
 */
package device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.dispatch8.DispatchRunnable;
import app.runtime.AppBase;

/**
 * Helper class for monitoring battery and signal levels.
 */
public final class DeviceStatusMonitor {

    public static DeviceStatusMonitor instance;

    public SignalStrengthListener signalListener;
    public BatteryReceiver batteryReceiver;
    public BatteryReceiver chargeReceiver;

    public final AppBase app;

    public int signalPercent;
    public int batteryLevel;
    public int batteryScale;
    public float temperature;
    public boolean charging;

    public DeviceStatusMonitor(AppBase app) {
        this.app = app;
        batteryScale = -1;
        batteryLevel = -1;
        temperature = -1f;
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(this, 21));
    }

    public int getBatteryPercent() {
        // Level and scale must both be positive, so the -1 markers or a level of 0 give 0;
        // otherwise a level of 45 on a scale of 200 gives (int) 22.5 = 22.
        return (batteryScale > 0 && batteryLevel > 0) ? (int) ((batteryLevel * 100.0) / batteryScale) : 0;
    }

    public TelephonyManager getTelephonyManager() {
        // A SecurityException is logged and turned into null, so callers must handle a null
        // manager.
        try {
            return (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (SecurityException e) {
            LogCategory category = LogCategory.CORE;
            if (category.config.minLevel <= 6) {
                ILogger logger = Logger.customLogger;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .error(Logger.tagOf(category, null), "telephonyManager()", e);
            }
            return null;
        }
    }
}
