/*
 * Ties one car session's lifecycle to app-wide state. onCreate publishes the session through
 * ActiveCarSession, adds it as a GNSS listener, registers its car state observer on the default
 * EventBus and installs navigation callbacks; onDestroy removes each of these, may stop guidance,
 * drops the car notification handler and destroys the map content. onStart and onStop bracket the
 * visible period: onStart stamps session.lastTimestamp, sets in-car mode and hands running
 * guidance to the car, and onStop uses that stamp to report the session length and clears in-car
 * mode. Each registration in onCreate has a matching removal in onDestroy on the same session
 * object.
 */
package app.auto;

import android.os.Bundle;

import androidx.car.app.Session;
import androidx.car.app.navigation.NavigationManager;
import androidx.car.app.notification.CarNotificationManager;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.app.ApplicationMap;

import altitude.GnssSourceManager;

import app.auto.state.ActiveCarSession;
import app.coroutine2.CarStateObserver;
import org.greenrobot.eventbus.EventBus;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.geocaching2.GeocachingUtils;
import app.input.TrackingCallbacks;
import app.location.guidance.NavigationTracker;
import app.location.guidance.TrackNavigator;
import app.locus.util2.LocusUtils;
import app.guide.mode.StopReason;
import app.notification.NotificationState;
import app.values.Unit2;

import globalservice.worker.Worker;
import globalservice.worker.WorkerRegistry;

/**
 * Matching observer for provided Android Session object.
 */
public final class CarSessionObserver implements DefaultLifecycleObserver {
    /**
     * The same object is passed to both the registration and the removal calls for GNSS, EventBus
     * and navigation, so it must not be replaced between onCreate and onDestroy.
     */
    public final CarSession session;

    public CarSessionObserver(CarSession session) {
        this.session = session;
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        LogCategory category = LogCategory.AUTO;
        // 3 = debug level
        if (category.level.priority <= 3) {
            ILogger logger = Logger.logger;
            (logger == null ? LoggerDefault.INSTANCE : logger).logD(Logger.getTag(category, null), "onCreate(" + owner + ")", null);
        }

        // notify observers about new state
        CarSession carSession = session;
        // The session is published before the GNSS listener and the EventBus observer are
        // registered below.
        ActiveCarSession.session.setValue(carSession);

        // add listener for GPS updates
        GnssSourceManager.INSTANCE.addListener(session);
        // Run after the listener is added, so the check sees the new listener.
        GnssSourceManager.checkGpsNeeded();

        // register car state observer
        CarStateObserver carStateObserver = session.carStateObserver;
        EventBus.getDefault().register(carStateObserver);

        // register for navigation callbacks
        Session baseSession = session;
        // getCarService returns Object here, hence the cast; the callback gets the base Session
        // and the constant 7.
        Object carService = baseSession.getCarContext().getCarService(NavigationManager.class);
        ((NavigationManager) carService).setNavigationManagerCallback(new TrackingCallbacks(baseSession, 7));
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        LogCategory category = LogCategory.AUTO;
        if (category.level.priority <= 3) {
            ILogger logger = Logger.logger;
            (logger == null ? LoggerDefault.INSTANCE : logger).logD(Logger.getTag(category, null), "onDestroy(" + owner + ")", null);
        }

        // notify observers about disconnection
        ActiveCarSession.session.setValue(null);

        // remove listener for GPS updates
        GnssSourceManager.INSTANCE.removeListener(session);

        // unregister car state observer
        CarStateObserver carStateObserver = session.carStateObserver;
        EventBus.getDefault().unregister(carStateObserver);
        // Marked inactive only after it stops receiving car state events (this version's CarSession
        // keeps no active flag: the session stops being the active one through ActiveCarSession above).

        // check if we should stop guiding on disconnection
        if ((Boolean) AutoPrefs.stopNavOnDisconnect.getValue()) {
            // Runs only when the user preference is on, which defaults to true, and stops guidance
            // with StopReason.BASIC.
            LocusUtils.getCache().stopGuidance(StopReason.BASIC);
        }

        // release car notification handler
        CarSession carSession = session;
        Worker worker = NotificationState.worker;
        // The shared worker is cancelled only if a car handler was set; the handler is cleared
        // first, then the flag is set on the worker. After this, notification 113 is cancelled
        // through the car notification manager.
        if (NotificationState.carHandler != null) {
            NotificationState.carHandler = null;
            worker.cancelled = true;
        }

        // update notification
        WorkerRegistry.serviceThrottle.submit(kotlin.Unit.INSTANCE);
        ((CarNotificationManager) carSession.getNotificationManager().getValue()).cancel(113);

        // remove listener for navigation callbacks
        Object carService = session.getCarContext().getCarService(NavigationManager.class);
        ((NavigationManager) carService).clearNavigationManagerCallback();

        // finish Map renderer
        session.getCarMapRenderer().mapView.destroyMapContent2();
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        LogCategory category = LogCategory.AUTO;
        int level = category.level.priority;
        // Stays null unless the current navigation is a NavigationTracker.
        NavigationTracker tracker = null;
        if (level <= 3) {
            ILogger logger = Logger.logger;
            (logger == null ? LoggerDefault.INSTANCE : logger).logD(Logger.getTag(category, null), "onStart(" + owner + ")", null);
        }

        GeocachingUtils.logAnalyticsEvent("aau_start", (Bundle) null);

        // Read again in onStop to compute how long the session ran.
        session.lastTimestamp = System.currentTimeMillis();
        // This flow stays true between onStart and onStop, which sets it back to false.
        MutableStateFlow<Boolean> screenOnState = ((ApplicationMap) session.application).getMIsInCarMode();
        Boolean value = Boolean.TRUE;
        screenOnState.setValue(value);

        // check if we have some guide active
        TrackNavigator navigator = LocusUtils.getCache().getCurrentNavigation();
        // Guidance that is already running is handed to the car only if it is a NavigationTracker;
        // other TrackNavigator types are left alone.
        if (navigator != null) {
            if (navigator instanceof NavigationTracker) {
                tracker = (NavigationTracker) navigator;
            }
            if (tracker != null) {
                session.startTrackGuide(tracker);
            }
        }
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        LogCategory category = LogCategory.AUTO;
        if (category.level.priority <= 3) {
            ILogger logger = Logger.logger;
            (logger == null ? LoggerDefault.INSTANCE : logger).logD(Logger.getTag(category, null), "onStop(" + owner + ")", null);
        }

        // report session length in minutes
        long elapsed = System.currentTimeMillis() - session.lastTimestamp;
        Bundle analyticsBundle = new Bundle();
        // Integer division truncates: 150000 ms elapsed gives 2 minutes, and anything under 60000
        // ms reports 0.
        analyticsBundle.putInt("value", (int) (elapsed / 60000L));
        GeocachingUtils.logAnalyticsEvent("aau_stop", analyticsBundle);

        MutableStateFlow<Boolean> screenOnState = ((ApplicationMap) session.application).getMIsInCarMode();
        Boolean value = Boolean.FALSE;
        screenOnState.setValue(value);
    }
}
