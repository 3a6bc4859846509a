/*
 * Wraps one packed ARGB int as a value. equals, hashCode and toString all depend only on that int,
 * so two instances with the same argb are interchangeable as map keys.
 */
package app.style;

import v1.HashUtils;

public final class Color2 {
    public final int argb;

    public Color2(int argb) {
        super();
        this.argb = argb;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Color2)) {
            return false;
        }
        return this.argb == ((Color2) o).argb;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.argb);
    }

    @Override
    public final String toString() {
        return HashUtils.formatInt(this.argb, "Color(argb=", ")");
    }
}
