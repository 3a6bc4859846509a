/*
 * Location provider built on the platform LocationManager. It runs GPS and network updates side by
 * side through two GpsLocationListener instances until the first GPS fix drops the network one.
 * Starting (onSearchDismissed) requests both providers and, below Android 12, schedules a one-shot
 * exact keep-awake alarm that broadcasts "INTENT_ACTION_CHECK_STATE". Stopping (onSearchResult)
 * removes both listeners, cancels that alarm and then runs the caller's action. The receiver for
 * the broadcast is registered by onDataLoadStarted and removed by onGpsStateChanged, which
 * GpsActionRunnable calls during its initialize and teardown steps.
 */
package app.alarmstate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import androidx.core.app.AlarmManagerCompat;

import java.util.concurrent.TimeUnit;

import app.store.ui2.StoreFragmentBase;

import app.listeners2.Utils;

import app.logging.LogCategories;

import app.receivers.MultiReceiver;

import lambda.function.Action;

import zc.AppHelpers;

import app.system.AndroidVersion;

import location.source.GmsLocationProvider;

public final class GpsProvider extends StoreFragmentBase {
    /**
     * Type 0 listener: its fixes stop network updates, and its provider-disabled event restarts
     * them.
     */
    public final GpsLocationListener gpsListener;
    public final MultiReceiver checkStateAction;
    /**
     * Type 1 listener for "network" updates, removed on the first GPS fix and on stop.
     */
    public final GpsLocationListener networkListener;
    /**
     * Wall-clock time, in ms, when the keep-awake alarm was last scheduled.
     */
    public long lastAlarmTime;
    public boolean pending;
    /**
     * Created once and reused, so the same object is passed when the alarm is set and when it is
     * cancelled in onSearchResult.
     */
    public final PendingIntent keepAwakeIntent;

    public GpsProvider(Context context, GmsLocationProvider callback) {
        super(context, callback);
        this.gpsListener = new GpsLocationListener(this, 0);
        this.networkListener = new GpsLocationListener(this, 1);
        this.keepAwakeIntent = Utils.getBroadcastPendingIntent(
                new Intent("INTENT_ACTION_CHECK_STATE"), context, 0, 0, 6);
        // Receiver for the keep-awake broadcast, active only between onDataLoadStarted and
        // onGpsStateChanged.
        this.checkStateAction = new MultiReceiver(this, 15);
    }

    /**
     * The store screens' menu callback of the shared base: a GPS connection has no menu, so no
     * item is handled here (GpsActionRunnable, which drives the connection, never calls it).
     */
    @Override
    public final boolean onMenuItemSelected(int itemId) {
        return false;
    }

    @Override
    public final void onGpsStateChanged() {
        AppHelpers.unregisterReceiverSafely(this.checkStateAction);
    }

    @Override
    public final void onDataLoadStarted() {
        AppHelpers.registerReceiverSafely(this.checkStateAction, "INTENT_ACTION_CHECK_STATE");
    }

    @Override
    public final void onSearchDismissed() {
        // Network updates are requested first and stay on until the first GPS fix removes them. A
        // failing GPS request below is logged and leaves network updates running.
        enableNetwork2();
        ILogger logger = LoggerDefault.INSTANCE;
        LogCategory location = LogCategories.location;
        if (location.minPriority.priority <= 3) {
            ILogger gLogger = Logger.instance;
            if (gLogger == null) {
                gLogger = logger;
            }
            gLogger.debug(Logger.buildTag(location, null), "enableGps()", null);
        }
        this.gpsListener.getClass();
        try {
            LocationManager locationManagerNative = (LocationManager) this.locationManager;
            // Minimum time 0 and minimum distance 0 ask for every update the provider delivers.
            locationManagerNative.requestLocationUpdates("gps", 0, 0.0f, this.gpsListener);
        } catch (Exception e) {
            LogCategory location1 = LogCategories.location;
            if (location1.minPriority.priority <= 6) {
                ILogger gLogger = Logger.instance;
                if (gLogger == null) {
                    gLogger = logger;
                }
                gLogger.error(Logger.buildTag(location1, null), "enableGps()", e);
            }
        }
        setupKeepAwakeSystem2();
    }

