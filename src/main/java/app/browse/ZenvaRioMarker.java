/*
 * Draws points as the base renderer does, then overlays a check marker on points whose id is in
 * ZenvaRioService's alerted set, while the service runs and the mark-visited preference is on. The
 * marker bitmap is built once when the class loads and shared by every draw.
 */
package app.browse;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dradenia.locus.basic.features.zenvaRio.ZenvaRioService;

import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

import app.map.draw.MarkerSize;
import app.map.draw.PointRenderer;
import app.graphics.BadgeDrawer;
import app.graphics.BadgeShape;
import app.graphics.ColorUtils;
import app.graphics.DefaultOptions;
import app.graphics.IconBuilder;
import app.graphics.ThemeColors;
import app.zenvario.ZenvaRioPrefs;

/**
 * Point renderer which additionally draws a marker over points contained
 * in the POI alert set.
 */
public final class ZenvaRioMarker extends PointRenderer {

    /**
     * Cached marker icon so it doesn't need to be rebuilt for every point.
     */
    public static final Bitmap MARKER_ICON;
    static {
        IconBuilder builder = new IconBuilder();
        builder.iconRes = -1;
        Integer iconRes = R.drawable.ic_ok;
        builder.iconRes = iconRes != null ? iconRes.intValue() : R.drawable.var_empty;
        builder.tintColor = ThemeColors.marker;
        // The tinted icon is wrapped in a circular badge with the theme border color and rendered
        // once with default options.
        BadgeDrawer badge = new BadgeDrawer(builder.build(), null);
        badge.shape = BadgeShape.CIRCLE;
        badge.borderColor = ThemeColors.getBorderColor();
        MARKER_ICON = badge.render(DefaultOptions.DEFAULT);
    }

    @Override
    public void drawPoint(Point point, MarkerSize markerSize,
            float x, float y) {
        super.drawPoint(point, markerSize, x, y);

        // The labelled do-while(false) lets each failed condition break straight to the end,
        // leaving only the base drawing.
        temp:
        do {
            if (!ZenvaRioService.running) break temp;
            if (!ZenvaRioPrefs.isMarkVisited()) break temp;
            if (!ZenvaRioService.alertedPointIds.contains(point.a)) break temp;
            Canvas c = canvas;
            if (c == null) break temp;

            // Restoring to the saved count in finally undoes the translate and scale even if
            // drawing throws, so later points are not drawn shifted.
            int saved = c.save();
            try {
                // move to point origin and apply scale
                c.translate(this.originX, this.originY);
                float scale = this.scale;
                c.scale(scale, scale);
                c.drawBitmap(MARKER_ICON, 0, 0, ColorUtils.filterPaint);
            } finally {
                c.restoreToCount(saved);
            }
        } while (false);
    }

}
