package system;

import android.content.BroadcastReceiver;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.context.AppContextHolder;
import app.runtime.AppBase;
import device.DeviceStatusMonitor;

/**
 * System helpers of the live-tracking services: receivers on the application context and the
 * shared battery and signal monitor.
 */
public final class SystemHelpers {

    private SystemHelpers() {
    }

    /**
     * Registers the receiver on the application context for one action (see
     * {@link ReceiverHelper#register}). System broadcasts such as CONNECTIVITY_CHANGE still reach a
     * receiver that is not exported.
     */
    public static void registerReceiverSafely(BroadcastReceiver receiver, String action) {
        LogCategory category = LogCategory.CORE;
        if (category.minPriority.getValue() <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .debug(Logger.buildTag(category, null), "register(" + action + ", false)", null);
        }
        ReceiverHelper.register(receiver, action);
    }

    /** Unregisters the receiver from the application context; one not registered is ignored. */
    public static void unregisterReceiverSafely(BroadcastReceiver receiver) {
        ReceiverHelper.unregister(receiver);
    }

    /**
     * The app's battery and signal monitor, created on first use under the same
     * "PhoneStateInformation" lock as its other users.
     */
    public static DeviceStatusMonitor getPhoneStateInfo() {
        DeviceStatusMonitor instance = DeviceStatusMonitor.instance;
        if (instance != null) {
            return instance;
        }
        synchronized ("PhoneStateInformation") {
            if (DeviceStatusMonitor.instance == null) {
                DeviceStatusMonitor.instance = new DeviceStatusMonitor((AppBase) AppContextHolder.getApp());
            }
            return DeviceStatusMonitor.instance;
        }
    }
}
