/*
 * Keeps a static registry of map items (point layers, tracks and overlay groups) keyed by a name
 * derived from the caller's id, and mirrors each one into the ItemStore from
 * LocusUtils.getSettings(). Each public entry point that takes an id first turns it into its key
 * through tempName. Adding an item first prepares its points' waypoints and then registers it in
 * both the store and the items map. Removing an item deletes geocaching waypoints tied to its
 * points before it leaves the store. Ids shown through showOneTimeItem are also listed in
 * oneTimeNames, so that removeOneTimeItems can drop them together later.
 */
package app.mapitems;

import app.util3.AppUtilsKt;

import org.greenrobot.eventbus.EventBus;

import collections.CollectionUtils;
import kotlin.collections.CollectionsKt;

import com.dradenia.android.library.logger.Logger;
import com.dradenia.locus.maps.gui.labels.MapViewLabels;

import config.ConfigFactory;

import static app.map.util.LocusUtils.getGeoDataByte;
import static app.map.util.LocusUtils.setGeoDataByte;

import app.locus.util2.LocusUtils;

import app.dashboard4.ValueConverter;

import app.context.ResourceUtils;

import app.util7.AppUtils;

import app.db2.DbTracksProvider;

import events.MapItemsChangedEvent;

import app.geocache.WaypointUtils;

import geometry.LocationUtils;

import app.guide.mode.StopReason;

import app.guide.GuidanceManager;

import app.ui.helpers.AppHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Pattern;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;

import app.map.action.MapContent;

import weltatra.android.locus.R;

import app.location.guidance.PointGuidance;
import app.location.guidance.TrackNavigator;

import app.overlay.ItemStore;
import app.overlay.MapItem;
import app.overlay.OverlayGroup;
import app.overlay.PointLayer;
import app.overlay.TrackItem;

import app.geo.intent.PointUtils;
import app.geo.intent.WaypointActions;

import app.dispatch2.DispatchTask;

import app.coordinate.CoordinateFormatter2;

import app.graphics.ThemeColors;

import app.track4.TrackUtils;

import app.collections.LongList;

import app.ui4.ViewUtils;

import app.values.Pair2;

public abstract class MapItemCache {

    /**
     * Maps keys from tempName to MapItem values, never raw ids; countAllItems reads it under the
     * class lock.
     */
    public static final HashMap items = new HashMap();
    /**
     * Holds raw ids, not tempName keys, each at most once; showOneTimeItem fills it and
     * removeOneTimeItems empties it.
     */
    public static final ArrayList oneTimeNames = new ArrayList();
    /**
     * Maps raw id to its "TEMP_MAP_ITEM_" key; it is emptied by flush, or by tempName once it
     * grows past 100 entries.
     */
    public static final HashMap tempNames = new HashMap();

    /**
     * Read once when the class loads, from the theme's primary value; trackRecordColor reuses it.
     */
    public static final int minZoomLevel = ThemeColors.getPrimary();
    public static final int maxZoomLevel = ThemeColors.getSecondary();

    /**
     * Tints of the quick-add targets, as QuickAddItemView gives them: the points database
     * (maxZoomLevel's colour) and the recorded track, folder -1000 (minZoomLevel's colour).
     */
    public static final int databaseColor = maxZoomLevel;
    public static final int trackRecordColor = minZoomLevel;

    /**
     * The key is a SHA-1 of id, so the same id always reaches the same key, even after tempNames
     * is cleared; an existing entry under that key is overwritten in the items map.
     */
    public static void addItem(String id, MapItem path) {
        String itemId = tempName(id);
        // Waypoints are sorted, synced and loaded before the item becomes visible through the
        // store or the map.
        preparePoints(path);
        LocusUtils.getSettings().addItem(itemId, path, path.priority);
        items.put(itemId, path);
    }

