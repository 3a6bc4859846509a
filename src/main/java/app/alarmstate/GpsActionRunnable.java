/*
 * Runs one lifecycle step on a StoreFragmentBase location provider, chosen by the int given at
 * construction. Type 2 initializes: it registers the enable and disable receivers, takes the wake
 * lock, and attaches the GNSS status callback and the NMEA listener. Type 1 undoes each of these
 * and stops updates. Type 0 stops and restarts updates, type 3 only stops them, and any other type
 * stops them with a TaskDispatcher as the action to run afterwards. The provider's onSearchResult
 * stops updates and then invokes the action it is given, while onSearchDismissed starts updates.
 */
package app.alarmstate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.location.LocationManager;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import app.service.WakeLockHolder;

import app.store.ui2.StoreFragmentBase;

import location.listener.LocationHostListener;

import app.elmevio.TaskDispatcher;

import app.dispatch19.IndexedAction;

import deferred.DeferredValue;

import app.logging.LogCategories;

import location.source.NmeaLocationSource;

import nmea2.TrackerConstants;

import android.location.OnNmeaMessageListener;

import zc.AppHelpers;

import app.receivers.MultiReceiver;

public final class GpsActionRunnable implements Runnable {
    public final int type;
    public final StoreFragmentBase provider;

    public GpsActionRunnable(StoreFragmentBase owner, int index) {
        this.type = index;
        this.provider = owner;
    }

    @Override
    public final void run() {
        StoreFragmentBase owner = this.provider;
        // the action to run is selected by the type given at construction
        switch (this.type) {
            case 0:
                // Stops before starting again. For GpsProvider, the stop removes both listeners
                // and cancels the keep-awake alarm, and the start requests both providers again
                // and schedules a new alarm.
                owner.onSearchResult(new IndexedAction(23));
                owner.onSearchDismissed();
                return;
            case 1:
                ILogger defaultLogger = LoggerDefault.INSTANCE;
                LogCategory category = LogCategories.location;
                // Logged at warn (5) rather than debug (3), so the teardown is recorded whenever
                // the category's minimum priority is 5 or below.
                if (category.minPriority.priority <= 5) {
                    ILogger gLogger = Logger.instance;
                    if (gLogger == null) {
                        gLogger = defaultLogger;
                    }
                    gLogger.warn(Logger.buildTag(category, null), "destroy()", null);
                }
                // Both alarms are cancelled through the same manager. The receiver for their
                // actions, registered in the initialize step, is removed next.
                AlarmManager alarms = (AlarmManager) owner.alarmManager;
                alarms.cancel((PendingIntent) owner.pendingEnableIntent);
                alarms.cancel((PendingIntent) owner.pendingDisableIntent);
                AppHelpers.unregisterReceiverSafely((MultiReceiver) owner.getMultiReceiver());
                LocationHostListener holder1 = (LocationHostListener) owner.panelInfo;
                LocationManager locationManagerNative = (LocationManager) owner.locationManager;
                // These getClass calls throw NullPointerException if the host listener or the
                // location manager is missing, before the GNSS callback is detached.
                holder1.getClass();
                locationManagerNative.getClass();
                if (category.minPriority.priority <= 3) {
                    ILogger gLogger = Logger.instance;
                    if (gLogger == null) {
                        gLogger = defaultLogger;
                    }
                    gLogger.debug(Logger.buildTag(category, null), "onGpsDisabled(" + locationManagerNative + ")", null);
                }
                // Cleared before the callback is unregistered, so a status report arriving in
                // between is dropped by GnssStatusCallback instead of being published.
                holder1.payload = null;
                locationManagerNative.unregisterGnssStatusCallback((GnssStatusCallback) holder1.state);
                NmeaLocationSource source = (NmeaLocationSource) owner.getContentLayout();
                source.getClass();
                DeferredValue listener = (DeferredValue) source.target;
                LocationManager locationManagerHolder = (LocationManager) owner.locationManager;
                listener.getClass();
                locationManagerHolder.getClass();
                locationManagerHolder.removeNmeaListener((OnNmeaMessageListener) listener.getValue());
                TrackerConstants.reset(true);
                // Updates stop through the provider first, and the wake lock is released only
                // afterwards.
                owner.onSearchResult(new IndexedAction(22));
                WakeLockHolder controller1 = (WakeLockHolder) owner.getWakeLock();
                // The provider may have no wake lock, in which case there is nothing to release.
                if (controller1 != null) {
                    controller1.release();
                }
                // For GpsProvider this unregisters the check-state receiver that onDataLoadStarted
                // registered in the initialize step.
                owner.onGpsStateChanged();
                return;
            case 2:
                ILogger defaultLogger1 = LoggerDefault.INSTANCE;
                LogCategory category1 = LogCategories.location;
                if (category1.minPriority.priority <= 3) {
                    ILogger gLogger1 = Logger.instance;
                    if (gLogger1 == null) {
                        gLogger1 = defaultLogger1;
                    }
                    gLogger1.debug(Logger.buildTag(category1, null), "initialize()", null);
                }
                // Both actions go to the same MultiReceiver, which the teardown step removes with
                // unregisterReceiverSafely.
                AppHelpers.registerReceiverSafely((MultiReceiver) owner.getMultiReceiver(), "INTENT_ACTION_ENABLE_LOC");
                AppHelpers.registerReceiverSafely((MultiReceiver) owner.getMultiReceiver(), "INTENT_ACTION_DISABLE_LOC");
                WakeLockHolder controller2 = (WakeLockHolder) owner.getWakeLock();
                // The wake lock is held from here until the teardown step releases it.
                if (controller2 != null) {
                    controller2.acquire();
                }
                // For GpsProvider this registers the receiver for the keep-awake alarm's
                // broadcast.
                owner.onDataLoadStarted();
                owner.setToSearchMode2();
                LocationHostListener holder2 = (LocationHostListener) owner.panelInfo;
                LocationManager locationManagerNative1 = (LocationManager) owner.locationManager;
                holder2.getClass();
                locationManagerNative1.getClass();
                if (category1.minPriority.priority <= 3) {
                    ILogger gLogger1 = Logger.instance;
                    if (gLogger1 == null) {
                        gLogger1 = defaultLogger1;
                    }
                    gLogger1.debug(Logger.buildTag(category1, null), "onGpsEnabled(" + locationManagerNative1 + ")", null);
                }
                // Set before registering, so even the first status report finds a location manager
                // and is converted.
                holder2.payload = locationManagerNative1;
                locationManagerNative1.registerGnssStatusCallback((GnssStatusCallback) holder2.state);
                NmeaLocationSource source1 = (NmeaLocationSource) owner.getContentLayout();
                source1.getClass();
                DeferredValue listener1 = (DeferredValue) source1.target;
                LocationManager locationManagerHolder1 = (LocationManager) owner.locationManager;
                listener1.getClass();
                locationManagerHolder1.getClass();
                // The NMEA listener is taken from the source's deferred value, the same instance
                // the teardown step removes.
                locationManagerHolder1.addNmeaListener((OnNmeaMessageListener) listener1.getValue(), null);
                return;
            case 3:
                // Stops updates without restarting them.
                owner.onSearchResult(new IndexedAction(24));
                return;
            default:
                // The TaskDispatcher is the action invoked once updates have stopped.
                owner.onSearchResult(new TaskDispatcher(owner, 16));
                return;
        }
    }
}
