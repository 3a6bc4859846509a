package gesture;

import android.content.Context;
import android.view.GestureDetector;

/**
 * The gesture detection of a map view: the detector that feeds its gesture listener (taps,
 * double taps, long presses, flings).
 */
public final class ContentHolder2 {

    /** The detector the map view hands its touch events to. */
    public final GestureDetector detector;

    public ContentHolder2(Context context, GestureDetector.SimpleOnGestureListener listener) {
        // the listener also takes the double taps (SimpleOnGestureListener is an OnDoubleTapListener)
        this.detector = new GestureDetector(context, listener);
    }
}