    /**
     * Returns false only for a null point or an invalid location; otherwise the point ends up in
     * the PointLayer for id, which is created with priority 18 if missing. When center is true and
     * the cache's current target has the same id as point, navigation is restarted to point
     * afterwards.
     */
    public static boolean addPoint(Point point, String id, boolean center) {
        if (point == null || !LocationUtils.isValid(point.G0)) {
            return false;
        }

        GeoData fixedPoint = null;
        boolean navigate = false;

        if (center) {
            fixedPoint = LocusUtils.getCache().getTargetItem();
            if (fixedPoint != null && fixedPoint.a == point.a) {
                navigate = true;
            } else {
                fixedPoint = null;
            }
        }

        // skipEmpty is false so an existing empty layer is reused instead of being replaced; id
        // must name a PointLayer or nothing, because of the cast.
        PointLayer layer = (PointLayer) getItem(id, false);
        if (layer == null) {
            layer = new PointLayer((Object) null);
            layer.setPriority(18);
            addItem(id, layer);
        }
        // For example, if a point with id 5 is already in the layer, it is skipped when center is
        // false and added again when center is true.
        if (!layer.containsPoint(point.a) || center) {
            if (getGeoDataByte(point) == 48) {
                setGeoDataByte(point, (byte) 51);
            }
            layer.addPoint(point);
        }

        if (center && navigate) {
            AppUtilsKt.navigateToPoint(point, null, true);
        }

        return true;
    }

    /**
     * For a PointLayer, each point gets its waypoints sorted, its field notes synced and its
     * waypoints loaded, and locations whose d() is null are collected for a missing-files message.
     * Track points only get sorting and syncing, and an OverlayGroup recurses into each layer; any
     * other item type is left untouched.
     */
    public static void preparePoints(MapItem item) {
        boolean canLoadCoords = true;
        if (item instanceof PointLayer) {
            Point[] points = ((PointLayer) item).pointArray;
            ArrayList<Location> missingFiles = new ArrayList<Location>();

            for (Point point : points) {
                Location coords = point.G0;
                if (coords.d() == null) {
                    missingFiles.add(coords);
                }

                WaypointUtils.sortWaypoints(point);
                WaypointUtils.syncFieldNotes(point);
                WaypointUtils.instance.loadWaypoints(point);

                if (canLoadCoords && GuidanceManager.isGuidePoint(point)) {
                    canLoadCoords = false;
                }
            }

            if (!missingFiles.isEmpty()) {
                AppUtils.getMissingFilesMessageForList(missingFiles);
            }
        } else if (item instanceof TrackItem) {
            ArrayList<Point> points = ((TrackItem) item).track.I0;

            for (Point point : points) {
                WaypointUtils.sortWaypoints(point);
                WaypointUtils.syncFieldNotes(point);

                if (canLoadCoords && GuidanceManager.isGuidePoint(point)) {
                    canLoadCoords = false;
                }
            }
        } else if (item instanceof OverlayGroup) {
            ArrayList overlays = ((OverlayGroup) item).getLayers();
            for (Object overlay : overlays) {
                preparePoints((MapItem) overlay);
            }
        }
    }

    /**
     * Returns the _no_text string for null; otherwise the latitude (Z) and longitude (E0) are each
     * formatted with precision argument 6 and joined by ";".
     */
    public static String coordinatesString(Location coords) {
        if (coords == null) {
            return ResourceUtils.getStringRes(R.string._no_text);
        }

        double latitude = coords.Z;
        Pattern pattern = CoordinateFormatter2.ddPattern;
        StringBuilder sb = new StringBuilder();
        sb.append(app.map.util.GeoHelper.formatLatitudeDefault(latitude, 6, null));
        sb.append(";");
        sb.append(app.map.util.GeoHelper.formatLongitudeDefault(coords.E0, 6, null));
        return sb.toString();
    }

    /**
     * Returns the cached key if there is one, else "TEMP_MAP_ITEM_" followed by the SHA-1 hex of
     * name. The cache is wiped only when it already holds more than 100 entries, so it peaks at
     * 101: with 100 entries a new name is simply added, and with 101 the map is cleared and the
     * new name becomes its only entry.
     */
    public static String tempName(String name) {
        HashMap map = tempNames;
        String existingName = (String) map.get(name);
        if (existingName != null) {
            return existingName;
        }

        String hash = AppHelpers.sha1Hex(name);
        String newName = "TEMP_MAP_ITEM_".concat(hash);
        if (map.size() > 100) {
            map.clear();
        }

        map.put(name, newName);
        return newName;
    }

