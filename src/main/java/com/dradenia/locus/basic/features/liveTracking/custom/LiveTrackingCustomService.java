/*
 * Runs custom live tracking as a foreground service. start() stores the item in static state and
 * posts action 1, and stopService() posts action 2. Location callbacks go through
 * handleCurrentLocation(), which gates each fix by GPS source, distance, time and accuracy and
 * queues it as an event. handlePendingEvents() then sends the newest event as a GET or POST on a
 * background thread and reschedules itself on a main-thread handler, while handleResponse() reads
 * a GPX, KML or GeoJSON reply from a temp file. isServiceEnabled() creates the handler, queue and
 * receiver that the other instance methods use.
 */
package com.dradenia.locus.basic.features.liveTracking.custom;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;

import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.api.livetracking.client.LtEvent;
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import locus.api.objects.extra.Location;
import locus.api.objects.extra.GeoDataStyles;
import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

import okhttp3.Request;
import okhttp3.Response;

import app.actions7.ActionRegistry2;
import altitude.GnssSourceManager;
import altitude.LocationListener2;
import altitude.LocationTracker;
import altitude.Priority;
import altitude.UpdateMode;
import app.base.BaseApplication;
import app.common.AppUtils;
import app.ui.common.CommonUtils;
import app.context.AppContextHolder;
import app.context.DisplayUtils;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import kotlin.collections.CollectionsKt;
import app.descriptor.NotifySettings;
import app.elmevio.TaskDispatcher;
import app.error.ErrorInfo;
import org.greenrobot.eventbus.EventBus;
import events.ServiceStoppedEvent;
import app.livetracking.extras.ExtraField;
import app.livetracking.extras.UidExtraField;
import app.feedback.NotificationHelper;
import app.files2.FileUtils;
import geometry.LocationUtils;
import app.locus.util.AppHelpers;
import app.graphics.BitmapHelper;
import app.graphics.ColorUtils;
import app.graphics.DefaultOptions;
import app.graphics.ThemeColors;
import app.icons.IconLoader;
import app.data.DataFiles;
import app.listeners2.Utils;
import app.mapitems.MapItemCache;
import app.network.NetworkSnapshots;
import androidx.core.app.NotificationCompat;
import app.overlay.MapItem;
import overlay.MapItemUtils;
import app.picker.StoragePaths;
import app.receivers.MultiReceiver;
import app.getlocation.BackgroundTask;
import routeplanner.RoutePlannerLauncher;
import app.service.BaseForegroundService;
import app.launcher.HomeLauncher;
import app.action5.SyncCallbackHandler;
import system.SystemHelpers;
import tasks.ContentFactory;
import app.values.Pair2;
import app.ui4.ViewUtils;
import ui.units.UnitFormatter;
import app.util10.ArrayFactory;
import v1.HashUtils;

public final class LiveTrackingCustomService extends BaseForegroundService implements LocationListener2 {

    /**
     * Monitor guarding the static tracking state in isSameItem(), isActive(), stopService(),
     * sendUpdates() and handlePendingEvents().
     */
    public static final Object lock = new Object();
    /**
     * Item being tracked; null means no tracking runs. getItemFile(), the endpoint checks and the
     * notification text all read it.
     */
    public static LiveTrackingItem currentItem;
    /**
     * Newest location passed to saveLocation(); sendUpdates() draws it as a map point when it is
     * valid.
     */
    public static Location lastValidLocation;

    /**
     * Last result handed to saveLocation(): the offline branch stores an error with code 10099,
     * and releaseResources() resets it to null.
     */
    public static ErrorInfo pendingResult;

    /**
     * Builds the item's file from "loc_" plus the item name, passed through sanitizeFileName, in
     * the item directory. currentItem must be non-null, or the name lookup throws.
     */
    public static File getItemFile() {
        File dirItems = AppUtils.getDir(StoragePaths.ITEM_DIR);
        String itemName = FileUtils.sanitizeFileName("loc_" + currentItem.name);
        return new File(dirItems, itemName);
    }

    public final int notificationId = 1107;

    /**
     * Map point ID for the last valid location, computed once in isServiceEnabled() so that
     * sendUpdates() and releaseResources() add and remove the same point.
     */
    public long lastValidPointId;

