/*
 * Orders the contents of a folder or search result for display. Folders come first, sorted on
 * their own, followed by points and tracks merged into one list and sorted by the mode in the
 * folder meta. sortItemsForView2 picks key functions per mode, sortWithDefaults swaps in default
 * keys by bit flags, and sortMixedItems pairs every item with its key, sorts, and appends to the
 * output. Distance-based modes first pass the tracks to the tracks database with a lookup mode and
 * the reference location, which sortItemsAuto chooses from preferences.
 */
package app.browse;

import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.Prefs;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import locus.api.objects.extra.Location;

import weltatra.android.locus.R;

import altitude.LocationTracker;
import app.context.ResourceUtils;
import app.locus.util2.LocusUtils;
import app.db2.DbTracksProvider;
import app.db2.LookupMode;
import app.locus.intents.PropertyMapper;
import sort.ItemSorter;
import app.util7.AppUtils;

/**
 * Helper for sorting current content set (folder and search).<br/>
 * App internal helper.
 */
public final class FolderSorter {

    /**
     * Sort current folder and search results.
     * @param meta folder meta information with current sorting
     * @param folders folder items, placed first in the result
     * @param points point items to sort
     * @param tracks track items to sort
     * @param showSmallAtTheEnd selects the way folders are sorted
     * @param location location used for sorting by distance
     * @param tracksDb tracks database
     */
    public static ArrayList<FolderItem> sortItemsForView2(
            FolderMetaUi meta,
            List folders,
            ArrayList<FolderItem.Point> points,
            ArrayList<FolderItem.Track> tracks,
            boolean showSmallAtTheEnd,
            Location location,
            DbTracksProvider tracksDb) {

        // The debug line is built only when the CORE category's level priority is at most 3, so
        // the string concatenation is skipped otherwise.
        LogCategory category = LogCategory.CORE;
        if (category.level.priority <= 3) {
            ILogger delegate = Logger.delegate;
            // Logs through Logger.delegate when one is set, else through LoggerDefault.
            ILogger logger = delegate == null ? LoggerDefault.INSTANCE : delegate;
            String tag = Logger.getTag(category, null);
            // Reports the three input sizes, the meta and their sum as the loaded count; for
            // example 2 folders, 5 points and 3 tracks report 10 items.
            logger.debug(tag, "sortItemsForView(" + folders.size() + ", " + points.size() + ", "
                    + tracks.size() + ", " + meta + "), loaded "
                    + (tracks.size() + (points.size() + folders.size())) + " items", null);
        }

        // prepare array list to sort inside
        ArrayList<FolderItem> itemsSorted = new ArrayList<>();

        // sort folders first
        if (showSmallAtTheEnd) {
            // Folder order ignores the meta's sort mode and invert flag; only showSmallAtTheEnd
            // picks between this single-key sort and the two-key sort.
            itemsSorted.addAll(ItemSorter.sortBy(folders, new PropertyMapper(19)));

        } else {
            // false is the inversion flag, so the two-key folder sort always runs in its
            // non-inverted direction.
            itemsSorted.addAll(ItemSorter.sortByKeys(folders, false,
                    new PropertyMapper(8),
                    new PropertyMapper(10)));
        }

        // sort rest of the items
        switch (meta.getSortMode()) {
            // Defaults 24 has both bits 8 and 16 set, so both keys are replaced and the nulls
            // passed here are never used.
            case NAME:
                sortWithDefaults(points, tracks, itemsSorted,
                        null, null,
                        meta.getSortModeInvert(), 24);
                break;

            // Points are keyed by DistanceSortKey variant 0 from their coordinates and tracks by
            // variant 1 from their location, both measured from the same location.
            case DISTANCE: {
                // we have to recalculate "distanceTo" with current location
                ArrayList tracksData = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(tracks, 10));
                for (FolderItem.Track track : tracks) {
                    tracksData.add(track.getTrack());
                }
                // Runs before the keys are computed, so any data it fills in for the nearest
                // lookup is in place when DistanceSortKey reads each track's location.
                tracksDb.fillTrackPointOnTrack2(tracksData, LookupMode.NEAREST, location);
                sortMixedItems(points, tracks, itemsSorted,
                        new DistanceSortKey(0, location),
                        new DistanceSortKey(1, location),
                        meta.getSortModeInvert());
                break;
            }

            // Unlike the other modes, the inversion flag is negated here: an unset sortModeInvert
            // passes true to the sort.
            case CREATED_TIME:
                sortMixedItems(points, tracks, itemsSorted,
                        new PropertyMapper(12), new PropertyMapper(13),
                        !meta.getSortModeInvert());
                break;

            // Negates the invert flag the same way as the created-time mode.
            case UPDATED_TIME:
                sortMixedItems(points, tracks, itemsSorted,
                        new PropertyMapper(14), new PropertyMapper(15),
                        !meta.getSortModeInvert());
                break;

            // Defaults 8 replaces only the points key: 8 & 8 is non-zero and 8 & 16 is zero, so
            // tracks keep the key given here.
            case TRACK_DURATION:
                sortWithDefaults(points, tracks, itemsSorted,
                        null, new PropertyMapper(16),
                        meta.getSortModeInvert(), 8);
                break;

            case TRACK_LENGTH:
                sortWithDefaults(points, tracks, itemsSorted,
                        null, new PropertyMapper(20),
                        meta.getSortModeInvert(), 8);
                break;

            // Like the distance mode but with LookupMode.START and only a tracks key supplied;
            // points fall back to the default key through bit 8.
            case TRACK_DISTANCE_TO_START: {
                // we have to recalculate "distanceTo" with current location
                ArrayList tracksData = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(tracks, 10));
                for (FolderItem.Track track : tracks) {
                    tracksData.add(track.getTrack());
                }
                tracksDb.fillTrackPointOnTrack2(tracksData, LookupMode.START, location);
                sortWithDefaults(points, tracks, itemsSorted,
                        null, new DistanceSortKey(2, location),
                        meta.getSortModeInvert(), 8);
                break;
            }

