package com.dradenia.locus.basic.features.zenvaRio;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.search.SearchMode;

import altitude.GnssSourceManager;
import altitude.LocationListener2;
import altitude.LocationTracker;
import altitude.UpdateMode;

import app.context.AppContextHolder;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import events.PoiAlertStoppedEvent;
import app.events3.RefreshPointsEvent;
import app.feedback.NotificationHelper;
import app.geotagged.GeotaggedMediaModule;
import app.grid.PointOverlay;
import app.locus.util.AppHelpers;
import app.locus.util2.LocusUtils;
import app.map.util.GeoHelper;
import app.navigation.voice.NavigationTextFormatter;
import app.net2.HtmlUtils;
import androidx.core.app.NotificationCompat;
import app.overlay.ItemStore;
import app.zenvario.ZenvaRioPrefs;
import app.zenvario.ZenvaRioTask;
import app.quickadd.QuickAddRequest;
import app.service.BaseForegroundService;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.Prefs;

import device.NavigationMode;

import geometry.LocationUtils;

import app.dialog.MiscUtilsKt;

import app.collections.LongList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

import kronos.DispatchTask;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.MapToolkit;

import ui.units.UnitFormatter;

/**
 * Main service for POI notifications (alerts). Using location provider and enabled POI layers
 * checks if any point is close to current user location.
 */
public final class ZenvaRioService extends BaseForegroundService implements LocationListener2 {

    /**
     * Object which is locking some critical operations in service.
     */
    public static final Object lock = new Object();

    /**
     * Flag that service is currently running and could be used.
     */
    public static boolean running = false;

    public NavigationTextFormatter notifier;

    /**
     * Helper handler for this service.
     */
    public Handler handler;

    /**
     * Tool for working with points overlay.
     */
    public PointOverlay alertController;

    /**
     * List of actually visible points in any opened folder.
     */
    public ArrayList visiblePoints;

    /**
     * List of points that user is actually close to.
     */
    public ArrayList alertPoints = new ArrayList<>();

    /**
     * history of already alerted points.
     */
    public LongList alertHistory;

    /**
     * Helper flag that sound is actually played.
     */
    public static boolean soundActive;
    public static final ArrayList soundQueue = new ArrayList<>();

    /**
     * Set of alerted POI IDs.
     */
    public static final LinkedHashSet<Long> alertedPointIds = new LinkedHashSet<>();

    /**
     * Runnable for stopping notification sounds.
     */
    public final DispatchTask stopRunnable = new DispatchTask(this, 5);

    /**
     * Action which stops sounds of alerting.
     */
    public static void stopAlertSound() {
        // Cleared before the stop event is posted, so the flag is already false when subscribers
        // handle it.
        soundActive = false;

        if (ZenvaRioPrefs.notifyPrefs.soundType == 1) {
            Iterator iterator = soundQueue.iterator();
            if (iterator.hasNext()) {
                throw MiscUtilsKt.classCastAfterNext(iterator);
            }
        }

        // send event that alert notification stopped
        EventBus.getDefault().post(new PoiAlertStoppedEvent());
    }

    /**
     * A fresh history is also created on every start command, so this one only covers the time
     * before the first command.
     */
    public ZenvaRioService() {
        alertHistory = new LongList(null);
    }

    // CUSTOM BASE

    /**
     * Get notification for service.
     */
    @Override
    public final NotificationCompat.Builder createNotification() {
        String title = ResourceUtils.getStringRes(R.string.point_alert);

        NotificationCompat.Builder builder = NotificationHelper.createNotification(NotificationHelper.INSTANCE, this, 103,
                "channel_poi_alert", title, null, null, R.drawable.ic_poi_alert, 432);

        // add Stop service button
        String tmp = ResourceUtils.getStringRes(R.string.stop);
        Intent intentCancel = new Intent(this, ZenvaRioService.class);
        intentCancel.putExtra("EXTRA_FINISH", true);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0.
        // FLAG_IMMUTABLE is required on newer Android versions.
        PendingIntent actionCancel = PendingIntent.getService(AppContextHolder.getApp(), 0, intentCancel,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        builder.addAction(R.drawable.ic_stop, tmp, actionCancel);
        return builder;
    }

    /**
     * Indicate if service could be started.
     *
     * @return <code>true</code> if service is ready
     */
    @Override
    public final boolean isServiceEnabled() {
        // Main looper, so stopRunnable and the posted ZenvaRioTask instances run on the UI thread
        // and can be cancelled through this same handler.
        handler = new Handler(Looper.getMainLooper());
        soundActive = false;
        // Registered here and unregistered in customOnDestroy, which keeps RefreshPointsEvent
        // delivery tied to the service lifetime.
        EventBus.getDefault().register(this);
        running = true;
        EventBus.getDefault().post(new events.PoiAlertStartedEvent());
        return true;
    }

    /**
     * Indicate that we have to call "stopForeground" always when finish.
     *
     * @return always <code>true</code>
     */
    @Override
    public final boolean requiresForeground() {
        return true;
    }

    /**
     * Release used variables.
     */
    @Override
    public final void releaseResources() {
        // mark service as stopped
        running = false;

        // send event that POI alert notification stopped
        EventBus.getDefault().post(new events.PoiAlertStoppedEvent());
        // The set is static, so without this clear the next service run would start with IDs from
        // the previous one.
        alertedPointIds.clear();

        EventBus.getDefault().unregister(this);
        // All cleanup shares one try block. The first exception skips every later step and is only
        // logged.
        try {
            GnssSourceManager.INSTANCE.removeListener(this);
            LocusUtils.getSettings().removeItem("MAP_ITEM_POI_ALERT_SERVICE");
            LocusUtils.getMapView().refreshMap();
            if (handler != null) {
                handler.removeCallbacks(stopRunnable);
            }
            stopAlertSound();
        } catch (Exception e) {
            LogCategory category = LogCategory.CORE;
            if (category.level.priority <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).logError(
                        Logger.createTag(category, null), "customOnDestroy()", e);
            }
        }
    }


