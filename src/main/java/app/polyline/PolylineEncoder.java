package app.polyline;

import java.util.List;

/**
 * The encoded-polyline text form of a point list (the common "polyline algorithm": latitude and
 * longitude per point, as differences to the previous point, scaled by 10^precision, each value
 * written in 5-bit chunks offset by 63).
 */
public final class PolylineEncoder {

    private PolylineEncoder() {
    }

    /** Encodes the points (GeoPoint items) with the given number of decimal places (5 usually). */
    public static String encodePolyline(int precision, List<?> points) {
        double factor = Math.pow(10.0, precision);
        StringBuilder sb = new StringBuilder();
        long lastLat = 0L;
        long lastLon = 0L;
        for (Object item : points) {
            GeoPoint point = (GeoPoint) item;
            long lat = Math.round(point.latitude * factor);
            long lon = Math.round(point.longitude * factor);
            encodeValue(lat - lastLat, sb);
            encodeValue(lon - lastLon, sb);
            lastLat = lat;
            lastLon = lon;
        }
        return sb.toString();
    }

    private static void encodeValue(long value, StringBuilder sb) {
        long v = value < 0 ? ~(value << 1) : (value << 1);
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }
}
