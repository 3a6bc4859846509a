/*
 * Runs a foreground service that turns device locations into live tracking events and uploads them
 * in batches for the single tracked item held in the static currentItem. Static methods start or
 * stop the service through delayed intents, and most of them read or replace currentItem under
 * stateLock. Once started, each location fix calls sendNewEvent2, which queues an event when
 * distance, time and accuracy limits pass and then calls handlePendingEvents2. That method posts
 * the queued events on a background thread and reschedules itself on the main handler. The service
 * also keeps a map point at the last saved position, a notification with stop and chat actions,
 * and chat users' online states.
 */
package com.dradenia.locus.basic.features.liveTracking.dradenia;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.actions7.ActionRegistry2;
import app.ads.GeneralUtilsKt;
import app.cache.CacheSize;
import app.chat.ChatUserState;
import app.common.AppUtils;
import app.context.AppContextHolder;
import app.context.DisplayUtils;
import app.context.CoordinateFormat;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.coroutines.layout.PayloadResender;
import app.dialog.MiscUtilsKt;
import app.dispatch13.DispatchHolder;
import app.dispatch13.SendQueue;
import app.dispatch8.DispatchRunnable;
import app.error.ErrorInfo;
import app.events2.ItemList2;
import app.events2.OnLiveChatUserStatusChanged;
import app.events2.LiveTrackingStoppedEvent;
import app.feedback.NotificationHelper;
import app.files2.FileUtils;
import app.locus.util.AppHelpers;
import app.graphics.BitmapHelper;
import app.graphics.ColorUtils;
import app.graphics.DefaultOptions;
import app.graphics.ThemeColors;
import app.icons.IconLoader;
import app.listeners2.Utils;
import app.livetrack2.LiveTrackApi;
import app.livetrack2.LiveTrackUpdater;
import app.livetracking.LiveChatSocketListener;
import app.livetracking.LiveTrackingManager;
import app.livetracking.TrackingAction;
import app.livetracking.rooms.RoomsHandler;
import app.map.online.AppActionTask;
import app.map.util.LocusUtils;
import app.map2.ViewDelegate;
import app.mapitems.MapItemCache;
import app.measurement.RetryState;
import app.network.NetworkSnapshots;
import androidx.core.app.NotificationCompat;
import app.overlay.MapItem;
import app.picker.StoragePaths;
import app.receivers.MultiReceiver;
import routeplanner.RoutePlannerLauncher;
import app.service.BaseForegroundService;
import system.SystemHelpers;
import app.ui4.ViewUtils;
import app.launcher.HomeLauncher;
import app.values.Pair2;

import altitude.GnssSourceManager;
import altitude.LocationListener2;
import altitude.LocationTracker;
import altitude.Priority;
import altitude.UpdateMode;

import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.api.livetracking.client.LtEvent;
import com.dradenia.locus.api.livetracking.items.Room;
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem;
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;
import app.chat.ChatRoomStore;

import geometry.LocationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import locus.api.objects.extra.GeoDataExtra;
import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

import okhttp3.Request;
import okhttp3.internal.ws.RealWebSocket;

import org.greenrobot.eventbus.ThreadMode;

import app.overlay.PointLayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Custom live tracking service, responsible for sending GPS data to the live tracking server,
 * for internal live tracking.
 */
public class LiveTrackingDradeniaService extends BaseForegroundService implements LocationListener2 {

    private static final String TAG = "LiveTrackingDradeniaService";

    /**
     * Key and values of the intent extra read by handleStartIntent; any other value, or a missing
     * extra, only keeps the service sticky.
     */
    private static final String INTENT_ACTION = "action";
    private static final int INTENT_START = 1;
    private static final int INTENT_STOP = 2;

    public boolean isOnline;
    public LiveChatSocketListener webSocketClient;
    /**
     * Handed to the dispatcher in the constructor, so the service and the dispatcher work on the
     * same queue.
     */
    public final SendQueue sendQueue = new SendQueue(7, false);

    public RetryState retryState;

    public MultiReceiver connectivityReceiver;
    public LiveTrackUpdater trackingSession;

    // LAZILY CREATED SHARED QUEUE
    public static SendQueue sharedInstance;
    // LOCK OBJECT FOR SYNCHRONIZATION
    public static final Object stateLock = new Object();

    /**
     * Guards webSocketClient; the same object is passed to the dispatcher, so both sides
     * synchronize on one lock.
     */
    public final Object socketLock = new Object();

