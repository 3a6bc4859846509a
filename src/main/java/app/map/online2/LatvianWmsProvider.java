/*
 * Builds WMS GetMap URLs for Latvian maps by projecting each tile's corner locations into an
 * EPSG:3857 bounding box. The URL template and the 4326-to-3857 transform are created lazily on
 * the first buildUrl call and reused afterwards. The transform's shared coordinate buffer is
 * guarded by its own lock, so concurrent calls cannot mix their corners. The requested image keeps
 * the box's aspect ratio, with the longer side set to the tile size.
 */
package app.map.online2;

import app.locus.ui.CrsTransforms;
import app.locus.ui.ProjTransformer;
import app.map.camera.MapProjector;
import app.map.layers.OnlineMapLayer;
import com.dradenia.locus.maps.core.MapConfig;
import java.util.Locale;
import locus.api.objects.extra.Location;
import math.MathUtils;
import wms.CrsSetup;

/**
 * Provider for Latvian WMS maps.
 */
public final class LatvianWmsProvider extends OnlineMapLayer {

    // lazy WMS transformation, holding required coordinates
    public String urlTemplate;
    public CrsSetup transform;

    public LatvianWmsProvider(int mapId) {
        super(mapId);
    }

    @Override
    public final String buildUrl(String baseUrl, int x, int y, int roundedZoom, boolean reverseY) {
        // create transformer
        synchronized (this) {
        // Both fields are set together under this lock, so every later call finds the template and
        // the transform ready.
        if (urlTemplate == null) {
            // After String.format, %%3A becomes a literal %3A; %1$s to %4$s take the box edges,
            // and %5$s and %6$s take the image size.
            urlTemplate = "http://wms.kartes.lv/LC1W/wgs/15/??SERVICE=WMS&VERSION=1.0.0&REQUEST=GetMap" +
                    "&CRS=EPSG%%3A3857&FORMAT=image/png&LAYERS=0&STYLES=default&TRANSPARENT=true" +
                    "&BBOX=%1$s,%2$s,%3$s,%4$s&WIDTH=%5$s&HEIGHT=%6$s";

            ProjTransformer trans = CrsTransforms.getTransform(4326, 3857);
            transform = new CrsSetup(trans, false);
        }
        }

        // get tile map correction
        MapConfig mc = getConfigForZoom(roundedZoom);
        MapProjector mp = new MapProjector(mc);

        // tile map pos
        int tmX = x * tileSize;
        int tmY = y * tileSize;

        // prepare bounding coordinates
        Location locLeftTop = mp.toLocation(tmX, tmY);
        Location locRightBot = mp.toLocation(tmX + tileSize, tmY + tileSize);

        // generate URL
        int size = tileSize;
        String url;
        synchronized (transform.lock) {
            // transform all four corners of the tile
            double[] coords = transform.coefficients;
            double x1 = coords[0] = locLeftTop.E0;
            double y1 = coords[1] = locLeftTop.Z;
            double x2 = coords[2] = locRightBot.E0;
            coords[3] = y1;
            coords[4] = x1;
            double y2 = coords[5] = locRightBot.Z;
            coords[6] = x2;
            coords[7] = y2;
            double[] projected = transform.transformer.forward(coords);

            // average opposite corners into a bounding box
            double left = (projected[0] + projected[4]) / 2.0;
            double top = (projected[1] + projected[3]) / 2.0;
            double right = (projected[2] + projected[6]) / 2.0;
            double bottom = (projected[5] + projected[7]) / 2.0;

            // keep image size ratio of the bounding box
            double width = Math.abs(right - left);
            double height = Math.abs(top - bottom);
            double widthRatio = 1.0;
            double heightRatio;
            // The longer side gets the full tile size; for example, a box 2000 wide and 1000 high
            // with 256-pixel tiles requests 256 by 128.
            if (width >= height) {
                heightRatio = height / width;
            } else {
                heightRatio = 1.0;
                widthRatio = width / height;
            }
            double sizeD = size;
            int imageWidth = MathUtils.roundToInt(widthRatio * sizeD);
            int imageHeight = MathUtils.roundToInt(sizeD * heightRatio);
            // The flag picks the BBOX axis order: left, bottom, right, top when it is false, and
            // bottom, left, top, right when it is true.
            if (!transform.flag) {
                url = String.format(Locale.ROOT, urlTemplate,
                        left, bottom, right, top, imageWidth, imageHeight);
            } else {
                url = String.format(Locale.ROOT, urlTemplate,
                        bottom, left, top, right, imageWidth, imageHeight);
            }
        }
        return url;
    }
}