    /**
     * Drops the cached temporary names when the main screen stops; tempName rebuilds any of them
     * on its next call, so only memory is released.
     */
    public static void flush() {
        tempNames.clear();
    }

    /**
     * A PointLayer counts its points by id, a group sums its layers, and anything else, including
     * a TrackItem or null, counts as 1. For example, a group holding layers of 3 and 0 points and
     * one track gives 4.
     */
    public static int countPoints(MapItem item) {
        if (item instanceof PointLayer) {
            return ((PointLayer) item).pointsById.size();
        }

        if (item instanceof OverlayGroup) {
            ArrayList layers = ((OverlayGroup) item).getLayers();
            int count = 0;

            for (Object layerObj : layers) {
                count += countPoints((MapItem) layerObj);
            }

            return count;
        }

        return 1;
    }

    /**
     * Sums countPoints over every cached item, then adds 1 for each temporary track in the tracks
     * database that the current track navigator doesn't hold.
     */
    public static int countAllItems() {
        int count = 0;
        synchronized (MapItemCache.class) {
            for (Object id : items.keySet()) {
                MapItem item = (MapItem) items.get(id);
                count += countPoints(item);
            }

            LongList tracks = AppUtils.getTracksDatabase().getAllTempTracks2(true);

            int trackCount = tracks.size;
            for (int i = 0; i < trackCount; ++i) {
                long trackId = tracks.get(i);
                TrackNavigator nav = LocusUtils.getCache().getTrackNavigator();
                if ((nav == null) || (!nav.hasTrackId(trackId))) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Ids in the database range are read from the points database, and all others from the store's
     * entries, where the pair's second value must be a Point. If both give nothing,
     * WaypointActions.guidancePoint is returned when its id matches.
     */
    public static Point findPointById(long id) {
        Point[] result = new Point[1];

        if (ConfigFactory.isInDatabaseId(id)) {
            result[0] = (Point) ConfigFactory.getPointsDatabase().getItem(id);
        } else {
            Pair2 pair = LocusUtils.getSettings().findEntry(id);
            if (pair != null) {
                result[0] = (Point) pair.getSecond();
            }
        }

        Point selectedPoint = WaypointActions.guidancePoint;
        if (result[0] == null && selectedPoint != null && id == selectedPoint.a) {
            result[0] = selectedPoint;
        }

        return result[0];
    }

    /**
     * Returns the stored point with the same id, or the given point if none is found. The stored
     * point is changed in place: it takes the given point's geo-data byte, and its "default" extra
     * when it has none of its own.
     */
    public static Point resolvePoint(Point point) {
        Point resolved = findPointById(point.a);
        if (resolved != null) {
            Point resolvedPoint = resolved;
            setGeoDataByte(resolvedPoint, getGeoDataByte(point));
            if (resolvedPoint.e("default") == null) {
                resolvedPoint.u(point.e("default"));
            }
        }

        return resolved != null ? resolved : point;
    }

    /**
     * With skipEmpty, a PointLayer or group that has zero points yields null; a missing id yields
     * null either way, because countPoints(null) is 1.
     */
    public static MapItem getItem(String id, boolean skipEmpty) {
        MapItem item = (MapItem) items.get(tempName(id));
        if (skipEmpty && countPoints(item) == 0) {
            return null;
        }
        return item;
    }

    /**
     * Depth-first, returning the first matching point; tracks and other item types yield null.
     */
    public static Point findPointInItem(MapItem item, long id) {
        if (item instanceof PointLayer) {
            PointLayer layer = (PointLayer) item;
            return layer.containsPoint(id) ? layer.getPoint(id) : null;
        }

        if (item instanceof OverlayGroup) {
            ArrayList layers = ((OverlayGroup) item).layers;
            for (Object layerObj : layers) {
                Point point = findPointInItem((MapItem) layerObj, id);
                if (point != null) {
                    return point;
                }
            }
        }

        return null;
    }

    public static void removeAllItems() {
        LocusUtils.getSettings().removeItems(new ValueConverter(14));

        // The loop only unloads; the map is cleared after it, so the key set is not changed while
        // it is being iterated.
        for (String id : (Set<String>) items.keySet()) {
            unloadItem((MapItem) items.get(id), true);
        }
        items.clear();

        boolean tracksLoaded;
        // Locking on a string literal shares one lock with any code that locks on the same
        // interned literal; temporary tracks are only stopped when the provider instance already
        // exists.
        synchronized ("DbTracksProvider") {
            tracksLoaded = DbTracksProvider.instance != null;
        }
        if (tracksLoaded) {
            LongList tracks = AppUtils.getTracksDatabase().getAllTempTracks2(true);
            int trackCount = tracks.size;
            for (int i = 0; i < trackCount; ++i) {
                long trackId = tracks.get(i);

                TrackNavigator nav = LocusUtils.getCache().getTrackNavigator();
                if ((nav == null) || (!nav.hasTrackId(trackId)))
                    TrackUtils.stopGuideTrackDefault(tracks.get(i), StopReason.BASIC, 0);
            }
        }

        // Repaints the current MapContent if there is one, otherwise the map state's view.
        MapContent current = MapContent.currentInstance;
        if (current == null) {
            LocusUtils.getMapState().repaintView();
        } else {
            current.repaintView();
        }
    }

    /**
     * Empties the cache: every map item is removed as {@link #removeAllItems()} does, and the
     * cached temporary names are dropped ({@link #flush()}). Called by the dialog button that
     * clears the map (DialogButtonAction 4).
     */
    public static void clear() {
        removeAllItems();
        flush();
    }

    /**
     * Runs from the last index down so that each remove(i) leaves the remaining indices valid; the
     * list is empty afterwards, and each id goes through removeItem, which applies tempName.
     */
    public static void removeOneTimeItems() {
        Logger.logError("removeOneTimeMapItems()");
        ArrayList oneTimeNamesList = oneTimeNames;
        for (int i = oneTimeNamesList.size() - 1; i >= 0; i--) {
            removeItem((String) oneTimeNamesList.remove(i));
        }
    }

    /**
     * The item is looked up in the store, not in the items map; if the store has nothing under the
     * key, the items entry is left as it is.
     */
    public static void removeItem(String id) {
        String itemId = tempName(id);
        ItemStore settings = LocusUtils.getSettings();
        MapItem item = settings.getItem(itemId);
        if (item == null) {
            return;
        }

        unloadItem(item, true);
        items.remove(itemId);
    }

    /**
     * For a point that can show geocaching, every waypoint whose "default" extra is a Point with
     * that point's id is deleted. A point that has a geocaching parent is itself deleted under its
     * parent's id. Groups recurse with updateItems false, so only the top-level item is removed
     * from the store.
     */
    public static void unloadItem(MapItem item, boolean updateItems) {
        if (item == null) {
            return;
        }

        if (item instanceof PointLayer) {
            Point[] points = ((PointLayer) item).pointArray;
            ArrayList allWaypoints = CollectionUtils
                    .flattenIterables(WaypointUtils.buildWaypointMap(null).values());

            for (Point point : points) {
                AppUtilsKt.getGuidanceForId(point.a);
                if (PointUtils.canShowGeocaching(point)) {
                    // Walks the flattened waypoint list from the end down to index 0.
                    int i = allWaypoints.size() - 1;
                    while (true) {
                        if (i < 0)
                            break;
                        Point wp = (Point) allWaypoints.get(i);
                        Object parentObj = wp.e("default");
                        Point parent = null;
                        if (parentObj instanceof Point) {
                            parent = (Point) parentObj;
                        }
                        if ((parent != null) && (parent.a == point.a)) {
                            WaypointUtils.instance.deleteWaypoint(0L, wp.a);
                        }
                        --i;
                    }
                } else if (PointUtils.hasGeocachingParent(point)) {
                    WaypointUtils.instance.deleteWaypoint(((Point) point.e("default")).a, point.a);
                }
            }
        } else if (item instanceof OverlayGroup) {
            ArrayList overlays = ((OverlayGroup) item).getLayers();
            for (Object overlayObj : overlays) {
                unloadItem((MapItem) overlayObj, false);
            }
        }

        if (updateItems) {
            ItemStore settings = LocusUtils.getSettings();
            settings.removeItem(item);
        }
    }

    /**
     * Before the old item is removed, the id of the current point-guidance target is saved, with
     * -1 meaning there is none. If that target is still needed (the cache is inactive, or the new
     * item holds the same id), guidance is pointed at the new point, or at the old object when the
     * new item lacks it, and navigation is restarted. For example, when guiding to point 42 and
     * the new item contains 42, the guidance target becomes the new item's point 42.
     */
    public static void replaceItem(String id, MapItem item) {
        PointGuidance guidance = LocusUtils.getCache().currentGuide instanceof PointGuidance ? (PointGuidance) LocusUtils.getCache().currentGuide : null;
        Point editedPoint = guidance != null && guidance.target != null ? guidance.target : null;
        long editedId = editedPoint != null ? editedPoint.a : -1;
        removeItem(id);
        boolean removed = editedId != -1 && (!LocusUtils.getCache().isActive() || findPointInItem(item, editedId) != null);

        if (removed) {
            WaypointActions.removePoint(null, editedId, 4);
        }

        addItem(id, item);

        if (removed) {
            long targetId = editedId;
            Point replacement = findPointInItem(item, targetId);
            if (replacement != null) {
                guidance.target = replacement;
            } else {
                editedPoint.a = targetId;
                guidance.target = editedPoint;
            }
            AppUtilsKt.navigateToWaypoint(guidance, null, true);
        }

        // The labels refresh is posted to the main thread with zero delay, and only when both the
        // map screen view and its labels view exist.
        if (LocusUtils.getMapState().mapScreenView != null) {
            MapViewLabels labels = LocusUtils.getMapState().mapScreenView.labelsView;
            if (labels != null) {
                ViewUtils.runOnMainThreadDelayed(0L, new DispatchTask(labels, true, 10));
            }
        }

        EventBus.getDefault().post(new MapItemsChangedEvent());
        LocusUtils.getMapState().repaintView();
    }

    /**
     * Replaces the point in the first PointLayer, searched depth-first, that already holds its id;
     * it never adds a new id, and it returns false for tracks or when no layer matches.
     */
    public static boolean updatePoint(MapItem parentItem, Point updatedPoint) {
        if (parentItem instanceof PointLayer) {
            PointLayer pointLayer = (PointLayer) parentItem;
            if (pointLayer.containsPoint(updatedPoint.a)) {
                pointLayer.addPoint(updatedPoint);
                return true;
            }
        } else if (parentItem instanceof OverlayGroup) {
            ArrayList children = ((OverlayGroup) parentItem).layers;
            for (Object childObj : children) {
                if (updatePoint((MapItem) childObj, updatedPoint)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * The loop bound comes from group.names but indexes group.layers, so both lists must be the
     * same length.
     */
    public static void setItemVisible(MapItem item) {
        if (item == null) {
            return;
        }

        if (item instanceof PointLayer) {
            Point[] points = ((PointLayer) item).pointArray;
            for (Point point : points) {
                point.Z = true;
            }
        } else if (item instanceof TrackItem) {
            ((TrackItem) item).track.Z = true;
        } else if (item instanceof OverlayGroup) {
            OverlayGroup group = (OverlayGroup) item;
            int size = group.names.size();
            for (int i = 0; i < size; i++) {
                MapItem child = (MapItem) group.layers.get(i);
                setItemVisible(child);
            }
        }
    }

    /**
     * The id is recorded once, however often it is shown, so removeOneTimeItems removes it a
     * single time; addItem overwrites any item already under that id.
     */
    public static void showOneTimeItem(String id, OverlayGroup item) {
        Logger.logError("showOneTimeMapItem(" + id + ", " + item + ")");
        ArrayList names = oneTimeNames;
        if (!names.contains(id)) {
            names.add(id);
        }
        MapItemCache.addItem(id, item);
    }
}
