package app.map.tiles;

import app.connectivity.UrlParamProvider;

import app.map.layers.OnlineMapLayer;

/**
 * Base of the online tile URL builders (TemplateTileSource, QuadKeyTileSource): holds the map
 * layer, the URL template and the optional provider of the {s} server part, and turns a tile
 * x, y and zoom into the URL to download.
 */
public abstract class TileUrlSource {

    /** Map definition the URLs are built for (zoom limits, tile size). */
    public final OnlineMapLayer layer;

    /** URL template with the {x}, {y}, {z}, {s}, {c} or {lang} placeholders. */
    public final String urlTemplate;

    /** Supplies the {s} value per tile; null when the template uses no server part. */
    public final UrlParamProvider paramProvider;

    public TileUrlSource(OnlineMapLayer layer, String urlTemplate, UrlParamProvider paramProvider) {
        this.layer = layer;
        this.urlTemplate = urlTemplate;
        this.paramProvider = paramProvider;
    }

    /**
     * URL of the tile at x, y on zoom level z.
     */
    public abstract String getTileUrl(int x, int y, int z);
}
