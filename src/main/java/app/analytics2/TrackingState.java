/*
 * Static state shared process-wide: two raw maps and a start time set when the class loads.
 */
package app.analytics2;

import java.util.HashMap;

public abstract class TrackingState {
    public static final HashMap eventParams = new HashMap();
    public static long startTimeMillis = System.currentTimeMillis();
    public static final HashMap sessionValues = new HashMap();
}
