/*
 * Lazy readers of values kept in a SavedStateHandle, selected by class id. Id 0 passes the ids
 * stored under "startPoints" to the points database's getItemsByIds. It wraps each returned point
 * as a FolderItem.Point with a snapshot state telling whether it is displayed and a flag telling
 * whether SharedItemsCache lists it. The result is a Triple with those points in the middle and
 * empty lists on both sides. Id 1 returns "track_id", id 2 whether a "track" entry exists, and any
 * other id that entry parsed by zc.ListFactory.fromString, or null.
 */
package app.library;

import com.dradenia.android.library.dbData.domain.model.FolderItem;

import app.track6.GeocachePointItem;

import java.util.ArrayList;
import java.util.UUID;

public final class StartPointsLoader implements kotlin.jvm.functions.Function0 {
    public final int $r8$classId;
    public final androidx.lifecycle.SavedStateHandle $savedState;

    public StartPointsLoader(androidx.lifecycle.SavedStateHandle $savedState, int $r8$classId) {
        this.$r8$classId = $r8$classId;
        this.$savedState = $savedState;
    }

    /**
     * Always builds the id 0 loader for the given handle.
     */
    public StartPointsLoader(MyLibraryViewModel this$0, androidx.lifecycle.SavedStateHandle $savedState) {
        this.$r8$classId = 0;
        this.$savedState = $savedState;
    }

    @Override
    public final Object invoke() {
        int classId = this.$r8$classId;
        androidx.lifecycle.SavedStateHandle savedState = this.$savedState;
        switch (classId) {
            case 0:
                {
                    long[] nVOPrefs = (long[]) savedState.get("startPoints");
                    // A missing "startPoints" entry becomes an empty array, so getItemsByIds never receives
                    // null.
                    long[] pointIds = nVOPrefs == null ? new long[0] : nVOPrefs;
                    ArrayList arr = config.ConfigFactory.getPointsDatabase().getItemsByIds(pointIds);
                    // collectionSizeOrDefault returns the list's own size, so pointItems is
                    // allocated once at the exact size; the 10 applies only to iterables that are
                    // not collections.
                    int capacity = kotlin.collections.CollectionsKt.collectionSizeOrDefault(arr, 10);
                    ArrayList pointItems = new ArrayList<>(capacity);
                    for (GeocachePointItem point : (ArrayList<GeocachePointItem>) arr) {
                        // The point's timestamp is the value given as the id to both visibility
                        // lookups below.
                        long pointId = point.timestamp;
                        // A database point counts as shown when the stored visibility holds it; any
                        // other point when a map layer holds it (ItemStore.findEntry).
                        androidx.compose.runtime.MutableState displayedState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(config.ConfigFactory.isInDatabaseId(pointId) ? config.ConfigFactory.getPointsDatabase().getItemsVisibility().containsItem(pointId)
                                : app.locus.util2.LocusUtils.getSettings().findEntry(pointId) != null, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
                        app.share2.SharedItemsCache selection = app.share2.SharedItemsCache.INSTANCE;
                        UUID pointUuid = point.uuid;
                        // The third FolderItem.Point argument is true when the point's uuid is in
                        // getTrackIds() of SharedItemsCache.pointItems.
                        boolean contains = app.share2.SharedItemsCache.pointItems.getTrackIds().contains(pointUuid);
                        pointItems.add(new FolderItem.Point(point, displayedState, contains));
                    }
                    java.util.List emptyList = kotlin.collections.CollectionsKt.emptyList();
                    // The same empty list instance fills the first and the third slots.
                    return new kotlin.Triple(emptyList, pointItems, emptyList);
                }
            case 1:
                // Yields null when no "track_id" was saved; a value that is not a Long fails the
                // cast.
                return (Long) savedState.get("track_id");
            case 2:
                return savedState.contains("track");
            default:
                {
                    String str = (String) savedState.get("track");
                    // Null when the entry is absent or holds null; a value of any other type fails
                    // the String cast.
                    return str != null ? zc.ListFactory.fromString(str) : null;
                }
        }
    }
}
