/*
 * Static helpers that update, merge and remove points, whether they are stored in the points
 * database or held only as TEMP items on map layers. updateWaypoint and getPointFromIntent pass
 * incoming points through mergePointData. It folds the stored original's id, extras, flags and
 * geocaching data into the new point, then runs mergeWaypoints for the cache's child waypoints.
 * Removal goes through removePointFromMaps, which picks the database path (removeFromGroup, then
 * deletePoints) or the map-cache path by the point id. A loading point and its id are kept in two
 * static fields shared by createLoadingPoint, refreshGuidance and removePointAndNotify.
 */
package app.geo.intent;

import android.app.Activity;
import android.content.Intent;

import app.util3.AppUtilsKt;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.layout.compose.DispatchLambda;

import app.map.action.MapContent;

import app.dispatch5.DeviceUtils;

import app.locus.core.AppHelpers;
import kotlin.collections.CollectionsKt;

import config.ConfigFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.dradenia.locus.settings.Prefs;

import app.dialog.BaseDrawerActivity;

import events.DataChangedEvent;
import app.events3.PointWrapper;

import app.runtime.AppBase;

import app.context.AppContextHolder;
import app.context.ResourceUtils;

import app.geocache.WaypointUtils;

import app.locus.util2.LocusUtils;


import app.mapitems.MapItemCache;

import app.overlay.MapItem;
import app.overlay.PointLayer;

import app.text2.StringUtils2;

import app.values.Pair2;

import androidx.collection.SparseArrayCompat;

import app.db2.WaypointTable;

import app.location.guidance.GuidanceSnapshot;
import app.location.guidance.LocationTracker;
import app.location.guidance.PointGuidance;

import app.guide.mode.StopReason;

import geometry.GeometryUtils;

import extras.ExtraUtils;

import locus.api.objects.extra.GeoDataExtra;
import locus.api.objects.extra.Location;
import locus.api.objects.extra.AttachType;
import locus.api.objects.extra.LabelTextContainer;
import locus.api.objects.extra.GeoDataStyles;

import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;

import locus.api.objects.geocaching.GeocachingData;
import locus.api.objects.geocaching.GeocachingImage;
import locus.api.objects.geocaching.GeocachingLog;
import locus.api.objects.geocaching.GeocachingWaypoint;

import weltatra.android.locus.R;

/**
 * Helper actions for updating, merging and removing waypoints.
 */
public final class WaypointActions {

    // temporary loading point and its ID
    public static long guidanceTargetId;

    /**
     * Paired with guidanceTargetId: createLoadingPoint sets both, and refreshGuidance clears both
     * after removing the point when guidance is not heading to it.
     */
    public static Point guidancePoint;

    /**
     * Lets static helpers such as removePoint reach the instance methods.
     */
    public static final WaypointActions INSTANCE = new WaypointActions();

    /**
     * Returns true only if the point was written back, either to the database through
     * WaypointUpdater.updatePoint or by re-adding it to the map layer that holds it. With
     * updateFields false, the stored or TEMP original is merged in first, so fields the caller
     * left unset are filled from it.
     */
    public static boolean updateWaypoint(Point point, boolean updateFields, boolean notify) {
        ILogger defaultLog = LoggerDefault.INSTANCE;
        // Negative ids are rejected before any lookup, with an error log and false.
        if (point.a < 0) {
            LogCategory category = LogCategory.CORE;
            if (category.level.priority <= 6) {
                ILogger log = Logger.current;
                (log != null ? log : defaultLog).e(Logger.tag(category, null), "doActionUpdate(), waypoint's ID cannot be < 0", null);
            }
            return false;
        }

        boolean updated = false;
        if (ConfigFactory.isInDatabase(point)) {

            // merge data
            if (!updateFields) {
                mergePointWithDefaults(point, (Point) ConfigFactory.getPointsDatabase().getItem(point.a), false, true);
            }

            // check if context is right
            BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
            if (activity != null) {
                updated = WaypointUpdater.updatePoint(activity, point);
            }

        } else {
            // TEMP item in map
            Pair2<PointLayer, Point> settings = LocusUtils.getSettings().findEntry(point.a);
            if (settings != null) {
                if (!updateFields) {
                    mergePointWithDefaults(point, (Point) settings.getSecond(), false, true);
                }
                // reinsert point in map item
                settings.getFirst().addPoint(point);
                updated = true;
            } else {
                LogCategory category = LogCategory.CORE;
                if (category.level.priority <= 6) {
                    ILogger log = Logger.current;
                    (log != null ? log : defaultLog).e(Logger.tag(category, null), "doActionUpdate(), cannot find TEMP waypoint on map", null);
                }
            }
        }

        // we should notify app about changes
        if (updated && notify) {
            // Subscribers receive the updated point wrapped in a PointWrapper posted to the
            // default EventBus.
            PointWrapper wrapper = new PointWrapper(point);

            org.greenrobot.eventbus.EventBus.getDefault().post(wrapper);
        }

        return updated;
    }