    @Override
    public final void onSearchResult(Action callback) {
        LocationManager locationManagerNative = (LocationManager) this.locationManager;
        locationManagerNative.removeUpdates(this.networkListener);
        ILogger logger = LoggerDefault.INSTANCE;
        LogCategory location = LogCategories.location;
        if (location.minPriority.priority <= 3) {
            ILogger gLogger = Logger.instance;
            if (gLogger == null) {
                gLogger = logger;
            }
            gLogger.debug(Logger.buildTag(location, null), "disableGps()", null);
            ILogger gLogger1 = Logger.instance;
            if (gLogger1 == null) {
                gLogger1 = logger;
            }
            gLogger1.debug(Logger.buildTag(location, null), "cancelKeepAwakeSystem()", null);
        }
        ((AlarmManager) this.alarmManager).cancel(this.keepAwakeIntent);
        // Both listeners are removed and the alarm cancelled before the caller's action runs, so
        // the action sees the provider fully stopped.
        locationManagerNative.removeUpdates(this.gpsListener);
        callback.invoke();
    }

    /**
     * Called on start and by the GPS listener when GPS is disabled. A failure is logged at error
     * and not rethrown.
     */
    public final void enableNetwork2() {
        try {
            ((LocationManager) this.locationManager).requestLocationUpdates("network", 0, 0.0f, this.networkListener);
        } catch (Exception e) {
            LogCategory location = LogCategories.location;
            if (location.minPriority.priority <= 6) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                logger.error(Logger.buildTag(location, null), "enableNetwork()", e);
            }
        }
    }

    public final void setupKeepAwakeSystem2() {
        ILogger logger = LoggerDefault.INSTANCE;
        boolean atLeastS = AndroidVersion.isAndroid12OrNewer;
        // From Android 12 on, no keep-awake alarm is set at all and lastAlarmTime is left
        // unchanged.
        if (atLeastS) {
            return;
        }
        LogCategory location = LogCategories.location;
        if (location.minPriority.priority <= 3) {
            ILogger gLogger = Logger.instance;
            if (gLogger == null) {
                gLogger = logger;
            }
            gLogger.debug(Logger.buildTag(location, null), "setupKeepAwakeSystem()", null);
        }
        this.lastAlarmTime = System.currentTimeMillis();
        // The delay is 10 s without a wake lock and 5 s with one. For example, with a wake lock it
        // is 5000 ms and the alarm fires at now + 5000.
        long alarmDuration = 10;
        if (this.getWakeLock() != null) {
            alarmDuration = 5;
        }
        long delay = TimeUnit.SECONDS.toMillis(alarmDuration);
        AlarmManager alarms = (AlarmManager) this.alarmManager;
        long triggerTime = System.currentTimeMillis() + delay;
        PendingIntent intent = this.keepAwakeIntent;
        alarms.getClass();
        intent.getClass();
        // fall back to an inexact alarm when exact alarms may not be scheduled
        if (atLeastS && !AlarmManagerCompat.canScheduleExactAlarms(alarms)) {
            alarms.setAndAllowWhileIdle(0, triggerTime, intent);
            return;
        }
        try {
            // Type 0 is RTC_WAKEUP: a wall-clock trigger time that wakes the device, even in idle
            // mode.
            alarms.setExactAndAllowWhileIdle(0, triggerTime, intent);
        } catch (SecurityException e) {
            LogCategory core = LogCategory.CORE;
            if (core.minPriority.priority <= 5) {
                ILogger gLogger = Logger.instance;
                if (gLogger == null) {
                    gLogger = logger;
                }
                gLogger.warn(Logger.buildTag(core, null), "setAlarmWhileIdle(), exact alarm refused", e);
            }
            alarms.setAndAllowWhileIdle(0, triggerTime, intent);
        }
    }
}
