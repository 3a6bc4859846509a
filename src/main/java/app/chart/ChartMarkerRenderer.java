/*
 * Draws waypoint markers over a chart's layers. For each waypoint it maps dataX into the layer's
 * horizontal span using the chart's x range. It skips markers whose box lies wholly outside the
 * layer and thins out markers that sit closer than minSpacing to the last drawn one. Each
 * remaining marker gets a dashed vertical line, an optional highlight circle and the waypoint
 * bitmap. The selected track index is read from selectedState on each draw. The y of the marker
 * row is written into positionState on every draw that gets past the range check.
 */
package app.chart;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import com.patrykandpatrick.vico.core.cartesian.CartesianDrawingContext;
import com.patrykandpatrick.vico.core.cartesian.data.CartesianChartRanges;
import com.patrykandpatrick.vico.core.cartesian.decoration.Decoration;
import app.math.MathUtils;

import java.util.List;

public final class ChartMarkerRenderer implements Decoration {
    /**
     * Receives markerY on each draw; the constructor takes a MutableFloatState even though the
     * field is typed MutableState.
     */
    public final MutableState positionState;
    public final Paint linePaint;
    public final float minSpacing;
    /**
     * Items are cast to WaypointEntry when drawn. The spacing test assumes ascending dataX order:
     * a marker left of the last drawn one fails the test unless it is selected.
     */
    public final List waypoints;
    public final int selectedColor;
    public final Paint markerPaint;
    public final Paint bitmapPaint;
    public final float markerSize;
    /**
     * Holds a nullable Integer that is compared with each waypoint's trackIndex; null means no
     * marker is highlighted.
     */
    public final MutableState selectedState;
    public final int lineColor;

    public ChartMarkerRenderer(List waypoints2, int lineColor2, float markerSize2, MutableFloatState positionState2, MutableState selectedIndex, int selectedColor2, float minLabelSpacingPx) {
        waypoints2.getClass();
        positionState2.getClass();
        this.waypoints = waypoints2;
        this.lineColor = lineColor2;
        this.markerSize = markerSize2;
        this.positionState = positionState2;
        this.selectedState = selectedIndex;
        this.selectedColor = selectedColor2;
        this.minSpacing = minLabelSpacingPx;
        // Dashed stroke with 6 px drawn, a 4 px gap and a 1.5 px width; its color is set on each
        // draw, not here.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.5f);
        paint.setPathEffect(new DashPathEffect(new float[]{6.0f, 4.0f}, 0.0f));
        this.linePaint = paint;
        this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setStyle(Paint.Style.FILL);
        this.markerPaint = paint2;
    }

    /**
     * Nothing is drawn under the layers: Decoration's default.
     */
    @Override
    public void drawUnderLayers(CartesianDrawingContext context) {
        Decoration.DefaultImpls.drawUnderLayers(this, context);
    }

    @Override
    public void drawOverLayers(CartesianDrawingContext context) {
        CartesianChartRanges provider = context.getRanges();
        List currentWaypoints = this.waypoints;
        if (!currentWaypoints.isEmpty()) {
            RectF dataBounds = context.getLayerBounds();
            double min = provider.getMinX();
            double range = provider.getMaxX() - min;
            // A zero x range would divide by zero in the fraction below; returning here also
            // leaves positionState unchanged for this draw.
            if (range == 0.0d) {
                return;
            }
            // Paint colors are reset on every draw because the Paint objects are shared fields.
            int color = this.lineColor;
            Paint linePaint2 = this.linePaint;
            linePaint2.setColor(color);
            int selectedColor2 = this.selectedColor;
            Paint markerPaint2 = this.markerPaint;
            markerPaint2.setColor(selectedColor2);
            Canvas canvas = context.getCanvas();
            float halfMarker = this.markerSize / 2.0f;

            float markerY = dataBounds.top + halfMarker;
            this.positionState.setValue(Float.valueOf(markerY));
            Integer selected = (Integer) this.selectedState.getValue();
            // Starting at negative infinity makes the first on-screen marker always pass the
            // spacing test, since any x minus negative infinity is infinite.
            float lastVisibleX = Float.NEGATIVE_INFINITY;
            for (Object obj : currentWaypoints) {
                WaypointEntry waypoint = (WaypointEntry) obj;
                float left = dataBounds.left;
                float fraction = (float) ((waypoint.dataX - min) / range);
                float right = dataBounds.right;
                float xCoord = MathUtils.interpolate(right, left, fraction, left);
                float markerRight = xCoord + halfMarker;
                float markerLeft = xCoord - halfMarker;
                // A marker that partly overlaps the layer edge is still drawn; only one lying
                // fully left or fully right of the layer is skipped.
                if (!(markerRight < left) && !(markerLeft > right)) {
                    int trackIndex = waypoint.trackIndex;
                    boolean isSelected = selected != null && trackIndex == selected.intValue();
                    // Example with minSpacing 20: after a marker drawn at x=100, one at 115 is
                    // skipped unless selected, and one at 125 is drawn. Skipped markers don't move
                    // lastVisibleX, so the gap is always measured from the last drawn marker.
                    if (isSelected || !(xCoord - lastVisibleX < this.minSpacing)) {
                        lastVisibleX = xCoord;
                        // The line starts at the marker's bottom edge and runs to the layer
                        // bottom; the circle and bitmap are drawn afterwards, so they paint over
                        // it.
                        canvas.drawLine(xCoord, dataBounds.top + halfMarker,
                                xCoord, dataBounds.bottom, linePaint2);
                        if (isSelected) {
                            // The circle's radius is 4 px larger than half the marker, it is
                            // centered on the layer top, and it is drawn before the bitmap so the
                            // bitmap sits on top of it.
                            canvas.drawCircle(xCoord, dataBounds.top,
                                    halfMarker + 4.0f, markerPaint2);
                        }
                        // A markerSize square centered on (xCoord, layer top), so half of the
                        // bitmap rises above the layer.
                        RectF bitmapBounds = new RectF(markerLeft, dataBounds.top - halfMarker,
                                markerRight, dataBounds.top + halfMarker);
                        canvas.drawBitmap(waypoint.bitmap, null, bitmapBounds, this.bitmapPaint);
                    }
                }
            }
        }
    }
}
