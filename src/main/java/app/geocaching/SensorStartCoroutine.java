/*
 * Suspend lambda that runs a captured Function0 once inside a coroutine. create copies the lambda
 * with the same content and mode for a new completion. invoke builds such a copy and calls its
 * invokeSuspend with Unit directly, and invokeSuspend rethrows a failed result before calling
 * content. With no suspension point, each run finishes within the invoke call.
 */
package app.geocaching;

import kotlin.Unit;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

public final class SensorStartCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * create keeps modes 0, 1 and 2; any other value becomes 3 in the copy, which takes the same
     * default branch.
     */
    public final int mode;
    public final kotlin.jvm.functions.Function0 content;

    public SensorStartCoroutine(kotlin.jvm.functions.Function0 content, kotlin.coroutines.Continuation completion, int mode) {
        // Arity 2 matches the (scope, completion) pair taken by invoke.
        super(2, completion);
        this.mode = mode;
        this.content = content;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        int mode = this.mode;
        kotlin.jvm.functions.Function0 content = this.content;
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
        Unit unit = Unit.INSTANCE;
        CoroutineScope scope = (CoroutineScope) scopeArg;
        kotlin.coroutines.Continuation completion = (kotlin.coroutines.Continuation) completionArg;
        switch (mode) {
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
        Unit unit = Unit.INSTANCE;
        kotlin.jvm.functions.Function0 point = this.content;
        switch (mode) {
            case 0: {
                // throwOnFailure rethrows the exception when the resumed result is a failure, so
                // content is not called in that case.
                ResultKt.throwOnFailure(result);
                point.invoke();
                return unit;
            }

            case 1: {
                ResultKt.throwOnFailure(result);
                // Mode 1 is the only mode that checks content for null; the other modes call it
                // unconditionally.
                if (point != null) {
                    point.invoke();
                }
                return unit;
            }

            case 2: {
                ResultKt.throwOnFailure(result);
                point.invoke();
                return unit;
            }

            default: {
                ResultKt.throwOnFailure(result);
                point.invoke();
                return unit;
            }
        }
    }
}