    public Handler handler;
    /**
     * Scheduled step that handlePendingEvents() reposts on handler after each pass.
     */
    public ContentFactory pendingRunnable;

    /**
     * Queue of accepted events, newest last; handleCurrentLocation() trims it to 100, and a
     * request sends only its last entry.
     */
    public ArrayList<LtEvent> pendingEvents;
    /**
     * Last queued event; its location is the reference for the distance and time gates. It stays
     * null until the first accepted fix.
     */
    public LtEvent lastEvent;
    /**
     * Set when a request thread starts; while it is true, handlePendingEvents() retries after one
     * second instead of sending.
     */
    public boolean requestActive;

    public boolean online;
    public MultiReceiver connectivityReceiver;

    /**
     * Chooses the notification text: while false, the connecting string shows. Set to false on
     * setup and on release.
     */
    public boolean connected;
    /**
     * Last sequence and pending counts that triggered the secondary and primary endpoints, so the
     * same value does not trigger twice in a row.
     */
    public int lastSentCount, lastSentTime;

    /**
     * Resets the item's counters and gives each UidExtraField a fresh random UUID as its format.
     * It then posts action 1 to this service after 250 ms. The item becomes current before the
     * service starts, so isActive() is true at once.
     */
    public static final void start(LiveTrackingItem item) {
        BaseApplication app = AppContextHolder.getApp();
        currentItem = item;
        item.sequence = 0;
        item.pendingCount = 0;
        for (ExtraField field : item.parameters) {
            if (field instanceof UidExtraField) {
                field.format = UUID.randomUUID().toString();
            }
        }
        Intent intent = new Intent(app, LiveTrackingCustomService.class);
        intent.putExtra("action", 1);
        Pair2 source = new Pair2("LiveTrackingCustomService", "start");
        ViewUtils.runOnMainThreadDelayed(250L, new RoutePlannerLauncher(app, intent, true, false, source, 1));
        // While the app is in the foreground, the map screen is brought back to the front.
        if ((Boolean) AppContextHolder.flagState.getValue()) {
            HomeLauncher.callToHome(AppContextHolder.getCurrentScreen());
        }
    }

    /**
     * True when tracking runs for this item: the current item has the same name, ignoring case; a
     * null on either side never matches.
     */
    public static boolean isSameItem(LiveTrackingItem item) {
        synchronized (lock) {
            return currentItem != null && item != null && currentItem.name.equalsIgnoreCase(item.name);
        }
    }

    /**
     * True while custom live tracking runs: start() sets the current item and the service's stop
     * clears it.
     */
    public static boolean isActive() {
        synchronized (lock) {
            return currentItem != null;
        }
    }

    /**
     * Stops the running tracking: the service gets action 2 (stopSelf) 250 ms later, the way start()
     * posts action 1. With no current item, nothing is sent.
     */
    public static void stopService(Context context) {
        synchronized (lock) {
            if (currentItem == null) {
                return;
            }
            Intent intent = new Intent(context, LiveTrackingCustomService.class);
            intent.putExtra("action", 2);
            Pair2 source = new Pair2("LiveTrackingCustomService", "stop");
            ViewUtils.runOnMainThreadDelayed(250L, new RoutePlannerLauncher(context, intent, false, false, source, 1));
        }
    }

    @Override
    public final int getServiceId() {
        return notificationId;
    }

    /**
     * Setup for a new run: creates the handler on the main looper, the scheduled step, the
     * connectivity receiver and an empty queue, and clears the request and connection flags.
     */
    @Override
    public final boolean isServiceEnabled() {
        handler = new Handler(Looper.getMainLooper());
        pendingRunnable = new ContentFactory(this, 21);

        online = NetworkSnapshots.isOnline();
        connectivityReceiver = new MultiReceiver(this, 16);

        pendingEvents = new ArrayList<>();
        requestActive = false;
        connected = false;

        SystemHelpers.registerReceiverSafely(connectivityReceiver, "android.net.conn.CONNECTIVITY_CHANGE");

        // The string's int hash is widened to long before Math.abs, so even Integer.MIN_VALUE
        // gives a positive value. IDs fall between 1,000,000,000 and 1,000,000,000 + 2^31.
        // Example: hash -42 gives 1,000,000,042.
        lastValidPointId = 1_000_000_000L + Math.abs((long) ResourceUtils.getStringRes(R.string.live_tracking_last_valid_pt_name).hashCode());

        return true;
    }

