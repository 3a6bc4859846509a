/*
 * Turns SignalStrength callbacks into a value from 0 to 100 in the shared monitor's signalPercent.
 * Only GSM readings are scaled; for any other reading the value stays at the 0 set on entry.
 */
package device;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import helpers.AppHelpers;

/**
 * Listener used for monitoring the signal level.
 */
public final class SignalStrengthListener extends PhoneStateListener {

    public final DeviceStatusMonitor monitor;

    public SignalStrengthListener(DeviceStatusMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        signalStrength.getClass();
        monitor.signalPercent = 0;
        if (signalStrength.isGsm()) {
            int modern = signalStrength.getGsmSignalStrength();
            // Only values 1 to 31 are scaled, e.g. 15 gives (int) (1500 / 31.0) = 48 and 31 gives
            // 100; any other value leaves 0.
            if (1 <= modern && modern < 32) {
                monitor.signalPercent = (int) ((modern * 100.0) / 31.0);
            }

            // fall back to the generic signal level
            if (monitor.signalPercent == 0) {
                // A result of 0 falls back to getLevel times 20, clamped to 0 to 100, e.g. level 3
                // gives 60; a SecurityException keeps 0 and logs a warning.
                try {
                    monitor.signalPercent = AppHelpers.coerceInInt(signalStrength.getLevel() * 20, 0, 100);
                } catch (SecurityException e) {
                    LogCategory category = LogCategory.CORE;
                    if (category.config.minLevel <= 5) {
                        ILogger logger = Logger.customLogger;
                        (logger == null ? LoggerDefault.INSTANCE : logger)
                                .warn(Logger.tagOf(category, null), "onSignalStrengthsChanged(" + signalStrength + ")", e);
                    }
                }
            }
        }
    }
}
