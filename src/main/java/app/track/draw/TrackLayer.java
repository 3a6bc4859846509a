/*
 * Draws one TrackStyle on the map as circles, a polygon or line built from its segments, and text
 * labels, and highlights it when a probe point falls inside. initializeCore flattens every
 * segment's locations, then style.extraPoints, into points3, recording each segment's index and
 * pointOffset. It passes that list to the inherited setLocations and initAllPoints, reads
 * screenPoints, and for lineMode 2 or 3 folds the segments into path. drawItem and collectItems
 * read screenPoints and path, so they draw or hit nothing until initializeCore has run.
 * moveInternal shifts both, and collectItems toggles highlighted, which applyHighlightPaint turns
 * into text and fill changes.
 */
package app.track.draw;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Iterator;

import app.context.DisplayUtils;
import app.layout.compose.ErrorReporter;
import app.map.camera.CameraProjector;
import app.map.draw.MapPaints;
import app.overlay.MapItem;
import app.overlay.RepaintReason;
import map.geo.ResolutionCache;

public final class TrackLayer extends MapItem {
    /**
     * Label sizes in pixels: the small one is used normally and the large one while highlighted.
     */
    public static final float SMALL_TEXT_SIZE = DisplayUtils.getDpPixels2(12.0f);
    public static final float LARGE_TEXT_SIZE = DisplayUtils.getDpPixels2(16.0f);
    /**
     * Null when the style's fillColor is 0; otherwise it paints circle interiors and the polygon
     * fill or inner band.
     */
    public final Paint fillPaint;
    public final int index;
    public final Paint linePaint;
    public boolean highlighted;
    /**
     * Per-segment locations in segment order, then the extra points starting at pointOffset;
     * screenPoints holds an x,y pair per entry at 2*i.
     */
    public final ArrayList points3;
    public int pointOffset;
    /**
     * Rebuilt by initializeCore; it stays null when lineMode is not 2 or 3, or when no segment
     * draws into it.
     */
    public Path path;
    public final TrackStyle style;
    public final Paint textPaint;

