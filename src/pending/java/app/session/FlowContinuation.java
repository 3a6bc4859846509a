/*
 * Suspension state for WidgetSessionService.a: it keeps a value, a key lambda, a flow and the
 * resumed result, and re-enters a with itself.
 */
package app.session;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowContinuation extends ContinuationImpl {
    public final r8.WidgetSessionService host;
    public int stateBits;
    public Object result;
    public Object value;
    public kotlin.coroutines.jvm.internal.SuspendLambda key;
    public eo0.c_2 flow;

    public FlowContinuation(r8.WidgetSessionService host, ContinuationImpl completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit flags this continuation as resumed before a is called with a null first
        // argument.
        this.stateBits |= Integer.MIN_VALUE;
        return host.a(null, this);
    }
}
