/*
 * Supplies a cluster's bitmap from the icon of the point at the first listed index, so indices
 * must be non-empty and hold a valid position in points.
 */
package app.poi;

import android.graphics.Bitmap;
import app.overlay.PointLayer;
import java.util.ArrayList;
import locus.api.objects.extra.GeoDataStyles;
import locus.api.objects.geoData.Point;

public final class PoiBitmapRenderer extends PointLayer {

    @Override
    public Bitmap createClusterBitmap(ArrayList indices, Point[] points) {
        return GeoDataStyles.getIconBitmap(points[((Number) indices.get(0)).intValue()].f);
    }

    public PoiBitmapRenderer(Object source) {
        super(source);
    }
}
