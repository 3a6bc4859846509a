package app.overlay;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

/**
 * Snapshot of the first two pointers of a MotionEvent.
 */
public final class TouchSample {

    /**
     * Wall-clock time of creation, compared with System.currentTimeMillis() in evaluateSamples.
     */
    public final long timestamp = System.currentTimeMillis();

    public final float x1;

    public final float y1;

    public final float x2;

    public final float y2;

    /** The first pointer's position ({@link #x1}, {@link #y1}), under the names MapScreenView reads. */
    public final float firstX;

    public final float firstY;

    /** The second pointer's position ({@link #x2}, {@link #y2}). */
    public final float secondX;

    public final float secondY;

    /**
     * Constructor.
     *
     * @param layer owner layer
     * @param ev MotionEvent to be parsed
     */
    public TouchSample(GestureLayer layer, @NonNull MotionEvent ev) {
        x1 = ev.getX(0);
        y1 = ev.getY(0);
        // Pointer index 1 must exist, so the event needs at least two pointers.
        x2 = ev.getX(1);
        y2 = ev.getY(1);
        firstX = x1;
        firstY = y1;
        secondX = x2;
        secondY = y2;
    }
}