    /**
     * Overwritten on every saveLastLocation call, so passing null clears it; handlePendingEvents2
     * stores an offline error here.
     */
    public static ErrorInfo pendingNotification;
    public static Location lastLocation;
    public static int chatUnreadCount;
    public final LiveTrackingManager dispatcher;
    public static ViewDelegate itemDataSource;
    public static ChatRoomStore sharedRoomState;
    public static LiveTrackingItem currentItem;
    /**
     * Reset to false during setup and teardown; while false, applyNotificationSettings shows the
     * connecting text and hasChatRooms returns false.
     */
    public static boolean isServiceReady;
    public final ChatRoomStore roomStore;
    /**
     * Unsent LtEvent objects, oldest first; sendNewEvent2 trims it to the newest 100.
     */
    public final ArrayList pendingEvents;
    public long startTime;
    /**
     * Sequence and pending count at which the secondary and primary endpoints last played, so
     * repeated updateMapPoint calls with an unchanged counter play each one only once.
     */
    public int lastSentCounter;
    public int lastSentPointIndex;
    /**
     * A non-zero value together with a retryState switches the notification text to the retry
     * countdown.
     */
    public int retryCount;
    public LtEvent lastEvent;
    /**
     * Set when an upload thread starts; while it is true, handlePendingEvents2 sends nothing and
     * checks again after one second.
     */
    public boolean requestActive;
    public Handler handler;
    public DispatchRunnable periodicTask;
    /**
     * Despite its name, used as the id of the last-position map point, both when adding it and
     * when removing it.
     */
    public long notificationId;

    /**
     * The dispatcher is built with this service's sendQueue and socketLock; the room store starts
     * with two empty maps, which releaseResources clears again.
     */
    public LiveTrackingDradeniaService() {
        dispatcher = new LiveTrackingManager(this, sendQueue, new TrackingAction(this, 0), new CacheSize(4), socketLock);
        ChatRoomStore store = new ChatRoomStore();
        store.a = new HashMap<>();
        store.b = new HashMap<>();
        roomStore = store;
        pendingEvents = new ArrayList();
        lastSentCounter = 0;
        lastSentPointIndex = 0;
    }

    // =================================================================================================================
    // == Start / Stop Logic
    // =================================================================================================================
    public static void startTracking(LiveTrackingItem item) {
        // Only one item is tracked at a time: the previous item loses its cachedHelper so it stops
        // pointing at the shared data source.
        Context context = AppContextHolder.getApp();

        if (currentItem != null) {
            currentItem.cachedHelper = null;
        }

        item.cachedHelper = itemDataSource;
        currentItem = item;
        // Counters start at zero; an updateDistance of 0 lets any movement pass the distance check
        // in sendNewEvent2, and 1000 is the ceiling for the accuracy value checked there.
        item.sequence = 0;
        item.pendingCount = 0;
        item.baseUrl = "https://live-track.example/api/v2/track";
        item.updateDistance = 0.0;
        item.maxAccuracy = 1000.0;

        Intent intent = new Intent(context, LiveTrackingDradeniaService.class);
        intent.putExtra(INTENT_ACTION, INTENT_START);

        // The service is started on the main thread after 250 ms with the start extra;
        // handleStartIntent then waits another second before TrackingAction runs.
        ViewUtils.runOnMainThreadDelayed(250L, new RoutePlannerLauncher(context, intent, true, false,
                new Pair2("LiveTrackingDradeniaService", "start"), 1));

        boolean hasFlag = (Boolean) AppContextHolder.flagState.getValue();
        if (hasFlag) {
            HomeLauncher.callToHome(AppContextHolder.getCurrentScreen());
        }
    }

    public static void stopTrackingIfActive(Context context) {
        // Cheap early exit without the lock; stopService repeats the check under stateLock.
        if (currentItem == null) {
            return;
        }

        stopService(context);
    }

    public static void stopService(Context context) {
        // The check and the scheduling of the stop intent happen under one lock, so a stop is only
        // scheduled while an item is tracked.
        synchronized (stateLock) {
            if (currentItem == null) {
                return;
            }

            Intent intent = new Intent(context, LiveTrackingDradeniaService.class);
            intent.putExtra(INTENT_ACTION, INTENT_STOP);

            ViewUtils.runOnMainThreadDelayed(250L, new RoutePlannerLauncher((Context) context, intent, false, false,
                    new Pair2("LiveTrackingDradeniaService", "stop"), 1));
        }
    }

