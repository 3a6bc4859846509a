package app.locus.util2;

import android.view.MotionEvent;

import app.context.DisplayUtils;

import com.dradenia.android.library.logger.Logger;

/**
 * Helper class for detecting multi-touch gestures.
 */
public abstract class MultiTouchDetector {

    /**
     * Tolerance of 25 dp, in pixels
     */
    public final static float TOUCH_SLOP = DisplayUtils.getDpPixels2(25.0f);

    public double startAngle, prevAngle, rotationRad, startSpan;
    public float prevX0, prevY0, prevX1, prevY1, panX, panY;
    public boolean isTracking;

    /**
     * Current gesture: 1 = none, 2 = scale, 3 = rotate, 4 = pan
     */
    public int gestureState;

    public MultiTouchDetector() {
        startAngle = prevAngle = startSpan = 0;
        isTracking = false;
        // State 1 means no gesture.
        gestureState = 1;
    }

    /**
     * Process new touch event
     * @param ev event to process
     * @param rotDegRel current rotation in degrees, used as start value of the rotation
     * @return evaluated event
     */
    public final GestureEvent handleTouch(MotionEvent ev, float rotDegRel) {
        // Masking removes the pointer-index bits, so POINTER_DOWN and POINTER_UP match for any
        // pointer.
        int actionCode = ev.getAction() & MotionEvent.ACTION_MASK;
        // With fewer than two pointers, tracking ends and null is returned. Callers must handle
        // null.
        if (ev.getPointerCount() <= 1) {
            isTracking = false;
            gestureState = 1;
            return null;
        }

        try {
            GestureEvent ge = new GestureEvent();

            // get current coordinates
            float x0 = ev.getX(0);
            float y0 = ev.getY(0);
            float x1 = ev.getX(1);
            float y1 = ev.getY(1);

            // get span
            float diffX = x0 - x1;
            float diffY = y0 - y1;
            ge.span = (float) Math.sqrt(diffY * diffY + diffX * diffX);

            switch (actionCode) {
                // start multi-touch features
                case MotionEvent.ACTION_POINTER_DOWN:
                    // start tracking
                    isTracking = true;
                    gestureState = 1;
                    // 57.2957... is degrees per radian. The caller's rotation becomes the starting
                    // total.
                    rotationRad = rotDegRel / 57.29577951308232;

                    // reset paning values
                    panX = 0;
                    panY = 0;

                    // set start values
                    startSpan = ge.span;
                    // atan2 takes x first, so the angle is measured from the y axis. Start and
                    // move use the same form, so only differences matter.
                    startAngle = Math.atan2(x1 - x0, y1 - y0);
                    prevAngle = startAngle;

                    onGestureBegin(ge);
                    break;

                // stop multi-touch features
                case MotionEvent.ACTION_POINTER_UP:
                    isTracking = false;
                    startSpan = 0;
                    reset();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // calculate deltas
                    ge.deltaX0 = x0 - prevX0;
                    ge.deltaX1 = x1 - prevX1;
                    ge.deltaY0 = y0 - prevY0;
                    ge.deltaY1 = y1 - prevY1;

                    // calculate relative and total rotation
                    double currAngle = Math.atan2(x1 - x0, y1 - y0);
                    // The total rotation accumulates the per-move angle changes from the starting
                    // value.
                    rotationRad += (currAngle - prevAngle);
                    prevAngle = currAngle;
                    ge.rotation = (float) (rotationRad * 57.29577951308232);

                    // apply pixel counter for each direction
                    panX += ge.deltaY0;
                    panY += ge.deltaY1;
                    ge.firstDelta = panX;
                    ge.secondDelta = panY;

                    // check if this is zoom, pan or rotate feature
                    if (onScaleGesture(ge) || gestureState == 2) {
                        gestureState = 2;
                    } else if (!Float.isNaN(ge.collinearAverage()) && (onPanGesture(ge)
                            || gestureState == 4)) {
                        gestureState = 4;
                    } else if (onRotateGesture(ge)
                            || gestureState == 3) {
                        gestureState = 3;
                    } else {
                        gestureState = 1;
                    }
                    break;
            }

            // remember previous coordinates
            prevX0 = x0;
            prevY0 = y0;
            prevX1 = x1;
            prevY1 = y1;
            return ge;
        } catch (Exception e) {
            Logger.logError(e, "handleEvent(" + ev + ")");
            return new GestureEvent();
        }
    }

    /**
     * Called when second pointer goes down and the gesture starts.
     */
    public abstract void onGestureBegin(GestureEvent ev);

    /**
     * Called on move to check for scale gesture. Checked first.
     */
    public abstract boolean onScaleGesture(GestureEvent ev);

    /**
     * Called on move to check for rotate gesture, if neither scale nor pan
     * gesture is active.
     */
    public abstract boolean onRotateGesture(GestureEvent ev);

    /**
     * Called on move to check for pan gesture, when both pointers
     * move in the same direction.
     */
    public abstract boolean onPanGesture(GestureEvent ev);

    /**
     * Called when a pointer goes up and the gesture ends
     */
    public void reset() {

    }

}
