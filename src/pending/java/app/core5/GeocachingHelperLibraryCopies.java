package app.core5;

import com.google.android.gms.internal.ads.x5_2;

/**
 * Members of {@link GeocachingHelper} that nothing in the program calls: a backoff policy built
 * from Google Play services' internal classes under shrunk names (xg0.a_2,
 * com.google.android.gms.internal.ads.x5_2) and the member a() that returns it. Moved here
 * unchanged; this file stays out of the build.
 */
final class GeocachingHelperLibraryCopies {
    /**
     * The deadline is one hour after the call (3,600,000 ms). The factory argument is not read.
     */
    public static xg0.a_2 createBackoffPolicy(GeotaggedMediaModule factory) {
        ServerHelper createRetry = new ServerHelper(8, 23);
        x5_2 backoffStrategy = new x5_2(true, false, false);
        long maxBackoffMillis = System.currentTimeMillis() + 3600000L;
        return new xg0.a_2(maxBackoffMillis, createRetry, backoffStrategy, 10.0, 1.2, 60);
    }

    public xg0.a_2 a(GeotaggedMediaModule factory, JSONObject task) {
        return createBackoffPolicy(factory);
    }

}
