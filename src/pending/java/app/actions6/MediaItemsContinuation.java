/*
 * Continuation for UpdateGeocachesViewModel.requestGeocaches: invokeSuspend records the resumed
 * value, marks label, and re-enters requestGeocaches with null for its first argument and this as
 * the continuation.
 */
package app.actions6;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.util.List;

public final class MediaItemsContinuation extends ContinuationImpl {
    public Object result;
    public final UpdateGeocachesFragment.UpdateGeocachesViewModel this$0;
    public List items;
    public int label;

    public MediaItemsContinuation(UpdateGeocachesFragment.UpdateGeocachesViewModel updateGeocachesViewModel, ContinuationImpl completion) {
        super(completion);
        this.this$0 = updateGeocachesViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit of label and keeps its low bits; for example, 1 becomes
        // -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.requestGeocaches(null, this);
    }
}
