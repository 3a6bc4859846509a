/*
 * Continuation for CountryFlags.flagUrl. invokeSuspend stores the resumed value in result, sets
 * the sign bit of state, and calls flagUrl again with this object.
 */
package app.countries2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchItemsContinuation extends ContinuationImpl {
    public final CountryFlags owner;
    public Object result;
    public int state;

    public FetchItemsContinuation(CountryFlags countryFlags, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = countryFlags;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.flagUrl(null, this);
    }
}
