/*
 * Wraps one map source with values measured once, in the constructor, against a bounds geometry:
 * whether its coverage intersects the bounds, its coverage area (only when it does), a truncated
 * distance from the nearest coverage point to the bounds centroid, and whether its type is
 * DRADENIA. compareTo uses these values to order candidates so that intersecting ones come first.
 */
package app.jobs;

import com.dradenia.locus.maps.sources.manager.MapSourceInfo;

import app.common.AppUtils;

import app.map.codec.MapSourceType;

import geometry.GeometryUtils;
import geometry.LocationUtils;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.Point;

public final class MapSourceCandidate implements Comparable {
    public final int distanceKm;
    public final boolean isDradeniaSource;
    public final boolean isNearby;
    public final MapSourceInfo source;
    /**
     * Holds the coverage area, not a distance, and stays 0.0 for sources whose coverage does not
     * intersect the bounds.
     */
    public double distance;

    public MapSourceCandidate(final MapSourceInfo source, final Geometry bounds) {
        // getClass on a null argument throws NullPointerException, so both parameters must be
        // non-null.
        source.getClass();
        bounds.getClass();
        this.source = source;
        final boolean intersects = GeometryUtils.intersects(source.getCoverage(), bounds);
        this.isNearby = intersects;
        if (intersects) {
            this.distance = source.getCoverage().getArea();
        }
        final Coordinate nearestPoint = GeometryUtils.findNearestPoint(source.getCoverage(), bounds);
        // With no nearest point the distance becomes Integer.MAX_VALUE, so when neither candidate
        // is nearby such a source sorts after every measurable one.
        if (nearestPoint == null) {
            this.distanceKm = Integer.MAX_VALUE;
        }
        else {
            final Point center = bounds.getCentroid();
            // The computed distance is divided by 1000 and truncated, so 2999.0 gives 2.
            this.distanceKm = (int)(LocationUtils.computeDistance(nearestPoint.x, nearestPoint.y, center.getX(), center.getY()) / 1000.0);
        }
        this.isDradeniaSource = (sourcetype.MapSourceTypes.getType(source) == MapSourceType.DRADENIA);
    }

    @Override
    public final int compareTo(final Object o) {
        final MapSourceCandidate mapSourceCandidate = (MapSourceCandidate)o;
        mapSourceCandidate.getClass();
        final int distanceKm = this.distanceKm;
        final boolean isNearby = this.isNearby;
        // Intersecting candidates come before non-intersecting ones. Two non-intersecting
        // candidates are ordered by distanceKm ascending, so 3 comes before 12.
        if (!isNearby || !mapSourceCandidate.isNearby) {
            if (!isNearby) {
                if (mapSourceCandidate.isNearby) {
                    return 1;
                }
                final int distanceKm2 = mapSourceCandidate.distanceKm;
                if (distanceKm < distanceKm2) {
                    return -1;
                }
                return (distanceKm == distanceKm2) ? 0 : 1;
            }
        }
        else {
            // For two nearby sources, an area more than 5 times smaller wins: 10 vs 60 gives -1,
            // while 10 vs 40 falls through to the isDradeniaSource test.
            if (5.0 * this.distance < mapSourceCandidate.distance) {
                return -1;
            }
            if (this.distance > 5.0 * mapSourceCandidate.distance) {
                return 1;
            }
            // Among nearby candidates of similar area, a DRADENIA source comes before a
            // non-DRADENIA one.
            final boolean isDradeniaSource = this.isDradeniaSource;
            if (isDradeniaSource == mapSourceCandidate.isDradeniaSource && distanceKm == mapSourceCandidate.distanceKm) {
                return 0;
            }
            if ((!isDradeniaSource || mapSourceCandidate.isDradeniaSource) && ((!isDradeniaSource && mapSourceCandidate.isDradeniaSource) || distanceKm < mapSourceCandidate.distanceKm)) {
                return 1;
            }
        }
        return -1;
    }
}