    /**
     * Folds originalPoint into targetPoint in place; a null on either side does nothing. The
     * target takes the original's id, source and flags, and its own extras win over the
     * original's. When both points are geocaches, the target also gets the original's child
     * waypoints, logs, images and notes as the flags allow. updateHardwareLayer also copies style
     * and the X field, and pushes the result into the first map item that accepts it.
     */
    public static void mergePointData(Point targetPoint, Point originalPoint, boolean isGcKeepUserData, boolean updateHardwareLayer, boolean updateLog, boolean updateGeocachingFlags) {
        // create basic check
        if (originalPoint == null || targetPoint == null) {
            return;
        }

        // set same point ID
        targetPoint.a = originalPoint.a;

        // copy value from original if missing
        if (targetPoint.G0.d() == null && originalPoint.G0.d() != null) {
            targetPoint.G0.p(originalPoint.G0.d());
        }

        // set source
        targetPoint.Z = originalPoint.Z;

        // store tempUrl and tempEmail
        String tempEmail = targetPoint.b(21);
        String tempUrl = targetPoint.b(20);

        // create new object with original point extra
        GeoDataExtra newExtra = originalPoint.e;
        if (newExtra == null) {
            newExtra = new GeoDataExtra();
        }

        SparseArrayCompat<byte[]> newExtraBytes = newExtra.a;
        if (targetPoint.e != null) {
            // Key 0 and keys 1000 to 1999 of the target are not copied, so the original's values
            // for those keys stay; every other target key overwrites the original's. Example:
            // original {5: A, 1500: C} and target {5: B, 1500: D} give {5: B, 1500: C}.
            int[] remote = new int[]{0};
            SparseArrayCompat<byte[]> oldExtraBytes = targetPoint.e.a;
            int size = oldExtraBytes.size();
            for (int index = 0; index < size; index++) {
                int key = oldExtraBytes.keyAt(index);
                if (remote[0] == key) {
                    continue;
                }

                if (1000 <= key && key < 2000) {
                    continue;
                }

                newExtraBytes.put(key, (byte[]) oldExtraBytes.valueAt(index));
            }

            // phones
            for (LabelTextContainer phone : targetPoint.e.j(AttachType.PHONE)) {
                newExtra.a(AttachType.PHONE, phone.label, phone.text);
            }

            // emails
            for (LabelTextContainer mail : targetPoint.e.j(AttachType.EMAIL)) {
                newExtra.a(AttachType.EMAIL, mail.label, mail.text);
            }

            // urls
            for (LabelTextContainer url : targetPoint.e.j(AttachType.URL)) {
                newExtra.a(AttachType.URL, url.label, url.text);
            }

            // photos
            for (String url : GeoDataExtra.e(targetPoint.e.j(AttachType.PHOTO))) {
                newExtra.a(AttachType.PHOTO, null, url);
            }

            // videos
            for (String url : GeoDataExtra.e(targetPoint.e.j(AttachType.VIDEO))) {
                newExtra.a(AttachType.VIDEO, null, url);
            }

            // audio
            for (String url : GeoDataExtra.e(targetPoint.e.j(AttachType.AUDIO))) {
                newExtra.a(AttachType.AUDIO, null, url);
            }

            // others
            for (String url : GeoDataExtra.e(targetPoint.e.j(AttachType.OTHER))) {
                newExtra.a(AttachType.OTHER, null, url);
            }
        }
        // The target's extras are replaced only when the merged map has at least one entry;
        // otherwise the target keeps its own.
        if (newExtraBytes.size() > 0) {
            targetPoint.e = newExtra;
        }

        // remove 'tempUrl' and 'tempEmail' marked as "clear"
        if (tempEmail != null && !tempEmail.isEmpty()) {
            if (StringUtils2.matches(tempEmail, "clear", false)) {
                targetPoint.o(21);
            }
        }
        if (tempUrl != null && !tempUrl.isEmpty()) {
            if (StringUtils2.matches(tempUrl, "clear", false)) {
                targetPoint.o(20);
            }
        }

        // set other flags
        targetPoint.c = originalPoint.c;

        DeviceUtils.reverseWaypointOrder(targetPoint);

        // verify geocaching points and if there is need mergeWaypoints all values
        if (targetPoint.H0 != null && originalPoint.H0 != null) {
            boolean isKeepUserData = (Boolean) Prefs.gcKeepUserData.getValue();
            if (isKeepUserData || isGcKeepUserData) {
                // two same points with same data, check "keep user data" and merge missing properties
                mergeWaypoints(targetPoint, originalPoint, true, updateHardwareLayer);

                // merge log items
                if (updateLog) {
                    GeocachingData originalGcData = originalPoint.H0;

                    GeocachingData targetGcData = targetPoint.H0;

                    // Original logs go in first and target logs second, so through mergeLog a
                    // target log replaces a matching original one only when its f value is larger.
                    ArrayList<GeocachingLog> allLogs = new ArrayList<>();
                    for (GeocachingLog i : originalGcData.Q0) {
                        mergeLog(allLogs, i);
                    }
                    for (GeocachingLog i : targetGcData.Q0) {
                        mergeLog(allLogs, i);
                    }
                    targetGcData.Q0 = allLogs;
                }

                // set basic parameters
                GeocachingData originalGcData = originalPoint.H0;

                GeocachingData targetGcData = targetPoint.H0;

                boolean cacheLocation = originalGcData.X0;
                // When the original's X0 flag is set, its G0 value is applied to the target
                // through WaypointUtils.setCacheLocation.
                if (cacheLocation) {
                    WaypointUtils.setCacheLocation(originalPoint.G0, targetPoint);
                }
                // A non-empty T0 is taken from the original, and U0 is stamped with the current
                // time in milliseconds.
                if (originalGcData.T0.length() > 0) {
                    targetGcData.T0 = originalGcData.T0;
                    targetGcData.U0 = System.currentTimeMillis();
                }

                // c1, d1 and e1 move together, and only when the original has a c1 of 0 or more
                // and the target still has -1; a target c1 of 0 or more is kept.
                if (originalGcData.c1 >= 0) {
                    if (targetGcData.c1 == -1) {
                        targetGcData.c1 = originalGcData.c1;
                        targetGcData.d1 = originalGcData.d1;
                        targetGcData.e1 = originalGcData.e1;
                    }
                }

                // merge image objects
                for (GeocachingImage i : originalGcData.h1) {
                    boolean merged = false;
                    for (GeocachingImage y : targetGcData.h1) {
                        if (StringUtils2.isSameText(y.d, i.d, true)) {
                            merged = true;
                            break;
                        }
                    }
                    if (!merged) {
                        targetGcData.h1.add(i);
                    }
                }

            } else {
                // merge waypoints without keeping user data
                mergeWaypoints(targetPoint, originalPoint, false, updateHardwareLayer);
            }

            // copy flags set on the original
            if (originalPoint.H0.Y0) {
                targetPoint.H0.Y0 = true;
            }

            if (updateGeocachingFlags) {
                if (originalPoint.H0.Z0) {
                    targetPoint.H0.Z0 = true;
                }
            }

            // copy full description
            GeocachingData originalGcData = originalPoint.H0;

            GeocachingData targetGcData = targetPoint.H0;
            // O0 falls back to the original's only when the target's is empty.
            if (targetGcData.O0.length() == 0) {
                targetGcData.O0 = originalGcData.O0;
            }
        }

        // sort waypoints once we have all data included
        WaypointUtils.sortWaypoints(targetPoint);

        if (updateHardwareLayer) {
            // some basic values copy
            targetPoint.f = originalPoint.f;
            targetPoint.X = originalPoint.X;

            // Map items are tried in key order, and the loop stops at the first item for which
            // MapItemCache.updatePoint returns true.
            Iterator it = MapItemCache.items.keySet().iterator();
            while (it.hasNext() && !MapItemCache.updatePoint((MapItem) MapItemCache.items.get(it.next()), targetPoint))
                ;
        }
    }

