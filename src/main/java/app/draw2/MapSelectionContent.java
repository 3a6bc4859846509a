/*
 * Holds the ordered points of a map selection: active points the user placed and inactive
 * midpoints kept between them. It also holds the routes computed between those points, as
 * PointGroups keyed by the timestamp of the active point where each route starts. Editing methods
 * first drop the groups that touch the changed point through invalidateCachedAt. refreshRoute then
 * rebuilds the midpoints, track labels, altitude styles and shared-start highlights, notifies
 * Observable observers and repaints the owner's map screen. addPoint, insertLocation and
 * removePoint do this only when their flag asks for it; replacePoint and restoreState always do.
 * restoreState rebuilds both collections from a versioned, length-prefixed byte stream.
 */
package app.draw2;

import android.graphics.Paint;

import app.binary.ByteArrayReader;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.ArraysKt;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.PrefsExpert;
import com.dradenia.locus.settings.values.PrefIconSelection;
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint;

import app.convert.LooseValueParser;

import app.maputil.MapUtils;

import locus.api.objects.Storable;

import app.layout.compose.ErrorReporter;

import v1.HashUtils;

import app.ads.GeneralUtilsKt;
import app.ads.AppHelpers;


import geometry.GeometryConverter;
import geometry.GeometryUtils;
import geometry.LocationUtils;

import app.graphics.ColorUtils;
import app.graphics.ThemeColors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import locus.api.objects.extra.Location;
import locus.api.objects.extra.TrackStats;
import locus.api.objects.geoData.Circle;
import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;
import locus.api.objects.styles.GeoDataStyle;
import locus.api.objects.styles.IconStyle;
import locus.api.objects.styles.LineStyle;

import weltatra.android.locus.R;

import app.overlay.CircleOverlayItem;
import app.overlay.MapItem;
import app.overlay.OnewayStatus;
import app.overlay.OverlayType;
import app.overlay.TrackItem;
import app.overlay.VisibilityMode;

import app.locus.util.SelectionPointUtils;

import kotlin.ranges.RangesKt;

import app.context.DisplayUtils;
import app.context.ResourceUtils;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;

import app.listeners2.Utils;

import app.hotspot.TrackColorMode;

import app.lorlevik.segments.TaskDispatcher;

import text.StringUtils;

import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;

import app.track4.TrackUtils2;
import app.track4.TrackUtils;

import app.values.LazyValue;
import kotlin.Pair;

import vector.NavigationPosition;
import vector.VectorCalculator;
import vector.VectorResult;

/**
 * Observers registered through java.util.Observable are notified at the end of every refreshRoute
 * call.
 */
public final class MapSelectionContent extends Observable {

    public static final int NO_TYPE = 0;

    /**
     * Source of the settings read here (minIndex, useGeodesic, fullDetails, style, tapToAddPref),
     * the geometry mode, undo snapshots, change notifications and the map screen to repaint.
     */
    public final MapSelection owner;

    /**
     * Selection points in route order, active ones (selected) and inactive midpoints mixed. The
     * copy-on-write list lets the for-each loops here iterate a snapshot while other code changes
     * the list.
     */
    public final CopyOnWriteArrayList<SelectionPoint> points;

    /**
     * Route groups keyed by SelectionPoint.timestamp of the active point where the route starts;
     * getTrackOf(activePoint1) supplies the route for the segment from activePoint1 to the next
     * active point.
     */
    public final ConcurrentHashMap<Long, PointGroup> groups;

    public MapSelectionContent(MapSelection mapSelection) {
        this.owner = mapSelection;
        this.points = new CopyOnWriteArrayList<SelectionPoint>();
        this.groups = new ConcurrentHashMap<Long, PointGroup>();
    }

    /**
     * Wraps a routed Track in a TrackItem set up for the route planner, sharing one normal and one
     * selected point style across all items.
     */
    public static TrackItem createPlannerTrack(Track track) {
        // A track without a positive id gets one from TrackUtils2.updateIdFromMiddle, so id
        // lookups such as findTrackById can match it.
        if (track.a <= 0) {
            TrackUtils2.updateIdFromMiddle(track);
        }
        int touchPadding = TrackItem.TOUCH_PADDING;
        // The two styles are created on first use and kept in static Utils fields, so later calls
        // reuse the same objects instead of looking the icons up again.
        GeoDataStyle styleNormal = Utils.defaultStyle;
        if (styleNormal == null) {
            styleNormal = locus.api.objects.extra.GeoDataStyles.fromIconName("Circle, Green", true);
            if (styleNormal == null) {
                // no icon of that name is loaded: the segment's points are drawn without one
                styleNormal = new GeoDataStyle();
            } else {
            // Calls d(2) on the style and b(0.75f) on its icon style before caching; the red style
            // below gets the same calls.
            styleNormal.getClass();
            styleNormal.d(2);
            IconStyle icon = styleNormal.c;
            icon.getClass();
            icon.b(0.75f);
            }
            // Cached even when the icon lookup failed, so an empty style is kept and the lookup is
            // not retried.
            Utils.defaultStyle = styleNormal;
        }
        GeoDataStyle styleSelect = Utils.selectedStyle;
        if (styleSelect == null) {
            styleSelect = locus.api.objects.extra.GeoDataStyles.fromIconName("Circle, Red", true);
            if (styleSelect == null) {
                // no icon of that name is loaded: the segment's points are drawn without one
                styleSelect = new GeoDataStyle();
            } else {
            styleSelect.getClass();
            styleSelect.d(2);
            IconStyle icon = styleSelect.c;
            icon.getClass();
            icon.b(0.75f);
            }
            Utils.selectedStyle = styleSelect;
        }

        // Both items get route-planner detail mode, route index 0 and guide mode DECLINED.
        TrackItem t = new TrackItem(track, styleNormal, styleSelect);
        t.detailMode = OverlayType.ROUTE_PLANNER;
        t.routeIndex = 0;
        t.guideMode = OnewayStatus.DECLINED;
        return t;
    }