    /**
     * @return notification ID
     */
    @Override
    public final int getServiceId() {
        // Must match the ID 103 passed to createNotification in getNotification.
        return 103;
    }

    /**
     * Update current notify.
     *
     * @param not current notify to modify
     */
    @Override
    public final void applyNotificationSettings(NotificationCompat.Builder not) {
        StringBuilder sbTitle = new StringBuilder();
        sbTitle.append(ResourceUtils.getStringRes(R.string.point_alert));
        if (ZenvaRioPrefs.distance > 0.0) {
            sbTitle.append(" (");
            sbTitle.append(FormatUtils.getLengthUnits().formatValue(ZenvaRioPrefs.distance, true));
            sbTitle.append(")");
        }
        not.setContentTitle(sbTitle);

        // reset default content
        not.setContentText("");

        // The text is set only after points have been loaded once. A count of zero falls through
        // to the "X points in range" string.
        if (visiblePoints != null) {
            ArrayList list = alertPoints;
            String tmp;
            if (list.size() == 1) {
                Point point = (Point) list.get(0);
                // Distance is measured to LocationTracker.lastLocation, not to the location last
                // passed to onLocationChanged.
                double dist = LocationUtils.computeDistance(point.G0, LocationTracker.getLastLocation(false));
                tmp = HtmlUtils.toSpannedDefault(point.b) + ", " +
                        FormatUtils.getLengthUnits().formatValue(dist, true);
            } else {
                tmp = ResourceUtils.getStringFormat(new Object[] { String.valueOf(list.size())
                }, R.string.X_points_in_range);
            }

            not.setContentText(tmp);
        }
    }

