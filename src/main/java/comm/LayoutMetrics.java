/*
 * Plain mutable holder for a width, height, density and flags, with no logic of its own.
 */
package comm;

public final class LayoutMetrics {
    public int width;
    public int height;
    public float density;
    public int flags;
}
