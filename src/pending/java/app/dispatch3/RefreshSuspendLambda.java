/*
 * Four-argument suspend lambda that ignores its Unit and two Boolean inputs and yields the owning
 * preference's current value. invoke builds a fresh instance bound to the given continuation and
 * runs invokeSuspend at once. invokeSuspend passes the incoming result to throwIfError before
 * reading getCurrentValue.
 */
package app.dispatch3;

import app.coroutines.core.Continuation2;

import app.coroutines3.ArityContinuation;

import app.locus.util3.AppUtils;

import app.values.Unit2;

import kotlin.jvm.functions.Function4;

public final class RefreshSuspendLambda extends ArityContinuation implements Function4 {
    public final AbstractPreference owner;

    public RefreshSuspendLambda(AbstractPreference bar, Continuation2 continuation) {
        super(4, continuation);
        this.owner = bar;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        Unit2 first = (Unit2) p1;
        ((Boolean) p2).getClass();
        ((Boolean) p3).getClass();
        Continuation2 continuation2 = (Continuation2) p4;

        // A new instance is created for each call, so the continuation is never shared between
        // calls.
        RefreshSuspendLambda suspendLambda = new RefreshSuspendLambda(this.owner, continuation2);
        Unit2 unit = Unit2.INSTANCE;
        return suspendLambda.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfError(obj);
        AbstractPreference bar = this.owner;
        return bar.getCurrentValue();
    }
}
