/*
 * Checks the size of descriptor.g0() against an arity: 0 needs it empty, 1 needs exactly one
 * entry, and any other arity needs exactly two. The shared instances d and e cover arities 0 and
 * 1.
 */
package jn0;

public final class v_2 extends l_2 {
    public static final v_2 d =
            new v_2("must have no value parameters", 0);
    public static final v_2 e =
            new v_2("must have a single value parameter", 1);

    public final int c;

    public v_2(String name, int arity) {
        super(name, 1);
        this.c = arity;
    }

    @Override
    public final boolean a(am0.e_2 descriptor) {
        switch (c) {
            case 0:
                return descriptor.g0().isEmpty();
            case 1:
                return descriptor.g0().size() == 1;
            default:
                return descriptor.g0().size() == 2;
        }
    }
}
