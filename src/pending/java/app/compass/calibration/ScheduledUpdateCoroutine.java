package app.compass.calibration;

import app.values.z_2;
import app.coroutines.core.c_2;
import app.coroutines3.j_2;
import app.locus.util3.a2_2;
import lambda.function.n_2;
import un0.c0_2;

/**
 * Coroutine body that passes the three captured angles to updateAngles. Both kinds behave the
 * same.
 */
public final class ScheduledUpdateCoroutine extends j_2 implements n_2 {
    public final int kind;
    public final OrientationSensor manager;
    public final float first;
    public final float second;
    public final float third;

    public ScheduledUpdateCoroutine(OrientationSensor manager, float first, float second, float third, c_2 continuation, int kind) {
        // Arity 2 matches invoke(scope, continuation).
        super(2, continuation);
        this.kind = kind;
        this.manager = manager;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final c_2 create(Object obj, c_2 continuation) {
        switch (kind) {
            case 0:
                return new ScheduledUpdateCoroutine(this.manager, this.first, this.second, this.third, continuation, 0);
            default:
                return new ScheduledUpdateCoroutine(this.manager, this.first, this.second, this.third, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                c0_2 scope = (c0_2) obj;
                c_2 cont = (c_2) obj2;
                // Builds a new instance and runs its body at once. The body has no suspension
                // point, so the result is always unit.
                ScheduledUpdateCoroutine instance = (ScheduledUpdateCoroutine) create(scope, cont);
                instance.invokeSuspend(z_2.a);
                return z_2.a;
            }
            default: {
                c0_2 scope = (c0_2) obj;
                c_2 cont = (c_2) obj2;
                ScheduledUpdateCoroutine instance = (ScheduledUpdateCoroutine) create(scope, cont);
                instance.invokeSuspend(z_2.a);
                return z_2.a;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (kind) {
            case 0:
                a2_2.P(obj);
                this.manager.updateAngles(this.first, this.second, this.third);
                return z_2.a;
            default:
                a2_2.P(obj);
                this.manager.updateAngles(this.first, this.second, this.third);
                return z_2.a;
        }
    }
}