    /**
     * Inserts p at index and returns its resulting position found by reference, or -1 when the
     * list already holds owner.settings.minIndex points or index is negative.
     */
    public final int addPoint(SelectionPoint p, int index, boolean refreshRoute) {
        p.getClass();

        // owner.settings.minIndex acts as the upper bound on the point count: with a limit of 50,
        // a list of 50 points rejects any further add.
        if (points.size() < owner.settings.minIndex) {
            if (index >= 0) {
                // An index past the end appends instead of throwing; an index equal to size also
                // appends through add(index, p).
                if (index <= points.size()) {
                    points.add(index, p);
                } else {
                    points.add(p);
                }
                // Drops the cached route groups of the point now at index and of the active point
                // before it, so refreshRoute does not reuse routes that no longer connect.
                invalidateCachedAt(index);
                if (refreshRoute) {
                    refreshRoute(false);
                }
                // Looked up by reference after the optional refresh, because refreshRoute can
                // insert or remove midpoints before p and shift its position.
                return indexOfPoint(p);
            } else {
                LogCategory category = LogCategory.CORE;
                if (category.minPriority.level <= 5) {
                    ILogger logger = Logger.instance;
                    if (logger == null) {
                        logger = LoggerDefault.INSTANCE;
                    }
                    logger.warn(Logger.buildTag(category, null),
                            StringUtils.concatWithFlag(
                                    "), invalid index",
                                    new StringBuilder("addPoint(").append(p)
                                            .append(", ").append(index).append(", "),
                                    refreshRoute
                            ), null);
                    return -1;
                }
            }
        } else {
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.level <= 5) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                logger.warn(Logger.buildTag(category, null),
                        StringUtils.concatWithFlag(
                                "), limit reached",
                                new StringBuilder("addPoint(").append(p)
                                        .append(", ").append(index).append(", "),
                                refreshRoute
                        ), null);
            }
        }
        // Both rejection paths end here, whether or not the warning was logged.
        return -1;
    }

    /**
     * Adds an active point at loc and returns its position, or -1 from addPoint. START puts it
     * first, END last, and NEAREST puts it before the second point of the active-to-active segment
     * whose route passes closest to loc.
     */
    public final int insertLocation(final Location loc, EndpointType useEndpoint, boolean refreshRoute) {
        int insertIndex;
        loc.getClass();
        switch (useEndpoint) {
            case START:
                insertIndex = 0;
                break;
            case END:
                insertIndex = points.size();
                break;
            case NEAREST:
                ArrayList activePoints = getActivePoints();

                // With no segment to compare against, the point is appended.
                if (activePoints.size() < 2) {
                    insertIndex = points.size();
                } else {
                    // find the segment between active points that lies closest to the new location
                    int activeCount = activePoints.size();
                    // minDistance is the smallest loc-to-route distance seen so far; bestDistance
                    // is the detour of the segment currently chosen.
                    double minDistance = Double.MAX_VALUE;
                    double bestDistance = Double.MAX_VALUE;
                    int distanceMatch = -1;

                    for (int index0 = 0; index0 < activeCount - 1; ++index0) {
                        SelectionPoint activePoint1 = (SelectionPoint) activePoints.get(index0);
                        SelectionPoint activePoint2 = (SelectionPoint) activePoints.get(index0 + 1);
                        // Uses the computed route of the segment when one is cached; otherwise it
                        // uses the straight line between the two active points.
                        TrackItem getEditedTrack = getTrackOf(activePoint1);
                        Geometry preparedTrack;
                        if (getEditedTrack == null) {
                            ArrayList l = new ArrayList();
                            l.add(activePoint1.location);
                            l.add(activePoint2.location);
                            preparedTrack = GeometryConverter.toLineString2(l);
                        } else {
                            Track track = getEditedTrack.track;
                            preparedTrack = GeometryConverter.toLineString2(track.G0);
                        }

                        // A null geometry shows a warning toast; GeometryUtils.nearestPoint then
                        // receives null for this segment.
                        if (preparedTrack == null) {
                            String text = ResourceUtils.getStringRes(R.string.defined_area_is_not_valid);
                            text.getClass();
                            ToastBuilder toast = new ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4);
                            toast.text = text;
                            toast.show(0L);
                            preparedTrack = null;
                        }
                        // A null result skips the segment and only logs at debug level.
                        Coordinate closestTrackPoint = GeometryUtils.nearestPoint(preparedTrack,
                                GeometryConverter.toPoint(loc));
                        if (closestTrackPoint == null) {
                            LogCategory category = LogCategory.CORE;
                            if (category.minPriority.level <= 3) {
                                ILogger logger = Logger.instance;
                                if (logger == null) {
                                    logger = LoggerDefault.INSTANCE;
                                }
                                logger.debug(Logger.buildTag(category, null),
                                        "searchForOptimalIndex(" + loc
                                                + "), unable to compute nearest point for index: " + index0, null);
                            }
                        } else {

                            // Coordinate x is passed with loc.E0 and y with loc.Z, matching the
                            // longitude/latitude order JTS points use.
                            double newPointToClosestPointDistance = LocationUtils.distance(loc.E0, loc.Z, closestTrackPoint.x, closestTrackPoint.y);
                            double segmentLengthPartLeft = LocationUtils.distanceBetweenLocations(activePoint1.location, loc);
                            double segmentLengthPartRight = LocationUtils.distanceBetweenLocations(loc, activePoint2.location);
                            double segmentLength = LocationUtils.distanceBetweenLocations(activePoint1.location, activePoint2.location);
                            // Extra length if the segment were routed through loc. Example: A–loc
                            // 120, loc–B 90, A–B 200 gives 120 + 90 - 200 = 10; a location lying
                            // on the straight segment gives about 0.
                            double distanceSums = segmentLengthPartLeft + segmentLengthPartRight - segmentLength;

                            double newSegmentDistance = Math.min(newPointToClosestPointDistance, minDistance);
                            // A segment wins if its distance is within 1.0 above the best so far,
                            // and either is at least 1.0 below it or has a smaller detour.
                            // Example: best 50 with detour 10, next segment 50.5 with detour 2: it
                            // wins, and minDistance stays 50.
                            if (!(newPointToClosestPointDistance > minDistance + 1.0) && (!(newPointToClosestPointDistance > minDistance - 1.0) || !(distanceSums >= bestDistance))) {
                                minDistance = newSegmentDistance;
                                distanceMatch = index0;
                                bestDistance = distanceSums;
                            } else {
                                minDistance = newSegmentDistance;
                            }
                        }
                    }

                    // Reached when every segment's nearest point failed.
                    if (distanceMatch == -1) {
                        insertIndex = points.size();

                    } else {

                        VectorCalculator vectorMath = VectorCalculator.INSTANCE;
                        Location lineStart = ((SelectionPoint) activePoints.get(distanceMatch)).location;
                        // Inserting before the segment's second active point places loc between
                        // the two points of that segment.
                        int preliminaryIndex = distanceMatch + 1;
                        Location lineEnd = ((SelectionPoint) activePoints.get(preliminaryIndex)).location;
                        lineStart.getClass();
                        lineEnd.getClass();
                        VectorResult vecResult = vectorMath.findVector(java.util.Arrays.asList(lineStart, lineEnd), 0, 1, loc);

                        // Past either end of the whole chain, the point becomes the new first or
                        // last active point instead of going inside the edge segment.
                        if (distanceMatch == 0 && vecResult.getPosition() == NavigationPosition.BEFORE) {
                            preliminaryIndex = 0;
                        } else if (distanceMatch == activePoints.size() - 2 && vecResult.getPosition() == NavigationPosition.AFTER) {
                            preliminaryIndex = activePoints.size();
                        }

                        if (preliminaryIndex >= activePoints.size()) {
                            insertIndex = points.size();
                        } else {
                            // Converts the active position back to a position in points, which
                            // also holds midpoints; a point no longer found falls back to
                            // appending.
                            int foundIndex = points.indexOf(activePoints.get(preliminaryIndex));
                            Integer indexValue = foundIndex < 0 ? null : foundIndex;
                            if (indexValue == null) {
                                insertIndex = points.size();
                            } else {
                                insertIndex = indexValue;
                            }
                        }

                    }
                }
                break;
            default:
                // Any other endpoint type is reported and nothing is inserted.
                ErrorReporter.reportUnexpected();
                return 0;
        }

        // The new point is active and labelled with its formatted coordinates, or an empty string
        // when formatting returns null.
        SelectionPoint endpoint = new SelectionPoint(loc, true);
        String label = MapUtils.formatCoordinateText(3, loc);
        endpoint.label = label == null ? "" : label;
        return addPoint(endpoint, insertIndex, refreshRoute);
    }

    /**
     * Removes the route groups that start or end at points[index]: its own group, and the group of
     * the previous active point, whose route leads into it. Must be called while that point is
     * still at index, before it is removed or replaced.
     */
    public final void invalidateCachedAt(int index) {
        long key = 0;

        if (isValidIndex(index)) {
            key = points.get(index).timestamp;
            // An invalid index skips this removal, and indexOfPointInActive then returns -1, so
            // nothing else is removed.
            groups.remove(key);
        }

        // An inactive point or the first active point gives a value of 0 or less, so no previous
        // route is dropped.
        int index2 = indexOfPointInActive(index);
        if (index2 > 0) {
            index2--;
            // Turns the position in the active list back into a position in points to read that
            // point's timestamp.
            int activeIndex2 = activeIndexOf(index2);
            if (isValidIndex(activeIndex2)) {
                key = points.get(activeIndex2).timestamp;
                groups.remove(key);
            }
        }
    }

    /**
     * Maps a position in the active list to a position in points. It throws
     * IndexOutOfBoundsException when indexTotal is outside the active list.
     */
    public final int activeIndexOf(final int indexTotal) {
        ArrayList activePoints = getActivePoints();
        SelectionPoint spAtIndex = (SelectionPoint) activePoints.get(indexTotal);
        int lastMatchIndex = points.indexOf(spAtIndex);
        return lastMatchIndex;
    }

    /**
     * Returns the position of points[index] among active points, or -1 for an invalid index or an
     * inactive point.
     */
    public final int indexOfPointInActive(int index) {
        if (isValidIndex(index)) {
            return getActivePoints().indexOf(points.get(index));
        } else {
            return -1;
        }
    }


    /**
     * Moves intoThis to halfway between exPoint1 and exPoint2. It prefers the route cached for
     * exPoint1, then a flat average or a geodesic midpoint depending on
     * owner.settings.useGeodesic.
     */
    public final void interpolateMidpoint(
            SelectionPoint intoThis,
            SelectionPoint exPoint1,
            SelectionPoint exPoint2
    ) {
        TrackItem t = getTrackOf(exPoint1);
        Location mid = null;
        if (t != null) {
            // Uses what TrackUtils.getLocationAtDistance returns for 0.5 on the segment's route; a
            // null result falls through to straight-line math.
            mid = TrackUtils.getLocationAtDistance(t.track, 0.5);
        }

        if (mid == null) {
            // Flat mode averages latitude (Z) and longitude (E0) separately. Example: (50.0, 14.0)
            // and (50.2, 14.4) give (50.1, 14.2).
            if (!owner.settings.useGeodesic) {
                mid = new Location(
                        (exPoint1.location.Z + exPoint2.location.Z) / 2.0,
                        (exPoint1.location.E0 + exPoint2.location.E0) / 2.0
                );
            } else {
                // Android's distanceBetween fills [0] with the distance in meters and [1] with the
                // initial bearing. The destination is then taken at half that distance along the
                // bearing from exPoint1.
                float[] computeDistance = new float[2];
                android.location.Location.distanceBetween(
                        exPoint1.location.Z, exPoint1.location.E0,
                        exPoint2.location.Z, exPoint2.location.E0,
                        computeDistance
                );
                Coordinate destPoint = LocationUtils.destinationPoint(
                        exPoint1.location.E0,
                        exPoint1.location.Z,
                        computeDistance[0] / 2f, computeDistance[1],
                        false
                );
                if (destPoint != null) {
                    mid = GeometryConverter.toLocation(destPoint);
                }
            }
        }
        // Throws NullPointerException if no midpoint could be computed, for example when
        // destinationPoint returned null.
        mid.getClass();
        // Writes the coordinates into the existing location through A and y instead of assigning a
        // new Location, so intoThis keeps its identity and timestamp key.
        intoThis.location.A(mid.E0);
        intoThis.location.y(mid.Z);
    }


    /**
     * Returns the route group stored under sp's timestamp, or null when none is cached.
     */
    public final PointGroup getGroup(SelectionPoint sp) {
        sp.getClass();
        Long key = sp.timestamp;
        return groups.get(key);
    }

    /**
     * Returns the TrackItem whose track id equals id, searching the first group found by
     * findGroupByTrackId; null when no group holds such a track.
     */
    public final TrackItem findTrackById(final long id) {
        PointGroup group = findGroupByTrackId(id);
        if (group != null) {
            TrackItem findTracksById = null;
            TrackItem[] rawArray = group.points;
            if (rawArray != null) {
                int rawCount = rawArray.length;
                int rawIndex = 0;

                while (true) {
                    if (rawIndex >= rawCount) {
                        break;
                    }

                    TrackItem trackItem = rawArray[rawIndex];
                    if (trackItem.track.a == id) {
                        findTracksById = trackItem;
                        break;
                    }

                    ++rawIndex;
                }
            }

            TrackItem match = findTracksById;
            if (match != null) {
                return match;
            }
        }

        return null;
    }

    /**
     * Returns the first TrackItem whose track waypoints (I0) contain a point with the same id as
     * gdPoint, or null.
     */
    public final TrackItem findTrackByPoint(Point gdPoint) {
        gdPoint.getClass();
        TrackItem trackItemIfFound = null;
        // ConcurrentHashMap iteration order is not defined, so when several tracks contain the
        // point, which one is returned is not fixed.
        Collection trackGroups = (Collection) groups.values();
        Iterator grpItr = trackGroups.iterator();

        while (grpItr.hasNext()) {
            PointGroup pointGroup = (PointGroup) grpItr.next();

            for (TrackItem trackItem : pointGroup.points) {
                Iterator itr = trackItem.track.I0.iterator();

                Object any1Matches = null;
                while (itr.hasNext()) {
                    Object element = itr.next();
                    Point point2 = (Point) element;
                    if (point2.a == gdPoint.a) {
                        any1Matches = element;
                        break;
                    }
                }

                if (any1Matches != null) {
                    trackItemIfFound = trackItem;
                    break;
                }
            }

            if (!(trackItemIfFound == null)) {
                break;
            }
        }

        return trackItemIfFound;
    }

    /**
     * Returns the track at position groupId in the point's group, or null when there is no group
     * or groupId is outside its array. updateAltitudeStyles gives this same track the main line
     * style.
     */
    public final TrackItem getTrackOf(SelectionPoint sp) {
        sp.getClass();
        PointGroup grp = groups.get(sp.timestamp);
        TrackItem foundAtIndex = null;
        if (grp != null) {
            foundAtIndex = (TrackItem) ArraysKt.getOrNull(grp.points, grp.groupId);
        }
        return foundAtIndex;
    }

    /**
     * Returns the first group holding a track with the given id, or null; the map's iteration
     * order decides between several matches.
     */
    public final PointGroup findGroupByTrackId(final long id) {
        Collection collection = (Collection) groups.values();
        Iterator iterator = collection.iterator();

        PointGroup element;
        while (true) {
            if (iterator.hasNext()) {
                element = (PointGroup) iterator.next();

                TrackItem element2 = null;
                for (TrackItem trackItem : element.points) {
                    if (trackItem.track.a == id) {
                        element2 = trackItem;
                        break;
                    }
                }

                if (element2 == null) {
                    continue;
                }

                break;
            }

            element = null;
            break;
        }

        return element;
    }

    /**
     * Returns the active position of point, or for an inactive point the active position of the
     * last active point before it. Example: for [A*, m1, B*, m2, C*], B gives 1, m2 gives 1 and A
     * gives 0. A point not in the list gives -1.
     */
    public final int indexOfVisible(SelectionPoint point) {
        point.getClass();
        int matchIndex = -1;

        for (SelectionPoint it : points) {
            if (it.selected) {
                ++matchIndex;
            }

            if (it == point) {
                return matchIndex;
            }
        }

        return -1;
    }


    /**
     * Compares by reference (==), not equals, so only this exact object matches; -1 when absent.
     */
    public final int indexOfPoint(SelectionPoint point) {
        point.getClass();
        int index = 0;

        for (SelectionPoint element : points) {
            if (element == point) {
                return index;
            }
            index++;
        }

        return -1;
    }

    /**
     * Bounds-checked get: out-of-range positions log a warning and return null instead of
     * throwing.
     */
    public final SelectionPoint getPoint(int indexInTotal) {
        if (indexInTotal >= 0 && indexInTotal < points.size()) {
            return points.get(indexInTotal);
        } else {
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.level <= 5) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                logger.warn(Logger.buildTag(category, null),
                        HashUtils.format(indexInTotal, "getPointTotal(", "), invalid indexInTotal"), null);
            }
            return null;
        }
    }

    /**
     * Builds a new list of active points in route order, so callers may keep it while points
     * changes.
     */
    public final ArrayList<SelectionPoint> getActivePoints() {
        ArrayList<SelectionPoint> actPnts = new ArrayList<>();

        for (SelectionPoint point : points) {
            if (point.selected) {
                actPnts.add(point);
            }
        }

        return actPnts;
    }

    /**
     * Counts the points whose selected flag is set; the overflow check follows Kotlin's count
     * helper.
     */
    public final int countActivePoints() {
        CopyOnWriteArrayList<SelectionPoint> coll = points;
        if (coll.isEmpty()) {
            return 0;
        } else {
            int count = 0;

            for (SelectionPoint point : coll) {
                if (point.selected) {
                    ++count;
                    if (count < 0) {
                        CollectionsKt.throwCountOverflow();
                    }
                }
            }
            return count;
        }
    }

    /**
     * Returns the last active point at or before point, including point itself when it is active.
     * null is returned when none precedes it; if point is absent, the result is the last active
     * point overall.
     */
    public final SelectionPoint previousActivePoint(SelectionPoint point) {
        point.getClass();
        SelectionPoint activePntMatch = null;

        for (SelectionPoint se : points) {
            if (se.selected) {
                activePntMatch = se;
            }

            if (se == point) {
                break;
            }
        }
        return activePntMatch;
    }

    /**
     * True only for 0 <= index < points.size(); the size is read at call time.
     */
    public final boolean isValidIndex(final int index) {
        boolean result = false;

        if (index >= 0) {
            if (index < points.size()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Rebuilds derived data after any change: midpoint layout and track labels (AREA and LINE
     * modes only), then styles when updateStyle is set, then shared-start highlights. It ends by
     * notifying observers and repainting.
     */
    public final void refreshRoute(boolean updateStyle) {
        GeometryType mode = owner.getMode();
        // In any other mode the list is left as is, and only the style, highlight and notify steps
        // below run.
        if (mode == GeometryType.AREA || mode == GeometryType.LINE) {
            // trim inactive points from both ends
            while (points.size() > 0 && !points.get(0).selected) {
                points.remove(0);
            }

            // After both trims the list is empty or starts and ends with an active point, which
            // the midpoint loop below relies on for its i - 1 and i + 1 reads.
            for (int i = points.size() - 1; -1 < i && !points.get(i).selected; --i) {
                SelectionPoint removed = points.remove(i);
            }

            // keep exactly one inactive midpoint between every pair of active points
            for (int i = 0; i < points.size() - 1; ++i) {
                SelectionPoint prevPoint = points.get(i);
                SelectionPoint nextPoint = points.get(i + 1);
                // Two adjacent active points get a new inactive point between them, positioned
                // from their route or coordinates.
                if (prevPoint.selected) {
                    if (nextPoint.selected) {
                        SelectionPoint sp = new SelectionPoint(new Location(), false);
                        interpolateMidpoint(sp, prevPoint, nextPoint);
                        points.add(i + 1, sp);
                    }
                } else {
                    // Two adjacent inactive points are both removed. Stepping back two re-checks
                    // the points that became neighbours, so a new midpoint can be inserted if they
                    // are both active.
                    if (!nextPoint.selected) {
                        points.remove(prevPoint);
                        points.remove(nextPoint);
                        i -= 2;
                    }
                }
            }

            // Repositions every inactive point between its neighbours, because active points may
            // have moved or their routes changed since the midpoint was made.
            int count = points.size();
            for (int i = 0; i < count; ++i) {
                SelectionPoint point = points.get(i);

                if (!point.selected) {
                    SelectionPoint spPrev = points.get(i - 1);
                    SelectionPoint spNext = points.get(i + 1);
                    interpolateMidpoint(point, spPrev, spNext);
                }
            }

            // A closed area with more than two active points gets one more inactive point at the
            // flat average of the first and last points, appended after the last one.
            if (owner.getMode() == GeometryType.AREA) {
                if (countActivePoints() > 2) {
                    SelectionPoint first = points.get(0);
                    SelectionPoint last = points.get(points.size() - 1);
                    Location mid = new Location(
                            (first.location.Z + last.location.Z) / 2.0,
                            (first.location.E0 + last.location.E0) / 2.0
                    );
                    points.add(new SelectionPoint(mid, false));
                }
            }

            // Rebuilt after the edits above so it includes any points that were inserted or
            // removed.
            ArrayList<SelectionPoint> activeList = new ArrayList<>();
            for (SelectionPoint point : points) {
                if (point.selected) {
                    activeList.add(point);
                }
            }

            int pointIndex = 0;

            // pointIndex is 1-based and counts active points, whether or not they have a group.
            for (SelectionPoint activePoint : activeList) {
                ++pointIndex;
                if (pointIndex < 0) {
                    CollectionsKt.throwIndexOverflow();
                }

                PointGroup pointGroup = getGroup(activePoint);
                if (pointGroup != null) {
                    int ac = 0;

                    TrackItem[] rawArr = pointGroup.points;
                    int rawCount = rawArr.length;

                    int rawIndex = 0;
                    TrackItem trackItemFetch;

                    while (rawIndex < rawCount) {
                        trackItemFetch = rawArr[rawIndex];
                        ++ac;
                        // One track gives a label such as "3"; a group with two tracks gives "3.1"
                        // and "3.2". The label is then formatted into
                        // R.string.route_planner_track_no_X.
                        String currentLabel = String.valueOf(pointIndex);
                        if (rawArr.length > 1) {
                            currentLabel = currentLabel + "." + ac;
                        }

                        GeoData td = trackItemFetch.track;

                        String label = ResourceUtils.getStringFormat(new Object[]{currentLabel}, R.string.route_planner_track_no_X);
                        label.getClass();
                        td.getClass();
                        td.b = label;

                        // Full details mode shows all marks on planner tracks; otherwise only
                        // basic ones are shown.
                        if (owner.settings.fullDetails) {
                            trackItemFetch.markMode = VisibilityMode.ALL;
                        } else {
                            trackItemFetch.markMode = VisibilityMode.BASIC_ONLY;
                        }
                        ++rawIndex;
                    }
                }
            }
        }

        // restoreState passes true; addPoint, removePoint and replacePoint pass false.
        if (updateStyle) {
            updateAltitudeStyles();
        }

        ArrayList<SelectionPoint> lKeeped = new ArrayList<>();
        for (SelectionPoint point : points) {
            if (point.selected) {
                lKeeped.add(point);
            }
        }

        // mark parts where a route shares its start with the previous route
        int totCnt = lKeeped.size() - 2;

        // Checks each pair of consecutive active points that both have routes; the last active
        // point is skipped, since no route starts there.
        for (int index1 = 0; index1 < totCnt; ++index1) {
            int indexToGetFromArray = index1 + 1;
            PointGroup arrayItem = getGroup(lKeeped.get(indexToGetFromArray));
            if (arrayItem != null) {
                // Cleared first, so a highlight from an earlier refresh disappears when the
                // condition below no longer holds.
                arrayItem.extras = new MapItem[0];

                TrackItem trackItemForTapedPoint = getTrackOf(lKeeped.get(index1));
                if (trackItemForTapedPoint != null) {
                    Track tempNowInGroupOfTapedPoint = trackItemForTapedPoint.track;
                    if (tempNowInGroupOfTapedPoint != null) {
                        TrackItem watchedTrackItem = getTrackOf(lKeeped.get(indexToGetFromArray));
                        if (watchedTrackItem != null) {
                            Track tempWatchedTrack = watchedTrackItem.track;

                            if (tempWatchedTrack != null) {
                                // Compares the incoming route, which starts at the earlier active
                                // point, with the outgoing route of the next active point, using a
                                // pair of indexes from TrackUtils.findNearestIndexes.
                                Pair nearIndexes = TrackUtils.findNearestIndexes(tempNowInGroupOfTapedPoint, tempWatchedTrack);

                                int index1AtTap = ((Number) nearIndexes.getFirst()).intValue();
                                int index2AtWatched = ((Number) nearIndexes.getSecond()).intValue();
                                // Both indexes must be past the start of their tracks; otherwise
                                // nothing is highlighted.
                                if (index1AtTap > 0 && index2AtWatched > 0) {

                                    double distanceFromWatchedTrack = TrackUtils.getDistanceToIndex(index2AtWatched, tempWatchedTrack);

                                    // A length along the outgoing route below 0.1 is ignored, and
                                    // one above 100 is only logged. Between those bounds the
                                    // overlapping part is highlighted.
                                    if (!(distanceFromWatchedTrack < 0.1D)) {
                                        if (distanceFromWatchedTrack > 100.0D) {
                                            LogCategory category = LogCategory.CORE;
                                            if (category.minPriority.level <= 3) {
                                                ILogger logger = Logger.instance;
                                                if (logger == null) {
                                                    logger = LoggerDefault.INSTANCE;
                                                }
                                                logger.debug(Logger.buildTag(category, null),
                                                        "refreshSharedPartsWarnings(), detected shared connection, but too long, sp: "
                                                                + lKeeped.get(indexToGetFromArray) + ", dist: " + distanceFromWatchedTrack, null);
                                            }
                                        } else {
                                            // The highlight draws the outgoing route from its
                                            // first point up to the matched index as an 8-wide
                                            // line in the theme's primary color with alpha 200.
                                            Track partialTapedTrack = TrackUtils.getSubTrackShapeOnly2(tempWatchedTrack, 0, index2AtWatched);
                                            GeoDataStyle styleTemp = new GeoDataStyle();
                                            LineStyle lineStyle = new LineStyle();
                                            float lineWidth = 8.0F;
                                            lineStyle.Y = lineWidth;
                                            lineStyle.a = true;
                                            lineStyle.b = ColorUtils.withAlpha(ThemeColors.primary(), 200);
                                            styleTemp.e = lineStyle;
                                            partialTapedTrack.f = styleTemp;
                                            TrackItem sharedTrack = new TrackItem(partialTapedTrack, false);

                                            Paint fillPaint = CircleOverlayItem.fillPaint;
                                            // A 16 dp circle in the primary color marks the first
                                            // location of the outgoing route.
                                            Circle geoDataCircle = GeneralUtilsKt.createCircle(
                                                    (Location) CollectionsKt.first(tempWatchedTrack.G0),
                                                    DisplayUtils.getDpPixels(16.0F),
                                                    ThemeColors.primary(),
                                                    false);
                                            geoDataCircle.I0 = false;
                                            MapItem[] objectsArray = new MapItem[]{sharedTrack, new CircleOverlayItem(geoDataCircle)};

                                            arrayItem.extras = objectsArray;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Observable.notifyObservers does nothing unless setChanged was called first.
        this.setChanged();
        this.notifyObservers();

        this.owner.getMapScreen().repaintView();
    }

    @Override
    public final String toString() {
        // Debug dump: one line per point with its position, timestamp key, selected state
        // ("active"), visible flag ("via") and the number of tracks in its group, or null when it
        // has none.
        int size = points.size();
        StringBuilder stringAccumulator = new StringBuilder();
        int p = 0;

        for (SelectionPoint point : points) {
            int next = p + 1;
            if (p < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            long key = point.timestamp;
            boolean active = point.selected;
            boolean via = point.visible;
            PointGroup gr = groups.get(key);
            Object extra = gr == null ? null : (Object) (gr.points == null ? null : gr.points.length);
            stringAccumulator.append("\tP: " + p + ", id: " + key + ", active: " + active + ", via: " + via + ", extra: " + extra + "\n");
            p = next;
        }

        return "MapSelectionContent[points: " + size + ", \n" + stringAccumulator + "]";
    }

    /**
     * Removes the point at indexInTotal and returns it, or returns null for an invalid index. It
     * reports the change to the owner, and resets the owner when no active point remains.
     */
    public final SelectionPoint removePoint(int indexInTotal, ChangeType chClicked, boolean refreshRoute, boolean savePointsState) {
        chClicked.getClass();
        if (!isValidIndex(indexInTotal)) {
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.level <= 5) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                logger.warn(Logger.buildTag(category, null),
                        "removePoint(" + indexInTotal + ", " + refreshRoute + "), index out of bounds", null);
            }
            return null;
        }
        // The snapshot is taken before anything is removed, so restoring it brings back the point.
        if (savePointsState) {
            this.owner.pushState();
        }
        // Must run before the removal: it reads this point's timestamp and its active neighbour,
        // which both disappear afterwards.
        this.invalidateCachedAt(indexInTotal);
        // Also read before removal, because afterwards the position holds a different point. An
        // inactive point yields -1.
        int indexVisible = indexOfPointInActive(indexInTotal);
        SelectionPoint point = this.points.remove(indexInTotal);
        if (refreshRoute) {
            this.refreshRoute(false);
        }

        int activeCount = this.countActivePoints();
        // With no active points left, the change is reported as going from 1 to 0 at position 0,
        // and the owner is reset.
        if (activeCount == 0) {
            ContentChange change = new ContentChange(activeCount + 1, activeCount, chClicked, 0);
            this.owner.notifyContentChanged(change);
            MapSelection.Companion.reset(this.owner);
            return point;
        }
        // The change is reported at the active point before the removed one. Example: removing the
        // active point at position 2 of 4 reports ContentChange(4, 3, chClicked, 1); removing
        // position 0 reports -1.
        int atId = --indexVisible < 0 ? -1 : indexVisible;
        ContentChange change = new ContentChange(activeCount + 1, activeCount, chClicked, atId);
        this.owner.notifyContentChanged(change);
        return point;
    }

    /**
     * Replaces all content with data read from arr, then refreshes. Layout: int version, int point
     * count, length-prefixed points, int group count, then per group a long key, int groupId, int
     * track count and length-prefixed tracks.
     */
    public final void restoreState(byte[] arr) {
        arr.getClass();
        CopyOnWriteArrayList<SelectionPoint> currentPoints = this.points;
        // Both collections are emptied before the version check, so an unknown version leaves the
        // selection empty.
        currentPoints.clear();
        this.groups.clear();
        ByteArrayReader reader = new ByteArrayReader(arr);
        int version = reader.readInt();
        // only data in format version 1002 can be restored
        if (version == 1002) {
            int pointCount = reader.readInt();
            Iterator iterator = RangesKt.until(0, pointCount).iterator();

            while (iterator.hasNext()) {
                ((IntIterator) iterator).nextInt();
                Location tmpLoc = new Location();
                SelectionPoint point = new SelectionPoint(tmpLoc, false);
                // The icon from the icon-selection preference is set before SelectionPoint.read
                // processes the stored bytes.
                String selectedIcon = PrefsExpert.INSTANCE.getIconSelectionPref().resolveIcon();
                selectedIcon.getClass();
                point.icon = selectedIcon;
                // Each record is an int byte count followed by that many bytes.
                byte[] nextPointSegment = reader.readBytes(reader.readInt());
                point.read(nextPointSegment);
                currentPoints.add(point);
            }

            LogCategory category = LogCategory.CORE;
            if (category.minPriority.level <= 3) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }

                String tag = Logger.buildTag(category, null);
                int pointsRead = this.points.size();
                logger.debug(tag, "restoreVersion2(" + reader + "), read: " + pointsRead + " SP", null);
            }

            // Group records follow all point records, so the owning points already exist when
            // groups are matched to them by key.
            int trackGroupCount = reader.readInt();

            for (int y = 0; y < trackGroupCount; ++y) {
                long groupKey = reader.readLong();
                int groupId = reader.readInt();
                int trackCount = reader.readInt();
                ArrayList<Track> validTracks = new ArrayList<>();

                int idx = 0;
                while (idx < trackCount) {
                    LogCategory trackCategory = LogCategory.CORE;
                    if (trackCategory.minPriority.level <= 3) {
                        ILogger logger = Logger.instance;
                        if (logger == null) {
                            logger = LoggerDefault.INSTANCE;
                        }
                        logger.debug(Logger.buildTag(trackCategory, null),
                                HashUtils.appendIntAndClose(idx, " track",
                                        new StringBuilder("restoreVersion2(").append(reader).append("), reading ")
                                                .append(y).append(" x ")), null);
                    }

                    Track trackRead = new Track();
                    byte[] trackBytes = reader.readBytes(reader.readInt());
                    trackRead.read(trackBytes);
                    // Each restored track goes through TrackUtils.refreshTrackOnMap with argument
                    // 6 before validation.
                    TrackUtils.refreshTrackOnMap(6, trackRead, true);

                    if (trackCategory.minPriority.level <= 3) {
                        ILogger logger = Logger.instance;
                        if (logger == null) {
                            logger = LoggerDefault.INSTANCE;
                        }

                        String str = Logger.buildTag(trackCategory, null);
                        boolean isValid = AppHelpers.isTrackValid(trackRead, false);
                        logger.debug(str, "restoreVersion2(" + reader + "), track loaded, valid: " + isValid, null);
                    }

                    // Tracks that fail AppHelpers.isTrackValid are dropped silently; a group whose
                    // tracks all fail is not stored.
                    if (AppHelpers.isTrackValid(trackRead, false)) {
                        validTracks.add(trackRead);
                    }
                    ++idx;
                }

                if (!validTracks.isEmpty()) {
                    Long key = groupKey;

                    SelectionPoint foundPoint = null;
                    for (SelectionPoint candidate : points) {
                        if (candidate.timestamp == groupKey) {
                            foundPoint = candidate;
                            break;
                        }
                    }

                    // The group size comes from the point whose timestamp matches the key, or 100
                    // when no such point was restored.
                    int respectiveSize = foundPoint == null ? 100 : foundPoint.size;
                    ArrayList<TrackItem> trackItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(validTracks, 10));

                    for (Track localTrack : validTracks) {
                        trackItems.add(createPlannerTrack(localTrack));
                    }

                    TrackItem[] actualTrackItems = trackItems.toArray(new TrackItem[0]);

                    PointGroup groupAtPointId = new PointGroup(respectiveSize, actualTrackItems);
                    // groupId is stored as read and selects which track getTrackOf and
                    // updateAltitudeStyles treat as the group's main one.
                    groupAtPointId.groupId = groupId;
                    groups.put(key, groupAtPointId);
                }
            }

            LogCategory finishCategory = LogCategory.CORE;
            if (finishCategory.minPriority.level <= 3) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }

                logger.debug(Logger.buildTag(finishCategory, null),
                        "restoreVersion2(" + reader + "), track loaded, finished", null);
            }

            this.refreshRoute(true);
        } else {
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.level <= 5) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }

                String tag = Logger.buildTag(category, null);
                String message = HashUtils.formatIntPair(arr.length, version, "restoreCurrentState(", "), unknown version ", " to restore");
                logger.warn(tag, message, null);
            }
        }
        // Runs on every path, including an unknown version, so observers and the map also see the
        // emptied selection.
        this.refreshRoute(true);
    }

    /**
     * Applies the owner's line style to every cached route. The main track of each group gets that
     * style, and every other track gets one style derived from it. Altitude coloring is fixed to
     * one shared range first.
     */
    public final void updateAltitudeStyles() {
        // Works on the Storable returned by getCopy and casts it to LineStyle; the extras set
        // below go on that object.
        Storable copy = owner.settings.style.getCopy();
        copy.getClass();
        LineStyle css = (LineStyle) copy;

        TrackColorMode currentMode = css.f;
        TrackColorMode modeBasedOnAltitude = TrackColorMode.BY_ALTITUDE;
        // Only when coloring by altitude and no manual range is set yet, so a range the style
        // already marks as manual is kept.
        if ((currentMode == modeBasedOnAltitude) && !LooseValueParser.parseBooleanOr(css
                .a("alt_man"), false)) {
            // fix the altitude range so that all routes share one color scale
            css.b("alt_man", "true");
            // Sentinels that survive only when no group has any track.
            float minAltitude = Float.MAX_VALUE;
            float maxAltitude = -Float.MAX_VALUE;
            Iterator iterator2 = ((Collection) groups.values()).iterator();

            while (iterator2.hasNext()) {
                PointGroup group = (PointGroup) iterator2.next();
                TrackItem[] rawArray = group.points;
                int rawCount = rawArray.length;

                for (int rawIndex = 0; rawIndex < rawCount; ++rawIndex) {
                    TrackItem element = rawArray[rawIndex];
                    TrackStats stats = element.track.L0;
                    // The range spans all tracks: stats E0 is taken as the low and Z as the high.
                    // Example: tracks with 200–450 and 300–900 give 200 and 900.
                    minAltitude = Math.min(minAltitude, stats.E0);
                    maxAltitude = Math.max(maxAltitude, stats.Z);
                }

            }

            // A sentinel still in place stores null for that bound.
            String value = minAltitude == Float.MAX_VALUE ? null : String.valueOf(minAltitude);
            css.b("alt_man_min", value);
            value = maxAltitude == -Float.MAX_VALUE ? null : String.valueOf(maxAltitude);
            css.b("alt_man_max", value);
        }

        // The derived style from TaskDispatcher(css, 22) is built at most once, on the first
        // non-main track, and shared by all such tracks.
        TaskDispatcher nextStep = new TaskDispatcher(css, 22);
        LazyValue altHelperLazyValue = new LazyValue(nextStep);
        final Iterator iterator3 = ((Collection) groups.values()).iterator();

        while (iterator3.hasNext()) {
            PointGroup group = (PointGroup) iterator3.next();
            TrackItem[] groupTracks = group.points;
            int trackIndex = 0;

            for (TrackItem trakItem : groupTracks) {
                int current = trackIndex++;
                GeoData geoTrakItemData = trakItem.track;
                GeoDataStyle geoTrakItemStyle = new GeoDataStyle();
                LineStyle validStyle;
                // Only the track at the group's groupId gets css; groups without a valid groupId
                // give all their tracks the derived style.
                if (current != group.groupId) {
                    validStyle = (LineStyle) altHelperLazyValue.getValue();
                } else {
                    validStyle = css;
                }

                geoTrakItemStyle.e = validStyle;
                geoTrakItemData.f = geoTrakItemStyle;
                // Each track gets its own GeoDataStyle wrapper; initStyle is called after
                // assigning it so the item applies the new style.
                trakItem.initStyle();
            }
        }

    }

    /**
     * Replaces the point at index with an active copy placed at loc and returns its new position,
     * or -1 for an invalid index. Dragging a midpoint this way turns it into an active point.
     */
    public final int replacePoint(int index, Location loc) {
        loc.getClass();
        if (!isValidIndex(index)) {
            LogCategory category = LogCategory.CORE;
            if (category.minPriority.level <= 5) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                logger.warn(Logger.buildTag(category, null), "SelectionPoint limit reached", null);
            }
            return -1;
        } else {
            // Runs before the swap so the old point's timestamp, and the route keyed to it, are
            // still found.
            invalidateCachedAt(index);
            SelectionPoint sp2 = points.get(index);
            sp2.getClass();
            // The copy keeps the old point's other fields, such as label and icon, before the
            // fields below are overwritten.
            Storable copyProxy = sp2.getCopy();

            copyProxy.getClass();

            SelectionPoint replacement = (SelectionPoint) copyProxy;
            // A new nanoTime key means no cached group matches the replacement, so its outgoing
            // route is treated as new.
            replacement.timestamp = System.nanoTime();
            replacement.selected = true;
            replacement.location = loc;

            // A former midpoint becomes a full selection point through prepareSelectionPoint only
            // when the tap-to-add preference is on.
            if ((!sp2.selected) && (Boolean) ((PrefBoolean) owner.settings.tapToAddPref.getValue()).get()) {
                SelectionPointUtils.prepareSelectionPoint(replacement);
            }

            // Points that are neither visible nor enabled get their label replaced with the new
            // coordinates, or an empty string when formatting returns null.
            if (!replacement.visible) {
                if (!replacement.enabled) {
                    String label = MapUtils.formatCoordinateText(3, loc);
                    if (label == null) {
                        label = "";
                    }

                    replacement.label = label;
                }
            }

            // set keeps the list length, so positions of other points stay the same until
            // refreshRoute adds midpoints around the new active point.
            points.set(index, replacement);
            refreshRoute(false);
            // Found by reference after the refresh, since new midpoints can shift the
            // replacement's position.
            return this.indexOfPoint(replacement);
        }
    }

}
