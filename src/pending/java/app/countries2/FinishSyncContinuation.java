/*
 * Continuation for CountryFlags.resolveCountryCode. invokeSuspend saves the resumed value in
 * result, sets the sign bit of state, and re-enters resolveCountryCode with this object.
 */
package app.countries2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FinishSyncContinuation extends ContinuationImpl {
    public final CountryFlags owner;
    public Object result;
    public int state;

    public FinishSyncContinuation(CountryFlags countryFlags, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = countryFlags;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.resolveCountryCode(null, this);
    }
}