    // =================================================================================================================
    // == Lifecycle Methods
    // =================================================================================================================
    @Override
    public final boolean isServiceEnabled() {
        // Per-start setup: a fresh handler, periodic task and receiver, an emptied event queue and
        // cleared flags, then registration for connectivity broadcasts and EventBus events;
        // releaseResources undoes each registration.
        handler = new Handler(Looper.getMainLooper());
        periodicTask = new DispatchRunnable(this, 19);
        isOnline = NetworkSnapshots.isOnline();
        connectivityReceiver = new MultiReceiver(this, 13);
        pendingEvents.clear();
        requestActive = false;
        isServiceReady = false;

        SystemHelpers.registerReceiverSafely(connectivityReceiver, "android.net.conn.CONNECTIVITY_CHANGE");
        EventBus.getDefault().register(this);

        // The absolute hash of the localized point name plus 1_000_000_000 gives an id that stays
        // the same for the same string, so later removals find the point added by updateMapPoint.
        notificationId = Math.abs((long) ResourceUtils.getStringRes(R.string.live_tracking_last_valid_pt_name).hashCode())
                + 1_000_000_000L;
        retryCount = 0;

        // A new data source wraps the dispatcher; an item started before setup gets it attached
        // here, while startTracking attaches it to items started later.
        itemDataSource = new ViewDelegate(dispatcher);

        if (currentItem != null) {
            currentItem.cachedHelper = itemDataSource;
        }

        // Exposes this instance's room store statically until releaseResources clears it.
        sharedRoomState = roomStore;
        return true;
    }

    @Override
    public final void releaseResources() {
        try {
            SystemHelpers.unregisterReceiverSafely(connectivityReceiver);
            EventBus.getDefault().unregister(this);
            // Read before currentItem is cleared further down, because isPersonalTracking depends
            // on currentItem.
            boolean wasPersonal = isPersonalTracking();

            retryState = null;
            isServiceReady = false;

            MapItemCache.removeItem("TEMP_LIVE_TRACKING_USERS");

            long notificationId = this.notificationId;
            // Removes the last-position point from the first point layer that reports removing it,
            // then stops searching.
            for (MapItem item : (Collection<MapItem>) MapItemCache.items.values()) {
                if (item instanceof PointLayer && ((PointLayer) item).removePoints(Collections.singletonList(notificationId))) {
                    break;
                }
            }

            if (trackingSession != null) {
                trackingSession.stopAll();
                trackingSession = null;
            }

            PayloadResender resender = dispatcher.callbacks;
            // Under the resender's own lock, its pending callbacks are dropped and it is marked
            // inactive, so nothing queued there runs after teardown.
            synchronized (resender) {
                ((Handler) resender.handler).removeCallbacksAndMessages(null);
                resender.active = false;
            }

            GnssSourceManager.INSTANCE.removeListener((LocationListener2) this);

            // periodicTask is removed both before and after the final sendNewEvent2(true), because
            // that call ends in handlePendingEvents2, which posts periodicTask again; the second
            // removal keeps it from firing after teardown.
            handler.removeCallbacks(periodicTask);
            sendNewEvent2(true);
            handler.removeCallbacks(periodicTask);

            synchronized (socketLock) {
                LiveChatSocketListener client = webSocketClient;
                if (client != null) {
                    RealWebSocket socket = client.socket;
                    if (socket != null) {
                        // Status 1000 is the WebSocket normal-closure code; the client is then
                        // disposed and dropped under socketLock.
                        socket.close(1000, null);
                    }
                    client.disposeSocket();
                    webSocketClient = null;
                }
            }

            synchronized (stateLock) {
                if (sharedInstance != null) {
                    sharedInstance = null;
                }
            }

            itemDataSource = null;
            LiveTrackingItem item = currentItem;
            if (item != null) {
                item.cachedHelper = null;
            }
            currentItem = null;

            // With a null error and null location, this only clears pendingNotification and resets
            // the action state; the saved location file is kept.
            saveLastLocation(null, null, null);
            EventBus.getDefault().post(new LiveTrackingStoppedEvent());

            // The personal tracker is stopped on a separate named thread, using the value captured
            // before currentItem was cleared.
            if (wasPersonal) {
                new Thread(new AppActionTask(11), "live_tracking_stop_personal_tracker").start();
            }

            sharedRoomState = null;
            ChatRoomStore store = roomStore;
            store.a.clear();
            store.b.clear();

            String roomsHandlerKey = "RoomsHandler";

            synchronized (roomsHandlerKey) {
                // The existing rooms handler saves its rooms before the static instance is
                // cleared.
                RoomsHandler instance = RoomsHandler.instance;

                if (instance != null) {
                    instance.saveRooms();
                }

                RoomsHandler.instance = null;
                return;
            }
        } catch (Exception e1) {
            Logger.logError(e1, "customOnDestroy()");
        }
    }

