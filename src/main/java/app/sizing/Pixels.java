/*
 * Dimension given as a pixel count, where two instances are equal exactly when their counts match;
 * checkPx sends zero or negative counts to ThrowHelpers.illegalArgument.
 */
package app.sizing;

import v1.HashUtils;

public final class Pixels implements Dimension {
    public final int px;

    public Pixels(int pixel_count) {
        px = pixel_count;
    }

    public static void checkPx(int px) {
        if (px > 0) return;
       util.ThrowHelpers.illegalArgument("px must be > 0.");
    }

    @Override public boolean equals(Object obj) {
        return obj instanceof Pixels && px == ((Pixels) obj).px;
    }

    @Override public int hashCode() {
        return Integer.hashCode(px);
    }

    @Override public String toString() {
        return HashUtils.wrap(px,  "Pixels(px=", ")");
    }
}
