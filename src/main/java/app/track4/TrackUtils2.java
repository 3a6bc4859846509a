/*
 * Static helpers operate on Track objects, their waypoint list I0, location list G0 and keyed
 * extra values. Adding, replacing or removing a waypoint changes I0 and then calls
 * TrackUtils.refreshTrackOnMap(2, ...). Adding and removing also update the points database or the
 * map-item cache. updatePointIndexes ties each waypoint to the track location at the same
 * position, and addWaypoint and createExportTrack both call it after changing the track. Tracks
 * are passed between screens either as an id or as a serialized string, chosen by isSaved, and the
 * getTrackFrom... methods read them back with the id tried first.
 */
package app.track4;

import app.activity5.ActivityRegistry;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;

import app.device2.ActionHandler;

import kotlin.collections.CollectionsKt;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.maps.model.BoundsComparator;

import config.ConfigFactory;

import app.db2.BaseItemsDatabase;

import v1.HashUtils;

import app.map.util.LocusUtils;

import geometry.GeometryUtils;
import geometry.LocationUtils;

import app.location.guidance.NavigationFactory;
import app.location.guidance.TrackNavigator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.library.StartPointsLoader;

import locus.api.objects.extra.Location;
import locus.api.objects.extra.PointRteAction;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

import app.logformat.LogHelpers;

import app.overlay.PointLayer;

import app.mapitems.MapItemCache;

import weltatra.android.locus.R;

import app.overlay.ItemStore;
import app.overlay.MapItem;
import app.overlay.TrackItem;

import app.convert.LooseValueParser;

import app.geo.intent.PointUtils;

import app.context.ResourceUtils;


import sorting.RefreshTrack;

import locus.api.objects.Storable;

import app.util7.AppUtils;

import app.connectivity.StringUtils;

import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;


import zc.ListFactory;
import app.trackedit.TrackSessions;

import app.values.Pair2;

import app.files2.FileUtils;
import app.picker.StoragePaths;

import java.io.File;

public abstract class TrackUtils2 {
    public static final void addWaypoint(Track track, Point waypoint) {
        // The waypoint gets its coordinate text under key 5 before it is appended, so the stored
        // copy already carries it.
        waypoint.a(5, app.actions4.IntentPointUtils.formatCoordinateText(waypoint, 0L, 3));
        TrackSessions.createTrackSession(track, null).appendPoint(waypoint);
        // Waypoint indexes are matched again after the append, so the new point gets the nav index
        // of the track location it sits on.
        updatePointIndexes(track);
        // Passing true skips the invisible-folder check, so a temporary track, or one whose state
        // is not 1, is the only case where the database insert is skipped.
        if (isSyncable(track, true)) {
            ConfigFactory.getPointsDatabase().insertTrackWaypoint2(track.a, waypoint);
        }
        TrackUtils.refreshTrackOnMap(2, track, true);
    }

    public static final boolean closeTrackLoop(Track track) {
        // A track with fewer than 3 locations returns false and leaves key 12 unset.
        int size = track.G0.size();
        if (size < 3) {
            return false;
        }
        ArrayList<Location> points = new ArrayList(track.G0);
        Location lastPoint = (Location) track.G0.get(0);
        Location location = (Location) track.G0.get(size - 1);
        // The local variable lastPoint actually holds the first location. When the ends are more
        // than 1.0 apart, the first location is appended to the copied list, closing the ring. The
        // track's own G0 is never changed.
        if (LocationUtils.computeDistance(lastPoint, location) > 1.0d) {
            points.add(track.G0.get(0));
        }
        // The area is stored as text under key 12, and getTrackValue reads it back.
        track.a(12, String.valueOf(app.geometry.AreaUtils.computeArea(points)));
        return true;
    }

