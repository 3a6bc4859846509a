/*
 * Draws a highlight sized by the no-go place's radius beneath the normal point marker, taking the
 * place from the "nogo" extra that NoGoPlaceManager.toPoint attaches.
 */
package app.nogo;

import android.graphics.Canvas;

import app.graphics.ThemeColors;

import app.map.action.MapContent;

import app.map.draw.MarkerSize;
import app.map.draw.PointRenderer;
import app.map.draw.RenderUtils;

import app.overlay.MapItem;

import com.dradenia.locus.data.directions.nogo.NoGoPlace;

import locus.api.objects.geoData.Point;

/**
 * Custom renderer for a no-go point on map.
 *
 */
public final class NoGoPointRenderer extends PointRenderer {

    @Override
    public final void drawPoint(Point point, MarkerSize size, float x, float y) {
        NoGoPlace noGoPlace = (NoGoPlace) point.e("nogo");
        // Points without that extra are skipped entirely; not even the marker is drawn.
        if (noGoPlace == null) return;

        MapContent ms = MapItem.mapView;
        Canvas c = canvas;
        RenderUtils.drawHighlight(ms, c, x, y, noGoPlace.getRadius(), ThemeColors.getHighlightColor());
        super.drawPoint(point, size, x, y);
    }
}
