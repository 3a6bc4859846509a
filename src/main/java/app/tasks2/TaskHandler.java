/*
 * Turns broadcast intents and JSON task or data objects into app actions such as moving, zooming
 * and rotating the map, screen and GNSS control, named actions, track recording and placing
 * points. handleBroadcast2 reads the intent action. Task and data actions parse a JSON extra and
 * pass each top-level key to handleTask2 or handleData, track-record API actions are rebuilt as
 * "track_record" parameter objects, live-tracking stop actions stop their services, and anything
 * else runs on a background thread. handleTask2 switches on the task name and forwards unknown
 * names to the IntentTaskHandler held by LocusUtils.getDataStore(). handleData stores heart-rate
 * readings in the shared sensorValues map, and the synchronized circle methods on the single
 * instance add and remove circle overlays in MapItemCache under matching keys.
 */
package app.tasks2;

import android.content.Context;
import android.content.Intent;

import app.util3.AppUtilsKt;

import app.locus.util2.LocusUtils;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService;
import com.dradenia.locus.basic.features.liveTracking.custom.LiveTrackingCustomService;
import com.dradenia.locus.features.trackRecord.TrackRecordingService;
import com.dradenia.locus.maps.sources.styles.PrefMapVectorV4Theme;
import com.dradenia.locus.maps.utils.MapUsageCounter;
import com.dradenia.locus.settings.Prefs;
import app.map.camera.MapCameraController;

import app.values.Pair2;

import app.context.IntentHelper;
import app.context.ResourceUtils;
import app.context.AppContextHolder;
import app.context.DisplayUtils;

import app.config.ConfigFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import json.JsonObject;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Circle;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

import app.events2.ActionTask;

import weltatra.android.locus.R;

import kotlin.text.StringsKt;

import app.map.style.MapStats;
import app.map.style.LocalMapStats;
import app.map.style.OnlineMapStats;

import app.map.action.MapContent;
import app.map.action.QueueMode;

import animation.MoveToLocationAction;

import app.maps.model.ScreenContentLambda;

import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.toast.MessageType;

import app.layout.compose.ErrorReporter;

import app.resource.BackupError;
import app.resource.BackupSuccess;
import app.resource.BackupResult;

import app.dispatch2.MapUtils;
import app.dispatch2.MapLoadMode;

import app.dispatch3.AbstractPreference;

import app.actions5.ActionSource;

import app.actions4.IntentTaskHandler;

import app.dialog.BaseDrawerActivity;


import navigation.NavigationUtils;

import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;

import app.track5.RecordingActions;
import app.track5.RecordingController;
import app.track5.StopMode;
import app.track5.TrackRecordProfile;

import app.periodic.PeriodicUpdatesSystem;

import globalservice.worker.WorkerRegistry;

import app.mapitems.MapItemCache;

import app.overlay.CircleOverlayItem;

import app.geo.intent.PointUtils;

import static app.map.util.LocusUtils.setGeoDataByte;

import app.locus.core.CollectionUtils;

import app.locus.intents.IntentApiHelper;

import app.coroutine.TimestampComparator;

import app.base.BaseApplication;

import app.camera8.LocusUtilKt;

import altitude.LocationTracker;
import altitude.GnssSourceManager;

import app.system.AndroidVersion;

import app.convert.LooseValueParser;

import parser.JsonParser;

import app.ui.common.CommonUtils;


import device.NavigationMode;
import device.ScreenLockManager;

import geometry.GeometryUtils;
import geometry.LocationUtils;

import zc.ListFactory;

import locus.api.objects.Storable;

import trackrecord.TrackRecordProfiles;

import app.service.ServiceLauncher;

import app.screenlock.ScreenLockFeature;

// Routes intent actions, tasks and data to their handlers
public final class TaskHandler {

    /**
     * The only instance, since the constructor is private; the synchronized circle methods lock on
     * this object, so adding and removing circles never run at the same time.
     */
    public static final TaskHandler instance = new TaskHandler();

    // last received sensor values, by key
    public static final HashMap<String, TimedDataValue> sensorValues = new HashMap<String, TimedDataValue>();

    /**
     * Private so that no second instance can exist; every other member is static apart from the
     * two circle methods.
     */
    private TaskHandler() {

    }

    /**
     * Read integer with additional suffix support. Value could be defined like
     *     "value": 13
     * but as well like
     *     "value": 53,
     *     "unit": '%'
     * for it to read as percents of current width (if isX is true)
     * or current height (if isX is false). Unit "dp" converts value from dp to pixels.
     *
     * @param params  task parameters
     * @param key key to read value
     * @param unitKey key to read unit of the value
     * @param isX    for percent value, if related to width (true) or height (false)
     * @return      read integer value
     */
    public static int readIntWithUnit(JsonObject params, String key, String unitKey, boolean isX) {
        // A missing key yields 0, so a missing value stays 0 whatever unit is given.
        int value = ConfigFactory.getIntOr(params, key, 0);
        String unit = params.getString(unitKey);
        // With no unit, or with a unit other than "%" and "dp", the raw number is returned
        // unchanged.
        if (unit != null) {
            if (unit.equals("%")) {
                // percent
                if (isX) {
                    // Example: value 53 with "%" on a screen 1080 wide gives 53 * 10.8 = 572.4,
                    // truncated to 572 by the int cast.
                    value = (int) (value * (DisplayUtils.screenWidth / 100f));
                } else {
                    value = (int) (value * (DisplayUtils.screenHeight / 100f));
                }
            } else if (unit.equals("dp")) {
                // Any fraction left by the dp conversion is dropped by the int cast.
                value = (int) DisplayUtils.getDpPixels2(value);
            }
        }
        return value;
    }

