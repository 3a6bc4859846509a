package app.geo.intent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.SavedStateHandle;

import app.locus.util2.LocusUtils;
import app.maps.actions.MapPointActions;
import app.mapitems.MapItemCache;
import app.overlay.MapItem;
import app.overlay.PointLayer;
import app.values.Pair2;

import geometry.LocationUtils;

import locus.api.objects.extra.Location;

import locus.api.objects.geoData.Point;

/**
 * Passing points between screens (arguments, intents, saved state) in their binary form, and
 * checks on points.
 */
public final class PointUtils {

    private PointUtils() {
    }

    /** A point read back from the bytes made by {@link Point#getAsBytes()}, or null for none. */
    private static Point fromBytes(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        Point point = new Point();
        point.read(data);
        return point;
    }

    /**
     * A deep copy of the point (its binary form read back, see {@link Point#getCopy()}). When
     * {@code init} is given, it is then applied to the copy, so the original stays untouched.
     */
    public static Point copyPoint(Point point, kotlin.jvm.functions.Function1<? super Point, ?> init) {
        Point copy = (Point) point.getCopy();
        if (init != null) {
            init.invoke(copy);
        }
        return copy;
    }

    /** True when the point carries geocaching data, so its geocache details can be shown. */
    public static boolean canShowGeocaching(Point point) {
        return point != null && point.H0 != null;
    }

    /**
     * {@link #canShowGeocaching}: the point is a geocache. IntentTaskHandler's point editor calls
     * it by this name (2 sites: its isGeocache flag and the location-edit lock).
     */
    public static boolean isGeocachingPoint(Point point) {
        return canShowGeocaching(point);
    }

    /**
     * True when the point is a waypoint of a geocache: the object it holds under "default" is the
     * parent point, and that one carries geocaching data.
     */
    public static boolean hasGeocachingParent(Point point) {
        if (point == null) {
            return false;
        }
        Object parent = point.e("default");
        return parent instanceof Point && canShowGeocaching((Point) parent);
    }

    /**
     * True for a DrariNo point (the nearest-points category 6): PoiConverter.buildPoint marks such
     * points with the geodata byte 51 (online) or 57 (offline) and keeps the POI id as text in
     * extra field 310.
     */
    public static boolean isWaypoint(Point point) {
        if (point == null || !point.f(310)) {
            return false;
        }
        byte source = app.map.util.LocusUtils.getGeoDataByte(point);
        return source == (byte) 51 || source == (byte) 57;
    }

    /**
     * The OpenStreetMap link of a "v1" BravaLio point (a point of an offline POI database,
     * {@link WaypointActions#isBravaLioV1}): the map it comes from, the element's kind and id, as
     * DataNode.toPoint keeps them in the point's JSON attributes; null when the point has none.
     */
    public static app.osm.OsmLoMarkerInfo getOsmInfo(Point point) {
        return app.osm.OsmLoMarkerInfo.fromPoint(point);
    }

    /**
     * Gives a point made outside the database (a received or generated one) an id computed from
     * its location and name, as a track gets one from its middle location
     * (TrackUtils2.updateIdFromMiddle); the same place and name give the same id.
     */
    public static void assignHashId(Point point) {
        point.a = LocationUtils.generateId(point.G0.Z, point.G0.E0, point.b);
    }

    /**
     * Gives a geocache point the id of its stored copy: the points database is searched for the
     * cache code (WaypointTable.findPointId matches the code of the point's geocache data), in the
     * folder given or, for null, in all folders. A cache that is not stored keeps the id it has, or
     * gets one from its location and name ({@link #assignHashId}) when it has none.
     *
     * @param point    geocache point
     * @param code     its cache code
     * @param folderId folder to search, null for all folders
     */
    public static void updateGeocache(Point point, String code, Long folderId) {
        if (point == null) {
            return;
        }
        long storedId = -1L;
        if (code != null && code.length() != 0) {
            storedId = config.ConfigFactory.getPointsDatabase()
                    .findPointId(folderId != null ? folderId : -1L, point);
        }
        if (storedId >= 0) {
            point.a = storedId;
        } else if (point.a < 0) {
            assignHashId(point);
        }
    }

    /**
     * True when the point is stored in the local points database: a row of this id exists there
     * (WaypointTable.getItemFolderId gives its folder, or -1 for none). Points made outside the
     * database (received, found or shown on the map only, see {@link #assignHashId}) are not.
     *
     * @param point point to test
     * @return true when the points database holds a point of this id
     */
    public static boolean isLocalId(Point point) {
        return point != null && point.a >= 0
                && config.ConfigFactory.getPointsDatabase().getItemFolderId(point.a) >= 0;
    }

