package app.geo2;

import android.view.MotionEvent;

/**
 * Texts about input events for the map view's log messages.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * A short description of a touch event: its action, the number of pointers and the
     * position of each pointer.
     */
    public static String describeMotionEvent(MotionEvent event) {
        if (event == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("MotionEvent[")
                .append(MotionEvent.actionToString(event.getAction()))
                .append(", pointers: ").append(event.getPointerCount());
        for (int i = 0; i < event.getPointerCount(); i++) {
            sb.append(", #").append(event.getPointerId(i))
                    .append(" (").append(event.getX(i)).append(", ").append(event.getY(i)).append(')');
        }
        return sb.append(']').toString();
    }
}
