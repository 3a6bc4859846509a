package app.poi;

import android.graphics.Bitmap;
import app.overlay.PointLayer;
import java.util.ArrayList;
import locus.api.objects.extra.c_2;
import locus.api.objects.geoData.Point;

public final class PoiBitmapRenderer extends PointLayer {

    @Override
    public Bitmap createClusterBitmap(ArrayList indices, Point[] points) {
        float baseSize = c_2.a;
        Bitmap result = c_2.c(points[((Number) indices.get(0)).intValue()].f);
        return result;
    }

    public PoiBitmapRenderer(Object source) {
        super(source);
    }
}
