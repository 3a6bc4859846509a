package app.geocaching;

import app.values.z_2;

import app.locus.util3.a2_2;

import un0.c0_2;

public final class SensorStartCoroutine extends kk0.j_2 implements uk0.n_2 {
    public final int mode;
    public final uk0.a_2 content;

    public SensorStartCoroutine(uk0.a_2 content, ik0.c_2 completion, int mode) {
        // 2 is the argument count of invoke: scope and completion.
        super(2, completion);
        this.mode = mode;
        this.content = content;
    }

    @Override
    public final ik0.c_2 create(Object value, ik0.c_2 completion) {
        int mode = this.mode;
        uk0.a_2 content = this.content;
        switch (mode) {
            case 0: {
                return new SensorStartCoroutine(content, completion, 0);
            }

            case 1: {
                return new SensorStartCoroutine(content, completion, 1);
            }

            case 2: {
                return new SensorStartCoroutine(content, completion, 2);
            }

            default: {
                return new SensorStartCoroutine(content, completion, 3);
            }
        }
    }

    @Override
    public final Object invoke(Object scopeArg, Object completionArg) {
        int mode = this.mode;
        z_2 unit = z_2.a;
        c0_2 scope = (c0_2) scopeArg;
        ik0.c_2 completion = (ik0.c_2) completionArg;
        switch (mode) {
            // invokeSuspend runs directly on a fresh instance, and unit is returned whatever it
            // yields.
            case 0: {
                ((SensorStartCoroutine) this.create(scope, completion)).invokeSuspend(unit);
                return unit;
            }

            case 1: {
                ((SensorStartCoroutine) this.create(scope, completion)).invokeSuspend(unit);
                return unit;
            }

            case 2: {
                ((SensorStartCoroutine) this.create(scope, completion)).invokeSuspend(unit);
                return unit;
            }

            default: {
                ((SensorStartCoroutine) this.create(scope, completion)).invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int mode = this.mode;
        z_2 unit = z_2.a;
        uk0.a_2 point = this.content;
        switch (mode) {
            case 0: {
                // The result always goes through a2_2.P before content runs.
                a2_2.P(result);
                point.invoke();
                return unit;
            }

            case 1: {
                a2_2.P(result);
                // Only mode 1 accepts a null content. The other modes call it unconditionally and
                // throw NullPointerException on null.
                if (point != null) {
                    point.invoke();
                }
                return unit;
            }

            case 2: {
                a2_2.P(result);
                point.invoke();
                return unit;
            }

            default: {
                a2_2.P(result);
                point.invoke();
                return unit;
            }
        }
    }
}
