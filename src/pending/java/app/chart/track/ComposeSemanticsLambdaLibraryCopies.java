package app.chart.track;

import app.merge.Mergeable;

/**
 * Kinds of {@link ComposeSemanticsLambda} that no site in the program builds (4, 8, 21-23, 25, 27):
 * copies of library internals under shrunk names (Compose semantics merge policies and
 * state savers, the Compose semantics node order, a SQLite binding check). Moved here unchanged;
 * this file stays out of the build.
 */
final class ComposeSemanticsLambdaLibraryCopies {
    public final int kind = 0;

    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 4: {
                Mergeable first = (Mergeable) p1;
                Mergeable second = (Mergeable) p2;
                return first.merge(second);
            }
            case 8: {
                androidx.compose.runtime.saveable.SaverScope scope = (androidx.compose.runtime.saveable.SaverScope) p1;
                Object[] values = new Object[2];
                b3.k1_2 value = (b3.k1_2) p2;
                values[0] = value.a;
                values[1] = value.b;
                return kotlin.collections.CollectionsKt.listOf(values);
            }
            case 21: {
                // Cases 21 to 23 cast the parent value only to check its type; the child value is
                // always returned.
                x3.k_2 parentSemantics = (x3.k_2) p2;
                return (x3.k_2) p1;
            }
            case 22: {
                x3.c_2 parentSemantics2 = (x3.c_2) p2;
                return (x3.c_2) p1;
            }
            case 23: {
                x3.e_2 parentSemantics3 = (x3.e_2) p2;
                return (x3.e_2) p1;
            }
            case 25:
                // Returns null in every case; b is called only when at least one argument is
                // non-null.
                if (p1 != null || p2 != null) {
                    util.ThrowHelpers.impossibleCast();
                }
                return null;
            case 27: {
                // Compares two nodes by a float property, a missing value counts as 0.
                d5.r_2 firstNode = (d5.r_2) p1;
                d5.r_2 secondNode = (d5.r_2) p2;
                Object zero = 0.0F;
                d5.n_2 firstConfig = firstNode.d;
                d5.y_2 key = d5.v_2.u;
                Object firstValue = firstConfig.a.g(key);
                float floatValue = ((Number) (firstValue == null ? zero : firstValue)).floatValue();
                Object secondValue = secondNode.d.a.g(key);
                // Float.compare sorts ascending and places NaN after every number.
                return Float.compare(floatValue, ((Number) (secondValue != null ? secondValue : zero)).floatValue());
            }
        }
        throw new IllegalStateException("Unknown kind: " + this.kind);
    }
}
