package app.glance;

/**
 * Two shared axis constants with values 0 and 1; there is no equals override, so comparison is by
 * reference.
 */
public final class ScrollAxis {
    public static final ScrollAxis HORIZONTAL;
    public static final ScrollAxis VERTICAL;
    public final int value;

    static {
        HORIZONTAL = new ScrollAxis(0);
        VERTICAL = new ScrollAxis(1);
    }

    public ScrollAxis(int value) {
        this.value = value;
    }
}
