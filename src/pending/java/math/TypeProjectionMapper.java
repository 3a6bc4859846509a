/*
 * Type mapper that replaces only b_2 arguments. Other arguments map to null. A b_2 with a star
 * projection becomes an i0_2 of that projection's type with c1_2.OUT_VARIANCE, and any other b_2
 * yields its own projection.
 */
package math;

import dn0.c1_2;
import dn0.i0_2;

import captured.b_2;

import types.TypeArgument;
import types.TypeMapperBase;
import types.TypeProjectionBase;

public final class TypeProjectionMapper extends TypeMapperBase {
    @Override
    public final TypeProjectionBase get(TypeArgument arg) {
        // A null argument throws NullPointerException before the instanceof test.
        arg.getClass();
        b_2 captured = arg instanceof b_2 ? (b_2) arg : null;
        if (captured == null) {
            return null;
        }
        return captured.getTypeProjection().isStar() ? new i0_2(captured.getTypeProjection().getType(), c1_2.OUT_VARIANCE) : captured.getTypeProjection();
    }
}