    public static Track copyTrack(Track track, boolean z, long j, int i) {
        // flags: 1 keeps the original id, 2 and 4 fall back to the default values
        boolean z2 = (i & 1) == 0;
        if ((i & 2) != 0) {
            z = true;
        }
        if ((i & 4) != 0) {
            j = -1;
        }
        Storable copy = track.getCopy();
        final Track newTrack = (Track) copy;
        if (z2) {
            newTrack.a = -1L;
        }
        // The copy's waypoint list is emptied first. When z is true, it is refilled with a
        // separate PointUtils.copyPoint per source waypoint. When z is false, the copy also loses
        // all locations and H0.
        newTrack.I0.clear();
        if (!z) {
            newTrack.G0.clear();
            newTrack.H0.clear();
        } else {
            for (Point waypoint : track.I0) {
                newTrack.I0.add(PointUtils.copyPoint(waypoint, null));
            }
        }
        Hashtable htExtraData = track.F0;
        Set keys;
        String[] keyArray;
        // A missing extra-data table, or a null key set or array, yields an empty key list, so no
        // extra values are re-applied.
        if (htExtraData == null || (keys = htExtraData.keySet()) == null
                || (keyArray = (String[]) keys.toArray(new String[0])) == null) {
            keyArray = new String[0];
        }
        for (String key : keyArray) {
            newTrack.v(track.e(key), key);
        }
        newTrack.o(14);
        // A negative j, including the -1 forced by flag 4, leaves the copy's d as it came from
        // getCopy.
        if (j >= 0) {
            newTrack.d = j;
        }
        TrackSessions.createTrackSession(newTrack, new ActionHandler(27));
        return newTrack;
    }

    public static final Track createExportTrack(Track originalTrack, TrackScope scope) {
        boolean z;
        ILogger iLogger = LoggerDefault.a;
        LogCategory logCategory = LogCategory.f;
        if (logCategory.b.a <= 3) {
            ILogger logger = Logger.a;
            (logger == null ? iLogger : logger).b(Logger.a(logCategory, null), "TrackUtils.createCopyForExport(" + scope + ")", null);
        }
        // A navigation export is only built when some waypoint has a nav index of at least 0 and
        // passes isValidNavPoint. Otherwise the original track object itself is returned.
        if (scope == TrackScope.TRACK_WITH_NAVIGATION) {
            z = false;
            for (Point it : originalTrack.I0) {
                if (LocusUtils.getNavIndex(it) >= 0 && LocusUtils.isValidNavPoint(it, false)) {
                    z = true;
                    break;
                }
            }
            if (!z) {
                if (logCategory.b.a <= 3) {
                    ILogger logger = Logger.a;
                    (logger != null ? logger : iLogger).b(Logger.a(logCategory, null), "createCopyForExport(" + scope + "), request to optimize track without nav orders", null);
                }
                return originalTrack;
            }
        }
        if (originalTrack.G0.size() < 2) {
            if (logCategory.b.a <= 3) {
                ILogger logger = Logger.a;
                (logger != null ? logger : iLogger).b(Logger.a(logCategory, null), "createCopyForExport(" + scope + "), unable to optimize too short track", null);
            }
            return originalTrack;
        }
        // Flag 6 keeps locations and waypoints but resets the id. The second size check also
        // returns the original if the copy lost its locations.
        Track newTrack = copyTrack(originalTrack, false, 0L, 6);
        if (newTrack.G0.size() < 2) {
            return originalTrack;
        }
        // Timestamps are only synthesized when L0.f is below 1000. Otherwise the copied location
        // times are kept as they are.
        if (newTrack.L0.f < 1000) {
            double avgSpeed = ActivityRegistry.getActivity2(newTrack.K0).getAvgSpeed();
            if (logCategory.b.a <= 3) {
                ILogger logger = Logger.a;
                (logger == null ? iLogger : logger).b(Logger.a(logCategory, null), "  using avg. speed: " + avgSpeed + ", points: " + newTrack.G0.size(), null);
            }
            Location location = (Location) newTrack.G0.get(0);
            // This is the expected duration in ms: L0.d divided by the average speed, times 1000.
            // For example, d = 3600 and speed 2.0 give 1,800,000 ms.
            long width = (long) ((newTrack.L0.d / avgSpeed) * 1000.0d);
            long currentTimeMillis = System.currentTimeMillis();
            // start from the known start time, but never later than now minus the expected duration
            long startTime = location.Y;
            if (startTime == 0L) {
                startTime = newTrack.c;
            }
            // If the first location has no time, the track's c is used instead. If that is also 0,
            // or if starting there would finish after now, the start becomes now minus the
            // expected duration.
            location.Y = startTime == 0L || currentTimeMillis - width < startTime ? currentTimeMillis - width : startTime;
            int size = newTrack.G0.size();
            for (int i = 1; i < size; i++) {
                Point navPoint = app.ads.AppHelpers.getPointByIndex(i, originalTrack);
                if (navPoint != null) {
                    // A positive nav speed on the original track's point at index i replaces
                    // avgSpeed. The new speed applies to this segment and to every later one until
                    // another such point appears.
                    float navSpeed = LocusUtils.getNavSpeed(navPoint);
                    if (navSpeed > 0.0f) {
                        LogCategory speedCategory = LogCategory.f;
                        if (speedCategory.b.a <= 3) {
                            ILogger logger = Logger.a;
                            if (logger == null) {
                                logger = iLogger;
                            }
                            logger.b(Logger.a(speedCategory, null), "  using new speed for index " + i + ", speed: " + navSpeed, null);
                        }
                        avgSpeed = navSpeed;
                    }
                }
                Location currentLoc = (Location) newTrack.G0.get(i);
                // Each location's time is the previous location's time plus travel time. For
                // example, 100 apart at speed 2.0 places it 50,000 ms later.
                currentLoc.Y = ((long) ((LocationUtils.computeDistance(location, currentLoc) / avgSpeed) * 1000.0d)) + location.Y;
                location = currentLoc;
            }
        }
        TrackUtils.revalidateTrack(newTrack, null);
        updatePointIndexes(newTrack);
        LocusUtils.checkStartEndNavPoints2(newTrack);
        // After revalidation and index matching, each waypoint whose nav index falls inside G0
        // takes that location's time as its own c.
        for (Point point : newTrack.I0) {
            int name = LocusUtils.getNavIndex(point);
            if (name >= 0 && name < newTrack.G0.size()) {
                point.c = ((Location) newTrack.G0.get(name)).Y;
            }
        }
        return newTrack;
    }

