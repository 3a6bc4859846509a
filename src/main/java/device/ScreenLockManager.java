/*
 * Locks the screen, throttles turnScreenOn2 calls, and tracks screen state from system broadcasts.
 * The constructor builds the device-admin component and gets the DevicePolicyManager from the
 * application context, then registers this object for ACTION_SCREEN_ON and ACTION_SCREEN_OFF and
 * subscribes it to EventBus. requestDeviceAdmin locks through the accessibility service's global
 * action when the version and permission checks pass. Otherwise it uses lockNow when admin is
 * active, or else launches the add-admin screen with request code 12320, whose result returns to
 * onEvent as an OnTaskResult. The screenOn flag, the wake lock and two timestamps are the state
 * these methods share.
 */
package device;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.utils.DeviceAdminHandler;
import com.dradenia.locus.utils.system.AccessibilityServiceLockScreen;

import app.context.AppContextHolder;
import app.context.ResourceUtils;

import app.camera4.CameraUtils;

import kotlin.text.StringsKt;

import app.content.ScreenActions;

import app.dialog.BaseDrawerActivity;

import app.event.OnTaskResult;

import events.ShowMessageEvent;

import notify.TouchHandler;

import permissions.PermissionUtils;

import system.SystemHelpers;

import app.store.DispatchTask;


import app.ui4.ThreadUtils;

import app.locus.util2.ScreenTurnOffTimer;

import sh.AndroidVersion;

import java.lang.ref.Reference;

import weltatra.android.locus.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Class for controlling screen lock/unlock.
 */
public final class ScreenLockManager extends BroadcastReceiver {


    public static ScreenLockManager instance;
    public static final Object lock = new Object();

    public final ComponentName adminComponent;
    public final DevicePolicyManager devicePolicyManager;
    public PowerManager.WakeLock wakeLock;

    public boolean screenOn;
    public long lastAdminRequestTime;
    public long lastLockTime;

    public ScreenLockManager() {
        adminComponent = new ComponentName(AppContextHolder.getApp(), DeviceAdminHandler.class);
        devicePolicyManager = (DevicePolicyManager) AppContextHolder.getApp().getSystemService(Context.DEVICE_POLICY_SERVICE);

        // register receiver for monitoring screen on/off
        SystemHelpers.registerReceiverSafely(this, Intent.ACTION_SCREEN_ON);
        SystemHelpers.registerReceiverSafely(this, Intent.ACTION_SCREEN_OFF);

        // EventBus rejects registering an object that has no @Subscribe methods, so this call
        // relies on onEvent below.
        EventBus.getDefault().register(this);
    }

    /**
     * Release the wake lock if it is currently held.
     */
    public void releaseWakeLock() {
        // The lock is released and the field cleared only while it is held; a non-null lock that
        // is not held stays in the field.
        if (wakeLock != null && wakeLock.isHeld()) {
            if (wakeLock != null) {
                wakeLock.release();
            }
            wakeLock = null;
        }
    }

