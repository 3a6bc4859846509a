/*
 * Suspension state for k8.m.d: it keeps an owner, a Function1 block, a sink, a Context and the
 * resumed result, and re-enters d with itself.
 */
package app.session;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HostContinuation extends ContinuationImpl {
    public final k8.m host;
    public k8.m owner;
    public kotlin.jvm.functions.Function1 block;
    public Object result;
    public wn0.b_2 sink;
    public int stateBits;
    public Context context;

    public HostContinuation(k8.m host, ContinuationImpl completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit flags a resumed call; d then gets null for both leading arguments and this
        // continuation last.
        this.stateBits |= Integer.MIN_VALUE;
        return host.d(null, null, this);
    }
}
