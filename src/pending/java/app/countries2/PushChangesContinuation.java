/*
 * Continuation for CountryFlags.resolveLocalisedName that also carries key and name fields.
 * invokeSuspend saves the resumed value in result, sets the sign bit of state, and re-enters
 * resolveLocalisedName.
 */
package app.countries2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PushChangesContinuation extends ContinuationImpl {
    public final CountryFlags owner;
    public String key;
    public String name;
    public Object result;
    public int state;

    public PushChangesContinuation(CountryFlags countryFlags, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = countryFlags;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.resolveLocalisedName(null, null, this);
    }
}
