/*
 * Maps integer longitude and latitude pairs to pixel positions inside a Viewport using the Web
 * Mercator formula. The constructor scales the viewport's corner coordinates, keeps longitude in
 * radians and latitude as Mercator y, and toPoint places each point linearly between those limits.
 * transformAll runs toPoint over parallel arrays. All state is final and set once, so one instance
 * serves any number of points.
 */
package geo;

import kotlin.ranges.RangesKt;

public final class MercatorProjection {

    public final float widthPx;
    public final float heightPx;
    public final double minLonRad;
    public final double maxLonRad;
    public final double minMercatorY;
    public final double maxMercatorY;

    public MercatorProjection(Viewport viewport) {
        this.widthPx = (float) viewport.widthPx;
        this.heightPx = (float) viewport.heightPx;
        // scale the raw integer coordinates to degrees
        double sLeftLon = viewport.minLon * 2.1457672119140625E-5d;
        double sRightLon = viewport.maxLon * 2.1457672119140625E-5d;
        double sBottomLat = viewport.minLat * 2.1457672119140625E-5d;
        double sTopLat = viewport.maxLat * 2.1457672119140625E-5d;
        this.minLonRad = sLeftLon * Math.PI / 180.0d;
        this.maxLonRad = sRightLon * Math.PI / 180.0d;
        this.minMercatorY = mercatorY(sBottomLat);
        this.maxMercatorY = mercatorY(sTopLat);
    }

    public static double mercatorY(double latDeg) {
        // Latitude is clamped to ±85.05112878 degrees, where ln(tan(π/4 + φ/2)) reaches about ±π,
        // so the tangent stays finite near the poles.
        return Math.log(Math.tan(RangesKt.coerceIn(latDeg, -85.05112878d, 85.05112878d) * 3.141592653589793d / 180.0d / 2.0d + 0.7853981633974483d));
    }

    public final FloatPair toPoint(int lon, int lat) {
        double mercatorYPoint = mercatorY(lat * 2.1457672119140625E-5d);
        double minLon = this.minLonRad;
        // A point at the left edge gives relativeX 0 and one at the right edge gives 1; points
        // outside the viewport fall outside 0..widthPx.
        double relativeX = (lon * 2.1457672119140625E-5d * 3.141592653589793d / 180.0d - minLon) / (this.maxLonRad - minLon);
        double minY = this.minMercatorY;
        double relativeY = (mercatorYPoint - minY) / (this.maxMercatorY - minY);
        // Y is flipped so the top latitude maps to pixel 0 and the bottom latitude to heightPx.
        return new FloatPair(
            (float) (relativeX * this.widthPx),
            (float) ((1.0d - relativeY) * this.heightPx)
        );
    }

    public final void transformAll(int[] lon, int[] lat, float[] xArr, float[] yArr) {
        lon.getClass();
        lat.getClass();
        // The loop length comes from lon, so lat, xArr and yArr must each be at least that long.
        int length = lon.length;
        for (int i = 0; i < length; i++) {
            FloatPair point = toPoint(lon[i], lat[i]);
            xArr[i] = point.x;
            yArr[i] = point.y;
        }
    }
}
