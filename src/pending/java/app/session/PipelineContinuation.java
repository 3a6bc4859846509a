/*
 * Suspension state for ad.z_2.e0: it keeps buffers, cursor, token, job, stream, holder and lock
 * between suspensions, and re-enters e0 with itself.
 */
package app.session;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PipelineContinuation extends ContinuationImpl {
    public int stateBits;
    public Object result;
    public Object buffer;
    public Object input;
    public Object cursor;
    public Object token;
    public kotlinx.coroutines.Job job;
    public g3.q1_2 stream;
    public JobHolder holder;
    public g3.q_2 lock;

    public PipelineContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit flags a resumed call; e0 gets null for its five leading arguments and this
        // continuation last.
        this.stateBits |= Integer.MIN_VALUE;
        return ad.z_2.e0(null, null, null, null, null, this);
    }
}