    @Override
    public final int handleStartIntent(@Nullable Intent intent) {
        // A null intent, or one without a known action, falls through to START_STICKY without
        // doing anything.
        if (intent != null) {
            switch (intent.getIntExtra(INTENT_ACTION, 0)) {
                // start service
                case INTENT_START: {
                    // Tracking work starts one second later on the main thread through
                    // TrackingAction.
                    ViewUtils.runOnMainThreadDelayed(1000L, new TrackingAction(this, 1));
                    return START_STICKY;
                }

                // stop service
                case INTENT_STOP: {
                    stopSelf();
                    break;
                }
            }
        }
        return START_STICKY;
    }

    @NonNull
    @Override
    public final NotificationCompat.Builder createNotification() {
        String title;
        // Personal tracking and room tracking get different titles; the same text is used for both
        // the title and the ticker argument.
        if (isPersonalTracking()) {
            title = ResourceUtils.getStringRes(R.string.live_tracking_personal);
        } else {
            title = ResourceUtils.getStringRes(R.string.live_tracking);
        }

        // create foreground notification
        NotificationCompat.Builder notification = NotificationHelper.createNotification(
                NotificationHelper.INSTANCE,
                this,
                getServiceId(),
                "channel_live_tracking",
                title,
                title,
                "",
                R.drawable.ic_live_tracking,
                384);

        // add Stop action
        {
            // The stop broadcast carries confirmation set to false, and setPackage limits its
            // delivery to this app.
            boolean requireConfirmation = false;

            Intent intent = new Intent("com.dradenia.locus.ACTION_LIVE_TRACKING_DRADENIA_STOP");
            intent.setPackage(getPackageName());
            intent.putExtra("INTENT_EXTRA_CONFIRMATION", requireConfirmation);
            PendingIntent pi = Utils.getBroadcastPendingIntent(intent, this, 0, 0, 6);
            notification.addAction(R.drawable.ic_stop, getString(R.string.stop), pi);
        }

        // add Chat action
        if (hasChatRooms()) {
            // The chat action appears only when hasChatRooms is true and opens MainActivityMap
            // with EXTRA_RESUME_TO set.
            Intent intent = new Intent(this, MainActivityMap.class);
            intent.putExtra("EXTRA_RESUME_TO", 1108);

            PendingIntent pi = Utils.getActivityPendingIntent(this, 0, intent, 6);

            SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.live_tracking_chat_label));
            // Unread messages add a styled suffix: 3 unread gives "(3)", and 14 gives "(9+)".
            if (getUnreadChatCount() > 0) {
                StringBuilder stringBuilder = new StringBuilder("(");
                int unreadCount = getUnreadChatCount();
                String text = unreadCount <= 9 ? String.valueOf(unreadCount) : "9+";

                GeneralUtilsKt.appendStyledText(
                        builder,
                        MiscUtilsKt.appendToString(stringBuilder, text, ")"),
                        0.0f,
                        null, 0, ThemeColors.textPrimary(), false, false, 238
                );
            }

