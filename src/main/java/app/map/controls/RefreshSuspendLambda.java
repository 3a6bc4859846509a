/*
 * Suspend lambda of two arguments whose body passes the incoming result to AppUtils.throwIfError
 * and then calls refreshState(true) on its MapFabPanel owner. invoke builds a fresh instance
 * through create and runs invokeSuspend on it at once with Unit; the body never suspends. kind
 * only changes how the first argument is handled, and both paths end in the same refresh.
 */
package app.map.controls;

import kotlin.coroutines.Continuation;
import app.coroutines3.ArityContinuation;
import app.locus.util3.AppUtils;
import app.values.Unit2;
import kotlin.jvm.functions.Function2;

public final class RefreshSuspendLambda extends ArityContinuation implements Function2<Object, Object, Object> {

    public final int kind;
    public final MapFabPanel owner;

    /**
     * Passes 2 and the caller's continuation to the superclass; owner and kind are carried into
     * every instance create builds.
     */
    public RefreshSuspendLambda(MapFabPanel owner, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        MapFabPanel owner = this.owner;

        switch (this.kind) {
            case 0:
                return new RefreshSuspendLambda(owner, continuation, 0);
            default:
                return new RefreshSuspendLambda(owner, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object object, Object o2) {
        
        Unit2 kclass = Unit2.INSTANCE;

        switch (this.kind) {
            case 0: {
                Continuation create = create(object, (Continuation) o2);
                ((RefreshSuspendLambda) create).invokeSuspend(kclass);
                return kclass;
            }
            default: {
                // Kind 1 expects a Number first argument; it is unboxed to long and reboxed, and
                // create then ignores it.
                long value = ((Number) object).longValue();
                Continuation continuation = (Continuation) o2;
                ((RefreshSuspendLambda) create(Long.valueOf(value), continuation)).invokeSuspend(kclass);
                return kclass;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {

        Unit2 kclass = Unit2.INSTANCE;

        AppUtils.throwIfError(result);
        owner.refreshState(true);
        return kclass;
    }
}
