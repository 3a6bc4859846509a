package app.util15;

import android.util.Log;

/**
 * Closing of streams, cursors, responses and archives where a failure to close must not
 * interrupt the caller (typically in finally blocks).
 */
public final class MapUtils {

    private static final String TAG = "MapUtils";

    private MapUtils() {
    }

    /** Closes the resource; null is ignored and an exception on closing is only logged. */
    public static void closeQuietly(AutoCloseable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            Log.w(TAG, "closeQuietly(), problem closing " + closeable, e);
        }
    }

    /** Same as {@link #closeQuietly(AutoCloseable)}. */
    public static void closeQuietly2(AutoCloseable closeable) {
        closeQuietly(closeable);
    }

    /** Same as {@link #closeQuietly(AutoCloseable)}, for zip files and zip streams. */
    public static void closeZipQuietly(AutoCloseable zip) {
        closeQuietly(zip);
    }

    /**
     * Key under which two addresses of one web service compare equal: the address without its
     * scheme (http or https), leading "www." and trailing '/', '?' and '&', in lower case.
     */
    public static String normalizeUrlKey(String url) {
        String key = url.trim().toLowerCase(java.util.Locale.ROOT);
        int scheme = key.indexOf("://");
        if (scheme >= 0) {
            key = key.substring(scheme + 3);
        }
        if (key.startsWith("www.")) {
            key = key.substring(4);
        }
        int end = key.length();
        while (end > 0 && "/?&".indexOf(key.charAt(end - 1)) >= 0) {
            end--;
        }
        return key.substring(0, end);
    }
}
