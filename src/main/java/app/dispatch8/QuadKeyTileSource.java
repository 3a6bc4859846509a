/*
 * Builds tile URLs for servers addressed by a quadtree key, filling the {c} placeholder with the
 * key and {s} with the parameter provider's value, or an empty string without one.
 */
package app.dispatch8;

import app.connectivity.UrlParamProvider;

import app.map.layers.OnlineMapLayer;

import app.map.tiles.TileUrlSource;

import app.text2.StringUtils2;

public final class QuadKeyTileSource extends TileUrlSource {

    public QuadKeyTileSource(OnlineMapLayer layer, String urlTemplate, UrlParamProvider completed) {
        super(layer, urlTemplate, completed);
    }

    @Override
    public String getTileUrl(int x, int y, int z) {
        StringBuilder quadKey = new StringBuilder();
        // The key gets one digit per level from this value up to z, so z minus the layer's minZoom
        // digits; when z is lower, {c} becomes empty.
        int minZoom = ((OnlineMapLayer) this.layer).minZoom + 1;
        if (minZoom <= z) {
            int tileX = x;
            int tileY = y;

            // one digit per zoom level, most significant digit first
            for (int level = z; level >= minZoom; --level) {
                // Digit is x's low bit plus twice y's low bit. For x=3, y=5, z=3 with minZoom 0:
                // level 3 gives 3, level 2 (x=1, y=2) gives 1, level 1 (x=0, y=1) gives 2, so the
                // key is "213".
                if (tileX % 2 != 0) {
                    if (tileY % 2 != 0) {
                        quadKey.insert(0, '3');
                    } else {
                        quadKey.insert(0, '1');
                    }
                } else if (tileY % 2 != 0) {
                    quadKey.insert(0, '2');
                } else {
                    quadKey.insert(0, '0');
                }

                tileX /= 2;
                tileY /= 2;
            }
        }

        String url = StringUtils2.replace((String) this.urlTemplate, "{c}", quadKey.toString(), false);
        UrlParamProvider provider = (UrlParamProvider) this.paramProvider;
        String server;
        if (provider != null) {
            server = provider.getValue(x, y, z);
        } else {
            server = "";
        }

        return StringUtils2.replace(url, "{s}", server, false);
    }
}
