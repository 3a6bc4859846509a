package app.jobs;

import com.dradenia.locus.maps.sources.manager.MapSourceInfo;

import java.util.Comparator;

/**
 * Orders the map sources a {@link MapSourceFinder} found by its sortOrder: each
 * {@link MapSourceComparator} in turn (by default distance, then usage, then scale) compares the
 * two sources against the finder's search centre, and the first one that tells them apart
 * decides. Sources no comparator tells apart compare equal (the sort keeps their stored order).
 */
public final class MapSourceOrderComparator implements Comparator<Object> {

    private final MapSourceFinder finder;

    public MapSourceOrderComparator(MapSourceFinder finder) {
        this.finder = finder;
    }

    @Override
    public int compare(Object first, Object second) {
        for (Object comparator : finder.sortOrder) {
            int result = ((MapSourceComparator) comparator).compare(
                    (MapSourceInfo) first, (MapSourceInfo) second, finder.searchCenter);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}
