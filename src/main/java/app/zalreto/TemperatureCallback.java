/*
 * Callback for one temperature update: timestamp, event flags, an int and a long reading, and the
 * update type.
 */
package app.zalreto;

import java.util.EnumSet;

public interface TemperatureCallback {
    void onUpdate(long estTimestamp, EnumSet eventFlags, int intValue, long longValue, TemperatureUpdateType updateType);
}
