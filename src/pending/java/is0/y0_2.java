/*
 * WildcardType value with exactly one upper bound and at most one lower bound; a lower bound
 * requires Object as the upper bound. b holds the lower bound or null, a holds the upper bound,
 * and equals, hashCode and toString are derived from these two fields.
 */
package is0;

import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;

public final class y0_2 implements WildcardType {
    public final Type b;
    public final Type a;

    public y0_2(Type[] upperBounds, Type[] lowerBounds) {
        // Any other shape calls rp0.w_2.b() and then throw null, which raises NullPointerException
        // if that call returns.
        if (lowerBounds.length > 1) {
            rp0.w_2.b();
            throw null;
        }
        if (upperBounds.length != 1) {
            rp0.w_2.b();
            throw null;
        }
        if (lowerBounds.length == 1) {
            // A null bound throws NullPointerException at getClass() before anything is stored.
            lowerBounds[0].getClass();
            b_2.e(lowerBounds[0]);
            if (upperBounds[0] != Object.class) {
                rp0.w_2.b();
                throw null;
            }
            b = lowerBounds[0];
            a = Object.class;
            return;
        }
        upperBounds[0].getClass();
        b_2.e(upperBounds[0]);
        b = null;
        a = upperBounds[0];
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof WildcardType && b_2.f(this, (WildcardType) other);
    }

    @Override
    public final Type[] getLowerBounds() {
        Type lower = this.b;
        if (lower != null) {
            return new Type[]{lower};
        }
        // With no lower bound, the shared array b_2.a is returned instead of a new one.
        return b_2.a;
    }

    @Override
    public final Type[] getUpperBounds() {
        return new Type[]{a};
    }

    @Override
    public final int hashCode() {
        Type lower = this.b;
        int lowerHash = lower != null ? lower.hashCode() + 31 : 1;
        // Parsed as (a.hashCode() + 31) ^ lowerHash. For example, an upper hash of 10 with no
        // lower bound gives 41 ^ 1 = 40.
        return a.hashCode() + 31 ^ lowerHash;
    }

    @Override
    public final String toString() {
        Type lower = this.b;
        if (lower != null) {
            return "? super " + b_2.t(lower);
        }
        Type upper = this.a;
        // An Object upper bound with no lower bound prints as a bare "?".
        if (upper == Object.class) {
            return "?";
        }
        return "? extends " + b_2.t(upper);
    }
}
