/*
 * Three-argument suspend lambda that receives a coroutine scope and a float. It launches a c5.b_2
 * coroutine with the stored state and that float in the given scope, and then returns without
 * waiting for it to finish.
 */
package app.calendar;

import kotlin.ResultKt;

public final class DragGestureCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    public float F$0;
    public kotlinx.coroutines.CoroutineScope L$0;
    public final b0.e_2 state;

    public DragGestureCoroutine(b0.e_2 state, kotlin.coroutines.Continuation continuation) {
        super(3, continuation);
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) p1;
        float value = ((Number) p2).floatValue();
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) p3;
        // Each call builds a fresh instance, so the scope and value it captures belong to that
        // call alone and are not shared between calls.
        DragGestureCoroutine dragGestureCoroutine = new DragGestureCoroutine(this.state, continuation);
        dragGestureCoroutine.L$0 = coroutineScope;
        dragGestureCoroutine.F$0 = value;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // The body runs synchronously, and its return value is ignored: invoke always returns
        // Unit.
        dragGestureCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows at once if the result passed in carries a failure.
        ResultKt.throwOnFailure(result);
        // Launching without awaiting makes this fire-and-forget. Failures surface through the
        // scope, not to the caller.
        kotlinx.coroutines.BuildersKt.launch(this.L$0, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new c5.b_2(this.state, this.F$0, null, 1));
        return kotlin.Unit.INSTANCE;
    }
}