    /** True for an existing point with a valid location (see LocationUtils.isValid). */
    public static boolean isValid(Point point) {
        return point != null && LocationUtils.isValid(point.G0);
    }

    /**
     * True when the point is a point of a track: the object it holds under "default" is that
     * {@link locus.api.objects.geoData.Track} (set by Point.u(track) when the point is made from
     * or attached to the track).
     */
    private static boolean hasParentTrack(Point point) {
        return point != null && point.e("default") instanceof locus.api.objects.geoData.Track;
    }

    /**
     * True for a point made from one recorded location of a track (TrackUtils2.getPointAsWaypoint
     * marks such points with the geodata byte 53 and keeps the location index as nav index).
     */
    public static boolean isRecordedTrack(Point point) {
        return hasParentTrack(point) && app.map.util.LocusUtils.getGeoDataByte(point) == (byte) 53;
    }

    /**
     * True for a waypoint of a track or route (a point of the track's waypoint list, which
     * TrackUtils2.replaceWaypoint / ElmeVio.appendPoint mark with the geodata byte 52): any point
     * attached to a track that is not one of its recorded locations.
     */
    public static boolean isRouteTrack(Point point) {
        return hasParentTrack(point) && app.map.util.LocusUtils.getGeoDataByte(point) != (byte) 53;
    }

    /** Stores the point in the bundle under the key. */
    public static void putPointInBundle(Bundle bundle, String key, Point point) {
        bundle.putByteArray(key, point.getAsBytes());
    }

    /** The point stored in the bundle under the key, or null when there is none. */
    public static Point getPointFromBundle(String key, Bundle bundle) {
        return bundle == null ? null : fromBytes(bundle.getByteArray(key));
    }

    /**
     * Stores the point in the intent's extras under "point", the key the receiving service reads it
     * back with (getPointFromIntent(intent, "point")).
     */
    public static void putPointExtra(Intent intent, Point point) {
        intent.putExtra("point", point.getAsBytes());
    }

    /** The point stored in the intent's extras under the key, or null when there is none. */
    public static Point getPointFromIntent(Intent intent, String key) {
        return intent == null ? null : fromBytes(intent.getByteArrayExtra(key));
    }

    /** The point stored in the saved state under the key, or null when there is none. */
    public static Point getPointFromSavedState(SavedStateHandle state, String key) {
        Object value = state == null ? null : state.get(key);
        return value instanceof byte[] ? fromBytes((byte[]) value) : null;
    }

    /**
     * Name of the map item that holds single points put on the map outside any folder (points
     * received from other apps, search results, shared or computed places); ActionRunnable puts
     * the original position of a moved point there too.
     */
    public static final String TEMP_POINTS_ITEM = "TEMP_POINT_MAP_ITEM";

    /**
     * Gives the point the location.
     *
     * @param point        point to change
     * @param loc          its new location
     * @param ownCopy      true for a point that must not share the caller's object (a new, shared,
     *                     received or computed point, a navigation point made from a track's
     *                     location): the point takes a copy of the location, and a point without an
     *                     id yet gets one from its location and name ({@link #assignHashId}), as the
     *                     importer does, so it can be found on the map by that id; false: the
     *                     location object itself becomes the point's location, so a later change of
     *                     that object (an elevation a reader sets after this call) is the point's too
     * @param overwriteEle true: the point takes the location's elevation as it is (none when the
     *                     location has none); false: an elevation the point had is kept when the
     *                     new location brings none
     */
    public static void applyLocation(Point point, Location loc, boolean ownCopy, boolean overwriteEle) {
        if (point == null || loc == null) {
            return;
        }
        Location previous = point.G0;
        Location target = ownCopy ? new Location(loc) : loc;
        if (!overwriteEle && previous != null && previous != loc
                && previous.hasAltitude() && !target.hasAltitude()) {
            target.setAltitude(previous.getAltitude());
        }
        point.G0 = target;
        if (ownCopy && point.a < 0) {
            assignHashId(point);
        }
    }

