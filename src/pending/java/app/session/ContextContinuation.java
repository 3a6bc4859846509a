/*
 * Suspension state for r8.l_2.b: it keeps the host, an owner, a Context and the resumed result
 * between suspensions, and re-enters b with itself.
 */
package app.session;

import android.content.Context;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContextContinuation extends ContinuationImpl {
    public final r8.l_2 host;
    public r8.l_2 owner;
    public Context context;
    public Object result;
    public int stateBits;

    public ContextContinuation(r8.l_2 host, ContinuationImpl completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit flags a resumed call; b then gets null for both leading arguments and this
        // continuation last.
        this.stateBits |= Integer.MIN_VALUE;
        return host.b(null, null, this);
    }
}
