package app.util5;

/** Distances on the WGS84 ellipsoid, as the track label layer measures its segments. */
public final class GeoCalc {

    private GeoCalc() {
    }

    /**
     * Distance in metres between two points into results[0], and, when results is longer, the
     * initial bearing into results[1] and the final bearing into results[2] (Android's
     * {@link android.location.Location#distanceBetween}).
     */
    public static void distanceBetween(double startLatitude, double startLongitude,
            double endLatitude, double endLongitude, float[] results) {
        android.location.Location.distanceBetween(startLatitude, startLongitude, endLatitude,
                endLongitude, results);
    }
}