            // Mirrors the start-distance mode with LookupMode.END and DistanceSortKey variant 3.
            case TRACK_DISTANCE_TO_END: {
                // we have to recalculate "distanceTo" with current location
                ArrayList tracksData = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(tracks, 10));
                for (FolderItem.Track track : tracks) {
                    tracksData.add(track.getTrack());
                }
                tracksDb.fillTrackPointOnTrack2(tracksData, LookupMode.END, location);
                sortWithDefaults(points, tracks, itemsSorted,
                        null, new DistanceSortKey(3, location),
                        meta.getSortModeInvert(), 8);
                break;
            }

            case TRACK_ELEVATION_UP:
                sortWithDefaults(points, tracks, itemsSorted,
                        null, new PropertyMapper(21),
                        meta.getSortModeInvert(), 8);
                break;

            case TRACK_AVERAGE_SPEED:
                sortWithDefaults(points, tracks, itemsSorted,
                        null, new PropertyMapper(22),
                        meta.getSortModeInvert(), 8);
                break;

            // Defaults 16 replaces only the tracks key, so each geocaching mode supplies just a
            // points key.
            case GEOCACHING_SIZE:
                sortWithDefaults(points, tracks, itemsSorted,
                        new PropertyMapper(3), null,
                        meta.getSortModeInvert(), 16);
                break;

            case GEOCACHING_DIFF:
                sortWithDefaults(points, tracks, itemsSorted,
                        new PropertyMapper(4), null,
                        meta.getSortModeInvert(), 16);
                break;

            case GEOCACHING_TERR:
                sortWithDefaults(points, tracks, itemsSorted,
                        new PropertyMapper(5), null,
                        meta.getSortModeInvert(), 16);
                break;

            case GEOCACHING_VOTE:
                sortWithDefaults(points, tracks, itemsSorted,
                        new PropertyMapper(6), null,
                        meta.getSortModeInvert(), 16);
                break;

            case GEOCACHING_FAV:
                sortWithDefaults(points, tracks, itemsSorted,
                        new PropertyMapper(7), null,
                        meta.getSortModeInvert(), 16);
                break;

            case GEOCACHING_HIDDEN:
                sortWithDefaults(points, tracks, itemsSorted,
                        new PropertyMapper(9), null,
                        meta.getSortModeInvert(), 16);
                break;

            // An unmatched sort mode is reported through ErrorReporter.noWhenBranchMatched; if
            // that call returns, the method returns null.
            default:
                app.layout.compose.ErrorReporter.noWhenBranchMatched();
                itemsSorted = null;
                break;
        }

        // back results
        return itemsSorted;
    }

    /**
     * Sort list of points and tracks with given sorter.
     */
    public static final void sortMixedItems(
            ArrayList<FolderItem.Point> points,
            ArrayList<FolderItem.Track> tracks,
            ArrayList<FolderItem> output,
            kotlin.jvm.functions.Function1 pointsKey,
            kotlin.jvm.functions.Function1 tracksKey,
            boolean sortInverse) {

        // prepare list for sort
        ArrayList<kotlin.Triple> all = new ArrayList<>();

        // process all points
        all.addAll(points.stream().map(n -> new kotlin.Triple(n.getPoint(), n,
                pointsKey.invoke(n.getPoint()))).collect(Collectors.toList()));

        // process all tracks
        all.addAll(tracks.stream().map(n -> new kotlin.Triple(n.getTrack(), n,
                tracksKey.invoke(n.getTrack()))).collect(Collectors.toList()));

        // sort final object
        ArrayList<kotlin.Triple> allSorted = ItemSorter.sortByKeys(all,
                sortInverse, new PropertyMapper(17), new PropertyMapper(18));

        // add all sorted items
        List<FolderItem> items = allSorted.stream().map(n -> (FolderItem) n.getSecond()).collect(Collectors.toList());
        // Each item becomes a Triple of its data object, its UI item and its key; the Triples are
        // sorted by two mapped keys with sortInverse, and only the UI items are kept. They are
        // appended, so whatever output already holds, such as the sorted folders, stays ahead of
        // them.
        output.addAll(items);
    }

    /**
     * Sort list of points and tracks, where bit 8 of defaults replaces points key
     * and bit 16 replaces tracks key by default keys.
     */
    public static void sortWithDefaults(
            ArrayList<FolderItem.Point> points,
            ArrayList<FolderItem.Track> tracks,
            ArrayList<FolderItem> output,
            kotlin.jvm.functions.Function1 pointsKey,
            kotlin.jvm.functions.Function1 tracksKey,
            boolean sortInverse,
            int defaults) {

        // Example: defaults 24 gives 24 & 8 = 8 and 24 & 16 = 16, so both passed keys are ignored;
        // defaults 0 keeps both.
        kotlin.jvm.functions.Function1 _pointsKey =
                (defaults & 8) != 0 ? new PropertyMapper(2) : pointsKey;
        kotlin.jvm.functions.Function1 _tracksKey =
                (defaults & 16) != 0 ? new PropertyMapper(11) : tracksKey;

        // The chosen keys and sortInverse go unchanged to sortMixedItems, which appends to output.
        sortMixedItems(points, tracks, output, _pointsKey, _tracksKey, sortInverse);
    }

    /**
     * Sort items with location selected by the sorting preference.
     */
    public static ArrayList<FolderItem> sortItemsAuto(
            FolderMetaUi meta,
            List folders,
            ArrayList points,
            ArrayList tracks,
            DbTracksProvider tracksDb,
            int i) {
        Location location;
        // With the fixed-GPS preference, the tracker's last known location is used, falling back
        // to the map centre when it is null. Otherwise the map centre is always used.
        if (Prefs.getList().getInt() == ResourceUtils.getIntRes(R.integer.VALUE_DATA_SORT_BY_FIXED_GPS)) {
            location = LocationTracker.INSTANCE.findLastKnownLocation();
            if (location == null) {
                location = LocusUtils.getMapContent().cameraState.getLocation();
            }
        } else {
            location = LocusUtils.getMapContent().cameraState.getLocation();
        }
        // Folders always get the two-key sort here since showSmallAtTheEnd is false. Bit 0x40 of i
        // picks the app's tracks database over tracksDb: i = 0x40 uses
        // AppUtils.getTracksDatabase(), i = 0 uses the one passed in.
        return sortItemsForView2(meta, folders, points, tracks, false, location,
                (i & 0x40) != 0 ? AppUtils.getTracksDatabase() : tracksDb);
    }
}