    public TrackLayer(int i, TrackStyle trackStyle) {
        this.index = i;
        this.style = trackStyle;
        this.points3 = new ArrayList();
        Paint createPaint = TrackStyle.createPaint();
        // Ordinal 0 (SOLID) keeps a plain stroke. Ordinal 1 (DASH) uses the style's own effect, or
        // otherwise an 8:4 pattern in raw strokeWidth units, so width 3 gives 24 on and 12 off.
        // Ordinal 2 only sets alpha.
        switch (trackStyle.lineStyle.ordinal()) {
            case 0:
                break;
            case 1:
                DashPathEffect dashPathEffect = trackStyle.dashEffect;
                if (dashPathEffect == null) {
                    int strokeWidth = trackStyle.strokeWidth;
                    dashPathEffect = new DashPathEffect(new float[]{strokeWidth * 8.0f, strokeWidth * 4.0f}, 0.0f);
                }
                createPaint.setPathEffect(dashPathEffect);
                break;
            case 2:
                createPaint.setAlpha(255);
                break;
            default:
                ErrorReporter.throwNoWhenBranchMatched();
                throw null;
        }
        // strokeWidth is in dp and is converted here, whereas the dash intervals above use the
        // unconverted value.
        createPaint.setStrokeWidth(DisplayUtils.getDpPixels2(trackStyle.strokeWidth));
        createPaint.setColor(trackStyle.color);
        this.linePaint = createPaint;
        // filled picks a solid interior, or a stroke that drawItem clips to paint a band along the
        // inside of the outline.
        this.fillPaint = trackStyle.fillColor != 0 ? TrackStyle.createPaint() : null;
        Paint paint = this.fillPaint;
        if (paint != null) {
            paint.setStyle(trackStyle.filled ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(trackStyle.fillColor);
        }
        // Labels use the line colour, filled and stroked 1.5 px, and are centred on x through
        // createPaint's CENTER alignment.
        Paint createPaint2 = TrackStyle.createPaint();
        createPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
        createPaint2.setStrokeWidth(1.5f);
        createPaint2.setColor(trackStyle.color);
        this.textPaint = createPaint2;
    }

    @Override
    public final void moveInternal(float f, float f2, boolean z) {
        // The cached path is offset by the same delta, so it stays aligned with the moved points
        // without a rebuild.
        translate(f, f2);
        Path path = this.path;
        if (path != null) {
            path.offset(f, f2);
        }
    }

    /**
     * Draws the label and then the summary beneath it at screen x, each only when it is non-empty.
     */
    public final void drawLabel(Canvas canvas, float f, float f2, float f3) {
        // Labels are hidden when zoomed far out
        if (((ResolutionCache) MapItem.mapView.resolutionCache).getResolution() < 0.004f) {
            return;
        }
        // The baseline sits a quarter of the shape height below the centre: with f2 = 100 and f3 =
        // 40, it is at 110.
        float f4 = (f3 / 4.0f) + f2;
        TrackStyle trackStyle = this.style;
        String label = trackStyle.label;
        if (label.length() > 0) {
            canvas.drawText(label, f, f4, this.textPaint);
        }
        String summary = trackStyle.summary;
        if (summary.length() > 0) {
            // The second line sits 1.25 text sizes lower, so with a 16 px size it is 20 px down.
            canvas.drawText(summary, f, f4 + (this.textPaint.getTextSize() * 1.25f), this.textPaint);
        }
    }

    /**
     * Switches the labels between small regular text and large bold text with a white glow of
     * radius scaleSize(14)/3. The fill alpha is then set, but only when a fill paint exists.
     */
    public final void applyHighlightPaint() {
        boolean z = this.highlighted;
        Paint paint = this.fillPaint;
        Paint textPaint = this.textPaint;
        if (z) {
            textPaint.setTextSize(LARGE_TEXT_SIZE);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setShadowLayer(MapPaints.scaleSize(14.0f) / 3.0f, 0.0f, 0.0f, -1);
            if (paint == null) {
                return;
            }
        } else {
            textPaint.setTextSize(SMALL_TEXT_SIZE);
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.clearShadowLayer();
            if (paint == null) {
                return;
            }
        }
        // Overrides the fill colour's own alpha: 90/255 (about 35%) when highlighted and 70/255
        // (about 27%) otherwise.
        paint.setAlpha(this.highlighted ? 90 : 70);
    }

    @Override
    public final void drawItem(Canvas canvas, int i, int i2) {
        TrackStyle trackStyle = this.style;
        ArrayList arrayList = trackStyle.extraPoints;
        float[] fArr = this.screenPoints;
        // Nothing is drawn until initializeCore has produced screen points.
        if (fArr == null) {
            return;
        }
        Paint paint = this.fillPaint;
        Paint linePaint = this.linePaint;
        for (Segment segment : (ArrayList<Segment>) trackStyle.segments) {
            if (segment instanceof CircleSegment) {
                // Circle radius in pixels is radius times resolution; for example 1000 × 0.05
                // gives 50 px. The label gets the diameter as height, so its baseline lands half a
                // radius below the centre.
                float scaleSize = (float) (((CircleSegment) segment).radius * ((ResolutionCache) MapItem.mapView.resolutionCache).getResolution());
                int i3 = segment.index * 2;
                float f = fArr[i3];
                float f2 = fArr[i3 + 1];
                if (paint != null) {
                    canvas.drawCircle(f, f2, scaleSize, paint);
                }
                canvas.drawCircle(f, f2, scaleSize, linePaint);
                drawLabel(canvas, f, f2, scaleSize * 2.0f);
            }
        }
        Path path = this.path;
        if (path == null) {
            return;
        }
        // lineMode 2 is a closed polygon: either a solid fill, or a stroke clipped to the path so
        // that only the inner half of it shows as a band.
        if (trackStyle.lineMode == 2) {
            if (paint != null) {
                if (trackStyle.filled) {
                    canvas.drawPath(path, paint);
                } else {
                    // Restoring in finally keeps the clip from leaking into later drawing even if
                    // drawPath throws.
                    int save = canvas.save();
                    canvas.clipPath(path);
                    try {
                        // A stroke width of 2000 × resolution makes the visible band scale with
                        // zoom: at 0.01 it is 20 px, half of which survives the clip.
                        paint.setStrokeWidth(((ResolutionCache) MapItem.mapView.resolutionCache).getResolution() * 2000.0f);
                        Path path2 = this.path;
                        canvas.drawPath(path2, paint);
                    } finally {
                        canvas.restoreToCount(save);
                    }
                }
            }
            Path path3 = this.path;
            canvas.drawPath(path3, linePaint);
        }
        // lineMode 3 is an open line drawn in the fill colour, when there is one, at a width of
        // resolution × widthScale truncated to an int, such as 0.02 × 500 = 10 px. These changes
        // remain on linePaint for later frames.
        if (trackStyle.lineMode == 3) {
            if (paint != null) {
                linePaint.setColor(paint.getColor());
            }
            linePaint.setStrokeWidth((int) (((ResolutionCache) MapItem.mapView.resolutionCache).getResolution() * trackStyle.widthScale));
            Path path4 = this.path;
            canvas.drawPath(path4, linePaint);
        }
        // Each extra point gets its own label at its screen position, found from pointOffset: with
        // pointOffset 5, the first one reads fArr[10] and fArr[11].
        if (!arrayList.isEmpty()) {
            int size = arrayList.size();
            for (int i4 = 0; i4 < size; i4++) {
                int i5 = (this.pointOffset + i4) * 2;
                drawLabel(canvas, fArr[i5], fArr[i5 + 1], 0.0f);
            }
            return;
        }
        // With no extra points, one label is centred on the bounds and pushed down a quarter of
        // their height.
        RectF screenRect = this.screenBounds;
        if (screenRect != null) {
            drawLabel(canvas, screenRect.centerX(), screenRect.centerY(), screenRect.bottom - screenRect.top);
        }
    }

    @Override
    public final void drawOnMap(Canvas canvas, CameraProjector cameraProjector) {
    }

    @Override
    public final void collectItems(ArrayList arrayList, RectF screenRect, RepaintReason repaintReason) {
        Path path = this.path;
        boolean z = false;
        if (path != null) {
            Region region = new Region();
            Path path2 = this.path;
            // The region is the path's interior clipped to the screen, so a probe point off screen
            // never matches.
            region.setPath(path2, new Region(0, 0, DisplayUtils.screenWidth, DisplayUtils.screenHeight));
            z = region.contains((int) screenRect.centerX(), (int) screenRect.centerY());
        } else {
            float[] fArr = this.screenPoints;
            if (fArr != null) {
                for (Segment segment : (ArrayList<Segment>) this.style.segments) {
                    if (segment instanceof CircleSegment) {
                        float scaleSize = (float) (((CircleSegment) segment).radius * ((ResolutionCache) MapItem.mapView.resolutionCache).getResolution());
                        int i = segment.index * 2;
                        float f = fArr[i];
                        float f2 = fArr[i + 1];
                        float dx = screenRect.centerX() - f;
                        float dy = screenRect.centerY() - f2;
                        // Compares squared distances to avoid a square root: dx 3 and dy 4 give
                        // 25, which is inside a radius of 6 because 25 < 36.
                        if (dy * dy + (dx * dx) < scaleSize * scaleSize) {
                            z = true;
                            break;
                        }
                    }
                }
            }
        }
        if (z != this.highlighted) {
            this.highlighted = z;
            applyHighlightPaint();
        }
    }

    @Override
    public final boolean initializeCore() {
        ArrayList arrayList = this.points3;
        arrayList.clear();
        this.path = null;
        TrackStyle trackStyle = this.style;
        for (Segment segment : (ArrayList<Segment>) trackStyle.segments) {
            // index records where the segment's locations begin; the shown segment types add one
            // location each.
            segment.index = arrayList.size();
            segment.collectPoints(arrayList);
        }
        this.pointOffset = arrayList.size();
        arrayList.addAll(trackStyle.extraPoints);
        // Called here so that text size and fill alpha are set before the first draw.
        applyHighlightPaint();
        setLocations(arrayList);
        initAllPoints();
        float[] fArr = this.screenPoints;
        if (fArr == null || fArr.length == 0) {
            return false;
        }
        int lineMode = trackStyle.lineMode;
        // lineMode 1 builds no path, so drawItem draws only the circles and their labels.
        if (lineMode != 1) {
            if (lineMode != 2 && lineMode != 3) {
                return false;
            }
            if (arrayList.isEmpty() || this.screenBounds == null) {
                return false;
            }
            Iterator it = trackStyle.segments.iterator();
            while (it.hasNext()) {
                // The segments fold into one path: the first drawing segment starts it, each later
                // one appends, and circles pass it through unchanged.
                this.path = ((Segment) it.next()).appendToPath(this.path, fArr);
            }
            // Closing the contour turns the outline into a polygon for filling and hit testing.
            if (trackStyle.lineMode == 2) {
                Path path = this.path;
                if (path != null) {
                    path.close();
                }
            }
            // screenBounds is replaced by the path's exact bounds, and becomes an empty rectangle
            // when there is no path.
            RectF rectF = new RectF();
            Path path2 = this.path;
            if (path2 != null) {
                path2.computeBounds(rectF, true);
            }
            RectF screenRect = this.screenBounds;
            if (screenRect != null) {
                screenRect.set(rectF.left, rectF.top, rectF.right, rectF.bottom);
            }
            PathMeasure pathMeasure = new PathMeasure(this.path, false);
            while (pathMeasure.nextContour()) {
                pathMeasure.getLength();
            }
        }
        return true;
    }
}
