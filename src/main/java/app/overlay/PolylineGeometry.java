package app.overlay;

/**
 * Simple wrapper for polyline geometry.
 * @param xCoords polyline x array
 * @param yCoords polyline y array
 */
public final class PolylineGeometry {
    public final double[] xCoords;
    public final double[] yCoords;

    public PolylineGeometry(double[] xCoords, double[] yCoords) {
        this.xCoords = xCoords;
        this.yCoords = yCoords;
    }

    /**
     * Calculate length of the polyline
     * @return polyline length
     */
    public double computeLength() {
        // Sums straight segment lengths; for example, (0,0) to (3,4) gives 5. Fewer than two
        // points give 0, and yCoords must be at least as long as xCoords.
        double totalLength = 0.0d;
        int pointCount = xCoords.length;
        for (int i = 1; i < pointCount; i++) {
            double dx = xCoords[i] - xCoords[i - 1];
            double dy = yCoords[i] - yCoords[i - 1];
            totalLength += Math.hypot(dx, dy);
        }
        return totalLength;
    }
}
