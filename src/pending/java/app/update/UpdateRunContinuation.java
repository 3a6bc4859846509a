/*
 * Stores the suspended state of ContentHolder2.checkForUpdate. When resumed, it saves the result,
 * sets the sign bit of state, and calls checkForUpdate again with this continuation.
 */
package app.update;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateRunContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final ContentHolder2 owner;

    public UpdateRunContinuation(ContentHolder2 owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.checkForUpdate(this);
    }
}
