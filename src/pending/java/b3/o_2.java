/*
 * Pair of converters read through a() and b(). Mode 0, from the one-argument constructor, builds
 * them as n_2 cases 0 and 1 over another o_2; mode 1 stores the given functions, with a()
 * returning the second and b() the first.
 */
package b3;

public final class o_2 {
    public final int a;
    public final kotlin.jvm.functions.Function1 b;
    public final kotlin.jvm.functions.Function1 c;

    public o_2(o_2 converter) {
        a = 0;
        b = new n_2(converter, 0);
        c = new n_2(converter, 1);
    }

    public o_2(kotlin.jvm.functions.Function1 b, kotlin.jvm.functions.Function1 c) {
        a = 1;
        this.b = b;
        this.c = c;
    }

    public final kotlin.jvm.functions.Function1 a() {
        switch (a) {
            case 0:
                return (n_2) b;
            default:
                return c;
        }
    }

    public final kotlin.jvm.functions.Function1 b() {
        switch (a) {
            case 0:
                return (n_2) c;
            default:
                return b;
        }
    }
}
