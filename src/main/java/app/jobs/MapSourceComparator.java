/*
 * Abstract strategy that orders two map sources relative to a bounds geometry.
 */
package app.jobs;

import com.dradenia.locus.maps.sources.manager.MapSourceInfo;

import org.locationtech.jts.geom.Geometry;

public abstract class MapSourceComparator {
    public abstract int compare(final MapSourceInfo first, final MapSourceInfo second, final Geometry bounds);
}
