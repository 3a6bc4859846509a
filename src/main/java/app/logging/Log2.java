package app.logging;

import android.util.Log;

/**
 * Short reports of problems: errors and warnings go to the system log with the caller's message;
 * {@link #fail} is for states the caller cannot continue from and throws.
 */
public final class Log2 {

    private static final String TAG = "Log2";

    private Log2() {
    }

    /** Logs the exception as an error. */
    public static void logError(Throwable error) {
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }

    /** Logs the message as an error, with the caller's stack. */
    public static void logError(String message) {
        Log.e(TAG, message, new IllegalStateException(message));
    }

    /** Same as {@link #logError(Throwable)}. */
    public static void logException(Throwable error) {
        logError(error);
    }

    /** Logs the message as a warning. */
    public static void logWarning(String message) {
        Log.w(TAG, message);
    }

    /** Logs "prefix + value" as a warning. */
    public static void warn(Object value, String prefix) {
        Log.w(TAG, prefix + value);
    }

    /** Throws an IllegalStateException with the message "prefix + value". */
    public static void fail(Object value, String prefix) {
        throw new IllegalStateException(prefix + value);
    }
}