    public static final boolean hasTrackExtra(Intent intent) {
        // These are the two keys that putTrackToIntent writes, so either form counts.
        return intent.hasExtra("track") || intent.hasExtra("track_id");
    }

    public static final boolean isCurrentTrack(Track track) {
        return track.a == 1000000002;
    }

    public static final boolean isRecordedTrack(Track track) {
        return track != null && track.a == 1000000001;
    }

    public static final boolean isSaved(Track track) {
        long id = track.a;
        int id2 = 3;
        // id2 is 0 for a negative id. It is 1 for ids 0 to 1000000000 other than 999899899. It is
        // 3 for everything else. For example, 1000000001 gives 3 and counts as saved only if the
        // settings hold a track item with that id.
        if (!(id >= 0)) {
            id2 = 0;
        } else if (id <= 1000000000 && id != 999899899) {
            id2 = 1;
        }
        return id2 == 1 || (track.a >= 0 && app.locus.util2.LocusUtils.getSettings().getTrackItemById(track.a) != null);
    }

    public static final boolean isSyncable(Track track, boolean z) {
        // With z false, a track whose folder is the invisible folder is also excluded. The
        // temporary-id and state checks run first and short-circuit the database lookup.
        return !isTemporaryTrack(track) && AppUtils.getTrackState(track) == 1 && (z || AppUtils.getTracksDatabase().getFolderId(track.a) != Folder.Companion.getFolderInvisibleId());
    }

    public static final boolean isTemporaryTrack(Track track) {
        return track != null && track.a == 999899899;
    }

    public static final void putTrackToIntent(Intent intent, Track track) {
        // A saved track travels as its id alone. Anything else is serialized whole under "track",
        // so an unsaved track is rebuilt from the string rather than loaded.
        if (isSaved(track)) {
            intent.putExtra("track_id", track.a);
        } else {
            intent.putExtra("track", ListFactory.serializeTrack(track));
        }
    }