    // <funct>Handle broadcast</funct>
    public static void handleBroadcast2(Context context, String source, Intent intent) {
        // check parameters
        if (intent.getAction() == null) {
            // A null action would make the string switch below throw NullPointerException, so
            // handling stops here after a warning.
            logw("handleBroadcast(" + context + ", " + intent
                    + "), incorrect intent or action");
            return;
        }

        // check extra parameters
        if (intent.getBooleanExtra("INTENT_EXTRA_CLOSE_SYSTEM_DIALOGS", false)) {
            // Android 12 and newer restrict the CLOSE_SYSTEM_DIALOGS broadcast for ordinary apps,
            // so it is sent only on older versions; handling of the action continues either way.
            if (!AndroidVersion.isAndroid12OrNewer) {
                context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
            }
        }

        logd("handleBroadcast(" + context + ", " + intent + "), action: "
                + intent.getAction());

        // dump intent
        AppUtilsKt.logIntent(intent);

        // get action
        String action = intent.getAction();

        // handle particular action
        JsonObject tObj;
        boolean autoSave;
        // This switch handles the actions that build or parse task objects, and each of its cases
        // returns; an unmatched action falls through to the live-tracking switch and then to the
        // background thread.
        switch (action) {
            case "com.dradenia.locus.ACTION_TASK":
                // The "tasks" extra holds a JSON object whose top-level keys are task names and
                // whose values are parameter objects; a null, unparsable or empty result is logged
                // as an error and nothing runs.
                tObj = JsonParser.parseObject(-8193, intent.getStringExtra("tasks"));
                if (tObj != null && !tObj.isEmpty()) {
                    handleTasks2(context, tObj, source);
                } else {
                    loge("handleBroadcast(" + context + ", " + intent
                            + "), no tasks defined");
                }
                return;

            case "com.dradenia.locus.DATA_TASK":
                // The "data" extra is preferred; when it is missing or blank, the "tasks" extra is
                // read instead, so callers may send either name.
                String data = intent.getStringExtra("data");
                if (data == null || StringsKt.isBlank(data)) {
                    data = intent.getStringExtra("tasks");
                }
                tObj = JsonParser.parseObject(-8193, data);
                if (tObj != null && !tObj.isEmpty()) {
                    handleData(tObj, source);
                } else {
                    loge("handleBroadcast(" + context + ", " + intent
                            + "), no data defined");
                }
                return;

            case "com.dradenia.locus.ACTION_REFRESH_PERIODIC_UPDATE_LISTENERS":
                // the worker looks up its listeners when it starts: start it again
                WorkerRegistry.removeWorker(PeriodicUpdatesSystem.INSTANCE);
                WorkerRegistry.addWorker(PeriodicUpdatesSystem.INSTANCE);
                return;

            case "locus.api.android.ACTION_TRACK_RECORD_START":
                // check parameters
                String profileName = intent
                        .getStringExtra("INTENT_EXTRA_TRACK_REC_PROFILE");

                // create parameters
                tObj = new JsonObject();
                // Builds {"track_record": {"action": "start", "name": profile}}, the same shape a
                // task intent carries, so start requests go through handleTask2 with its profile
                // lookup.
                JsonObject trackRecordObj = new JsonObject();
                trackRecordObj.put("action", "start");
                if (profileName != null) {
                    trackRecordObj.put("name", profileName);
                }
                tObj.put("track_record", trackRecordObj);

                // handle task and exit
                handleTasksWithFlags(context, tObj, 4);
                return;

            case "locus.api.android.ACTION_TRACK_RECORD_PAUSE":
                // create parameters
                tObj = new JsonObject();
                // No name is added, so the pause handler skips its profile-name check and pauses
                // whatever is recording.
                tObj.put("action", "pause");

                // handle task and exit
                handleTrackRecord(context, tObj);
                return;

            case "locus.api.android.ACTION_TRACK_RECORD_STOP":
                // check parameters
                autoSave = intent.getBooleanExtra("INTENT_EXTRA_TRACK_REC_AUTO_SAVE", false);
                // getBooleanExtra returns the default false when the extra was sent as a String,
                // so the value is read again as text and parsed; a real boolean true skips this
                // second read.
                if (!autoSave) {
                    String val = intent.getStringExtra("INTENT_EXTRA_TRACK_REC_AUTO_SAVE");
                    autoSave = LooseValueParser.parseBooleanOr(val, false);
                }

                // create parameters
                tObj = new JsonObject();
                tObj.put("action", "stop");
                // auto_save is always present here, so the stop handler chooses StopMode.ENABLED
                // or DISABLED and never falls back to StopMode.PROFILE.
                tObj.put("auto_save", autoSave);

                // handle task and exit
                handleTrackRecord(context, tObj);
                return;

            case "com.dradenia.locus.api.GET_TRACK_AS_FILE_BR":
                // A missing handler becomes an empty string, which is still passed to the export
                // and used to look up receivers.
                String resultHandler = intent.getStringExtra("resultHandler");
                if (resultHandler == null) {
                    resultHandler = "";
                }

                // actions based on result
                BackupResult result = LocusUtilKt.exportTrack(intent, resultHandler);
                // Both outcomes answer the receivers found for resultHandler and echo the caller's
                // resultExtra, or an empty string, so the caller can match the reply to its
                // request.
                if (result instanceof BackupSuccess) {
                    // get result intent
                    BackupSuccess resultOk = (BackupSuccess) result;
                    // The success value is cast to an Intent and sent on with only resultExtra
                    // added to it.
                    Intent intentResult = (Intent) resultOk.value;

                    // add extras
                    String resultExtra = intent.getStringExtra("resultExtra");
                    intentResult.putExtra("resultExtra", (resultExtra != null ? resultExtra : ""));

                    // send broadcast to all targets
                    LocusUtilKt.sendBroadcastToTargets(context, intentResult,
                            IntentHelper.queryBroadcastReceivers(resultHandler));
                } else if (result instanceof BackupError) {
                    // create intent with data
                    Intent intentResult = new Intent();

                    // add extras
                    String resultExtra2 = intent.getStringExtra("resultExtra");
                    intentResult.putExtra("resultExtra", (resultExtra2 != null ? resultExtra2 : ""));

                    // add error
                    BackupError resultError = (BackupError) result;
                    // The error reply carries only resultExtra and the error message, with no
                    // track data.
                    intentResult.putExtra("INTENT_EXTRA_ERROR", resultError.error.message);

                    // send broadcast to all targets
                    LocusUtilKt.sendBroadcastToTargets(context, intentResult,
                            IntentHelper.queryBroadcastReceivers(resultHandler));
                } else {
                    // A result that is neither success nor error is reported, and no reply is
                    // broadcast.
                    ErrorReporter.report();
                }
                return;

            case "locus.api.android.ACTION_TRACK_RECORD_ADD_WPT":
                String pointName = intent.getStringExtra("INTENT_EXTRA_NAME");

                // Same boolean-or-text reading as for the stop action.
                autoSave = intent.getBooleanExtra("INTENT_EXTRA_TRACK_REC_AUTO_SAVE", false);
                if (!autoSave) {
                    String val = intent.getStringExtra("INTENT_EXTRA_TRACK_REC_AUTO_SAVE");
                    autoSave = LooseValueParser.parseBooleanOr(val, false);
                }

                // Optional and forwarded only when present; add_wpt reads it only on the
                // non-autosave path, where it picks the editing screen.
                String actionAfter = intent.getStringExtra("INTENT_EXTRA_TRACK_REC_ACTION_AFTER");

                // create parameters
                tObj = new JsonObject();
                tObj.put("action", "add_wpt");
                if (pointName != null) {
                    tObj.put("name", pointName);
                }
                // With auto_save true, add_wpt saves the waypoint straight into the recording
                // service; with false it opens the waypoint editor.
                tObj.put("auto_save", autoSave);
                if (actionAfter != null) {
                    tObj.put("action_after", actionAfter);
                }

                // handle task and exit
                handleTrackRecord(context, tObj);
                return;

            default:
                break;
        }

        // stop live tracking
        switch (action) {
            case "com.dradenia.locus.ACTION_LIVE_TRACKING_STOP":
                // The general stop always stops the Dradenia service and stops the custom one only
                // when it reports itself active.
                LiveTrackingDradeniaService.stopService(context);
                if (LiveTrackingCustomService.isActive()) {
                    LiveTrackingCustomService.stopService(context);
                }
                return;

            case "com.dradenia.locus.ACTION_LIVE_TRACKING_CUSTOM_STOP":
                if (LiveTrackingCustomService.isActive()) {
                    LiveTrackingCustomService.stopService(context);
                }
                return;

            case "com.dradenia.locus.ACTION_LIVE_TRACKING_DRADENIA_STOP":
                LiveTrackingDradeniaService.stopService(context);
                return;

            default:
                break;
        }

        // handle any other action in background
        new Thread(new ActionTask(26, intent, action)).start();
    }