    /**
     * Shows the point on the map, or puts its new state there. A point already in a map layer (a
     * folder's layer, an app's group, the single points) is replaced in that layer; any other
     * point goes to the single points item ({@link #TEMP_POINTS_ITEM}), getting an id first when it
     * has none. The map is redrawn.
     *
     * @param point   point to show
     * @param refresh true when the point's data changed: a point of the single points item is put
     *                there again through {@link MapItemCache#addPoint}, which also restarts
     *                guidance to it when it is the current target
     */
    public static void updatePointInMap(Point point, boolean refresh) {
        if (point == null) {
            return;
        }
        if (point.a < 0) {
            assignHashId(point);
        }
        Pair2<PointLayer, Point> entry = LocusUtils.getSettings().findEntry(point.a);
        MapItem tempItem = MapItemCache.getItem(TEMP_POINTS_ITEM, false);
        if (entry != null && !(refresh && entry.getFirst() == tempItem)) {
            entry.getFirst().addPoint(point);
        } else {
            MapItemCache.addPoint(point, TEMP_POINTS_ITEM, refresh);
        }
        LocusUtils.getMapState().repaintView();
    }

    /**
     * Shows a point that another app or a task handed over: puts it on the map now
     * ({@link #updatePointInMap}) and, a second later, when the map screen has come up, moves the
     * camera to it; with openDetail its detail then opens as after a tap on it
     * ({@link app.maps.actions.MapPointActions#displayPoint}). Used for the "OPEN_DETAIL" and
     * "CENTER_ANIMATE" after-actions of added points and for points of view intents.
     *
     * @param defaults the default-argument mask of the decompiled call (the delay stays at its
     *                 default of one second)
     */
    public static void updatePointDelayedDefault(int defaults, Point point, boolean openDetail) {
        if (point == null) {
            return;
        }
        updatePointInMap(point, false);
        new Handler(Looper.getMainLooper()).postDelayed(() -> MapPointActions.displayPoint(
                MapPointActions.CENTER, point, openDetail), 1000L);
    }

    /**
     * Shows a picked search result on the map: puts the point into the map's point layers
     * ({@link #updatePointInMap}) and moves the camera of {@code map} to it; with {@code tap} its
     * detail then opens as after a tap on it ({@link app.maps.actions.MapPointActions#displayPoint}
     * with no show or center flag only taps). The search screen's "center and show icon" handling.
     */
    public static void centerOnPoint(app.map.action.MapContent map, boolean tap, Point point) {
        updatePointInMap(point, false);
        map.enqueueAction(new animation.MoveToLocationAction(point.getLocation(), null),
                app.map.action.QueueMode.FORCE_CLEAR_QUEUE);
        if (tap) {
            MapPointActions.displayPoint(0, point, true);
        }
    }

    /**
     * Whether the point is shown on the map: it stands in one of the map's point layers (a
     * folder's layer, an app's group, the single points item), as {@link #updatePointInMap} puts
     * it there and WaypointActions.removePointAndNotify takes it away.
     *
     * @param point point to test
     * @return true when a map layer holds a point of this id
     */
    public static boolean isPointVisible(Point point) {
        return point != null && LocusUtils.getSettings().findEntry(point.a) != null;
    }

    /**
     * Whether the point can be changed on the map: hidden from it (the point menu's "hide") or its
     * map item updated in place (the point detail's update). That holds for a point that stands in
     * one of the map's point layers, see {@link #isPointVisible}.
     */
    public static boolean canEditPoint(Point point) {
        return isPointVisible(point);
    }

    /**
     * True when the point carries a name of its own: a name that is not empty and not the text of
     * its coordinates ({@link MapItemCache#coordinatesString}), the name that points made from a
     * bare location (screen centre, clipboard, a picked location) get. Such points may be renamed
     * (after an address or another point); a point with its own name keeps it.
     *
     * @param point point to check
     * @return true when the point's name was given to it, not made from its coordinates
     */
    public static boolean isCustomNamedPoint(Point point) {
        String name = point.b;
        if (name == null || name.trim().isEmpty()) {
            return false;
        }
        return point.G0 == null || !name.equals(MapItemCache.coordinatesString(point.G0));
    }

    /**
     * Sets the point's own (normal) style: read from styleData, a GeoDataStyle in its binary form,
     * when given; else built from the icon name, as folder point styles are
     * ({@link locus.api.objects.extra.GeoDataStyles#fromIconName}, bitmap required). With neither, or when the icon
     * cannot be loaded, the point gets no own style (null), so a reused point never keeps the
     * style of an earlier one.
     *
     * @param point     point to change
     * @param iconName  name of the icon, or null/empty
     * @param styleData stored style, or null
     */
    public static void setStyle2(Point point, String iconName, byte[] styleData) {
        locus.api.objects.styles.GeoDataStyle style = null;
        if (styleData != null && styleData.length != 0) {
            style = new locus.api.objects.styles.GeoDataStyle();
            style.read(styleData);
        } else if (iconName != null && iconName.length() != 0) {
            style = locus.api.objects.extra.GeoDataStyles.fromIconName(iconName, true);
        }
        point.f = style;
    }