    /**
     * Shorthand for mergePointData with both log merging and the Z0 copy enabled.
     */
    public static void mergePointWithDefaults(Point targetPoint, Point originalPoint, boolean isGcKeepUserData, boolean updateHardwareLayer) {
        mergePointData(targetPoint, originalPoint, isGcKeepUserData, updateHardwareLayer, true, true);
    }

    /**
     * Builds the result of an edit activity. It returns null when the result code is not
     * RESULT_OK, the intent is null, or no point can be read. With an original, the read point is
     * merged over it, keeping user data and updating map items. The intent's overwrite flag
     * removes field 21 and is returned with the point.
     */
    public static PointIntentResult getPointFromIntent(int resultCode, Intent aData, Point originalPoint) {
        if (resultCode != Activity.RESULT_OK || aData == null) {
            LogCategory category = LogCategory.CORE;
            if (category.level.priority <= 5) {
                ILogger log = Logger.current;
                (log == null ? LoggerDefault.INSTANCE : log).w(Logger.tag(category, null),
                        "getPointFromIntentUpdated(" + resultCode + ", " + aData + ", " + originalPoint + "), invalid parameters", null);
            }
            return null;
        }

        // try to extract point
        Point resPoint = null;
        // Read failures are printed and treated as no point, so the method returns null instead of
        // throwing.
        try {
            resPoint = ExtraUtils.readPointFromIntent(AppContextHolder.getApp(), aData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // check not null point
        if (resPoint == null) {
            return null;
        }

        // fill missing data
        boolean doOverwrite = false;
        if (originalPoint != null) {
            WaypointActions.mergePointWithDefaults(resPoint, originalPoint, true, true);

            // verify if we should overwrite
            doOverwrite = aData.getBooleanExtra("INTENT_EXTRA_POINT_OVERWRITE", false);
            if (doOverwrite) {
                resPoint.o(21);
            }

            // if not default -> reset original type
            if (app.map.util.LocusUtils.getGeoDataByte(originalPoint) != (byte) 48) {
                app.map.util.LocusUtils.setGeoDataByte(resPoint, app.map.util.LocusUtils.getGeoDataByte(originalPoint));
            }
        }
        return new PointIntentResult(resPoint, doOverwrite);
    }

    /**
     * Walks the original's child waypoints in order. Each one shown on the
     * TEMP_GC_WAYPOINT_MAP_ITEM layer is removed from the map, and any guidance to it is stopped
     * and remembered first. With isGcKeepUserData, each waypoint is matched into the target's list
     * or inserted, and with move the remembered guidance restarts on the merged waypoint. Without
     * isGcKeepUserData, nothing is added to the target.
     */
    public static void mergeWaypoints(Point targetPoint, Point aOriginalPoint, boolean isGcKeepUserData, boolean move) {
        GeocachingData originalGcData = aOriginalPoint.H0;

        int count = originalGcData.S0.size();
        for (int index = 0; index < count; index++) {
            GeocachingWaypoint i = (GeocachingWaypoint) originalGcData.S0.get(index);
            long checkInt = WaypointUtils.getWaypointId(aOriginalPoint, i);
            boolean checkExist = MapItemCache.findPointInItem(MapItemCache.getItem("TEMP_GC_WAYPOINT_MAP_ITEM", false), checkInt) != null;

            // if waypoints exists on map, stop guidance to it and remove it
            GuidanceSnapshot wpGuidance = null;
            if (checkExist) {
                LocationTracker currentGuid = LocusUtils.getCache().currentGuide;
                // The guidance's notified state is captured before stopping, since it is needed to
                // resume guidance once the waypoint exists in the target.
                if (currentGuid instanceof PointGuidance && ((PointGuidance) currentGuid).target.a == checkInt) {
                    wpGuidance = new GuidanceSnapshot((PointGuidance) currentGuid);
                    LocusUtils.getCache().stopGuidance(StopReason.BASIC);
                    LocusUtils.getMapState().repaintView();
                }

                WaypointUtils.instance.deleteWaypoint(aOriginalPoint.a, checkInt);
            }

            if (isGcKeepUserData) {
                boolean alreadyAdded = false;
                GeocachingWaypoint resultWp = i;
                // protection, if there is already waypoint with this name
                // or with similar coordinates, just update it, otherwise
                // add new waypoint
                GeocachingData targetGcData = targetPoint.H0;

                // The target list is searched from its end, and the first match stops the search.
                for (int j = targetGcData.S0.size() - 1; j >= 0; j--) {
                    GeocachingWaypoint y = (GeocachingWaypoint) targetGcData.S0.get(j);
                    // exist check by code, equal by name and position otherwise
                    if (i.a.length() != 0 && y.a.length() != 0 && i.a.equalsIgnoreCase(y.a)) {
                        alreadyAdded = true;
                    } else if (i.b.length() != 0 && y.b.length() != 0 && i.b.equalsIgnoreCase(y.b)) {
                        if (GeometryUtils.isEqualPoint(i.X, i.Y, y.X, y.Y, true)) {
                            alreadyAdded = true;
                        }
                    }

                    if (alreadyAdded) {
                        GeocachingWaypoint existWp = (GeocachingWaypoint) targetGcData.S0.get(j);
                        // copy location if existing waypoint has none
                        if (existWp.X == 0 && existWp.Y == 0) {
                            existWp.X = i.X;
                            existWp.Y = i.Y;
                        }

                        // The original's c text replaces the existing one only when the original's
                        // d flag is set and c is not empty, and the d flag is then set on the
                        // existing waypoint too.
                        if (i.d && i.c.length() > 0) {
                            existWp.c = i.c;
                            existWp.d = true;
                        }
                        resultWp = existWp;
                        break;
                    }
                }
                if (!alreadyAdded) {
                    DeviceUtils.insertWaypoint(targetPoint, i, -1, -1);
                }

                // restore guidance to the merged waypoint
                if (move && checkExist) {
                    Point moveWp = WaypointUtils.instance.findWaypointPoint(targetPoint, resultWp, false);
                    if (moveWp != null && wpGuidance != null) {
                        if (moveWp.a == wpGuidance.pointId) {
                            PointGuidance newWaypointGuidance = new PointGuidance(moveWp);
                            newWaypointGuidance.notified = wpGuidance.notified;
                            newWaypointGuidance.notifiedIndex = wpGuidance.notifiedIndex;
                            AppUtilsKt.navigateToWaypoint(newWaypointGuidance, null, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Database ids are answered by the database's visibility table, and any other id by the TEMP
     * entries loaded on the map.
     */
    public static boolean hasPoint(long pointId) {
        if (ConfigFactory.isInDatabaseId(pointId)) {
            return ConfigFactory.getPointsDatabase().getItemsVisibility().containsItem(pointId);
        }
        return LocusUtils.getSettings().findEntry(pointId) != null;
    }

    /**
     * Adds aLog to logs or replaces its duplicate. A duplicate is a log with the same id (a), or
     * else one with equal c and b and a d equal ignoring case. The duplicate is swapped for aLog
     * only when its f value is smaller; for equal f the log already in the list stays. Example:
     * with present f=10 and incoming f=20 under the same id, the incoming log replaces it and goes
     * to the end of the list.
     */
    public static final void mergeLog(ArrayList<GeocachingLog> logs, GeocachingLog aLog) {
        // find log with same ID
        GeocachingLog sLog = null;
        for (GeocachingLog i : logs) {
            if (i.a == aLog.a) {
                sLog = i;
                break;
            }
        }

        // otherwise find log with the same values
        if (sLog == null) {
            for (GeocachingLog i : logs) {
                if (i.c == aLog.c && i.d.equalsIgnoreCase(aLog.d) && i.b == aLog.b) {
                    sLog = i;
                    break;
                }
            }
        }
        if (sLog == null) {
            logs.add(aLog);
        } else {
            // replace if older
            if (sLog.f < aLog.f) {
                logs.remove(sLog);
                logs.add(aLog);
            }
        }
    }

    /**
     * Bit 1 of defaults discards the given table, so removePointFromMaps falls back to the default
     * points database for stored ids.
     */
    public static void removePoint(WaypointTable database, long pointId, int defaults) {
        if ((defaults & 1) != 0) {
            database = null;
        }
        WaypointActions.INSTANCE.removePointFromMaps(database, pointId);
    }

    /**
     * Removes the listed ids (as Numbers) from guidance, from loaded child waypoints, from the
     * folder's map layer and from the folder's visibility, then calls dispatchLambda with each id.
     * Bits of constraints reset arguments: 1 takes the default points database, 8 clears the layer
     * and 16 the lambda. Example: removeFromGroup passes 16, which keeps its table, clears the
     * lambda and leaves the null layer as given.
     */
    public static void deletePoints(final WaypointActions waypointActions, WaypointTable database, List list, long folderId, PointLayer layer, kotlin.jvm.functions.Function1 dispatchLambda, int constraints) {
        if ((constraints & 1) != 0) {
            database = ConfigFactory.getPointsDatabase();
        }
        if ((constraints & 8) != 0) {
            layer = null;
        }
        if ((constraints & 16) != 0) {
            dispatchLambda = null;
        }
        AppUtilsKt.stopGuidanceForIds(list);
        WaypointUtils.unloadAllWaypoints2(list, false);
        // Without a layer, one is fetched through getFolderState(folderId, false); when that is
        // null, only the visibility is updated.
        PointLayer folderLayer = layer == null ? ((AppBase) AppContextHolder.getApp()).getFolderState(folderId, false) : layer;

        if (folderLayer != null) {
            folderLayer.removePoints(list);
        }

        Iterator it = list.iterator();
        while (it.hasNext()) {
            long pointId = ((Number) it.next()).longValue();
            database.getItemsVisibility().setItemVisible(pointId, folderId, false);
            if (dispatchLambda != null) {
                dispatchLambda.invoke(pointId);
            }
        }
    }

    /**
     * Shows a stored point in a folder: adds its light form to the folder's layer, marks it
     * visible there, loads its child waypoints and repaints the map. Bit 1 of constraints takes
     * the default points database, and bit 4 replaces folderId with the point's stored folder. A
     * missing point returns before anything changes.
     */
    public static void movePointToGroup(WaypointTable database, long pointId, long folderId, int constraints) {
        if ((constraints & 1) != 0) {
            database = ConfigFactory.getPointsDatabase();
        }
        if ((constraints & 4) != 0) {
            folderId = database.getItemFolderId(pointId);
        }

        Point point = database.getPointLight2(pointId);
        if (point == null) {
            return;
        }

        PointLayer layer = ((AppBase) AppContextHolder.getApp()).getFolderState(folderId, true);

        if (layer != null) {
            layer.addPoint(point);
        }
        database.getItemsVisibility().setItemVisible(pointId, folderId, true);
        WaypointUtils.instance.loadWaypoints(point);

        MapContent content = MapContent.currentInstance;
        if (content == null) {
            content = LocusUtils.getMapState();
        }
        content.repaintView();
    }

    /**
     * Acts only for the tracked loading point, matched by id or by reference; any other point, or
     * null, leaves the state alone. The loading point is removed unless guidance currently targets
     * an item with its id. Either way, the tracked id and point are reset to 0 and null.
     */
    public final void refreshGuidance(Point point) {
        if (point != null && (point.a == WaypointActions.guidanceTargetId || point == WaypointActions.guidancePoint)) {
            if (WaypointActions.guidancePoint == null) {
                LogCategory category = LogCategory.CORE;
                if (category.level.priority <= 5) {
                    ILogger log = Logger.current;
                    (log == null ? LoggerDefault.INSTANCE : log).w(Logger.tag(category, null), "isGuidanceToPoint(), invalid waypoint", null);
                }
                // no loading point is tracked (only the reset ID 0 matched): nothing to remove
            } else {
                GeoData activeTarget = LocusUtils.getCache().getCurrentPoint();
                if (activeTarget == null || activeTarget.a != WaypointActions.guidancePoint.a) {
                    removePointAndNotify(WaypointActions.guidancePoint, true);
                }
            }

            // set entry defaults
            WaypointActions.guidanceTargetId = 0;
            WaypointActions.guidancePoint = null;
        }
    }

    /**
     * Clears any previous loading point through refreshGuidance, then builds a placeholder at
     * location with geodata byte 51, a loading name and the search icon. It records the
     * placeholder in the static fields so refreshGuidance can remove it later.
     */
    public final Point createLoadingPoint(Location location, boolean isMapCenter) {
        refreshGuidance(WaypointActions.guidancePoint);

        // set properties
        Point point = new Point();
        app.map.util.LocusUtils.setGeoDataByte(point, (byte) 51);
        point.b = ResourceUtils.getStringRes(!isMapCenter ? R.string.loading : R.string.loading_map_center);

        PointUtils.applyLocation(point, new Location(location), true, true);

        // set icon
        point.f = GeoDataStyles.fromIconName("icon_search_on_map.png", true);

        WaypointActions.guidancePoint = point;
        WaypointActions.guidanceTargetId = point.a;
        return point;
    }

    /** {@link PointUtils#canEditPoint} under the name the point detail's view model calls. */
    public static boolean canEditPoint(Point point) {
        return PointUtils.canEditPoint(point);
    }

    /** {@link PointUtils#hasGeocachingParent} under the name the point detail's view model calls. */
    public static boolean hasGeocachingParent(Point point) {
        return PointUtils.hasGeocachingParent(point);
    }

    /**
     * {@link PointUtils#isGeocachingPoint} under the name the point detail's view model calls when
     * it looks for the nearest geocache to guide to next.
     */
    public static boolean isGC(Point point) {
        return PointUtils.isGeocachingPoint(point);
    }

    /**
     * True for a "v1" BravaLio point: a point of an offline POI database (DataNode.toPoint marks it
     * with the geodata byte 57 and keeps its OpenStreetMap attributes, {@link PointUtils#getOsmInfo}).
     * From its callers: a v2 point of the offline POI source (PoiConverter.buildPoint) has the same
     * byte but carries its server id in extra field 310 ({@link PointUtils#isWaypoint}), so the
     * point detail tells the two apart by that field.
     */
    public static boolean isBravaLioV1(Point point) {
        return point != null && !point.f(310)
                && app.map.util.LocusUtils.getGeoDataByte(point) == (byte) 57;
    }

    /** The point the screen was opened with: {@link PointUtils#getPointFromSavedState}. */
    public static Point readPoint(androidx.lifecycle.SavedStateHandle state, String key) {
        return PointUtils.getPointFromSavedState(state, key);
    }

    /**
     * Removes the point by id from the database or the map; with notify it then posts a
     * DataChangedEvent to the default EventBus and repaints the map state.
     */
    public final void removePointAndNotify(Point point, boolean notify) {
        long pointId = point.a;
        removePointFromMaps(null, pointId);

        if (notify) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new DataChangedEvent());
            LocusUtils.getMapState().repaintView();
        }
    }

    /**
     * Chooses a path by id. Ids not in the database are searched for through every cached map
     * item. A found point with a geocaching parent is deleted as a child waypoint of the parent
     * stored under "default". Any other found point is removed from the first PointLayer that
     * reports removing it, and WaypointUtils.unloadCacheWaypoints is then called for the id.
     * Database ids are removed from their stored folder through removeFromGroup. The map is
     * repainted in every case, even when no point was found.
     */
    public final void removePointFromMaps(WaypointTable database, long pointId) {
        if (!ConfigFactory.isInDatabaseId(pointId)) {
            // this point is located in TEMP loaded points in map (via plugin for example)
            Point point = null;

            Iterator it = MapItemCache.items.keySet().iterator();
            while (it.hasNext()) {
                point = MapItemCache.findPointInItem((MapItem) MapItemCache.items.get(it.next()), pointId);
                if (point != null) {
                    break;
                }
            }

            if (point != null) {
                // if this is cache waypoint, delete it via Geocaching module
                if (PointUtils.hasGeocachingParent(point)) {
                    Point gcPoint = (Point) point.e("default");

                    long cacheId = point.a;
                    WaypointUtils.instance.deleteWaypoint(gcPoint.a, cacheId);
                } else {
                    for (MapItem item : (Collection<MapItem>) MapItemCache.items.values()) {
                        if (item instanceof PointLayer && ((PointLayer) item).removePoints(CollectionsKt.listOf(pointId))) {
                            break;
                        }
                    }

                    WaypointUtils.unloadCacheWaypoints(pointId, false);
                }
            }
        } else {
            // this point is located in Waypoint's database
            if (database == null) {
                database = ConfigFactory.getPointsDatabase();
            }
            // The folder id is read from the table before removal, so the point is hidden in the
            // folder it currently belongs to.
            long root = database.getItemFolderId(pointId);
            removeFromGroup(database, pointId, root);
        }

        MapContent content = MapContent.currentInstance;
        if (content == null) {
            content = LocusUtils.getMapState();
        }
        content.repaintView();
    }

    public final void removeFromGroup(WaypointTable database, long pointId, long groupId) {
        // Wraps the single id in a list and passes constraints 16, so deletePoints uses this table
        // and runs no per-id callback.
        List list = AppHelpers.singletonList(pointId);
        deletePoints(this, database, list, groupId, null, null, 16);
    }
}
