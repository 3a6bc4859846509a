/*
 * Suspension state for a.b_2.z: it keeps a session, a flag, a waiter channel, a sink and the
 * resumed result, and re-enters z with itself.
 */
package app.session;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SessionContinuation extends ContinuationImpl {
    public int label;
    public u3.e_2 session;
    public Object result;
    public AtomicBoolean flag;
    public wn0.m waiterChannel;
    public wn0.b_2 sink;

    public SessionContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Here the resumed marker is the top bit of label, not of a stateBits field.
        this.label |= Integer.MIN_VALUE;
        return a.b_2.z(this);
    }
}
