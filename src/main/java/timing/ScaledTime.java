package timing;

/**
 * A time value as a whole part plus a fraction of one unit, with the scale of the unit to convert
 * to (e.g. 1000 for milliseconds per second): whole 2, fraction 0.5, scale 1000 is 2500.
 */
public final class ScaledTime {
    private final int whole;
    private final double fraction;
    private final long scale;

    public ScaledTime(int whole, double fraction, long scale) {
        this.whole = whole;
        this.fraction = fraction;
        this.scale = scale;
    }

    public int whole() {
        return whole;
    }

    public double fraction() {
        return fraction;
    }

    public long scale() {
        return scale;
    }

    @Override
    public String toString() {
        return "ScaledTime(whole=" + whole + ", fraction=" + fraction + ", scale=" + scale + ")";
    }
}