    // <funct>Handle data</funct>
    public static void handleData(JsonObject data, String source) {
        // Each top-level key names a data kind and its value must be a JSON object; other values
        // are logged and skipped without stopping the loop, and keys other than the three handled
        // below are ignored without a log.
        for (String key : (Set<String>) data.keySet()) {
            // get associated configuration
            JsonObject value = ConfigFactory.getJsonObject(data, key);
            if (value == null) {
                loge("handleData(" + data + "), invalid data");
                continue;
            }

            // log each task
            logd("handleData(" + key + ", " + value + ", " + source + ")");

            switch (key) {
                // log data
                case "log":
                    // The type is compared in lowercase, so "E" and "e" both log as error; any
                    // other or missing type logs at debug level.
                    String level1 = ConfigFactory.getStringOr(value, "type", "").toLowerCase(Locale.ROOT);
                    String tag = ConfigFactory.getStringOr(value, "tag",
                            com.dradenia.kmp.logger.LogTagGenerator.getTag(null));
                    String valueLog = ConfigFactory.getStringOr(value, "value", "");
                    // Blank messages are dropped without logging anything.
                    if (StringsKt.isBlank(valueLog)) {
                        continue;
                    }

                    switch (level1) {
                        // error
                        case "e" :
                            loge(tag, valueLog);
                            break;

                        // warning
                        case "w" :
                            logw(tag, valueLog);
                            break;

                        // info
                        case "i" :
                            logi(tag, valueLog);
                            break;

                        // debug
                        default:
                            logd(tag, valueLog);
                            break;
                    }
                    break;

                // sensor values
                case "heart_rate":
                    // The NaN default marks a missing or non-numeric "data" field, which only
                    // produces a warning; sensorValues keeps its previous reading.
                    double vHR = ConfigFactory.getDoubleOr(value, "data", Double.NaN);
                    if (Double.isNaN(vHR)) {
                        logw("handleData(" + key + ", " + value
                                + "), invalid data parameter");
                    } else {
                        sensorValues.put(key, new TimedDataValue(vHR));
                    }
                    break;

                // map point
                case "map_point":
                    String name = ConfigFactory.getStringOr(value, "name", "");
                    String icon = ConfigFactory.getStringOr(value, "icon", "");
                    // Missing coordinates default to 0.0 and are then judged by
                    // GeometryUtils.isValidCoordinates together with the name.
                    double lon = ConfigFactory.getDoubleOr(value, "lon", 0.0);
                    double lat = ConfigFactory.getDoubleOr(value, "lat", 0.0);
                    String after = ConfigFactory.getStringOr(value, "action_after", "");
                    // A blank name or invalid coordinates stops only this entry: a short warning
                    // toast shows the values and the loop moves on to the next key.
                    if (StringsKt.isBlank(name) || !GeometryUtils.isValidCoordinates(lon, lat, false)) {
                        logw("handleData(" + key + ", " + value
                                + "), invalid data parameter");
                        String text = "New point, invalid parameters: "
                                + name + ", " + lon + ", " + lat;
                        ToastBuilder toast = new ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4);
                        toast.text = text;
                        toast.show(0L);
                        continue;
                    }

                    // create point
                    Location loc = new Location(lat, lon);
                    Point point = new Point(name, loc);
                    setGeoDataByte(point, (byte) 51);
                    PointUtils.applyLocation(point, loc, true, true);

                    point.a(5, icon);

                    // apply after action
                    switch (after) {
                        case "OPEN_DETAIL":
                            PointUtils.updatePointDelayedDefault(1, point, true);
                            break;

                        case "CENTER_ANIMATE":
                            PointUtils.updatePointDelayedDefault(1, point, false);
                            break;

                        case "CENTER":
                            PointUtils.updatePointInMap(point, false);
                            // The camera move is queued after the point update, targets the
                            // point's location and uses FORCE_CLEAR_QUEUE mode.
                            LocusUtils.getMapState().enqueueAction(new MoveToLocationAction(point.G0, null, null, 6), QueueMode.FORCE_CLEAR_QUEUE);
                            break;

                        default:
                            PointUtils.updatePointInMap(point, false);
                            break;
                    }
                    break;
            }
        }
    }

    // <funct>Handle task</funct>
    public static void handleTask2(Context context, String task, JsonObject params,
            String source) {
        logd("handleTask(" + context + ", " + task + ", " + params + "), "
                + "handle task `" + task + "`");

        switch (task) {
            // <line>Movement on map</line>
            case "map_move_x": {
                // Horizontal offset, where a "%" unit scales by screen width; map_move_y below
                // scales by height instead.
                int offs1 = readIntWithUnit(params, "value", "unit", true);
                boolean keepCentering = ConfigFactory.getBooleanOr(params, "keep_centering", false);
                // The last argument is the negation of keep_centering, so with the default false
                // it is true; the repaint that follows draws the moved map.
                LocusUtils.getMapState().cameraController.moveBy(offs1, 0.0F, true, !keepCentering);
                LocusUtils.getMapState().repaintView();
                break;
            }

            // <line>Movement on map</line>
            case "map_move_y": {
                int offs2 = readIntWithUnit(params, "value", "unit", false);
                boolean keepCentering = ConfigFactory.getBooleanOr(params, "keep_centering", false);
                LocusUtils.getMapState().cameraController.moveBy(0.0F, offs2, true, !keepCentering);
                LocusUtils.getMapState().repaintView();
                break;
            }

            // <line>Move map to location</line>
            case "map_move_zoom": {
                // Each axis has its own offset and unit key; missing target coordinates default to
                // 0.0, zoom to -1 and animate to true.
                int offsX = readIntWithUnit(params, "move_by_x", "move_by_x_unit", true);
                int offsY = readIntWithUnit(params, "move_by_y", "move_by_y_unit", false);
                double defValue = 0.0;
                double lonMove = ConfigFactory.getDoubleOr(params, "move_to_lon", defValue);
                double latMove = ConfigFactory.getDoubleOr(params, "move_to_lat", defValue);
                int zoom = ConfigFactory.getIntOr(params, "zoom", -1);
                boolean animated = ConfigFactory.getBooleanOr(params, "animate", true);
                boolean keepCentering1 = ConfigFactory.getBooleanOr(params, "keep_centering", false);
                // Unlike map_move_x, the move is queued as an action instead of applied to the
                // camera directly, using FORCE_CLEAR_QUEUE mode.
                LocusUtils.getMapState().enqueueAction(
                    new MoveToLocationAction(null, null,
                        new MapViewAction(
                            offsX, offsY,
                            lonMove, latMove,
                            zoom, animated,
                            keepCentering1
                        ), 3
                    ), QueueMode.FORCE_CLEAR_QUEUE
                );
                break;
            }

            // reload current theme of vector maps
            case "map_reload_theme": {
                PrefMapVectorV4Theme theme = Prefs.getMapVectorTheme();
                // Writes the theme's own current value back, so the selected theme stays the same
                // while its setValue path runs again.
                theme.setValue(theme.currentValue(), true, false);
                break;
            }

            case "map_rotate":
                String action1 = ConfigFactory.getStringOr(params, "action", "");
                // Unknown or missing actions are ignored without a log, unlike screen_lock and
                // gps_on_off, which report them.
                switch (action1) {
                    case "on":
                        Prefs instance = Prefs.INSTANCE;
                        AbstractPreference.setValueWithDefaults(Prefs.getMapRotationPref(),
                                Boolean.TRUE, false, false, 14);
                        break;
                    case "off":
                        instance = Prefs.INSTANCE;
                        AbstractPreference.setValueWithDefaults(Prefs.getMapRotationPref(),
                                Boolean.FALSE, false, false, 14);
                        break;
                    case "toggle":
                        instance = Prefs.INSTANCE;
                        AbstractPreference.setValueWithDefaults(Prefs.getMapRotationPref(),
                                !(Boolean) Prefs.getMapRotationPref().getValue(), false, false, 14);
                        break;
                }
                break;

            case "map_layer_base":
                String action5 = ConfigFactory.getStringOr(params, "action", "");
                switch (action5) {
                    case "toggle_last":
                        // get last maps
                        List<MapStats> arrMapsRaw = new ArrayList<>();
                        // Usage records from two sources, by map id and by file path, are each
                        // sorted and then merged into one list.
                        arrMapsRaw.addAll(CollectionUtils.sortedWith(MapUsageCounter.listUsagesById(),
                                new TimestampComparator(21)));
                        arrMapsRaw.addAll(CollectionUtils.sortedWith(
                                CollectionUtils.toList(MapUsageCounter.usagesByPath.values()),
                                new TimestampComparator(21)));
                        // The merged list is sorted again with a different comparator and the
                        // entry at index 1 is chosen, so with fewer than two recorded maps nothing
                        // changes.
                        List<MapStats> arrMaps = CollectionUtils.sortedWith(arrMapsRaw, new TimestampComparator(20));
                        if (arrMaps.size() > 1) {
                            MapStats map = arrMaps.get(1);
                            // Online maps are opened by id through the current activity, local
                            // maps are loaded from their file path in silent mode, and any other
                            // MapStats type does nothing.
                            if (map instanceof OnlineMapStats) {
                                OnlineMapStats onlineMapStats = (OnlineMapStats) map;

                                BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                                MapUtils.runWithMapCallback(activity, onlineMapStats.mapId, false,
                                        new ScreenContentLambda(17));
                            } else if (map instanceof LocalMapStats) {
                                LocalMapStats localMapStats = (LocalMapStats) map;

                                MapContent mapState = LocusUtils.getMapState();
                                String mapPath = localMapStats.filepath;
                                MapUtils.loadMapFileOrDefault(mapState, mapPath, MapLoadMode.SILENT, 8);
                            }
                        }
                        break;
                }

                break;

            case "guide_to": {
                // Unlike map_point in handleData, the name and coordinates are not validated here;
                // missing values give an empty name and 0.0 coordinates.
                String name = ConfigFactory.getStringOr(params, "name", "");
                double lon = ConfigFactory.getDoubleOr(params, "lon", 0.0);
                double lat = ConfigFactory.getDoubleOr(params, "lat", 0.0);
                Location loc = new Location(lat, lon);
                Point point = new Point(name, loc);
                setGeoDataByte(point, (byte) 51);
                PointUtils.applyLocation(point, loc, true, true);
                // Navigation to the built point starts at once.
                NavigationUtils.navigateToPoint(point, null, false);
                break;
            }

                // <line>Screen lock set on/off/toggle</line>
            case "screen_lock":
                String action1a = ConfigFactory.getStringOr(params, "action", "");
                switch (action1a) {
                    case "on":
                        // The feature is taken from the fallback activity; when it is not
                        // registered the lookup gives null and the action does nothing, without a
                        // log.
                        ScreenLockFeature feature = (ScreenLockFeature) AppContextHolder.getFallbackActivity()
                                .getFeatureManager().getFeature(ScreenLockFeature.class);
                        if (feature != null) {
                            feature.setEnabled(true);
                        }
                        break;
                    case "off":
                        feature = (ScreenLockFeature) AppContextHolder.getFallbackActivity()
                                .getFeatureManager().getFeature(ScreenLockFeature.class);
                        if (feature != null) {
                            feature.setEnabled(false);
                        }
                        break;
                    case "toggle":
                        feature = (ScreenLockFeature) AppContextHolder.getFallbackActivity()
                                .getFeatureManager().getFeature(ScreenLockFeature.class);
                        if (feature != null) {
                            feature.setEnabled(!feature.isEnabled());
                        }
                        break;
                    default:
                        // Missing or unknown actions are logged as unsupported.
                        reportUnsupported2(params, task);
                        break;
                }

                break;

            // <line>Screen on/off</line>
            case "screen_on_off":
                BaseDrawerActivity activity2 = AppContextHolder.getCurrentActivity();
                String action4 = ConfigFactory.getStringOr(params, "action", "");
                if (action4.equals("on")) {
                    // "on" runs even when there is no current activity, passing null, and its
                    // break skips the checks below.
                    ListFactory.getScreenManager().turnScreenOn2(activity2, NavigationMode.KEY_EVENT);
                    break;
                } else if (action4.equals("off") && activity2 != null) {
                    ListFactory.getScreenManager().requestDeviceAdmin(activity2);
                } else if (action4.equals("toggle") && activity2 != null) {
                    ScreenLockManager manager = ListFactory.getScreenManager();
                    if (!manager.screenOn) {
                        manager.requestDeviceAdmin(activity2);
                    } else {
                        manager.turnScreenOn2(activity2, NavigationMode.KEY_EVENT);
                    }
                } else {
                    reportUnsupported2(params, task);
                }
                break;

            case "open":
                String action = ConfigFactory.getStringOr(params, "action", "");
                if (action.equals("menu")) {
                    // Only "menu" is handled; other values are ignored without a log.
                    AppContextHolder.getFallbackActivity().openDrawer();
                }
                break;

            // <line>Calls function</line>
            case "function":
                String actionName = ConfigFactory.getStringOr(params, "value", "");
                // The action is found by the name in "value"; an unknown or empty name gives a
                // warning toast naming it instead of an error.
                ActionItem actionItem = ActionRegistry2.findAction(actionName);

                if (actionItem != null) {
                    logd("handleTask(" + context + ", " + task + ", "
                            + params + "), start action `" + actionItem + "`");
                    BaseDrawerActivity activity311 = AppContextHolder.getCurrentActivity();
                    // Runs with the current activity, which may be null, and marks the source as
                    // an API event.
                    ActionItem.performAction(
                            actionItem,
                            (BaseDrawerActivity) activity311,
                            null,
                            ActionSource.API_EVENT,
                            null,
                            8
                    );
                } else {
                    ToastBuilder toast = new ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4);
                    toast.text = "Action `" + actionName + "` does not exists";
                    toast.show(0L);
                }
                break;

            // <line>Enable/disable GPS</line>
            case "gps_on_off":
                String action123456 = ConfigFactory.getStringOr(params, "action", "");

                switch (action123456) {
                    case "on":
                        GnssSourceManager instance = GnssSourceManager.INSTANCE;
                        // "on" selects the GNSS source, "off" calls switchToGps(true), and toggle
                        // chooses between the two from isGnssSource().
                        GnssSourceManager.setSourceGnss2();
                        break;

                    case "off":
                        GnssSourceManager.switchToGps(true);
                        break;

                    case "toggle":
                        instance = GnssSourceManager.INSTANCE;

                        if (GnssSourceManager.isGnssSource()) {
                            GnssSourceManager.switchToGps(true);
                        } else {
                            GnssSourceManager.setSourceGnss2();
                        }

                        break;

                    default:
                        reportUnsupported2(params, task);
                        break;
                }
                break;

            // <line>Center map</line>
            case "map_center":
                String action6 = ConfigFactory.getStringOr(params, "action", "");

                switch (action6) {
                    case "on":
                        // map_center changes the location state's active flag, while
                        // map_hold_center below changes its allowed flag; unknown actions are
                        // ignored in both.
                        LocusUtils.getMapState().locationState.setActive(true);
                        break;

                    case "off":
                        LocusUtils.getMapState().locationState.setActive(false);
                        break;

                    case "toggle":
                        LocusUtils.getMapState().locationState.setActive(
                                !LocusUtils.getMapState().locationState.isActive());
                        break;
                }
                break;

            // Hold map center
            case "map_hold_center":
                String action7 = ConfigFactory.getStringOr(params, "action", "");
                switch (action7) {
                    case "on":
                        LocusUtils.getMapState().locationState.setAllowed(true);
                        break;

                    case "off":
                        LocusUtils.getMapState().locationState.setAllowed(false);
                        break;

                    case "toggle":
                        LocusUtils.getMapState().locationState.setAllowed(
                                !LocusUtils.getMapState().locationState.isAllowed());
                        break;
                }
                break;

            // Zooming map
            case "map_zoom":
                String action8 = ConfigFactory.getStringOr(params, "action", "");
                MapCameraController centerController;
                switch (action8) {
                    case "+":
                        centerController = LocusUtils.getMapState().cameraController; // center controller
                        // busy is cleared before each relative zoom; "+" scales the zoom by 2.0
                        // and "-" by 0.5.
                        centerController.busy = false;
                        centerController.animateZoomBy(2.0);
                        break;

                    case "-":
                        centerController = LocusUtils.getMapState().cameraController; // center controller
                        centerController.busy = false;
                        centerController.animateZoomBy(0.5);
                        break;

                    case "value":
                        // Example: value 10 sets zoom level 18, because 8 is added; a negative or
                        // missing value, which defaults to -1, is reported as unsupported.
                        int zoomValue = ConfigFactory.getIntOr(params, "value", -1);
                        if (zoomValue >= 0) {
                            centerController = LocusUtils.getMapState().cameraController; // center controller
                            centerController.setZoomLevel(zoomValue + 8);
                        } else {
                            reportUnsupported2(params, task);
                        }
                        break;
                }
                break;

            case "track_record":
                String action9 = ConfigFactory.getStringOr(params, "action", "");
                switch (action9) {
                    case "start": {
                        // A blank name becomes null, which keeps the current profile; only a given
                        // name leads to a profile lookup.
                        String name1 = ConfigFactory.getStringOr(params, "name", "");
                        if (StringsKt.isBlank(name1)) {
                            name1 = null;
                        }

                        if (name1 != null) {
                            boolean recording = RecordingController.isRecording;

                            TrackRecordProfile profile;
                            if (name1.length() != 0) {
                                // get profile based on its name
                                profile = null;
                                // Profiles are searched by name ignoring case, and the first match
                                // wins.
                                Iterator iterator = TrackRecordProfiles.loadAllProfiles().iterator();
                                while (iterator.hasNext()) {
                                    TrackRecordProfile profileNow = (TrackRecordProfile) iterator.next();
                                    if (CommonUtils.isSameIgnoreCase(profileNow.getName(), name1)) {
                                        profile = profileNow;
                                        break;
                                    }
                                }
                            } else {
                                logw("getProfile(" + name1 + "), invalid parameter");
                                profile = null;
                            }

                            // When no profile matches, two warning toasts appear and the task ends
                            // without starting, leaving any running recording untouched.
                            if (profile == null) {
                                String warrningMessage3 = ResourceUtils.getStringFormat(
                                        new Object[]{name1},
                                        R.string.profile_X_not_found
                                );

                                ToastBuilder toast = new ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM, null, 4);
                                toast.text = warrningMessage3;
                                toast.show(0L);

                                String warrningMessage2 = "T:Recording profile " + name1 + " does not exists.";
                                ToastBuilder toast2 = new ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4);
                                toast2.text = warrningMessage2;
                                toast2.show(0L);

                                return;
                            } else {
                                RecordingController.setProfile(profile);
                            }
                        }

                        // Starts a new recording or resumes a paused one; if it is already
                        // recording and not paused, only a debug line is logged.
                        if (!RecordingController.isRecording || RecordingController.isPaused) {
                            // start / continue recording
                            RecordingActions.start(
                                    context,
                                    ActionSource.INTENT
                            );
                        } else {
                            logd("handleTask(" + task
                                    + ", " + action9
                                    + "), 'track record' already runs");
                        }
                        break;
                    }
                    case "pause": {
                        // Pausing needs an active, unpaused recording; otherwise only a debug line
                        // is logged.
                        if (RecordingController.isRecording && !RecordingController.isPaused) {
                            String name1 = ConfigFactory.getStringOr(params, "name", "");
                            if (StringsKt.isBlank(name1)) {
                                name1 = null;
                            }

                            // A given name must match the active profile's name ignoring case; a
                            // mismatch shows an info toast and leaves recording running. The
                            // return ends only this task, and handleTasks2 goes on with the next
                            // key.
                            if (name1 != null
                                    && !CommonUtils.isSameIgnoreCase(RecordingController.getProfile().getName(), name1)) {
                                String warrningMessage = "Recording profile " + name1 + " not active, " + "PAUSE ignored.";

                                ToastBuilder toast = new ToastBuilder(MessageType.INFO, ToastDuration.SHORT, null, 4);
                                toast.text = warrningMessage;
                                toast.show(0L);

                                return;
                            }

                            RecordingActions.pause(
                                    context,
                                    false,
                                    null,
                                    ActionSource.INTENT
                            );
                        } else {
                            logd("handleTask(" + task
                                    + ", " + action9
                                    + "), 'track record' not running or paused");
                        }
                        break;
                    }
                    case "toggle": {
                        // Toggle starts a new recording only when allow_start is true, and it does
                        // not check a profile name.
                        if (!RecordingController.isRecording
                                && !ConfigFactory.getBooleanOr(params, "allow_start", false)) {
                            // we want to toggle, and everything else, but not start recorder
                            logd("handleTask(" + task
                                    + ", " + action9
                                    + "), 'track record' not running");
                            return;
                        }

                        // Example: a paused recording resumes, a running one pauses, and with no
                        // recording and allow_start true a new one starts.
                        if (!RecordingController.isRecording || RecordingController.isPaused) {
                            // start / continue
                            RecordingActions.start(context, ActionSource.INTENT);
                        } else {
                            // pause
                            RecordingActions.pause(context, false, null, ActionSource.INTENT);
                        }
                        break;
                    }

                    case "add_wpt": {
                        String name1 = ConfigFactory.getStringOr(params, "name", "");
                        String description = ConfigFactory.getStringOr(params, "description", "");

                        boolean autosave = ConfigFactory.getBooleanOr(params, "auto_save", false);
                        String actionAfter = ConfigFactory.getStringOr(params, "action_after", "");

                        if (autosave) {
                            // A direct save needs both an active recording and a current track;
                            // otherwise a warning is logged and shown and no point is made.
                            Track track2 = TrackRecordingService.currentTrack;

                            if (RecordingController.isRecording && track2 != null) {
                                // The last location is stored in RecordingActions.currentLocation
                                // before the point is built from it, so that shared field holds
                                // this waypoint's position.
                                RecordingActions.currentLocation = LocationTracker.getLastLocation(true);

                                // prepare name for new point
                                String txt;
                                // Example: with an empty name and track2.I0 holding 3 entries, id
                                // is 4 and the name is the R.string.point text followed by " 4".
                                if (name1.length() == 0) {
                                    int id = track2.I0.size() + 1;
                                    txt = ResourceUtils.getStringRes(R.string.point) + " " + id;
                                } else {
                                    txt = name1;
                                }

                                // prepare new point based on current location
                                Location location = RecordingActions.currentLocation;
                                Point newPoint = new Point(txt, location);
                                PointUtils.applyLocation(
                                        newPoint,
                                        location,
                                        true,
                                        true
                                );

                                // The description is attached only when it is not blank.
                                if (!StringsKt.isBlank(description)) {
                                    newPoint.a(30, description);
                                }

                                // save point
                                BaseApplication app = AppContextHolder.getApp();
                                // The point reaches TrackRecordingService in an intent flagged
                                // EXTRA_ADD_WAYPOINT, and the saving happens there.
                                Intent intent = new Intent(app, TrackRecordingService.class);
                                intent.putExtra("EXTRA_ADD_WAYPOINT", true);
                                PointUtils.putPointExtra(intent, newPoint);
                                ServiceLauncher.startService(app, intent, !RecordingController.isRecording,
                                        new kotlin.Pair<>("TrackRecordingService", "addWaypointFinal")
                                );
                            } else {
                                String txt = (
                                        "addWaypointAutoSave(" +
                                                name1 + ", " +
                                                description + "), rec: " +
                                                RecordingController.isRecording + ", track: " +
                                                track2
                                );

                                logw(txt);
                                String warrningMessage = ResourceUtils.getStringRes(R.string.track_record_is_not_active);

                                ToastBuilder toast = new ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4);
                                toast.text = warrningMessage;
                                toast.show(0L);
                            }
                        } else {
                            // Without auto_save, action_after picks the editor entry: the photo,
                            // audio or video add screen, or plain "edit" for any other value.
                            String uiEntry = "edit";
                            switch (actionAfter) {
                                case "photo":
                                    uiEntry = "edit_photo_add";
                                    break;

                                case "audio":
                                    uiEntry = "edit_audio_add";
                                    break;

                                case "video":
                                    uiEntry = "edit_video_add";
                                    break;
                            }

                            RecordingActions.addWaypoint2(
                                    context,
                                    name1,
                                    description,
                                    uiEntry
                            );
                        }
                        break;
                    }

                    case "discard": {
                        if (RecordingController.isRecording) {
                            String name1 = ConfigFactory.getStringOr(params, "name", "");
                            if (StringsKt.isBlank(name1)) {
                                name1 = null;
                            }

                            if (name1 != null
                                    && !CommonUtils.isSameIgnoreCase(RecordingController.getProfile().getName(), name1)) {
                                String warrningMessage = "Recording profile " + name1 + " not active, " + "DISCARD ignored.";

                                ToastBuilder toast = new ToastBuilder(MessageType.INFO, ToastDuration.SHORT, null, 4);
                                toast.text = warrningMessage;
                                toast.show(0L);

                                return;
                            }

                            // Confirmation is asked by default; when confirm is false or there is
                            // no resumed activity, the recording is finished directly without
                            // asking.
                            boolean askProceed = ConfigFactory.getBooleanOr(params, "confirm", true);
                            BaseDrawerActivity currentActivity = AppContextHolder.getCurrentActivity();

                            if (askProceed && currentActivity != null && currentActivity.isScreenResumed()) {
                                // ask for confirmation
                                RecordingActions.discard(currentActivity);
                            } else {
                                RecordingActions.finish(
                                        context,
                                        "",
                                        "",
                                        "",
                                        0,
                                        true,
                                        null,
                                        false,
                                        false
                                );
                            }
                        } else {
                            logd("handleTask(" + task
                                    + ", " + action9
                                    + "), 'track record' not running");
                        }
                        break;
                    }

                    case "stop": {
                        if (RecordingController.isRecording) {
                            String name1 = ConfigFactory.getStringOr(params, "name", "");
                            if (StringsKt.isBlank(name1)) {
                                name1 = null;
                            }

                            if (name1 != null
                                    && !CommonUtils.isSameIgnoreCase(RecordingController.getProfile().getName(), name1)) {
                                String warrningMessage = "Recording profile " + name1 + " not active, " + "STOP ignored.";

                                ToastBuilder toast = new ToastBuilder(MessageType.INFO, ToastDuration.SHORT, null, 4);
                                toast.text = warrningMessage;
                                toast.show(0L);

                                return;
                            }

                            // StopMode.PROFILE is used only when auto_save is absent; an explicit
                            // true gives ENABLED and false gives DISABLED, so a missing key is not
                            // the same as false.
                            StopMode stopMode = StopMode.PROFILE;

                            // from tasks
                            if (params.containsKey("auto_save")) {
                                boolean val = ConfigFactory.getBooleanOr(params, "auto_save", false);

                                if (val) {
                                    stopMode = StopMode.ENABLED;
                                } else {
                                    stopMode = StopMode.DISABLED;
                                }
                            }

                            // stop recording based on parameters
                            RecordingActions.stop(context, stopMode, ActionSource.INTENT);
                        } else {
                            logd("handleTask(" + task
                                            + ", " + action9
                                            + "), 'track record' not running"
                            );
                        }
                        break;
                    }

                } break;

            default: {
                // pass unknown tasks to the additional handler
                IntentTaskHandler taskHandler = (IntentTaskHandler) LocusUtils.getDataStore();
                if (taskHandler != null) {
                    taskHandler.handleCommand(context, params, task);
                }
                break;
            }
        }


    }

    /**
     * Runs obj directly as one "track_record" task with source "internal", without the wrapping
     * object that handleTasks2 expects.
     */
    public static void handleTrackRecord(Context context, JsonObject obj) {
        handleTask2(context, "track_record", obj, "internal");
    }

    /**
     * Handle zero or more tasks stored in params
     *
     * @param context   context to context
     * @param params    task parameters
     * @param source    source of intent
     */
    // <funct>Handle tasks</funct>
    public static void handleTasks2(Context context, JsonObject params, String source) {
        // run all tasks
        for (String key : (Set<String>) params.keySet()) {
            // A value that is not an object is logged and skipped, and the remaining tasks still
            // run.
            JsonObject obj = ConfigFactory.getJsonObject(params, key);

            if (obj != null) {
                handleTask2(context, key, obj, source);
            } else {
                loge("handleTasks(" + context + ", " + params + "), " + "invalid task");
            }
        }
    }

    /**
     * Handle zero or more tasks stored in params, with the "internal" source.
     * This is built on "handleTasks2()" but with flags support.
     *
     * @param context   context to use
     * @param params    task parameters
     * @param flags     used flags; if bit 1 is set, application context is used instead of context
     */
    // <funct>Handle tasks with flags</funct>
    public static void handleTasksWithFlags(
            Context context,
            JsonObject params,
            int flags
    ) {
        // Example: flags 5 has bit value 1 set, so the application context replaces the given one;
        // flags 4 keeps it.
        if ((flags & 1) != 0) {
            context = AppContextHolder.getApp();
        }

        handleTasks2(context, params, "internal");
    }

    /**
     * Log parameter that reporting desired task is unsupported
     * @param tObj  parameter values
     * @param task  task to which parameters are associated
     */
    // <funct>Log parameter that reporting desired task is unsupported</funct>
    public static void reportUnsupported2(JsonObject tObj, String task) {
        // Only logs a warning; nothing is shown to the user.
        logw("reportUnsupported(), unsupported task `" + task + "`, params `" + tObj + "`");
    }

    private static ILogger getLogger() {
        // Falls back to LoggerDefault while Logger.logger has not been set.
        ILogger logger = Logger.logger;
        if (logger == null) {
            logger = LoggerDefault.INSTANCE;
        }
        return logger;
    }

    private static void logd(String message) {
        // The null tag is handed to Logger.buildTag together with the CORE category.
        logd(null, message);
    }

    private static void logd(String tag, String message) {
        LogCategory category = LogCategory.CORE;
        // Debug lines are written only when the CORE category's minimum priority is at most 3; the
        // info, warn and error helpers below apply the same test with 4, 5 and 6.
        if (category.minLevel.priority <= 3) {
            getLogger().debug(Logger.buildTag(category, tag), message, null);
        }
    }

    private static void logi(String tag, String message) {
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 4) {
            getLogger().info(Logger.buildTag(category, tag), message);
        }
    }

    private static void logw(String message) {
        logw(null, message);
    }

    private static void logw(String tag, String message) {
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 5) {
            getLogger().warn(Logger.buildTag(category, tag), message, null);
        }
    }

    private static void loge(String message) {
        loge(null, message);
    }

    private static void loge(String tag, String message) {
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 6) {
            getLogger().error(Logger.buildTag(category, tag), message, null);
        }
    }

    /**
     * Remove all CircleOverlayItem items from cache if there is related data
     * in intent object.
     *
     * @param intent intent to work with
     */
    // <funct>Remove circle items</funct>
    public synchronized void removeCircleItems(Intent intent) {
        // Ids are read as a long array under the same extra name that addCircleItems reads as
        // bytes; a missing or empty array removes nothing.
        if (intent.hasExtra("INTENT_EXTRA_CIRCLES_MULTI")) {
            // get all circles
            long[] arrIds = intent.getLongArrayExtra("INTENT_EXTRA_CIRCLES_MULTI");
            if (arrIds == null || arrIds.length == 0) {
                return;
            }

            // remove all items
            for (long id : arrIds) {
                // Keys use the same prefix as addCircleItems, so circle id 42 removes
                // "CIRCLE_MAP_ITEM_42".
                MapItemCache.removeItem("CIRCLE_MAP_ITEM_" + id);
            }
        }
    }

    /**
     * Save all CircleOverlayItem items to cache if there is related data
     * in intent object.
     *
     * @param intent intent to work with
     */
    // <funct>Add circle items into map cache</funct>
    public synchronized void addCircleItems(Intent intent) {
        if (intent.hasExtra("INTENT_EXTRA_CIRCLES_MULTI")) {

            byte[] bytes = intent.getByteArrayExtra("INTENT_EXTRA_CIRCLES_MULTI");
            ArrayList<Circle> arr = Storable.Companion.parseList(Circle.class, bytes);

            // An empty list returns early without repainting the map.
            if (arr.isEmpty()) {
                return;
            }

            // add all items
            int size = arr.size();
            for (int i = 0; i < size; i++) {
                Circle item = arr.get(i);

                // A zero id is replaced by a computed one and written back into the circle, so the
                // cache key and the circle's own id agree.
                if (item.a == 0L) {
                    // prepare ID from location and radius of the circle
                    Location refPos = item.G0;
                    item.a = LocationUtils.computeHash(refPos.Z, refPos.E0, item.b);
                }

                CircleOverlayItem circleItem = new CircleOverlayItem(item);
                // The cache key is the prefix plus the id, the form removeCircleItems uses to find
                // the item again.
                MapItemCache.addItem("CIRCLE_MAP_ITEM_" + item.a, circleItem);
            }
            // The map repaints once after all circles are added, not once per item.
            LocusUtils.getMapState().repaintView();
        }
    }

}
