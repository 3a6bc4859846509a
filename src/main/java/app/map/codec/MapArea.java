/*
 * Tracks the geographic area covered by tile ranges at one map index. The constructor looks up the
 * MapConfig for that index from the source and turns the range's start and end tiles into a
 * bounding-box geometry. extendArea converts each further range with the same stored config and
 * unions it into the area, so the area only grows and the later range's own mapIndex is never
 * consulted.
 */
package app.map.codec;

import com.dradenia.locus.maps.core.MapConfig;

import app.dispatch5.DeviceUtils;
import app.dispatch2.MapUtils;
import kotlin.ranges.IntRange;
import org.locationtech.jts.geom.Geometry;
import bbox.BoundingBoxOps;
import geometry.GeometryUtils;

import locus.api.objects.extra.Location;

public final class MapArea {
    public final int mapIndex;
    public final MapConfig config;
    public Geometry area;

    public MapArea(GemfMapSource source, TileRange range) {
        super();
        this.mapIndex = range.mapIndex;
        this.config = source.descriptionText.getConfigForZoom(this.mapIndex);
        Location startLocation = MapUtils.tilePointToLocation(this.config, range.startX, range.startY);
        Location endLocation = MapUtils.tileCornerToLocation(this.config, range.endX, range.endY);
        IntRange zoomRange = MapConfig.ZOOM_RANGE;
        this.area = GeometryUtils.toGeometry2(DeviceUtils.boundingBox(startLocation, endLocation));
    }

    public final void extendArea(TileRange range) {
        Geometry currentArea = this.area;
        MapConfig mapConfig = this.config;
        mapConfig.getClass();
        Location startLocation = MapUtils.tilePointToLocation(mapConfig, range.startX, range.startY);
        Location endLocation = MapUtils.tileCornerToLocation(mapConfig, range.endX, range.endY);
        Geometry addedArea = GeometryUtils.toGeometry2(DeviceUtils.boundingBox(startLocation, endLocation));
        currentArea.getClass();
        // The union result replaces area; getClass throws if it comes back null, and the old area
        // then stays in place.
        Geometry merged = BoundingBoxOps.union(currentArea, addedArea);
        merged.getClass();
        this.area = merged;
    }
}
