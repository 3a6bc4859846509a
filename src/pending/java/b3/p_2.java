/*
 * Wraps a v1.y_2 so that a(converter) hands the inner spec a mode-0 o_2 built over the given
 * converter; equals and hashCode follow the inner spec alone.
 */
package b3;

public final class p_2 implements v1.y_2 {
    public final v1.y_2 a;

    public p_2(v1.y_2 a) {
        this.a = a;
    }

    @Override
    public final v1.w1_2 a(o_2 converter) {
        o_2 wrapped = new o_2(converter);
        return a.a(wrapped);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof p_2)) {
            return false;
        }
        v1.y_2 otherSpec = ((p_2) other).a;
        return this.a.equals(otherSpec);
    }

    @Override
    public final int hashCode() {
        return a.hashCode();
    }
}
