package app.core3;

import kotlin.Unit;

import app.coroutines.layout.r0_2;

import app.dispatch19.e1_2;
import app.dispatch19.y1_2;

/**
 * Both kinds behave the same: they call a() on target when it is set and do nothing when it is
 * null.
 */
public final class ClearActionLambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final y1_2 target;

    public ClearActionLambda(y1_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object o) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        y1_2 target = this.target;
        ((r0_2) o).getClass();
        switch (kind) {
            case 0:
                if (target != null) {
                    ((e1_2) target).a();
                }
                return unit;
            default:
                if (target != null) {
                    ((e1_2) target).a();
                }
                return unit;
        }
    }
}
