/*
 * A view model that holds the chosen sort order and a source list of items, each as a
 * MutableStateFlow with a read-only StateFlow view. The constructor restores the sort order from a
 * stored long key and falls back to SMART when no SortOrder has that key; the source list starts
 * empty. sortItems orders GeoMarkers by name, distance or time, picked by the sort order's
 * ordinal. It uses getLocation for each item's position. getSortWeight ranks items by kind.
 */
package app.map.sort;

import app.ads.AppHelpers;
import app.context.ResourceUtils;
import app.coroutine.TimestampComparator;
import app.dialog.EventViewModel;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import app.geo.intent.PointUtils;
import app.layout.compose.ErrorReporter;
import kotlin.collections.CollectionsKt;

import kotlin.collections.EmptyList;
import app.map.draw.GeoMarker;
import app.locus.util2.LocusUtils;
import app.route.SortComparator;
import app.values.Pair2;

import altitude.LocationTracker;

import geometry.LocationUtils;

import com.dradenia.android.library.androidCore.settings.values.PrefLong;
import com.dradenia.locus.maps.items.utils.MapItemAction;
import com.dradenia.locus.settings.Prefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

public final class ItemSorter extends EventViewModel {

    /**
     * The stored value is matched against SortOrder keys, and the default 100 goes through that
     * same lookup.
     */
    public final PrefLong sortPref = new PrefLong("KEY_L_MAP_SCREEN_LAST_ITEMS_LIST_SORT", 100L, app.locus.background.PaidStorage.prim);

    /**
     * Holds the current SortOrder.
     */
    public final MutableStateFlow sortOrderState;

    /**
     * Starts as an empty list.
     */
    public final MutableStateFlow sourceState;

    /**
     * Read-only views of the two states above, for observers that must not change them.
     */
    public final StateFlow sortOrderFlow;

    public final StateFlow sourceFlow;

