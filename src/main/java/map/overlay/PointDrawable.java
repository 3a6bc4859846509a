/*
 * Draws map point icons centred in the drawable's bounds using a PointRenderer. An optional
 * geocache item is drawn first, then the point, so the point's icon ends up on top.
 */
package map.overlay;

import app.map.draw.PointRenderer;
import app.track6.GeocachePointItem;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import com.dradenia.android.library.dbPointsTracks.containers.GeocachingSimpleData;

import locus.api.objects.geoData.Point;

public final class PointDrawable extends Drawable {

    /**
     * Optional; when set, its icon is drawn underneath the point's icon.
     */
    public GeocachePointItem geoInfo;
    public PointRenderer renderer;
    public Point point;

    public PointDrawable(Point item) {
        super();
        this.renderer = new PointRenderer();
        this.point = item;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // initialize point renderer
        PointRenderer renderer = this.renderer;
        // The renderer is re-targeted to the supplied canvas on every draw.
        renderer.setTarget(canvas, true, null);

        // if we have geocache information, draw them
        GeocachePointItem geoInfo = this.geoInfo;
        if (geoInfo != null) {
            renderer.drawCenteredIcon(
                    geoInfo.style,
                    geoInfo.getGeocachingData(),
                    getBounds().width(),
                    getBounds().height(),
                    getBounds().left,
                    getBounds().top);
        }

        // everything ready, draw points
        Point point = this.point;
        if (point != null) {
            // Uses the "default" entry when it is GeocachingSimpleData, and falls back to field H0
            // otherwise.
            Object gcData = point.e("default") instanceof GeocachingSimpleData ? point.e("default") : point.H0;
            renderer.drawCenteredIcon(
                    point.f,
                    gcData,
                    getBounds().width(),
                    getBounds().height(),
                    getBounds().left,
                    getBounds().top);
        }
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * Leaves renderer and point unset; both fields must be assigned before draw is called.
     */
    public PointDrawable() {
    }
}
