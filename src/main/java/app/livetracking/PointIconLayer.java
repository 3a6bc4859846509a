/*
 * Map point layer that may draw a colored highlight under a point before the normal point drawing.
 * The color depends on whether the point's data counts as a GPS location, a network location or
 * neither.
 */
package app.livetracking;

import app.graphics.ThemeColors;
import app.locus.util.AppHelpers;
import app.map.draw.PointRenderer;
import app.map.draw.RenderUtils;
import app.overlay.MapItem;
import app.overlay.PointLayer;

import locus.api.objects.geoData.Point;

public final class PointIconLayer extends PointLayer {
    @Override // app.overlay.PointLayer
    public final void drawPoint(Point point, float f, float f2, PointRenderer pointRenderer) {
        // A highlight is drawn only when a canvas exists and point.G0.e((byte) 13) is non-null.
        // That same value is passed to drawHighlight.
        if (pointRenderer.canvas != null && point.G0.e((byte) 13) != null) {
            if (AppHelpers.isGpsLocation(point.G0)) {
                RenderUtils.drawHighlight(MapItem.mapView, pointRenderer.canvas, f, f2, point.G0.e((byte) 13), ThemeColors.colorGps());
            } else if (AppHelpers.isNetworkLocation(point.G0)) {
                RenderUtils.drawHighlight(MapItem.mapView, pointRenderer.canvas, f, f2, point.G0.e((byte) 13), ThemeColors.colorNetwork());
            } else {
                RenderUtils.drawHighlight(MapItem.mapView, pointRenderer.canvas, f, f2, point.G0.e((byte) 13), ThemeColors.colorDefault());
            }
        }
        // The base drawing always runs, and it runs after the highlight, so the point is drawn on
        // top of it.
        super.drawPoint(point, f, f2, pointRenderer);
    }

    public PointIconLayer(String str) {
        super(str);
    }
}