    public ItemSorter() {
        // restore the last used sort order, SMART when the stored key is unknown
        long longValue = ((Number) this.sortPref.get()).longValue();
        Object obj;
        // Linear search over SortOrder.entries; the first entry whose key equals the stored value
        // wins, so a duplicate key resolves to the earlier entry.
        Iterator it = SortOrder.entries.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            Object next = it.next();
            if (((SortOrder) next).key == longValue) {
                obj = next;
                break;
            }
        }
        SortOrder sortOrder = (SortOrder) obj;
        this.sortOrderState = StateFlowKt.MutableStateFlow(sortOrder == null ? SortOrder.SMART : sortOrder);
        this.sourceState = StateFlowKt.MutableStateFlow(EmptyList.INSTANCE);
        this.sortOrderFlow = kotlinx.coroutines.flow.FlowKt.asStateFlow(this.sortOrderState);
        this.sourceFlow = kotlinx.coroutines.flow.FlowKt.asStateFlow(this.sourceState);
    }

    // Sort weight of an item by its kind; tracks weigh most.
    public static int getSortWeight(GeoData data) {
        // Weights: Track 10; Point by type byte, 61 gives 8, 57 gives 2, 52 gives 1 if
        // isCacheFound else 3, any other 5; anything else 0.
        if (data instanceof Track) {
            return 10;
        }
        if (data instanceof Point) {
            byte type = app.map.util.LocusUtils.getGeoDataByte(data);
            if (type == 61) {
                return 8;
            }
            if (type == 57) {
                return 2;
            }
            if (type == 52) {
                if (app.geocache.WaypointUtils.isCacheFound((Point) data)) {
                    return 1;
                }
                return 3;
            }
            return 5;
        }
        return 0;
    }

    // Valid location of an item; for a track the point nearest to the given location, else its first point.
    public static Location getLocation(GeoData data, Location location) {
        Location location1;
        if (data instanceof Point) {
            location1 = ((Point) data).G0;
        } else if (data instanceof Track) {
            if (location != null) {
                Track track = (Track) data;
                ArrayList points = track.G0;
                // getOrNull gives null instead of throwing when the index is outside the point
                // list, as for an empty track.
                location1 = (Location) CollectionsKt.getOrNull(points, AppHelpers.findNearestPointIndexDefault(track, location, 0, 14));
            } else {
                // With no reference location the first point is used, and an empty track yields
                // null.
                location1 = (Location) CollectionsKt.firstOrNull(((Track) data).G0);
            }
        } else if (data instanceof MapItemAction) {
            location1 = ((MapItemAction) data).getLocation();
        } else {
            location1 = null;
        }
        // An invalid location is returned as null, so callers handle it just as a missing one.
        if (location1 != null && LocationUtils.isValid(location1)) {
            return location1;
        }
        return null;
    }

    // Orders the items by name, by distance or by time, following the sort order's ordinal.
    public final ArrayList sortItems(List list, SortOrder sortOrder) {
        Location location;
        ArrayList list2;
        // Dispatch depends on SortOrder declaration order: reordering the enum changes which sort
        // each value runs.
        int i = sortOrder.ordinal();
        if (i == 0) {
            // Each marker is paired with its name once, so the comparator reads the stored name
            // instead of calling getName on every comparison.
            ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (GeoMarker marker : (List<GeoMarker>) list) {
                String name = marker.geoData.getName();
                arrayList.add(new Pair2(marker, name));
            }
            TimestampComparator comparator = new TimestampComparator(this);
            // sortedWith returns a new list and leaves the input untouched; the markers are then
            // unpacked from the sorted pairs.
            Iterable sortedBy = CollectionsKt.sortedWith(arrayList, new SortComparator(comparator, 13));
            ArrayList arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortedBy, 10));
            for (Pair2 pair2 : (Iterable<Pair2>) sortedBy) {
                arrayList2.add((GeoMarker) pair2.getFirst());
            }
            list2 = arrayList2;
        } else if (i == 1) {
            // The reference point is the last known fix when the list preference equals the
            // fixed-GPS value, falling back to the map camera location if there is no fix;
            // otherwise it is the camera location.
            if (Prefs.getList().getIntValue() == ResourceUtils.getIntRes(R.integer.VALUE_DATA_SORT_BY_FIXED_GPS)) {
                location = LocationTracker.INSTANCE.findLastKnownLocation();
                if (location == null) {
                    location = LocusUtils.getMapState().cameraState.getLocation();
                }
            } else {
                location = LocusUtils.getMapState().cameraState.getLocation();
            }
            ArrayList arrayList3 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (GeoMarker marker : (List<GeoMarker>) list) {
                Location L2 = getLocation(marker.geoData, location);
                // An item without a valid location gets Double.MAX_VALUE, a distance no real one
                // exceeds, so it still takes part in the sort.
                Double distance = L2 != null ? LocationUtils.distanceBetween(location, L2) : Double.MAX_VALUE;
                arrayList3.add(new Pair2(marker, distance));
            }
            Iterable sortedBy2 = CollectionsKt.sortedWith(arrayList3, new TimestampComparator(6));
            ArrayList arrayList4 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortedBy2, 10));
            for (Pair2 pair22 : (Iterable<Pair2>) sortedBy2) {
                arrayList4.add((GeoMarker) pair22.getFirst());
            }
            list2 = arrayList4;
        } else if (i == 2) {
            ArrayList arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (GeoMarker marker : (List<GeoMarker>) list) {
                Location L = getLocation(marker.geoData, null);
                // The time comes from the item's location, found without a reference point; items
                // without a location get Long.MIN_VALUE.
                Long time = L != null ? L.Y : Long.MIN_VALUE;
                arrayList.add(new Pair2(marker, time));
            }
            Iterable sortedBy = CollectionsKt.sortedWith(arrayList, new TimestampComparator(7));
            ArrayList arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortedBy, 10));
            for (Pair2 pair2 : (Iterable<Pair2>) sortedBy) {
                arrayList2.add((GeoMarker) pair2.getFirst());
            }
            list2 = arrayList2;
        } else {
            // For any other ordinal the error is reported and null is returned, so callers must
            // handle a null list.
            ErrorReporter.report();
            return null;
        }
        return list2;
    }
}
