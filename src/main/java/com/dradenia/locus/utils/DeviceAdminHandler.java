package com.dradenia.locus.utils;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

/**
 * The app's device-administrator receiver. The screen lock (device.ScreenLockManager and
 * ScreenOnOffHandler) asks the user to activate it (DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN
 * with this component) and then turns the screen off through DevicePolicyManager.lockNow(). The
 * system's default handling of the admin broadcasts is kept; the changes of the admin state are
 * logged.
 */
public class DeviceAdminHandler extends DeviceAdminReceiver {

    @Override
    public void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);
        log("onEnabled(), device admin activated");
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        super.onDisabled(context, intent);
        log("onDisabled(), device admin deactivated");
    }

    private static void log(String message) {
        LogCategory category = LogCategory.CORE;
        if (category.minPriority.getValue() <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.buildTag(category, null), message, null);
        }
    }
}