    /**
     * Carries the icon's runtime state (loaded bitmap f, its size X/Y and the display scale Z) from
     * one style to another. These fields are not part of the binary form, so a point copied
     * through {@link locus.api.objects.Storable#getCopy()} has the same icon settings but no
     * loaded icon; this hands the loaded one over. Nothing happens when either style or either
     * icon style is missing.
     *
     * @param from style of the source point
     * @param to   style of the copy
     */
    public static void copyIconStyle(locus.api.objects.styles.GeoDataStyle from,
                                     locus.api.objects.styles.GeoDataStyle to) {
        if (from == null || to == null || from.c == null || to.c == null) {
            return;
        }
        to.c.f = from.c.f;
        to.c.X = from.c.X;
        to.c.Y = from.c.Y;
        to.c.Z = from.c.Z;
    }

    /**
     * Icon of a point made from a photo: the centre square of {@code bitmap}, scaled to the
     * default icon size (48 dp).
     */
    public static android.graphics.Bitmap createIconBitmap(android.graphics.Bitmap bitmap) {
        return app.graphics.BitmapHelper.cropToSquare(bitmap, (int) app.graphics.BitmapHelper.defaultSize);
    }

    /** A point that belongs under a parent geocache (a waypoint of it, {@link #hasGeocachingParent}). */
    public static boolean isChildPoint(Point point) {
        return hasGeocachingParent(point);
    }

    /** A point that may hold child points: a geocache ({@link #canShowGeocaching}). */
    public static boolean isParentPoint(Point point) {
        return canShowGeocaching(point);
    }

    /** The point is stored in the points database. */
    public static boolean isStored(Point point) {
        return config.ConfigFactory.isInDatabase(point);
    }

    /**
     * True for a stored point read in its light form (WaypointTable.lightColumns, as lists and map
     * layers load points): it has no extra data, so the full point is read from the database
     * (app.data.ConfigFactory.loadItem) before it is handed on. A stored point without extra data
     * of its own is read again once, with the same result.
     */
    public static boolean isIncomplete(Point point) {
        return point != null && isStored(point) && point.e == null;
    }

    /**
     * Screen bounds of the last point measured by {@link #computeDefaultBounds} or
     * {@link #computeStyleBounds}; shared, so callers read it right after the call (map thread).
     */
    public static final android.graphics.RectF bounds = new android.graphics.RectF();

    /** {@link #bounds} of a point drawn without icon: PointRenderer's circle of radius scale * c_2.a. */
    public static void computeDefaultBounds(float x, float y, float scale) {
        float r = scale * locus.api.objects.extra.GeoDataStyles.POINT_RADIUS;
        bounds.set(x - r, y - r, x + r, y + r);
    }

    /**
     * {@link #bounds} of a point drawn with the icon of {@code style} at (x, y), placed as
     * PointRenderer.drawStyledIcon places it (icon scale times {@code scale}, moved by its hot
     * spot); the default bounds when the style has no icon.
     */
    public static void computeStyleBounds(locus.api.objects.styles.GeoDataStyle style, float x, float y,
            float scale) {
        locus.api.objects.styles.IconStyle icon = style == null ? null : style.c;
        if (icon == null) {
            computeDefaultBounds(x, y, scale);
            return;
        }
        float s = icon.Z * scale;
        float[] anchor = zc.AppHelpers.computeIconAnchorOffset(icon, s);
        if (anchor == null) {
            computeDefaultBounds(x, y, scale);
            return;
        }
        float left = x - anchor[0];
        float top = y - anchor[1];
        bounds.set(left, top, left + icon.X * s, top + icon.Y * s);
    }

    /**
     * True when the point drawn at (x, y) touches {@code area}. As in PointRenderer, the style's
     * icon counts when the point is drawn highlighted; otherwise the default marker does.
     */
    public static boolean isPointHit(Point point, android.graphics.RectF area, float x, float y,
            float scale, boolean highlight) {
        if (highlight && point.f != null && point.f.c != null) {
            computeStyleBounds(point.f, x, y, scale);
        } else {
            computeDefaultBounds(x, y, scale);
        }
        return android.graphics.RectF.intersects(bounds, area);
    }

    /**
     * True when the point carries a real maneuver (parameter 110): one that is not undefined, no
     * maneuver, a name change only, entering a state or passing a place, as
     * LocusUtils.isValidNavPoint without pass places. TrackUtils2 drops parameter 110 from such a
     * point when no track location takes it.
     */
    public static boolean hasManeuver(Point point) {
        return app.map.util.LocusUtils.isValidNavPoint(point, false);
    }
}
