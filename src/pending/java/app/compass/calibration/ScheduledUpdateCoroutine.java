/*
 * A Kotlin suspend lambda that forwards three captured angles to OrientationSensor.updateAngles
 * when its coroutine runs. Both kinds behave the same; kind is only carried through create. invoke
 * builds a fresh copy bound to the given continuation and runs its body at once, and that body
 * never suspends.
 */
package app.compass.calibration;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ScheduledUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int kind;
    public final OrientationSensor manager;
    public final float first;
    public final float second;
    public final float third;

    public ScheduledUpdateCoroutine(OrientationSensor manager, float first, float second, float third, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.manager = manager;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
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
                CoroutineScope scope = (CoroutineScope) obj;
                Continuation cont = (Continuation) obj2;
                ScheduledUpdateCoroutine instance = (ScheduledUpdateCoroutine) create(scope, cont);
                instance.invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
            default: {
                CoroutineScope scope = (CoroutineScope) obj;
                Continuation cont = (Continuation) obj2;
                ScheduledUpdateCoroutine instance = (ScheduledUpdateCoroutine) create(scope, cont);
                instance.invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (kind) {
            case 0:
                // A failed result passed in by the coroutine machinery is rethrown here, before
                // any angles are forwarded.
                ResultKt.throwOnFailure(obj);
                this.manager.updateAngles(this.first, this.second, this.third);
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(obj);
                this.manager.updateAngles(this.first, this.second, this.third);
                return Unit.INSTANCE;
        }
    }
}
