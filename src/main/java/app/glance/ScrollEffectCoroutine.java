/*
 * Single-argument suspend lambda with an empty body. invoke builds a fresh instance around the
 * given continuation and runs it; invokeSuspend only passes its input to AppUtils.throwIfError and
 * returns Unit2.INSTANCE. ScrollInfo.DEFAULT uses it as onScroll.
 */
package app.glance;

import kotlin.coroutines.Continuation;
import app.coroutines3.ArityContinuation;
import app.locus.util3.AppUtils;
import app.values.Unit2;
import kotlin.jvm.functions.Function1;

public final class ScrollEffectCoroutine extends ArityContinuation implements Function1<Object, Object> {

    public ScrollEffectCoroutine(int arity, Continuation completion) {
        super(arity, completion);
    }

    @Override
    public final Continuation create(Continuation completion) {
        return new ScrollEffectCoroutine(1, completion);
    }

    @Override
    public final Object invoke(Object continuation) {
        // Runs a new copy rather than this instance, so the shared instance in ScrollInfo.DEFAULT,
        // built with a null completion, is never itself resumed here.
        return ((ScrollEffectCoroutine) create((Continuation) continuation)).invokeSuspend(Unit2.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfError(obj);
        return Unit2.INSTANCE;
    }
}
