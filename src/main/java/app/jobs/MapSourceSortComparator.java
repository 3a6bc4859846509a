/*
 * Implements three orderings of map sources, chosen by sortType. 0 orders by coverage area
 * ascending. 1 orders by geometric distance from coverage to bounds ascending, with intersecting
 * coverage counted as 0. Any other value orders by last-use value, with the larger value first.
 */
package app.jobs;

import com.dradenia.locus.maps.sources.manager.MapSourceInfo;
import com.dradenia.locus.maps.utils.MapUsageCounter;

import app.map.style.MapStats;

import geometry.GeometryUtils;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.operation.distance.DistanceOp;

public final class MapSourceSortComparator extends MapSourceComparator {
    public final int sortType;

    public MapSourceSortComparator(final int sortType) {
        this.sortType = sortType;
    }

    @Override
    public final int compare(final MapSourceInfo mapSourceInfo, final MapSourceInfo mapSourceInfo2, final Geometry bounds) {
        final int sortType = this.sortType;
        int n2 = 0;
        // bounds must be non-null even in the branches that ignore it, since getClass throws on
        // null.
        bounds.getClass();
        switch (sortType) {
            case 0: {
                if (mapSourceInfo.getCoverage().getArea() < mapSourceInfo2.getCoverage().getArea()) {
                    n2 = -1;
                }
                else if (mapSourceInfo.getCoverage().getArea() > mapSourceInfo2.getCoverage().getArea()) {
                    n2 = 1;
                }
                return n2;
            }
            case 1: {
                final GeometryUtils instance = GeometryUtils.INSTANCE;
                double d;
                // Intersecting coverage counts as distance 0, so two sources that touch the bounds
                // tie whatever their area.
                if (GeometryUtils.intersects(mapSourceInfo.getCoverage(), bounds)) {
                    d = 0.0;
                }
                else {
                    // DistanceOp gives the minimum distance between the two geometries, in the
                    // units of their coordinates.
                    d = new DistanceOp(mapSourceInfo.getCoverage(), bounds).distance();
                }
                double d2;
                if (GeometryUtils.intersects(mapSourceInfo2.getCoverage(), bounds)) {
                    d2 = 0.0;
                }
                else {
                    d2 = new DistanceOp(mapSourceInfo2.getCoverage(), bounds).distance();
                }
                if (d < d2) {
                    n2 = -1;
                }
                else if (d > d2) {
                    n2 = 1;
                }
                return n2;
            }
            default: {
                final MapUsageCounter instance2 = MapUsageCounter.INSTANCE;
                final String filePath = mapSourceInfo.filePath;
                instance2.getClass();
                final MapStats byPath = MapUsageCounter.findByPath(filePath);
                // usage compared in whole hours
                final long n3 = (byPath != null ? byPath.lastUsed : 0L) / 3600000L;
                // A source without stats counts as 0, so it sorts after every source that has a
                // positive value. Values 7,200,000 and 10,799,999 both reduce to 2 and tie.
                final MapStats byPath2 = MapUsageCounter.findByPath(mapSourceInfo2.filePath);
                final long n4 = (byPath2 != null ? byPath2.lastUsed : 0L) / 3600000L;
                // The comparison is reversed, so the larger hour value sorts first.
                if (n3 > n4) {
                    n2 = -1;
                }
                else if (n3 < n4) {
                    n2 = 1;
                }
                return n2;
            }
        }
    }
}
