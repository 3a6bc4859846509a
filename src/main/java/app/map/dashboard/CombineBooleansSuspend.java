/*
 * Computes the logical OR of two booleans as a three-argument suspend function. invoke unboxes
 * both Booleans, copies them onto a new instance bound to the given continuation, and runs
 * invokeSuspend on it. invokeSuspend returns the boxed result directly and never suspends.
 */
package app.map.dashboard;

import kotlin.Unit;

import kotlin.ResultKt;

import kotlin.jvm.functions.Function3;

public final class CombineBooleansSuspend extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function3<Object, Object, Object, Object> {
    public boolean first;
    public boolean second;

    public CombineBooleansSuspend(int arity, kotlin.coroutines.Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invoke(Object firstArg, Object secondArg, Object continuationArg) {
        boolean firstValue = (Boolean) firstArg;
        boolean secondValue = (Boolean) secondArg;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) continuationArg;
        // A fresh instance per call keeps each call's two values in its own fields. The arity 3
        // counts the two values plus the continuation.
        CombineBooleansSuspend combineBooleansSuspend = new CombineBooleansSuspend(3, continuation);
        combineBooleansSuspend.first = firstValue;
        combineBooleansSuspend.second = secondValue;
        return combineBooleansSuspend.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        boolean firstValue = first;
        boolean secondValue = second;
        // Rethrows when the resumed value carries a failure. Otherwise, for example true and false
        // give Boolean.TRUE, and false and false give Boolean.FALSE.
        ResultKt.throwOnFailure(value);
        return Boolean.valueOf(firstValue || secondValue);
    }
}
