/*
 * Shared measure policy with no state. It sizes the layout from the constraints alone, ignoring
 * the measurables beyond a null check, and reports the size through measureScope.n with fk0.y_2.a
 * and a new TaskDispatcher(13).
 */
package app.ui6;

import java.util.List;

import app.sync.work.TaskDispatcher;

public final class MeasurePolicy implements t4.w0_2 {
    public static final MeasurePolicy INSTANCE = new MeasurePolicy();

    // Takes the bounded maximum size; an unbounded dimension becomes 0.
    @Override
    public final t4.x0_2 e(t4.y0_2 measureScope, List list, long constraints) {
        list.getClass();
        int width = s5.a_2.g(constraints) ? s5.a_2.i(constraints) : 0;
        int height = s5.a_2.f(constraints) ? s5.a_2.h(constraints) : 0;
        TaskDispatcher action = new TaskDispatcher(13);
        return measureScope.n(width, height, fk0.y_2.a, action);
    }
}
