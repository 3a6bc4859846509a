package app.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.NonNull;

import android.graphics.RectF;
import app.context.DisplayUtils;
import app.locus.core.CollectionUtils;
import app.graphics.ColorUtils;
import app.map.action.MapContent;
import app.map.action.ScaleMode;
import app.map.camera.CameraProjector;
import app.map.draw.RenderUtils;

import java.util.ArrayList;
import java.util.Timer;

/**
 * Class responsible for visual representation of two-finger gesture on the map.
 */
public final class GestureLayer extends MapItem {

    public static final int color;

    static {
        color = ColorUtils.accentColors[4];
    }

    /**
     * Tracking class for multi-finger gestures.
     */
    public final ArrayList<TouchSample> samples = new ArrayList<>();

    /**
     * Boolean indicating if two fingers are currently on the map.
     */
    public boolean active;

    /**
     * Circle marker.
     */
    public final TrackLabelLayer circle;

    /** The circle marker ({@link #circle}), under the name MapScreenView uses for it. */
    public final TrackLabelLayer marker;

    /**
     * Paint used for dots on the end of a circle.
     */
    public final Paint paint;

    /**
     * Initialized layer.
     */
    public GestureLayer() {
        // prepare circle for drawing
        circle = RenderUtils.createLayer(LabelPosition.CENTER, false);
        circle.setLineColor(color);
        marker = circle;
        Path pathCircle = new Path();
        // Closed chevron outline in dp, pointing along +x, used as the dash shape of the circle
        // line.
        pathCircle.moveTo((float) DisplayUtils.getDpPixels2(0f), (float) DisplayUtils.getDpPixels2(3f));
        pathCircle.lineTo((float) DisplayUtils.getDpPixels2(3f), (float) DisplayUtils.getDpPixels2(0f));
        pathCircle.lineTo((float) DisplayUtils.getDpPixels2(0f), (float) DisplayUtils.getDpPixels2(-3f));
        pathCircle.lineTo((float) DisplayUtils.getDpPixels2(-2f), (float) DisplayUtils.getDpPixels2(-3f));
        pathCircle.lineTo((float) DisplayUtils.getDpPixels2(2f), (float) DisplayUtils.getDpPixels2(0f));
        pathCircle.lineTo((float) DisplayUtils.getDpPixels2(-2f), (float) DisplayUtils.getDpPixels2(3f));
        pathCircle.lineTo((float) DisplayUtils.getDpPixels2(0f), (float) DisplayUtils.getDpPixels2(3f));
        circle.setDashPath(pathCircle,
                (float) DisplayUtils.getDpPixels2(1f),
                (float) DisplayUtils.getDpPixels2(6f));

        // prepare paint object
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth((float) DisplayUtils.getDpPixels2(1f));
        paint.setColor(color);
        // Alpha 150 of 255 makes the end dots semi-transparent.
        paint.setAlpha(150);

        // start timer which will in same intervals evaluate if gesture is finished
        Timer timer = new Timer();
        // The first run is immediate, then one every 250 ms on the Timer's own thread. DelayedTask
        // cancels the timer once the layer leaves the map.
        timer.schedule(new DelayedTask(0, this, timer), 0, EVALUATE_PERIOD);
    }

    /**
     * Tolerance for calculating new gesture.
     */
    public static final float toleranceSq = (float) Math.pow((double) DisplayUtils.getDpPixels2(10f), 2.0);

    /**
     * Time period for how often we should evaluate gesture progress.
     */
    private static final long EVALUATE_PERIOD = 250;

    /**
     * Duration in which user has to keep both fingers on map, to be detected as gesture.
     */
    private static final long GESTURE_DURATION = 750;

    /**
     * Duration after which not moving fingers hide ends of the circle.
     */
    private static final long LAST_SAMPLE_DURATION = GESTURE_DURATION * 2;

    @Override
    public final void moveInternal(float offX, float offY, boolean isLast) {
        // Only the circle carries screen geometry, so the offset goes to it.
        circle.onMove(offX, offY, isLast);
    }

    /**
     * The circle's geometry changed (its line was set again): its projected points and labels are
     * rebuilt on the next draw; with {@code includeSplits} its split parts too.
     */
    public final void invalidate(boolean includeSplits) {
        circle.reset(includeSplits);
    }

    /** The circle's labels are built again from its current endpoints on the next draw. */
    public final void refreshLabel() {
        circle.startLabelCache = null;
        circle.endLabelCache = null;
    }