    public static final void removeDuplicateWaypoints2(Track track) {
        PointRteAction undefined = PointRteAction.UNDEFINED;
        ArrayList arrayList = new ArrayList();
        LinkedHashSet val2 = new LinkedHashSet();
        for (Point pSource : track.I0) {
            PointRteAction val = pSource != null ? LocusUtils.getNavManeuver(pSource) : undefined;
            // Only waypoints with no real maneuver are deduplicated, keyed by name b and location
            // E0 and Z. The first occurrence wins and later ones are logged and dropped. Waypoints
            // with a maneuver are always kept, and the original order is preserved.
            if (val == undefined || val == PointRteAction.NO_MANEUVER || val == PointRteAction.NO_MANEUVER_NAME_CHANGE || val == PointRteAction.ENTER_STATE) {
                // points without a real maneuver are unique by name and position
                if (val2.add(new Pair2(pSource.b, new Pair2(pSource.G0.E0, pSource.G0.Z)))) {
                    arrayList.add(pSource);
                } else {
                    LogCategory category = LogCategory.f;
                    if (category.b.a <= 3) {
                        ILogger tag = Logger.a;
                        if (tag == null) {
                            tag = LoggerDefault.a;
                        }
                        LogHelpers.debugAppend("removeDuplicateWaypoints(), removing ", pSource.b, tag, Logger.buildTag(category, null), null);
                    }
                }
            } else {
                arrayList.add(pSource);
            }
        }
        // I0 is replaced by a new list rather than edited in place.
        track.I0 = arrayList;
    }

    public static final boolean replaceWaypoint(Track track, Point newWaypoint) {
        int size = track.I0.size();
        for (int i = 0; i < size; i++) {
            // Waypoints are matched by id a. Only the first match is replaced and flagged with
            // byte 52. If no waypoint matches, the method returns false without refreshing the
            // map.
            if (track.I0.get(i).a == newWaypoint.a) {
                track.I0.set(i, newWaypoint);
                LocusUtils.setGeoDataByte(newWaypoint, (byte) 52);
                // The last argument tells the refresh whether the new waypoint carries a nav
                // index.
                TrackUtils.refreshTrackOnMap(2, track, LocusUtils.getNavIndex(newWaypoint) >= 0);
                return true;
            }
        }
        return false;
    }

    public static final void removeWaypoint(Track track, Point itemToRemove) {
        int size = track.I0.size();
        for (int i = 0; i < size; i++) {
            if (track.I0.get(i).a == itemToRemove.a) {
                track.I0.remove(i);
                // For a track whose id TrackUtils.isValidTrackId rejects, the point is removed
                // from the map-item cache. The loop stops at the first PointLayer that reports a
                // removal. For other tracks, the point is deleted from the points database
                // instead.
                if (!TrackUtils.isValidTrackId(track.a)) {
                    long itemId = itemToRemove.a;
                    Collection<MapItem> values = MapItemCache.items.values();
                    Iterator it = ((Iterable) values).iterator();
                    // stop at the first map item that contained the point
                    while (it.hasNext()) {
                        MapItem candidate = (MapItem) it.next(); if (candidate instanceof PointLayer && ((PointLayer) candidate).removePoints(java.util.Collections.singletonList(itemId))) {
                            break;
                        }
                    }
                } else {
                    BaseItemsDatabase.deleteItemDefault(ConfigFactory.getPointsDatabase(), itemToRemove.a, false, 4);
                }
                // The refresh is called with the removed point's nav flag. No refresh happens when
                // no waypoint had the same id.
                TrackUtils.refreshTrackOnMap(2, track, LocusUtils.getNavIndex(itemToRemove) >= 0);
                return;
            }
        }
    }

    public static final void saveTrackToBundle(Bundle bundle, Track track) {
        if (isSaved(track)) {
            bundle.putLong("track_id", track.a);
        } else {
            bundle.putString("track", ListFactory.serializeTrack(track));
        }
    }

    public static final void updateDurationStats(Track track) {
        // Invalid tracks and tracks whose L0.f is already positive are left untouched.
        if (!app.ads.AppHelpers.isTrackValid(track, false)) {
            return;
        }
        if (track.L0.f <= 0) {
            long duration = 0L;
            // A duration is only computed for geo-data byte 72 with a waypoint that has flag 102.
            // A navigator is built, placed at the first location, and its time from start is used.
            // Every other case stores 0.
            if (LocusUtils.getGeoDataByte(track) == 72) {
                Iterator it = track.I0.iterator();
                while (it.hasNext()) {
                    Point it2 = (Point) it.next();
                    if (it2.f(102)) {
                        NavigationFactory navigationFactory = new NavigationFactory(track, null, false, new ActionHandler(28), 6);
                        TrackNavigator clazz = navigationFactory.create2();
                        clazz.updateLocation((Location) track.G0.get(0));
                        duration = clazz.getTimeFromStart();
                        break;
                    }
                }
            }
            track.L0.m(duration);
            // X holds the absolute value, so a negative time from start still yields a positive X.
            track.L0.X = Math.abs(duration);
        }
    }

