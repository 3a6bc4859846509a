/*
 * Suspension state for SharedItemsCache.reloadSharedItems2. When resumed, it stores the result,
 * sets the sign bit of resumeLabel and calls reloadSharedItems2 again with itself.
 */
package app.share2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncSuspendContinuation extends ContinuationImpl {
    public final SharedItemsCache owner;
    public int resumeLabel;
    public Object result;

    public SyncSuspendContinuation(SharedItemsCache sharedItemsCache, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = sharedItemsCache;
    }

    @Override // app.coroutines3.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The set high bit tells reloadSharedItems2 that this continuation is resuming rather than
        // newly created.
        this.resumeLabel |= Integer.MIN_VALUE;
        return this.owner.reloadSharedItems2(this);
    }
}
