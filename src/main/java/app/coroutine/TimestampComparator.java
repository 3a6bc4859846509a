package app.coroutine;

import java.util.Comparator;

import app.locus.lambda.MapTheme;
import app.map.draw.GeoMarker;
import app.map.sort.ItemSorter;
import app.map.style.MapStats;
import app.values.Pair2;
import com.dradenia.locus.api.livetracking.items.Room;
import locus.api.objects.geocaching.GeocachingLog;
import org.mapsforge.map.reader.MapFile;

/**
 * Orders lists by time (newest first) and a few other lists by their own key; one kind number per
 * sorted list.
 */
public final class TimestampComparator implements Comparator<Object> {

    public final int kind;

    /**
     * Sorter whose items are ordered (kind 0).
     */
    public final ItemSorter sorter;

    public TimestampComparator(int kind) {
        this.kind = kind;
        this.sorter = null;
    }

    /**
     * Map items (paired with their names) ordered by the sort weight of their kind, heaviest
     * (tracks) first.
     */
    public TimestampComparator(ItemSorter sorter) {
        this.kind = 0;
        this.sorter = sorter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object a, Object b) {
        switch (kind) {
            case 0: {
                int weight1 = ItemSorter.getSortWeight(((GeoMarker) ((Pair2<Object, Object>) a).getFirst()).geoData);
                int weight2 = ItemSorter.getSortWeight(((GeoMarker) ((Pair2<Object, Object>) b).getFirst()).geoData);
                return Integer.compare(weight2, weight1);
            }
            case 6: {
                // items paired with their distance: nearest first
                Double distance1 = (Double) ((Pair2<Object, Object>) a).getSecond();
                Double distance2 = (Double) ((Pair2<Object, Object>) b).getSecond();
                return Double.compare(distance1, distance2);
            }
            case 7: {
                // items paired with their time: newest first, items without a time last
                Long time1 = (Long) ((Pair2<Object, Object>) a).getSecond();
                Long time2 = (Long) ((Pair2<Object, Object>) b).getSecond();
                return Long.compare(time2, time1);
            }
            case 9:
                // map files: the newest map data first
                return Long.compare(((MapFile) b).getMapFileInfo().mapDate, ((MapFile) a).getMapFileInfo().mapDate);
            case 10:
                // map themes: by their shown title, ignoring case
                return ((MapTheme) a).getLocalizedTitle().compareToIgnoreCase(((MapTheme) b).getLocalizedTitle());
            case 16:
                // geocache logs: newest first
                return Long.compare(((GeocachingLog) b).c, ((GeocachingLog) a).c);
            case 20:
            case 21:
                // used maps: the most recently used first
                return Long.compare(((MapStats) b).lastUsed, ((MapStats) a).lastUsed);
            case 24: {
                // live-tracking rooms: public rooms before private ones, the public group first,
                // then by name
                Room room1 = (Room) a;
                Room room2 = (Room) b;
                if (room1.visible != room2.visible) {
                    return room1.visible ? -1 : 1;
                }
                boolean group1 = room1.roomId == 1L;
                boolean group2 = room2.roomId == 1L;
                if (group1 != group2) {
                    return group1 ? -1 : 1;
                }
                String name1 = room1.ownerName != null ? room1.ownerName : "";
                String name2 = room2.ownerName != null ? room2.ownerName : "";
                return name1.compareToIgnoreCase(name2);
            }
            default:
                throw new IllegalStateException("unknown comparator kind " + kind);
        }
    }
}
