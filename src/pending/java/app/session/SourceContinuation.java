/*
 * Suspension state for ad.v0_2.R: it keeps a source and the resumed result, and re-enters R with
 * itself.
 */
package app.session;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SourceContinuation extends ContinuationImpl {
    public int stateBits;
    public Object result;
    public p9.a_2 source;

    public SourceContinuation(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit flags a resumed call; R gets null for both leading arguments.
        this.stateBits |= Integer.MIN_VALUE;
        return ad.v0_2.R(null, null, this);
    }
}
