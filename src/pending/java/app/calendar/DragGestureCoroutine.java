package app.calendar;

import app.locus.util3.a2_2;

public final class DragGestureCoroutine extends kk0.j_2 implements uk0.o_2 {
    public float F$0;
    public un0.c0_2 L$0;
    public final b0.e_2 state;

    public DragGestureCoroutine(b0.e_2 state, ik0.c_2 continuation) {
        super(3, continuation);
        this.state = state;
    }

    @Override
    public final Object i(Object p1, Object p2, Object p3) {
        un0.c0_2 coroutineScope = (un0.c0_2) p1;
        float value = ((Number) p2).floatValue();
        ik0.c_2 continuation = (ik0.c_2) p3;
        // A fresh instance carries the scope and value, so this instance's fields are left
        // unchanged.
        DragGestureCoroutine dragGestureCoroutine = new DragGestureCoroutine(this.state, continuation);
        dragGestureCoroutine.L$0 = coroutineScope;
        dragGestureCoroutine.F$0 = value;
        ek0.z_2 unit = ek0.z_2.a;
        dragGestureCoroutine.invokeSuspend(unit);
        // Always returns unit, since invokeSuspend returns unit directly.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a2_2.P(result);
        un0.e0_2.v(this.L$0, null, null, new c5.b_2(this.state, this.F$0, null, 1), 3);
        return ek0.z_2.a;
    }
}
