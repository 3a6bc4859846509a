/*
 * Carries the suspended state of InAppUpdateNotifier.showUpdateDownloadedNotification. When
 * resumed, it keeps the delivered result, sets the sign bit of state, and calls that method again
 * with itself as the continuation.
 */
package app.update;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateAwaitContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final InAppUpdateNotifier owner;

    public UpdateAwaitContinuation(InAppUpdateNotifier owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.owner.showUpdateDownloadedNotification(this);
    }
}
