/*
 * Suspension state for r8.l_2.a: it keeps an owner, a tag and the resumed result, and re-enters a
 * with itself.
 */
package app.session;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TaggedContinuation extends ContinuationImpl {
    public final r8.l_2 host;
    public r8.l_2 owner;
    public String tag;
    public Object result;
    public int stateBits;

    public TaggedContinuation(r8.l_2 host, ContinuationImpl completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit flags a resumed call; a gets null for both leading arguments and this
        // continuation last.
        this.stateBits |= Integer.MIN_VALUE;
        return host.a(null, null, this);
    }
}
