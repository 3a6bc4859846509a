package weltatra.android.utils.geometry;

/**
 * A point in a plane, in map or screen pixels: {@link Double} with decimal and {@link Int} with
 * whole coordinates.
 */
public abstract class Point2D {

    /** A point with decimal coordinates. */
    public static class Double extends Point2D {

        public double x;
        public double y;

        public Double() {
        }

        public Double(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public void setLocation(double x, double y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public String toString() {
            return "Point2D.Double[" + x + ", " + y + "]";
        }
    }

    /** A point with whole coordinates. */
    public static class Int extends Point2D {

        public int x;
        public int y;

        public Int() {
        }

        public Int(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public void setLocation(int x, int y) {
            this.x = x;
            this.y = y;
        }

        @Override
        public String toString() {
            return "Point2D.Int[" + x + ", " + y + "]";
        }
    }
}
