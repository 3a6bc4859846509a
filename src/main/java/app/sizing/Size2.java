/*
 * Width and height pair of Dimension values, compared by value; UNDEFINED uses
 * ConstraintsDefaults.DEFAULT_DIMENSION on both axes.
 */
package app.sizing;

public final class Size2 {
    public static final Size2 UNDEFINED = new Size2(ConstraintsDefaults.DEFAULT_DIMENSION, ConstraintsDefaults.DEFAULT_DIMENSION);

    public final Dimension width;
    public final Dimension height;

    public Size2(Dimension width, Dimension height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Both dimensions must be non-null, since equals is called on this instance's width and
     * height.
     */
    @Override public boolean equals(Object obj) {
        return this == obj
                || (obj instanceof Size2
                && width.equals(((Size2) obj).width)
                && height.equals(((Size2) obj).height));
    }

    /**
     * Combines as 31 times the width hash plus the height hash; for hashes 2 and 5 that gives 67.
     */
    @Override public int hashCode() {
        int result = width.hashCode();
        result = 31 * result + height.hashCode();
        return result;
    }

    @Override public String toString() {
        return "Size(width=" + width + ", height=" + height + ')';
    }
}