    public static final void updateIdFromMiddle(Track track) {
        if (track.G0.isEmpty()) {
            return;
        }
        // middle is size / 2, so 5 locations give index 2 and 4 locations also give index 2. The
        // new id depends on that location and on the track's b.
        int middle = track.G0.size() / 2;
        track.a = LocationUtils.generateId(track.A(middle).Z, track.A(middle).E0, track.b);
    }

    public static final double getTrackValue(Track track) {
        return LooseValueParser.parseDoubleOrZero(track.b(12));
    }

    public static final Point getPointAsWaypoint(int i, Track track) {
        if (i >= 0 && i < track.G0.size()) {
            // The name is the localized "trackpoint" text plus a 1-based number, so index 0
            // becomes "<trackpoint> 1".
            Point point = new Point(ResourceUtils.getStringRes(R.string.trackpoint) + ' ' + (i + 1), new Location());
            LocusUtils.setGeoDataByte(point, (byte) 53);
            LocusUtils.setNavIndex(point, i);
            PointUtils.applyLocation(point, (Location) track.G0.get(i), true, true);
            // The waypoint's c copies the time of the location it was placed on.
            point.c = point.G0.Y;
            point.u(track);
            return point;
        }
        // An index outside G0 is logged at debug level, and null is returned.
        LogCategory category = LogCategory.f;
        if (category.b.a <= 3) {
            ILogger tag = Logger.a;
            if (tag == null) {
                tag = LoggerDefault.a;
            }
            tag.debug(Logger.buildTag(category, null), HashUtils.format(i, "getPointAsWaypoint(", "), invalid index"), null);
        }
        return null;
    }

    public static Point getNextWaypoint(Track track) {
        // The map state's item manager decides which index is selected, so the result depends on
        // the current map selection.
        ItemStore itemsRepository = app.locus.util2.LocusUtils.getMapState().getItemManager();
        int navIndex = getNavigationIndex(track, itemsRepository);
        if (navIndex == -1) {
            return null;
        }
        return getPointAsWaypoint(navIndex, track);
    }

    public static final int getNavigationIndex(Track track, ItemStore itemsRepository) {
        TrackItem trackItemById = itemsRepository.getTrackItemById(track.a);
        // A selected index is only returned for a track item that exists, is enabled and was
        // tap-selected. In every other case the result is -1.
        if (trackItemById != null && trackItemById.track.isEnabled() && trackItemById.tapSelected) {
            return trackItemById.getSelectedIndex();
        }
        return -1;
    }

    public static final Track getTrackFromBundle(Bundle bundle) {
        // The three loaders are passed, in order, as the id reader, the has-track check and the
        // track reader that getTrackFromContainer2 expects.
        return getTrackFromContainer2(new BundleExtraLoader(bundle, 2), new BundleExtraLoader(bundle, 0), new BundleExtraLoader(bundle, 1));
    }

    public static final Track getTrackFromSavedState(SavedStateHandle savedState) {
        return getTrackFromContainer2(new StartPointsLoader(savedState, 1), new StartPointsLoader(savedState, 2), new StartPointsLoader(savedState, 3));
    }