    @Override
    public final int handleStartIntent(Intent intent) {
        // A null intent carries no command, so the service stops instead of running without points
        // or a listener.
        if (intent == null) {
            stopSelf();
            return Service.START_NOT_STICKY;
        }

        // check for special action
        if (intent.getBooleanExtra("EXTRA_FINISH", false)) {
            stopSelf();
            return Service.START_NOT_STICKY;

        } else if (intent.getBooleanExtra("EXTRA_END_SOUND_PLAY", false)) {
            // Only ends the sound. History, points and the map item are left as they are.
            if (handler != null) {
                handler.removeCallbacks(stopRunnable);
            }
            stopAlertSound();
            LocusUtils.getMapView().refreshMap();
            return Service.START_NOT_STICKY;
        }

        // reset history
        stopAlertSound();
        // A new list and a new history mean points already in range are alerted again after a
        // restart command.
        alertPoints = new ArrayList<>();
        alertHistory = new LongList(null);

        // install map drawer
        MapToolkit.loadVisited2();
        PointOverlay overlay = new PointOverlay();
        overlay.setPriority(5);

        ItemStore map = LocusUtils.getSettings();
        map.addItem("MAP_ITEM_POI_ALERT_SERVICE", overlay, overlay.priority);
        // Must be assigned before refreshPoints, which calls onLocationChanged, which writes into
        // alertController.
        alertController = overlay;

        // update points
        refreshPoints();

        // The listener is added after the first pass, so this command's initial check comes from
        // refreshPoints.
        GnssSourceManager.INSTANCE.addListener(this);

        // update notification
        refreshNotification();

        return Service.START_NOT_STICKY;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(RefreshPointsEvent event) {
        refreshPoints();
    }

    /**
     * Call to reload visible layers.
     */
    public final void refreshPoints() {
        // Java monitors are reentrant, so the nested onLocationChanged call taking the same lock
        // cannot deadlock.
        synchronized (lock) {
            ArrayList layersToExclude = ZenvaRioPrefs.excludedFolders;
            SearchMode sourceType = SearchMode.ALL;
            ArrayList points = new ArrayList<>();
            LocusUtils.pointsProvider.load(new QuickAddRequest(29, layersToExclude,
                    points, sourceType));
            visiblePoints = points;

            LogCategory category = LogCategory.CORE;
            // The level check skips building the debug string when debug logging is off.
            if (category.level.priority <= 3) {
                ILogger logger = Logger.instance;
                ILogger target = logger == null ? LoggerDefault.INSTANCE : logger;
                target.logDebug(Logger.createTag(category, null),
                        "refreshPoints(), visiblePoints: " + visiblePoints.size(), null);
            }

            // Re-evaluates the new point set against the last known location right away, without
            // waiting for the next fix.
            onLocation(LocationTracker.getLastLocation(true));
        }
    }

    /**
     * Get points that are close to user location.
     */
    @Override
    public final void onLocation(Location loc) {
        synchronized (lock) {
            // A public, non-dev build ignores non-GPS locations. Other builds process every
            // location.
            if (!AppHelpers.isGpsLocation(loc) && ResourceUtils.getBooleanRes(R.bool.param_state_public_version, true)
                    && !ResourceUtils.getBooleanRes(R.bool.param_state_dev_version, true)) {
                // check and wait for GPS location
                return;
            }

            boolean anyMarkedVisited = false;
            if (visiblePoints != null) {
                // get copy of visible points
                ArrayList tmpPoints = new ArrayList<>(visiblePoints);

                // get simple test bound, where is probably wanted geo point
                double testDist =  ZenvaRioPrefs.distance * 360.0 / 4.008672225980576E07;
                // testDist turns metres into degrees, with a full circle taken as 40,086,722 m.
                // For example, 500 m gives 0.00449°, squared 2.016e-5, and times 1.1 gives a bound
                // of 2.218e-5. The 1.1 on the square widens the distance by about 4.9%.
                double testSquare = Math.pow(testDist, 2.0) * 1.1;
                // a longitude degree shrinks with the cosine of the latitude
                double lonScale = Math.cos(Math.toRadians(loc.Z));

                // process all visible points
                ArrayList<Point> currentTestPoints = new ArrayList<>();
                for (Point p : (ArrayList<Point>) tmpPoints) {
                    // calculate initial square distance
                    Location l = p.G0;
                    double dLat = l.Z - loc.Z;
                    double dLon = (l.E0 - loc.E0) * lonScale;
                    // Squared degree distance, compared with the squared bound so no square root
                    // is needed in the coarse filter.
                    double dist =  dLon * dLon + dLat * dLat;

                    // check if point lies in initial square distance
                    if (dist <= testSquare) {
                        // calculate real distance
                        if (LocationUtils.computeDistance(l, loc) < ZenvaRioPrefs.distance) {
                            currentTestPoints.add(p);
                            if (ZenvaRioPrefs.isMarkVisited()) {
                                // p.a is recorded in the static set, and saving happens once after
                                // the loop, only if something was added.
                                alertedPointIds.add(p.a);
                                anyMarkedVisited = true;
                            }
                        }
                    }
                }

                // if no point was in range
                if (!alertPoints.isEmpty() && currentTestPoints.isEmpty()) {
                    // Stops the sound only on the change from some points in range to none.
                    if (handler != null) {
                        handler.removeCallbacks(stopRunnable);
                    }
                    stopAlertSound();
                }

                // process test point list
                boolean listChanged = alertPoints.size() != currentTestPoints.size();
                boolean showAlert = false;
                for (Point p : currentTestPoints) {
                    // check if point already notified
                    if (!alertHistory.contains(p.a)) {
                        showAlert = true;
                        break;
                    }
                }

                // save points
                alertPoints = currentTestPoints;

                // rewrite alert history
                alertHistory.size = 0;
                // Refilled with just the current in-range points, so a point that leaves range is
                // alerted again when it comes back.
                for (Point p : currentTestPoints) {
                    alertHistory.add(p.a);
                }

                // show notification
                if (showAlert) {
                    // turn on screen if needed
                    Prefs.screenOnOff.startGuidance(NavigationMode.GUIDANCE_WPT);

                    // notify (play sound)
                    if (ZenvaRioPrefs.notifyPrefs.enabled) {
                        // Cancels a stop scheduled by an earlier alert so it cannot cut off the
                        // new sound.
                        if (handler != null) {
                            handler.removeCallbacks(stopRunnable);
                        }
                        if (handler != null) {
                            handler.post(new ZenvaRioTask(this, 0));
                        }
                    }
                }

                // update notification
                if (listChanged || showAlert) {
                    // Notification text is refreshed only when the count changes or a new point
                    // appears.
                    if (handler != null) {
                        handler.post(new ZenvaRioTask(this, 1));
                    }
                }

                // The overlay shares the alertPoints list object; later fixes assign a new list,
                // not modify this one.
                alertController.points = alertPoints;
                alertController.reset(true);
                LocusUtils.getMapView().refreshMap();
            }

            // save visited
            if (anyMarkedVisited) {
                // Written at most once per location update, however many points were marked.
                MapToolkit.saveVisited2();
            }
        }
    }

    @Override
    public final UpdateMode getUpdateMode() {
        return UpdateMode.BACKGROUND_FORCE;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }
}