            notification.addAction(R.drawable.ic_live_chat, builder, pi);
        }

        return notification;
    }

    @Override
    public final void applyNotificationSettings(NotificationCompat.Builder notification) {
        // When no item is tracked, the content text is set to an empty string.
        CharSequence sequence = "";
        if (isTracking()) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            int retries = retryCount;
            CoordinateFormat format = CoordinateFormat.DYNAMIC;
            // Retry text: with 2 retries and the last attempt 15 s ago, it shows "2, " and then
            // 60000 - 15000 = 45000 ms formatted into the X_to_retry string.
            if (retries != 0 && retryState != null) {
                builder.append(String.valueOf(retries));
                RetryState state = retryState;
                Object[] args = new Object[1];
                args[0] = FormatUtils.formatDuration(60000L - (System.currentTimeMillis() - state.lastAttempt), format)
                        .toString();
                builder.append(", ").append(ResourceUtils.getStringFormat(args, R.string.X_to_retry));
            } else if (!isServiceReady) {
                builder.append(ResourceUtils.getStringRes(R.string.connecting));
            } else {
                // Personal tracking shows the time since startTime; other tracking shows the item
                // name and the unread count, capped at "9+".
                if (isPersonalTracking()) {
                    builder.append(FormatUtils.formatDuration(System.currentTimeMillis() - startTime, format));
                    builder.append(", ");
                } else {
                    builder.append(currentItem.name);
                    builder.append(", ");
                    if (getUnreadChatCount() > 0) {
                        SpannableStringBuilder unread = builder.append(getText(R.string.live_tracking_chat_unread))
                                .append(": ");
                        int count = getUnreadChatCount();
                        unread.append(count <= 9 ? String.valueOf(count) : "9+").append(", ");
                    }
                }
                // Ends with the item's sequence and pendingCount in two colors, for example "12 /
                // 3".
                ColorUtils.appendColoredText(builder, Integer.toString(currentItem.sequence), ThemeColors.highlightColor());
                builder.append(" / ");
                ColorUtils.appendColoredText(builder, Integer.toString(currentItem.pendingCount), ThemeColors.secondaryColor());
            }
            sequence = builder;
        }
        notification.setContentText(sequence);
    }

    @Override
    public final void onStatus(int status, @Nullable List list) { }

    @Override
    public final boolean requiresForeground() { return true; }

    @Override
    public final int getServiceId() {
        return 1106;
    }

    @NonNull
    @Override
    public final UpdateMode getUpdateMode() {
        // Re-evaluated on each call: online gives BACKGROUND_FORCE and offline gives FOREGROUND.
        return NetworkSnapshots.isOnline() ? UpdateMode.BACKGROUND_FORCE : UpdateMode.FOREGROUND;
    }

    @NonNull
    @Override
    public final Priority getPriority() { return Priority.MEDIUM; }

    // =================================================================================================================
    // == Location handling
    // =================================================================================================================
    @Override
    public final void onLocation(@NonNull Location location) {
        // The passed location is not used; sendNewEvent2 reads the latest location from
        // LocationTracker itself.
        sendNewEvent2(false);
    }

    @Override
    public final boolean isEnabled3() { return true; }

    // =================================================================================================================
    // == State Management
    // =================================================================================================================
    public static void saveLastLocation(ErrorInfo error, Location location, LiveTrackingItem item) {
        // Always overwritten, so callers clear a previous error by passing null.
        pendingNotification = error;
        if (location != null && item != null) {
            // The location is kept and written to the item's cache file only when both location
            // and item are given.
            lastLocation = location;

            FileUtils fileUtils = FileUtils.INSTANCE;
            byte[] asBytes = location.getAsBytes();

            fileUtils.saveBytesToFile(getLocationFile(item), asBytes);
        }

        // Runs on every call, including calls that write nothing.
        ActionRegistry2.setActionState(10036L, false);
    }

    public static File getLocationFile(LiveTrackingItem item) {
        // For an item named "Team A", the file is sanitizeFileName("loc_Team A") inside the live
        // tracking cache directory; items with the same name share one file.
        File rootDir = AppUtils.getDirCache2(StoragePaths.liveTrackingDir);

        return new File(rootDir, FileUtils.sanitizeFileName("loc_" + item.name));
    }

    /**
     * Lazy initialization of shared tracking instance
     * @return reference to [SendQueue]
     */
    public static SendQueue getSharedQueue() {

        // Fast path without the lock; the check is repeated under stateLock so that threads
        // entering the lock create only one queue.
        SendQueue instance = sharedInstance;
        if (instance != null) {
            return instance;
        }

        synchronized (stateLock) {
            SendQueue value = sharedInstance;

            if (value == null) {

                SendQueue i2 = new SendQueue(12);
                sharedInstance = i2;
                return i2;
            }
            return value;
        }
    }

    public static int getUnreadChatCount() {
        // Reports 0 whenever no item is tracked, even if a stale count remains in chatUnreadCount.
        if (isTracking()) {
            return chatUnreadCount;
        } else {
            return 0;
        }
    }

    public static boolean hasChatRooms() {

        // Chat is offered only when the service is ready, tracking is not personal, and at least
        // one room passes the checks below.
        if (!isServiceReady) {
            return false;

        } else {

            if (isPersonalTracking()) {
                return false;

            } else {

                // Iterates a copy of the rooms, so the handler's own list is not walked directly.
                ArrayList<Room> items = (ArrayList<Room>) RoomsHandler.getInstance().getRoomsCopy();

                LiveTrackingItem item = currentItem;
                List values = item != null ? item.roomIds : Collections.EMPTY_LIST;

                for (Room room : items) {

                    // A room counts when its id is among the item's roomIds, the id is not 1, and
                    // its state ordinal is 1 or 2; if none matches, the method returns false after
                    // the loop.
                    if (values.contains(room.roomId) && room.roomId != 1L) {

                        switch (room.state.ordinal()) {
                            case 1:
                            case 2:
                                return true;

                        }
                    }
                }

            }
            return false;
        }
    }

    public static boolean isTracking() {
        synchronized (stateLock) {
            return currentItem != null;
        }
    }

    /**
     * Live tracking is paused while its tracked item has sending switched off (the send check box
     * of the item's detail screen): no position is sent, and the chat waits before joining a room.
     */
    public static boolean isPaused() {
        synchronized (stateLock) {
            return currentItem != null && !currentItem.sendEnabled;
        }
    }

    /** Live tracking is active while an item is tracked (the name its Kotlin callers use for isTracking()). */
    public static boolean isActive() {
        return isTracking();
    }

    public static boolean isSameItem(LiveTrackingItem item) {
        synchronized (stateLock) {
            // Case-insensitive name comparison; a missing tracked item or a null argument gives
            // false.
            return currentItem == null || item == null ? false : currentItem.name.equalsIgnoreCase(item.name);
        }
    }

    public static boolean isPersonalTracking() {
        synchronized (stateLock) {
            // Personal tracking is recognized by roomIds holding exactly the single id -1000, so
            // [-1000, 5] does not count.
            if (currentItem != null && currentItem.roomIds.size() == 1
                    && ((Long) currentItem.roomIds.get(0)).longValue() == -1000L) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static void resumeTracking(Context context, LiveTrackingItem item) {
        synchronized (stateLock) {

            // Nothing happens unless an item is already tracked.
            if (isTracking()) {
                if (item != null && item.validate()) {

                    // A valid item with exactly the same name, unlike isSameItem's
                    // case-insensitive check, replaces currentItem and takes over the data source;
                    // a different name is ignored.
                    if (currentItem.name.equals(item.name) != true) {
                        return;

                    } else {

                        if (currentItem != null) {

                            currentItem.cachedHelper = null;
                        }

                        item.cachedHelper = itemDataSource;
                        currentItem = item;
                        return;
                    }

                } else {
                    // A null or invalid item stops the service; stopService takes stateLock again,
                    // which works because Java locks are reentrant.
                    Logger.logWarning("trackingStart(" + item + ")" + ", cannot start service, incorrect data!");
                    stopService(context);
                }
            }
        }
    }

    /**
     * Updates online state of chat users against given time.
     * @return true if state of any user changed
     */
    public final boolean updateUserStates(long time) {
        // A user is online while time is at or before their lastActivity; for example,
        // lastActivity 10000 and time 12000 mark them offline.
        ChatRoomStore store = roomStore;
        Collection collection = store.a.values();
        boolean changed = false;
        for (ChatUserState state : (Collection<ChatUserState>) collection) {
            boolean wasOnline = state.online;
            String userId = state.userId;
            boolean online = time <= state.lastActivity;
            state.online = online;
            // Only users whose flag changed post an OnLiveChatUserStatusChanged event, and a
            // change to offline also calls store.b with the user id.
            if (online != wasOnline) {
                if (!online) {
                    store.b(userId, true);
                }
                EventBus.getDefault().post(new OnLiveChatUserStatusChanged(userId, state.online));
                changed = true;
            }
        }
        return changed;
    }

    public final void updateMapPoint() {
        synchronized (stateLock) {
            // Needs both a tracked item and a built notification; otherwise nothing is refreshed
            // or drawn.
            if (currentItem == null || notification == null) {
                return;
            }
            refreshNotification();

            LiveTrackingItem item = currentItem;
            int sequence = item.sequence;
            // With secondaryTimeout 10, sequence 10 plays once and is stored; a later call still
            // at 10 is skipped. At start, sequence 0 equals the initial lastSentCounter, so
            // nothing plays.
            if (item.secondaryEnabled && (sequence % item.secondaryTimeout == 0) && sequence != lastSentCounter) {
                item.secondaryEndpoint.play(null);
                lastSentCounter = sequence;
            }

            LiveTrackingItem outer = currentItem;
            int pendingCount = outer.pendingCount;
            // The primary endpoint follows the same rule on pendingCount, which must also be above
            // zero.
            if (outer.primaryEnabled && pendingCount > 0 && (pendingCount % outer.primaryTimeout == 0)
                    && pendingCount != lastSentPointIndex) {
                outer.primaryEndpoint.play(null);
                lastSentPointIndex = pendingCount;
            }

            // With sending switched off or no valid last location, the point is removed instead of
            // drawn.
            if (!currentItem.sendEnabled || !LocationUtils.isValid(lastLocation)) {
                long id = notificationId;
                for (MapItem mapItem : (Collection<MapItem>) MapItemCache.items.values()) {
                    if (mapItem instanceof PointLayer && ((PointLayer) mapItem).removePoints(Collections.singletonList(id))) {
                        break;
                    }
                }
            } else {
                // The point takes notificationId as its id, which is the id the removal loops
                // search for.
                Point mapItem = new Point(ResourceUtils.getStringRes(R.string.live_tracking_last_valid_pt_name), lastLocation);

                mapItem.a = notificationId;
                mapItem.c = lastLocation.Y;

                byte[] value = new byte[]{0};
                GeoDataExtra extra = mapItem.e;
                boolean created = false;
                if (extra == null) {
                    created = true;
                    extra = new GeoDataExtra();
                    mapItem.e = extra;
                }

                // An extra created here is dropped again when the call on it returns false, so the
                // point is left without one.
                if (!extra.d(35, value) && created) {
                    mapItem.e = null;
                }

                String iconPath = currentItem.iconPath;
                DefaultOptions options = DefaultOptions.defaults;
                Bitmap bitmap = IconLoader.getIcon2(iconPath, options, false);

                // A missing icon is replaced by the framed contact drawable, and a loaded icon
                // gets a 2 dp outline.
                if (bitmap == null) {
                    bitmap = BitmapHelper.createFramedIconFromRes(R.drawable.ic_contact, options, ThemeColors.colorBackground,
                            ThemeColors.colorForeground);
                } else {
                    bitmap = BitmapHelper.addOutline(bitmap, (int) DisplayUtils.getDpPixels2(2.0F), ThemeColors.textPrimary());
                }

                mapItem.f = locus.api.objects.extra.GeoDataStyles.fromBitmap(bitmap, false);

                MapItemCache.addPoint(mapItem, "TEMP_POINT_MAP_ITEM", true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@Nullable ItemList2 event) {
        // Runs on the main thread and rebuilds the whole builder, so the stop and chat actions and
        // the unread label match the current state before the refresh.
        ActionRegistry2.setActionState(10314L, false);

        notification = createNotification();
        refreshNotification();
    }

    // =================================================================================================================
    // == Event Handling
    // =================================================================================================================
    public final void handlePendingEvents2() {
        // The whole decision runs under stateLock and always ends by rescheduling periodicTask, or
        // by stopping the service when no item is tracked.
        synchronized (stateLock) {
            if (currentItem != null) {

                long currentTime = System.currentTimeMillis();
                boolean isOnline = NetworkSnapshots.isOnline();
                long nextCheckTime;

                // When the device is online, a disconnected socket is reconnected on each pass.
                if (isOnline && webSocketClient != null && !webSocketClient.connected) {
                    webSocketClient.connect();
                }

                if (!isOnline) {
                    Logger.logWarning("handlePendingEvents(), device is not online, send later");
                    // Offline: the next check comes after min(updateInterval, 5) seconds, so 30
                    // gives 5 s and 3 gives 3 s, and an offline error is recorded without a
                    // location.
                    int seconds = Math.min(currentItem.updateInterval, 5);
                    nextCheckTime = currentTime + (seconds * 1000L);

                    ErrorInfo errorInfo = new ErrorInfo(10099, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);

                    errorInfo.title = "";
                    errorInfo.message = "";
                    errorInfo.extra = null;

                    saveLastLocation(errorInfo, null, currentItem);

                } else {
                    int interval;
                    if (pendingEvents.isEmpty()) {

                        // Nothing queued: the same short interval is used.
                        interval = Math.min(currentItem.updateInterval, 5);

                        nextCheckTime = currentTime + (interval * 1000L);

                    } else if (requestActive) {

                        // An upload is still running, so the next check comes after one second.
                        Logger.logWarning("handlePendingEvents(), " + "request currently active, try in next sec.");
                        nextCheckTime = currentTime + 1000L;

                    } else {

                        // The request is built from the queued events and, together with the
                        // newest event, handed to a new thread; once started, the next check waits
                        // the full updateInterval, for example 30 s.
                        Request request = LiveTrackApi.buildTrackCompressRequest(currentItem, pendingEvents);
                        boolean started;
                        if (pendingEvents.isEmpty()) {

                            started = false;

                        } else {

                            requestActive = true;
                            LtEvent lastEvent = (LtEvent) pendingEvents.get(pendingEvents.size() - 1);

                            new Thread(new zc.PostedTask(21, this, request, lastEvent), TAG).start();
                            started = true;
                        }

                        interval = started ? currentItem.updateInterval : Math.min(currentItem.updateInterval, 5);

                        nextCheckTime = currentTime + (interval * 1000L);
                    }
                }

                // Removing before posting leaves exactly one pending periodicTask; the delay is
                // nextCheckTime - currentTime.
                handler.removeCallbacks(periodicTask);
                handler.postDelayed(periodicTask, nextCheckTime - currentTime);

            } else {
                Logger.logWarning("handlePendingEvents(), but mItem not exist");
                stopSelf();
            }
        }
    }

    public final void sendNewEvent2(boolean force) {

        // A ready personal tracking whose tracking duration is 0 stops the service instead of
        // sending.
        if (isPersonalTracking() && isServiceReady != false) {
            if (LocusUtils.trackingParams().getDuration() == 0L) {
                Activity screen = AppContextHolder.getCurrentScreen();
                stopService((Context) screen);
                return;
            }
        }

        // Without a tracked item, the service stops itself.
        if (currentItem == null) {
            Logger.logWarning("sendNewEvent(" + force + ")" + ", mItem not exist");
            stopSelf();
            return;
        }
        Location lastLoc = LocationTracker.getLastLocation(true);

        double distanceToLast;
        double timeToLast;

        // Before any event exists, both gaps are infinite, so the first usable location always
        // passes the distance and time checks.
        LtEvent lEvent = lastEvent;
        if (lEvent != null) {
            distanceToLast = LocationUtils.distanceBetween(lEvent.location, lastLoc);
            timeToLast = lastLoc.Y - lastEvent.location.Y;
        } else {
            distanceToLast = Double.POSITIVE_INFINITY;
            timeToLast = Double.POSITIVE_INFINITY;
        }

        // Negative distances count as 0, and intervals are in milliseconds with a 500 ms floor:
        // updateInterval 0 gives 500, and 10 gives 10000.
        double distance = Math.max(currentItem.updateDistance, 0.0);
        int interval = Math.max(currentItem.updateInterval * 1000, 500);

        if ((AppHelpers.isGpsLocation(lastLoc) || AppHelpers.isNetworkLocation(lastLoc)) && distanceToLast >= distance) {

            // force skips only the time check; the location type, distance and accuracy checks
            // still apply.
            if (force || timeToLast > interval) {
                // An event is queued only when lastLoc.e((byte) 13) is non-null and below the
                // item's maxAccuracy.
                if (lastLoc.e((byte) 13) != null && lastLoc.e((byte) 13).floatValue() < currentItem.maxAccuracy) {
                    LtEvent event = new LtEvent(SystemHelpers.getPhoneStateInfo().getBatteryPercent(),
                            SystemHelpers.getPhoneStateInfo().signalPercent, lastLoc);

                    lastEvent = event;
                    ArrayList pendingList = pendingEvents;
                    pendingList.add(event);
                    // keep only last 100 events
                    if (pendingList.size() > 100) {
                        int listSize = pendingEvents.size();
                        for (int i = listSize - 101; i >= 0; --i) {
                            pendingList.remove(i);
                        }
                    }
                }
            }
        }
        // Called whether or not an event was queued, so the upload schedule keeps running.
        handlePendingEvents2();
    }

    public final void customOnCreate2() {
        // Restores the last saved position of the tracked item, draws it, then requests a token or
        // retries later.
        LiveTrackingItem item = currentItem;
        if (item == null) {
            return;
        }

        Location loadedLocation = null;
        try {
            File file = getLocationFile(item);

            FileUtils fileUtils = FileUtils.INSTANCE;
            // A missing or empty file gives no location, and a read failure is logged and gives
            // none as well.
            if (FileUtils.exists5(file) && file.length() > 0L) {
                byte[] bytes = fileUtils.loadBytes3(-1, file);
                loadedLocation = new Location();
                loadedLocation.read(bytes);
            } else {
                loadedLocation = null;
            }

        } catch (Exception e1) {
            loadedLocation = null;
            Logger.logError(e1, "customOnCreate()");
        }

        // A null location leaves lastLocation unchanged, because saveLastLocation only overwrites
        // it for a non-null value; pendingNotification is cleared either way.
        saveLastLocation((ErrorInfo) null, loadedLocation, item);

        updateMapPoint();

        Activity screen = AppContextHolder.getCurrentScreen();

        // The token request runs only while a screen is shown and not finishing; otherwise
        // TrackingAction runs again after one second.
        if (screen != null && !screen.isFinishing()) {
            LiveTrackApi.requestToken(new DispatchHolder(this, 8), 2);
            return;
        }

        ViewUtils.runOnMainThreadDelayed(1000L, new TrackingAction(this, 2));
    }
}
