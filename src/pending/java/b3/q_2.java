/*
 * Adapts a v1.a1_2 to v1.y_2, with equals and hashCode following that spec alone.
 */
package b3;

public final class q_2 implements v1.y_2 {
    public final v1.a1_2 a;

    public q_2(v1.a1_2 a) {
        this.a = a;
    }

    @Override
    public final v1.w1_2 a(o_2 converter) {
        kotlin.jvm.functions.Function1 convert = new n_2(converter, 2);
        v1.a1_2 spec;
        Object value;
        // The result takes the spec's a and b as they are; a null c stays null without calling the
        // converter, while any other c must be an s5.k_2 for n_2's default case, which converts
        // its d() long.
        return new u9.g0_2((spec = this.a).a, spec.b, (value = spec.c) == null ? null : (v1.o_2) convert.invoke(value));
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof q_2)) {
            return false;
        }
        v1.a1_2 otherSpec = ((q_2) other).a;
        return this.a.equals(otherSpec);
    }

    @Override
    public final int hashCode() {
        return a.hashCode();
    }
}