    @Override
    public final boolean isEnabled3() {
        return true;
    }

    /**
     * Does nothing until both a current item and a built notification exist. It then refreshes the
     * notification, triggers endpoints and updates the last valid point, all under lock.
     */
    public final void sendUpdates() {
        synchronized (lock) {
            if (currentItem == null || notification == null) {
                return;
            }

            refreshNotification();

            int currentSequence = currentItem.sequence;

            // The secondary endpoint fires when the sequence is a multiple of secondaryTimeout and
            // differs from the last one that fired. Example: with timeout 5, sequence 10 fires and
            // stores 10; another call while the sequence is still 10 is skipped. Sequence 0 with
            // the initial 0 does not fire. A timeout of 0 makes the modulo throw
            // ArithmeticException.
            if (currentItem.secondaryEnabled && (currentSequence % currentItem.secondaryTimeout) == 0 && currentSequence != lastSentCount) {
                NotifySettings endpoint = currentItem.secondaryEndpoint;
                endpoint.play(null);
                lastSentCount = currentSequence;
            }

            int pendingCount = currentItem.pendingCount;

            // Same pattern for the pending count, but a count of 0 is excluded explicitly.
            // Example: with timeout 3, a count of 6 fires once.
            if (currentItem.primaryEnabled && pendingCount > 0 && (pendingCount % currentItem.primaryTimeout) == 0 && pendingCount != lastSentTime) {
                NotifySettings endpoint = currentItem.primaryEndpoint;
                endpoint.play(null);
                lastSentTime = pendingCount;
            }

            if (currentItem.sendEnabled && LocationUtils.isValidLocation(lastValidLocation)) {
                Point point = new Point(
                        Objects.requireNonNull(ResourceUtils.getStringRes(R.string.live_tracking_last_valid_pt_name)),
                        Objects.requireNonNull(lastValidLocation)
                );
                // A fixed ID lets later removal find this point by lastValidPointId; c takes the
                // location's Y value.
                point.a = lastValidPointId;
                point.c = lastValidLocation.Y;

                String iconPath = currentItem.iconPath;
                Bitmap icon = IconLoader.getIcon2(iconPath, DefaultOptions.DEFAULT, false);
                Bitmap iconToUse;

                // If no icon loads from iconPath, a framed contact icon in theme colors is drawn;
                // otherwise the loaded icon gets a 2 dp outline in the accent color.
                if (icon == null) {
                    iconToUse = BitmapHelper.createFramedIconFromRes(
                            R.drawable.ic_contact,
                            DefaultOptions.DEFAULT,
                            ThemeColors.iconColor,
                            ThemeColors.iconBackgroundColor);
                } else {
                    iconToUse = BitmapHelper.addOutline(icon, (int) DisplayUtils.getDpPixels(2f), ThemeColors.getAccentColor());
                }

                point.f = GeoDataStyles.fromBitmap(iconToUse, false);

                MapItemCache.addPoint(point, "TEMP_POINT_MAP_ITEM", true);
            } else {
                // remove the last valid point from the map item that holds it
                long pointId = lastValidPointId;
                // The loop stops at the first map item for which removeItems reports a removal.
                Collection<MapItem> items = MapItemCache.items.values();
                for (MapItem item : items) {
                    if (MapItemUtils.removeItems(item, CollectionsKt.listOf(pointId))) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Turns the tracker's last fix into a queued event when it passes the gates, then calls
     * handlePendingEvents() whether or not an event was added. always drops the time gate but
     * keeps the GPS, distance and accuracy checks. With no current item, the service stops itself
     * instead.
     */
    public final void handleCurrentLocation(boolean always) {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        LogCategory category = LogCategory.CORE;
        // Logs at debug level only when the category's level is 3 or lower; a null Logger.logger
        // falls back to LoggerDefault.
        if (category.highestPriority.level <= 3) {
            ILogger logger = Logger.logger;
            (logger == null ? defaultLogger : logger).debug(Logger.buildTag(category, null),
                    "handleCurrentLocation(" + always + ")", null);
        }

        if (currentItem == null) {
            if (category.highestPriority.level <= 5) {
                ILogger logger = Logger.logger;
                (logger != null ? logger : defaultLogger).warn(Logger.buildTag(category, null),
                        "handleCurrentLocation(" + always + "), mItem not exist", null);
            }
            stopSelf();
            return;
        }

        Location locTemp = LocationTracker.getLastLocation(true);
        double dist;
        double time;

        // Without a previous event, both deltas are infinite, so the first fix passes the distance
        // and time gates.
        if (lastEvent == null) {
            dist = Double.POSITIVE_INFINITY;
            time = Double.POSITIVE_INFINITY;
        } else {
            dist = LocationUtils.distance(lastEvent.location, locTemp);
            time = locTemp.Y - lastEvent.location.Y;
        }

        // A negative distance counts as 0. The interval is in seconds and is turned into ms with a
        // 500 ms floor. Example: updateInterval 0 gives 500, and updateInterval 4 gives 4000.
        double dist2 = Math.max(currentItem.updateDistance, 0.0);
        int timeMs = (int) Math.max(currentItem.updateInterval * 1000, 500.0);

        // Requires a GPS fix and movement of at least dist2. Unless always is set, it also
        // requires more than timeMs between the Y values of this fix and the last event.
        if (AppHelpers.isGpsLocation(locTemp) && dist >= dist2 &&
                (always || time > timeMs)) {
            Float accuracyFloat = locTemp.e((byte) 13);
            // A missing accuracy counts as 0, which passes whenever maxAccuracy is positive.
            double acc = accuracyFloat != null ? accuracyFloat.floatValue() : 0.0;

            if (acc < currentItem.maxAccuracy) {
                // The event records battery and signal percentages with the fix and becomes the
                // new reference for the gates.
                lastEvent = new LtEvent(
                        SystemHelpers.getPhoneStateInfo().getBatteryPercent(),
                        SystemHelpers.getPhoneStateInfo().signalPercent,
                        locTemp);
                pendingEvents.add(lastEvent);

                if (category.highestPriority.level <= 3) {
                    ILogger logger = Logger.logger;
                    (logger != null ? logger : defaultLogger).debug(Logger.buildTag(category, null), "handleCurrentLocation("
                            + always + "), added new event, events:" + pendingEvents.size(), null);
                }

                // keep at most 100 queued events, dropping the oldest ones
                for (int i = pendingEvents.size() - 101; -1 < i; i--) {
                    // Worked case: 103 events give i = 2, 1, 0, removing those three oldest and
                    // leaving 100. With 100 or fewer events, the loop does not run.
                    pendingEvents.remove(i);
                }
            }
        }

        handlePendingEvents();
    }

    /**
     * Picks one of four outcomes and reposts pendingRunnable after the chosen delay; with no
     * current item, it stops the service instead. The invalid HTTP method case returns without
     * reposting, which ends the cycle.
     */
    public final void handlePendingEvents() {
        synchronized (lock) {
            if (currentItem != null) {
                long time = System.currentTimeMillis();
                int count = pendingEvents.size();
                long timeToNext;

                // Offline: retry after updateInterval seconds, capped at 5, and record an error
                // result without touching the stored location.
                if (!NetworkSnapshots.isOnline()) {
                    LogCategory category = LogCategory.CORE;
                    if (category.highestPriority.level <= 5) {
                        ILogger logger = Logger.logger;
                        (logger == null ? LoggerDefault.INSTANCE : logger).warn(Logger.buildTag(category, null),
                                "handlePendingEvents(), device is not online, send later", null);
                    }

                    // Example: updateInterval 30 waits 5 s, and updateInterval 2 waits 2 s.
                    timeToNext = (long) (Math.min(currentItem.updateInterval, 5.0) * 1000.0);
                    timeToNext += time;
                    ErrorInfo result = new ErrorInfo(
                            10099,
                            com.dradenia.kmp.logger.LogTagGenerator.getTag(null),
                            null,
                            4);
                    result.title = "";
                    result.message = "";
                    result.extra = null;
                    saveLocation(result, null);

                } else if (count == 0) {
                    // Nothing is queued, so the same capped delay as offline applies.
                    LogCategory category = LogCategory.CORE;
                    if (category.highestPriority.level <= 3) {
                        ILogger logger = Logger.logger;
                        (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.buildTag(category, null),
                                "handlePendingEvents(), nothing to send", null);
                    }

                    timeToNext = (long) (Math.min(currentItem.updateInterval, 5.0) * 1000.0);
                    timeToNext += time;
                } else if (requestActive) {
                    LogCategory category = LogCategory.CORE;
                    if (category.highestPriority.level <= 5) {
                        ILogger logger = Logger.logger;
                        (logger == null ? LoggerDefault.INSTANCE : logger).warn(Logger.buildTag(category, null),
                                "handlePendingEvents(), request currently active, try in next sec.", null);
                    }
                    // A request thread is still running, so check again in one second.
                    timeToNext = time + 1000L;
                } else {
                    // Only the newest event is sent; older queued ones stay in the list.
                    LtEvent event = pendingEvents.get(pendingEvents.size() - 1);
                    Request request;

                    // sendFlags 0 selects a GET and 1 a POST. Any other value logs and returns
                    // without scheduling the next pass.
                    switch (currentItem.sendFlags) {
                        case 0:
                            request = currentItem.buildGetRequest(event);
                            break;
                        case 1:
                            request = currentItem.buildPostRequest(event);
                            break;
                        default:
                            LogCategory category = LogCategory.CORE;
                            if (category.highestPriority.level <= 5) {
                                ILogger logger = Logger.logger;
                                (logger == null ? LoggerDefault.INSTANCE : logger).warn(Logger.buildTag(category, null),
                                        "handlePendingEvents(), incorrectly defined http method", null);
                            }

                            return;
                    }

                    long postDelay;
                    // executeRequest() returns true once the thread has started, so success means
                    // the request went out, not that it was answered.
                    boolean success = this.executeRequest(request);

                    // Success waits the full interval in seconds, and failure retries after at
                    // most 5. Example: interval 60 gives 60 s on success and 5 s on failure.
                    if (success) {
                        postDelay = currentItem.updateInterval;

                    } else {
                        postDelay = Math.min(currentItem.updateInterval, 5L);
                    }

                    timeToNext = (postDelay * 1000);
                    timeToNext += time;
                }

                // Removing first leaves one pending copy. The delay is timeToNext minus time,
                // which is the chosen number of milliseconds.
                handler.removeCallbacks(pendingRunnable);
                handler.postDelayed(pendingRunnable, timeToNext - time);
            } else {
                LogCategory category = LogCategory.CORE;
                if (category.highestPriority.level <= 5) {
                    ILogger logger = Logger.logger;
                    (logger == null ? LoggerDefault.INSTANCE : logger).warn(Logger.buildTag(category, null),
                            "handlePendingEvents(), but mItem not exist", null);
                }

                stopSelf();
            }
        }
    }

    /**
     * Returns false without starting anything for a null request or an empty queue. Otherwise it
     * marks a request as active and sends on a new thread, handing it the newest event.
     */
    public final boolean executeRequest(Request request) {
        if (request == null || pendingEvents.size() == 0) {
            LogCategory category = LogCategory.CORE;
            if (category.highestPriority.level <= 3) {
                ILogger logger = Logger.logger;
                (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.buildTag(category, null),
                        HashUtils.formatMessage(currentItem.sendFlags, "executeRequest(), invalid method:", ", or no data to send"), null);
            }

            return false;
        }

        // Set before the thread starts, so any handlePendingEvents() pass in between takes the
        // request-active branch.
        requestActive = true;
        LtEvent event = pendingEvents.get(pendingEvents.size() - 1);

        Thread requestThread = new Thread(new BackgroundTask(2, request, this, event), "LiveTrackingCustomService");
        requestThread.start();
        return true;
    }

    /**
     * A 204 reply removes the users layer. A non-empty GPX, KML or GeoJSON body is written to a
     * temp file and read, while other types are logged with their body and dropped. A null or
     * empty body does nothing.
     */
    public static void handleResponse(Response response) {
        if (response.code() == 204) {
            MapItemCache.removeItem("TEMP_LIVE_TRACKING_USERS");
            return;
        }

        String responseType = response.header("Content-Type");

        if (responseType == null) responseType = "";

        byte[] responseBytes = ResponseUtils.bodyAsBytes(response);

        if (responseBytes != null && responseBytes.length != 0) {
            File cachedFile;
            // Content types match as case-sensitive substrings, so a type with extra parameters
            // after it still matches. The file name is the current time in ms plus the extension.
            if (kotlin.text.StringsKt.contains(responseType, "application/gpx+xml", false)) {
                cachedFile = new File(AppUtils.getDir(StoragePaths.TEMP_DIR), System.currentTimeMillis() + ".gpx");
            } else if (kotlin.text.StringsKt.contains(responseType, "application/vnd.google-earth.kml+xml", false)) {
                cachedFile = new File(AppUtils.getDir(StoragePaths.TEMP_DIR), System.currentTimeMillis() + ".kml");
            } else if (kotlin.text.StringsKt.contains(responseType, "application/geo+json", false)) {
                cachedFile = new File(AppUtils.getDir(StoragePaths.TEMP_DIR), System.currentTimeMillis() + ".geojson");
            } else {
                LogCategory category = LogCategory.CORE;
                if (category.highestPriority.level <= 5) {
                    ILogger logger = Logger.logger;
                    (logger == null ? LoggerDefault.INSTANCE : logger).warn(Logger.buildTag(category, null),
                            ArrayFactory.concat("handleResultUserDefined(), handle invalid format: ", responseType, ", data: ",
                                    new String(responseBytes, StandardCharsets.UTF_8)), null);
                }
                return;
            }

            FileUtils.INSTANCE.saveBytes(responseBytes, cachedFile, false);

            SyncCallbackHandler callbackHandler = new SyncCallbackHandler();

            // The group goes to the handler (the users' layer), not onto the map as a data file.
            DataFiles.read(callbackHandler, cachedFile, false, true);
        }
    }

    /**
     * Stores result as pendingResult, even when it is null. A non-null location also becomes
     * lastValidLocation and is written to the item file, which needs currentItem to be set. Action
     * state 10036 is then set to false in every case.
     */
    public static void saveLocation(ErrorInfo result, Location location) {
        pendingResult = result;

        if (location != null) {
            lastValidLocation = location;

            FileUtils fileUtils = FileUtils.INSTANCE;
            byte[] asBytes = location.getAsBytes();
            fileUtils.saveBytes(asBytes, getItemFile(), false);
        }

        ActionRegistry2.setActionState(10036L, false);
    }

    /**
     * Teardown order matters: the listener and callbacks go first, then
     * handleCurrentLocation(true) runs while currentItem is still set. It queues a final fix if
     * one passes the gates and tries one send. Because that reposts pendingRunnable, callbacks are
     * removed again. Only then is currentItem cleared, since clearing it earlier would make
     * handleCurrentLocation() call stopSelf().
     */
    @Override
    public final void releaseResources() {

        try {
            SystemHelpers.unregisterReceiverSafely(connectivityReceiver);

            connected = false;

            MapItemCache.removeItem("TEMP_LIVE_TRACKING_USERS");

            // remove the last valid point from the map item that holds it
            long pointId = lastValidPointId;
            Collection<MapItem> items = MapItemCache.items.values();
            for (MapItem item : items) {
                if (MapItemUtils.removeItems(item, CollectionsKt.listOf(pointId))) {
                    break;
                }
            }

            GnssSourceManager.INSTANCE.removeListener(this);
            handler.removeCallbacks(pendingRunnable);

            handleCurrentLocation(true);
            handler.removeCallbacks(pendingRunnable);

            currentItem = null;

            // Clears pendingResult; with a null location, the stored location and file stay as
            // they are.
            saveLocation(null, null);

            EventBus.getDefault().post(new ServiceStoppedEvent());
        } catch (Exception e) {
            // Any failure skips the remaining steps, such as clearing currentItem or posting the
            // stop event, and is only logged.
            LogCategory category = LogCategory.CORE;
            if (category.highestPriority.level <= 5) {
                ILogger logger = Logger.logger;
                (logger == null ? LoggerDefault.INSTANCE : logger).warn(Logger.buildTag(category, null), "customOnDestroy()", e);
            }
        }
    }

    /**
     * Action 1 runs a dispatcher task after 1 s, action 2 stops the service, and 0 is logged;
     * other values are ignored. START_STICKY lets the system recreate the service after it is
     * killed, and such a restart passes a null intent, which is skipped here.
     */
    @Override
    public final int handleStartIntent(Intent intent) {

        if (intent != null) {
            switch (intent.getIntExtra("action", 0)) {
                case 0:
                    LogCategory category = LogCategory.CORE;
                    if (category.highestPriority.level <= 3) {
                        ILogger logger = Logger.logger;
                        (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.buildTag(category, null),
                                "onStartCommand(), unexpected action", null);
                    }
                    break;
                case 1:
                    ViewUtils.runOnMainThreadDelayed(1000L, new TaskDispatcher(this, 25));
                    break;
                case 2:
                    stopSelf();
                    break;
            }
        }

        return Service.START_STICKY;
    }

    @Override
    public final Priority getPriority() {
        return Priority.MEDIUM;
    }

    /**
     * Evaluated on each call: when online, it asks for BACKGROUND_FORCE, and when offline, for
     * FOREGROUND.
     */
    @Override
    public final UpdateMode getUpdateMode() {
        if (NetworkSnapshots.isOnline()) {
            return UpdateMode.BACKGROUND_FORCE;
        }

        return UpdateMode.FOREGROUND;
    }

    @Override
    public final boolean requiresForeground() {
        return true;
    }

    /**
     * The title and text both use the live tracking string. The Stop action sends a broadcast
     * limited to this app's package, with the confirmation extra set to false.
     */
    @Override
    public final NotificationCompat.Builder createNotification() {
        String message = ResourceUtils.getStringRes(R.string.live_tracking);

        NotificationCompat.Builder notification = NotificationHelper.createNotification(
                NotificationHelper.INSTANCE,
                this,
                notificationId,
                "channel_live_tracking",
                message,
                message,
                "", R.drawable.ic_live_tracking,
                384);

        Intent intentStop = new Intent("com.dradenia.locus.ACTION_LIVE_TRACKING_CUSTOM_STOP");
        intentStop.setPackage(getPackageName());
        intentStop.putExtra("INTENT_EXTRA_CONFIRMATION", false);

        PendingIntent intent = Utils.getBroadcastPendingIntent(
                intentStop,
                this,
                0,
                0,
                6);

        notification.addAction(R.drawable.ic_stop, ResourceUtils.getStringRes(R.string.stop), intent);

        return notification;
    }

    @Override
    public final void applyNotificationSettings(NotificationCompat.Builder notification) {
        CharSequence text;

        // Without a running tracking the text is blank. "Connecting" shows until connected is set, and
        // only after that is currentItem read.
        if (!isActive()) {
            text = "";
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();

            if (!connected) {
                builder.append(ResourceUtils.getStringRes(R.string.connecting));
            } else {
                // The text reads: name, formatted interval, formatted distance, then the sequence
                // in the primary color and the pending count in the secondary color, as in "Run,
                // <interval>, <distance>, 12 / 3".
                builder.append(currentItem.name);
                builder.append(", ");
                builder.append(FormatUtils.getDurationUnits().formatValue(currentItem.updateInterval, true));
                builder.append(", ");
                builder.append(FormatUtils.getLengthUnits().formatValue(currentItem.updateDistance, true));
                builder.append(", ");

                ColorUtils.appendColoredText(builder, String.valueOf(currentItem.sequence), ThemeColors.getPrimaryColor());
                builder.append(" / ");
                ColorUtils.appendColoredText(builder, String.valueOf(currentItem.pendingCount), ThemeColors.getSecondaryColor());
            }

            text = builder;
        }

        notification.setContentText(text);
    }

    /**
     * The given location is ignored; handleCurrentLocation() rereads the tracker's last fix and
     * applies the time gate.
     */
    @Override
    public final void onLocation(Location location) {
        handleCurrentLocation(false);
    }

    /**
     * Status changes are ignored.
     */
    @Override
    public final void onStatus(int i, List list) {

    }
}