    /**
     * Try to lock screen, asking for device admin rights if they are needed.
     *
     * @param activity current main activity
     */
    public void requestDeviceAdmin(BaseDrawerActivity activity) {
        // While screenOn is true the call returns at once, skipping both the wake-lock release and
        // the timer start at the end.
        if (screenOn) {
            return;
        }

        releaseWakeLock();

        if (AndroidVersion.isSupported && PermissionUtils.hasManifestPermission(activity, "android.permission.BIND_ACCESSIBILITY_SERVICE")) {
            // try to lock screen using accessibility service
            Reference<?> lock = AccessibilityServiceLockScreen.instance;
            // The service is held through a Reference, so a missing reference and a cleared one
            // both fall through to posting ScreenActions on the main thread.
            AccessibilityServiceLockScreen service = (lock == null) ? null : (AccessibilityServiceLockScreen) lock.get();
            if (service != null) {
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
            } else {
                ThreadUtils.runOnMainThreadDelayed(0L, new ScreenActions(activity, this));
            }
        } else {
            // Without active admin rights the add-admin intent goes out at most once per 120 000
            // ms; e.g. a call 90 s after the last request only logs a warning.
            if (devicePolicyManager.isAdminActive(adminComponent)) {
                // lock manually
                devicePolicyManager.lockNow();
            } else if (System.currentTimeMillis() - lastAdminRequestTime < 120*1000L) {
                // there's no need to send admin intent so often
                LogCategory category = LogCategory.CORE;
                if (category.config.minLevel <= 5) {
                    ILogger logger = Logger.customLogger;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .warn(Logger.tagOf(category, null), "sendDeviceAdminIntent(" + activity + "), too early", null);
                }
            } else {
                // The time is stored before launching, so even a request the user cancels blocks
                // the next one for two minutes.
                lastAdminRequestTime = System.currentTimeMillis();
                // ask the user to activate the app as device admin
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
                String text1 = ResourceUtils.getStringRes(R.string.device_administrator_description_01);
                String text2 = ResourceUtils.getStringRes(R.string.device_administrator_description_02);
                String text3 = ResourceUtils.getStringRes(R.string.device_administrator_description_03);
                String text4 = ResourceUtils.getStringRes(R.string.device_administrator_description_04);
                String text5 = ResourceUtils.getStringRes(R.string.device_administrator_description_05);
                // The five strings are joined with newline-and-indent separators, with text2 and
                // text4 each starting a new paragraph after a dash; trimIndent then strips the
                // shared leading indentation.
                StringBuilder builder = CameraUtils.builderOfFive("\n            ", text1, "\n\n            - ", text2, "\n            ");
                builder.append(text3).append("\n\n            - ").append(text4).append("\n            ");
                String desc = builder
                        .append(text5)
                        .append("\n\n            ")
                        .toString();
                intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, StringsKt.trimIndent(desc));
                // onEvent filters on this same request code, 12320.
                activity.startActivityForResult(intent, 12320);
            }
        }

        // Reached on every path past the early return, including the throttled one, so the
        // turn-off timer is set running even when nothing locks.
        ScreenTurnOffTimer.getInstance().setRunning(true);
    }

    public void turnScreenOn2(final BaseDrawerActivity activity, final NavigationMode navigationMode) {

        long currentTime = System.currentTimeMillis();
        // A call within 5000 ms of the last accepted one is dropped with a warning; e.g. a last
        // call at 10 000 and a new one at 13 000 give 3000 < 5000. lastLockTime moves only on
        // accepted calls, and navigationMode is used only in that warning text.
        if (currentTime - lastLockTime < 5000L) {
            LogCategory category = LogCategory.CORE;
            if (category.config.minLevel <= 5) {
                ILogger logger = Logger.customLogger;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .warn(Logger.tagOf(category, null),
                                "turnScreenOn(" + activity + ", " + navigationMode + "), attempt to turn screen on too often", null);
            }
            return;
        }

        releaseWakeLock();

        lastLockTime = currentTime;
        ThreadUtils.runOnMainThreadDelayed(0L, new DispatchTask(23, activity, this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnTaskResult event) {
        event.getClass();
        // Only results for the add-admin request are handled, and handling means logging whether
        // the result code equals RESULT_OK; no state changes.
        if (event.getRequestCode() != 12320) {
            return;
        }

        LogCategory category = LogCategory.CORE;
        if (category.config.minLevel <= 3) {
            ILogger logger = Logger.customLogger;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .debug(Logger.tagOf(category, null),
                            "onDeviceAdminRespond(" + event.getResultCode() + "), res: " + (event.getResultCode() == Activity.RESULT_OK), null);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        context.getClass();
        intent.getClass();

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        // screenOn is set to true on ACTION_SCREEN_OFF and false on ACTION_SCREEN_ON; any other
        // action does nothing.
        switch (action) {
            case Intent.ACTION_SCREEN_OFF:
                screenOn = true;
                EventBus.getDefault().post(new ShowMessageEvent());
                break;

            case Intent.ACTION_SCREEN_ON:
                screenOn = false;
                ScreenTurnOffTimer.getInstance().resetTimer();
                EventBus.getDefault().post(new TouchHandler(6));
                break;
        }
    }
}
