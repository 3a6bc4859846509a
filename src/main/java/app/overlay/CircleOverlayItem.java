/*
 * Draws a Circle geo object on the map as either a projected outline or a screen-space circle, and
 * marks its centre with a 2-pixel dot in the line colour. When circle.J0 is set, the constructor
 * adds outline points around the centre, initializeCore turns their screen positions into a closed
 * ellipse path, and drawItem draws it only if both computed radii reach one pixel. Otherwise
 * drawItem rebuilds a circle path every frame from the centre and H0, scaled by map resolution
 * when I0 is set. The line style comes from the circle's style, or a default LineStyle when
 * absent.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;

import app.draw.LineStylePainter;
import app.map.camera.CameraProjector;
import org.locationtech.jts.geom.Coordinate;
import geometry.GeometryConverter;
import geometry.GeometryUtils;
import locus.api.objects.geoData.Circle;
import locus.api.objects.styles.GeoDataStyle;
import locus.api.objects.styles.LineStyle;
import map.geo.ResolutionCache;
import android.graphics.RectF;

public final class CircleOverlayItem extends MapItem {
    /**
     * Shared by all instances; drawItem sets its colour just before each centre dot, so no earlier
     * colour carries over.
     */
    public static final Paint fillPaint;
    public final Circle circle;
    public final LineStylePainter style;
    /**
     * Built in initializeCore and only shifted in moveInternal; circlePath, by contrast, is
     * rebuilt on every draw.
     */
    public final Path ellipsePath;
    public final Path circlePath;
    /**
     * Set only in initializeCore when J0 is set; drawItem skips the ellipse when either is below
     * 1.
     */
    public float radiusX;
    public float radiusY;

    public CircleOverlayItem(Circle circle) {
        this.circle = circle;
        this.ellipsePath = new Path();
        this.circlePath = new Path();
        ArrayList locations = new ArrayList();
        // The centre comes first, so screenPoints[0] and [1] are the centre and outline points
        // start at index 1.
        locations.add(circle.G0);
        if (circle.J0) {
            // outline points around the center
            Coordinate[] points = GeometryUtils.createCirclePoints(GeometryConverter.toCoordinate(circle.G0), circle.H0, 0, 12);
            for (Coordinate point : points) {
                locations.add(GeometryConverter.toLocation(point));
            }
        }

        this.setLocations(locations);
        GeoDataStyle geoStyle = this.circle.f;
        LineStyle lineStyle;
        // Falls back to a default LineStyle when the circle has no style or the style has no e.
        if (geoStyle != null && (lineStyle = geoStyle.e) != null) {
            this.style = new LineStylePainter(lineStyle);
        } else {
            this.style = new LineStylePainter(new LineStyle());
        }
    }

    @Override
    public final void moveInternal(float dx, float dy, boolean checkBoth) {
        this.translate(dx, dy);
        // Screen points are shifted by translate, but the ellipse path must be offset as well
        // because it is only rebuilt on the next initialisation.
        this.ellipsePath.offset(dx, dy);
    }

    @Override
    public final void drawItem(Canvas canvas, int width, int height) {
        float centerX = this.screenPoints[0];
        float centerY = this.screenPoints[1];
        if (this.circle.J0) {
            if (this.radiusX >= 1.0F && this.radiusY >= 1.0F) {
                this.style.drawPath(canvas, this.ellipsePath, MapItem.mapView);
                fillPaint.setColor(this.style.lineStyle.b);
                canvas.drawCircle(centerX, centerY, 2.0F, fillPaint);
            }
            return;
        }

        float radius = this.circle.H0;
        if (this.circle.I0) {
            // For example, H0 of 10 with a resolution of 2.5 draws a 25-pixel radius.
            radius *= ((ResolutionCache) MapItem.mapView.resolutionCache).getResolution();
        }

        Path path = this.circlePath;
        // Reset first so each frame draws one circle instead of piling circles onto the same path.
        path.reset();
        path.addCircle(centerX, centerY, radius, Path.Direction.CW);
        this.style.drawPath(canvas, path, MapItem.mapView);
        fillPaint.setColor(this.style.lineStyle.b);
        canvas.drawCircle(centerX, centerY, 2.0F, fillPaint);
    }

    @Override
    public final void drawOnMap(Canvas canvas, CameraProjector projector) {
    }

    @Override
    public final void collectItems(ArrayList items, RectF screenArea, RepaintReason reason) {
        // circles are not collected as tappable items
    }

    @Override
    public final boolean initializeCore() {
        // Screen points must be computed before the ellipse path can be built from them.
        if (!super.initAllPoints()) {
            return false;
        } else {
            if (this.circle.J0) {
                this.radiusX = this.circle.H0;
                if (this.circle.I0) {
                    this.radiusX *= ((ResolutionCache) MapItem.mapView.resolutionCache).getResY();
                }

                this.radiusY = this.circle.H0;
                if (this.circle.I0) {
                    this.radiusY *= ((ResolutionCache) MapItem.mapView.resolutionCache).getResX();
                }

                Path path = this.ellipsePath;
                path.reset();
                float[] points = this.screenPoints;
                if (points != null) {
                    // With a centre and three outline points there are 8 floats and count is 4:
                    // moveTo point 1, lineTo points 2 and 3, then back to point 1 to close the
                    // outline.
                    int count = points.length / 2;
                    path.moveTo(points[2], points[3]);

                    for (int index = 2; index < count; ++index) {
                        int offset = index * 2;
                        path.lineTo(points[offset], points[offset + 1]);
                    }

                    path.lineTo(points[2], points[3]);
                }
            }

            return true;
        }
    }

    static {
        // Flag value 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        fillPaint = paint;
    }
}
