/*
 * Resumption record for MapSourceAdapter.h that holds the last result, a state label and a saved
 * source. invokeSuspend stores the result, sets the top bit of label and calls h again with this
 * object.
 */
package app.util9;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.fs.e_2;

public final class HandleContinuation extends ContinuationImpl {
    public final MapSourceAdapter owner;

    public int label;

    public Object result;

    public e_2 source;

    public HandleContinuation(MapSourceAdapter owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= 0x80000000;
        return owner.h(null, this);
    }
}
