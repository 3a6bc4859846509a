package app.ui.content;

import app.flow.collect.n_2;

import app.values.z_2;

/**
 * Mode 0 runs action when the value is an app.flow.collect n_2. Other modes run it only when the
 * value is the number 1. A non-Number value throws ClassCastException there.
 */
public final class VisibilityCollector implements xn0.j_2 {
    public final int mode;
    public final uk0.a_2 action;

    public VisibilityCollector(int mode, uk0.a_2 action) {
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final Object j(Object value, ik0.c_2 continuation) {
        int mode = this.mode;
        z_2 unit = z_2.a;
        uk0.a_2 action = this.action;
        switch (mode) {
            case 0:
                if ((b2.j_2) value instanceof n_2) {
                    action.invoke();
                }
                return unit;
            default:
                if (((Number) value).intValue() == 1) {
                    action.invoke();
                }
                return unit;
        }
    }
}