    /**
     * Sets what the circle's labels show, as flags: 1 the distance above the line, 2 the bearing
     * below it (TrackLabelLayer's label types 1 and 2); a label without its flag stays empty.
     */
    public final void setMode(int labels) {
        circle.startLabelType = (labels & 1) != 0 ? 1 : 0;
        circle.endLabelType = (labels & 2) != 0 ? 2 : 0;
        refreshLabel();
    }

    /**
     * Method which tests if two-finger gesture is currently active on the map.
     */
    public final boolean isGestureActive() {
        // Also requires the layer to still be registered in the map's item manager, so a removed
        // layer never reports an active gesture.
        return ((active) && (mapView != null) && (mapView.getItemManager().hasItem(getItemName())));
    }

    /**
     * Evaluates collected touch samples, called periodically by timer.
     */
    public final void evaluateSamples() {
        // Called from the timer thread, so sample access is synchronized on this. With no samples
        // it returns early and skips the repaint.
        synchronized (this) {
            if (samples.size() < 1) {
                return;
            }
            boolean wasActive = active;
            TouchSample lastOne = CollectionUtils.last(samples);
            long now = System.currentTimeMillis();

            // logically check samples from the end, if we have longer periods without significant movement
            for (int i = samples.size() - 1; i >= 0; i--) {
                // get current sample
                TouchSample ts = samples.get(i);
                // check if sample is for certain time
                long delta = now - ts.timestamp;

                // test for distance
                float dx = lastOne.x1 - ts.x1;
                // Each sample is compared with the newest one. The newest compared with itself is
                // always close enough, so the loop runs on to older samples.
                float dy = lastOne.y1 - ts.y1;
                float dx2 = lastOne.x2 - ts.x2;
                float dy2 = lastOne.y2 - ts.y2;
                // Squared distances are compared with toleranceSq to avoid a square root; both
                // fingers must stay within tolerance.
                boolean closeEnough = ((dx * dx) + (dy * dy)) < toleranceSq
                        && ((dx2 * dx2) + (dy2 * dy2)) < toleranceSq;

                // evaluate
                if (delta > GESTURE_DURATION && !wasActive) {
                    // gesture duration limit is crossed
                    active = true;

                    // clear all samples, because we do not need them anymore
                    samples.clear();

                    // enable ends of circle
                    circle.setShowStartMarker(true);
                    circle.setShowEndMarker(true);

                    // end evaluation
                    break;
                } else if (!closeEnough) {
                    // fingers moved too far
                    circle.setShowStartMarker(true);
                    circle.setShowEndMarker(true);
                    break;
                } else if (delta > LAST_SAMPLE_DURATION) {
                    // fingers are not moving for longer period
                    circle.setShowStartMarker(false);
                    circle.setShowEndMarker(false);
                    break;
                }
            }

            // finally repaint map
            MapContent mapCont = mapView;
            mapCont.repaintView();
        }
    }

    @Override
    public final void drawItem(@NonNull Canvas c, int w, int h) {
        if (isGestureActive()) {
            MapContent mapCont = mapView;
            // The circle is drawn only in ScaleMode.NORMAL.
            if (mapCont.getRenderMode() == ScaleMode.NORMAL) {
                circle.drawItem(c, w, h);
            }
        }
    }

    @Override
    public final void drawOnMap(@NonNull Canvas canvas, @NonNull CameraProjector projector) {
        // points holds flat x,y pairs: the first pair is the start and the last pair is the end.
        // Both are shifted by the layer offset before projection.
        float[] points = circle.getScreenPoints();
        if (points == null) {
            return;
        }

        if (isGestureActive()) {
            MapContent mapCont = mapView;
            if (mapCont.getRenderMode() == ScaleMode.NORMAL) {
                // paint circle
                circle.drawOnMap(canvas, projector);

                // draw beginning point
                float[] startPoint = projector.mapPoint(offset[0] + points[0], offset[1] + points[1]);
                // The dot radius is three times the circle line width.
                canvas.drawCircle(startPoint[0], startPoint[1], circle.getLineWidth() * 3f, paint);

                // draw end dot
                float[] endPoint = projector.mapPoint(
                    offset[0] + points[points.length - 2],
                    offset[1] + points[points.length - 1]);
                canvas.drawCircle(endPoint[0], endPoint[1], circle.getLineWidth() * 3f, paint);
            }
        }
    }

    @Override
    public final void collectItems(
        @NonNull ArrayList outItems,
        RectF outBounds,
        @NonNull RepaintReason reason
    ) {
    }

    @Override
    public final boolean initializeCore() {
        // Initialization is delegated entirely to the circle.
        return circle.initialize3();
    }
}