    public static final Track getTrackFromContainer2(kotlin.jvm.functions.Function0 loadId, kotlin.jvm.functions.Function0 checkHasExtra, kotlin.jvm.functions.Function0 loadTrackFromExtra) {
        Long id = (Long) loadId.invoke();
        // A missing or negative id is treated as no id, so the extra-based path is tried instead.
        if (id == null || id.longValue() < 0) {
            id = null;
        }
        if (id != null) {
            long trackId = id.longValue();
            Track track = TrackUtils.getTrack(trackId);
            // A stored id that fails to load is logged and a short warning toast is shown. The
            // method then returns null without falling back to the serialized extra.
            if (track == null) {
                LogCategory category = LogCategory.f;
                if (category.b.a <= 6) {
                    ILogger tag = Logger.a;
                    if (tag == null) {
                        tag = LoggerDefault.a;
                    }
                    tag.d(Logger.a(category, null), "getTrackFromContainer(" + trackId + "), track not loadable, inDb: " + TrackUtils.isValidTrackId(trackId), null);
                }
                ToastDuration dismissOnOrientationChange = ToastDuration.SHORT;
                String text = ResourceUtils.getStringRes(R.string.track_load_failed_database_error);
                ToastBuilder t = new ToastBuilder(MessageType.WARNING, dismissOnOrientationChange, null, 4);
                t.text = text;
                t.show(0L);
                return null;
            }
            return track;
        } else if (((Boolean) checkHasExtra.invoke()).booleanValue()) {
            return (Track) loadTrackFromExtra.invoke();
        } else {
            return null;
        }
    }

    public static final void updatePointIndexes(Track track) {
        int size = track.G0.size();
        int i = 0;
        for (Point next : track.I0) {
            int checkIndex = LocusUtils.getNavIndex(next);
            List points = track.G0;
            // the stored index is kept only while it still refers to the same location
            if (checkIndex >= 0 && checkIndex < points.size()) {
                Location point3 = (Location) points.get(checkIndex);
                Location point2 = next.G0;
                boolean same;
                if (point3 != null && point2 != null) {
                    same = GeometryUtils.isEqualPoint(point3.E0, point3.Z, point2.E0, point2.Z, false);
                } else {
                    same = false;
                }
                if (!same) {
                    checkIndex = -1;
                }
            } else {
                checkIndex = -1;
            }
            if (checkIndex >= 0 && checkIndex < size) {
                next.G0.Y = ((Location) track.G0.get(checkIndex)).Y;
                LocusUtils.setNavIndex(next, checkIndex);
                // The next waypoint's search starts right after this match, since waypoints are
                // expected to follow the track in order.
                i = checkIndex + 1;
                continue;
            }
            // search for a matching location, starting right after the previous match
            boolean found = false;
            for (int step = 0; step < size; step++) {
                // The search wraps around the whole list. For example, with size 10 and i = 8 it
                // checks 8, 9, 0, 1 and so on up to 7, so every location is tried once.
                int currentIndex = (i + step) % size;
                Location point3 = (Location) track.G0.get(currentIndex);
                Location point2 = next.G0;
                boolean same;
                if (point3 != null && point2 != null) {
                    same = GeometryUtils.isEqualPoint(point3.E0, point3.Z, point2.E0, point2.Z, false);
                } else {
                    same = false;
                }
                if (same) {
                    point2.Y = point3.Y;
                    LocusUtils.setNavIndex(next, currentIndex);
                    i = currentIndex + 1;
                    found = true;
                    break;
                }
            }
            // A waypoint with no matching location keeps its stored nav index. Only waypoints with
            // a maneuver additionally get flag 110.
            if (!found && PointUtils.hasManeuver(next)) {
                next.o(110);
            }
        }
        RefreshTrack sortKey = new RefreshTrack(18, (byte) 0);
        // I0 is re-sorted in place after all indexes are set.
        CollectionsKt.sortWith(track.I0, new BoundsComparator(sortKey, 29));
    }

    /**
     * Copies the track to "recent tracks": its stored form ({@link Storable#getAsBytes()}, read
     * back with {@link Storable#read(byte[])}) in a ".lb" file of {@link StoragePaths#NAV_TRACKS},
     * the directory whose ".lb" files the navigate-to screen lists newest first and trims to the
     * 20 newest. One file per track id, so loading a track again replaces its copy and makes it the
     * newest. Returns false when the copy can't be written (no storage, or the write failed).
     */
    public static boolean createTrackBackup(Track track) {
        byte[] data = track.getAsBytes();
        File dir;
        try {
            // A directory lookup that throws IllegalStateException ends the method with false
            // before anything is written.
            dir = StoragePaths.NAV_TRACKS.getDirCache2();
        } catch (IllegalStateException e) {
            return false;
        }
        // For example, a track with id 42 is written to track_42.lb in that directory.
        return FileUtils.saveBytes3(data, new File(dir, "track_" + track.getId() + ".lb"), false);
    }
}
