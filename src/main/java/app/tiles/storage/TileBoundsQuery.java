/*
 * Converts a tile range stored in an SQLite tile database into a geographic bounding box, with
 * column names and coordinate conventions set by a storage variant. The constructor hands those
 * column names and the zoom list to ZoomResult. getTileBounds maps the corner tiles to locations
 * through the layer's map config, and DeviceUtils.boundingBox joins them.
 */
package app.tiles.storage;

import android.database.sqlite.SQLiteDatabase;

import app.dispatch2.MapUtils;

import com.dradenia.locus.maps.core.MapConfig;

import app.dispatch5.DeviceUtils;

import app.map.layers.OnlineMapLayer;

import app.geo.GeoRect;

import locus.api.objects.extra.Location;

public final class TileBoundsQuery extends ZoomResult {
    public final int variant;
    public final OnlineMapLayer source;

    public TileBoundsQuery(int[] zooms, OnlineMapLayer source, SQLiteDatabase database, int variant) {
        // variant 1 keeps tiles in x/y/z columns, any other variant in tile_column/tile_row/zoom_level
        super(database, variant == 1 ? "x" : "tile_column", variant == 1 ? "y" : "tile_row", variant == 1 ? "z" : "zoom_level", zooms);
        this.variant = variant;
        this.source = source;
        // load() runs only after variant and source are assigned; getTileBounds reads both.
        load();
    }

    @Override
    public final GeoRect getTileBounds(int zoom, int x1, int x2, int y1, int y2) {
        switch (this.variant) {
            case 0:
                // rows are counted from the other edge, so they are flipped against the tile count
                int tileZoom = zoom + 8;
                MapConfig configForZoom = this.source.getConfigForZoom(tileZoom);
                OnlineMapLayer onlineMapLayer = this.source;
                Location tilePointToLocation = MapUtils.tilePointToLocation(configForZoom, x1, (int) ((1L << tileZoom) / onlineMapLayer.tileSize) - y1);
                Location tileCornerToLocation = MapUtils.tileCornerToLocation(configForZoom, x2, (((int) ((1L << tileZoom) / onlineMapLayer.tileSize)) - y2) - 2);
                return DeviceUtils.boundingBox(tilePointToLocation, tileCornerToLocation);
            default:
                // Other variants store the level inverted, so stored level 8 fetches the config
                // for 17, and x and y pass through unchanged.
                MapConfig configForZoom2 = this.source.getConfigForZoom(25 - zoom);
                Location tilePointToLocation2 = MapUtils.tilePointToLocation(configForZoom2, x1, y1);
                Location tileCornerToLocation2 = MapUtils.tileCornerToLocation(configForZoom2, x2, y2);
                return DeviceUtils.boundingBox(tilePointToLocation2, tileCornerToLocation2);
        }
    }
}
