package o;

import android.util.Log;

/**
 * Level (priority) of a log message. A lower value is more verbose; the values are those of
 * {@link Log} (VERBOSE 2 ... ERROR 6).
 */
public enum LogLevel {

    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR);

    private final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }

    /** Priority value of the level, as used by {@link Log}. */
    public int priority() {
        return priority;
    }

    /** Same as {@link #priority()}. */
    public int getPriority() {
        return priority;
    }

    /** Same as {@link #priority()}. */
    public int getLevel() {
        return priority;
    }
}
