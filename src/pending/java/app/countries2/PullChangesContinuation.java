/*
 * Continuation for CountryFlags.resolveName that also carries a key field. invokeSuspend saves the
 * resumed value in result, sets the sign bit of state, and re-enters resolveName.
 */
package app.countries2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PullChangesContinuation extends ContinuationImpl {
    public final CountryFlags owner;
    public String key;
    public Object result;
    public int state;

    public PullChangesContinuation(CountryFlags countryFlags, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = countryFlags;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.resolveName(null, null, this);
    }
}
