/*
 * A Compose frame clock that is also its own coroutine context element. Frame waits go to a
 * BroadcastFrameClock, and cancelJob reads the current job under lock, so any code that swaps job
 * should take the same lock. The context operations treat this holder as a single element.
 */
package app.session;

import androidx.compose.runtime.MonotonicFrameClock;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class JobHolder implements MonotonicFrameClock {
    public final CoroutineScope scope;
    /**
     * Frame requests from withFrameNanos are served by this clock, which is built with a k8.j_2
     * callback bound to this holder.
     */
    public final androidx.compose.runtime.BroadcastFrameClock delegate = new androidx.compose.runtime.BroadcastFrameClock(new k8.j_2(this, 2));
    /**
     * Guards reads of job in cancelJob.
     */
    public final Object lock = new Object();
    public long lastUpdate = 0;
    public int state = 5;
    public un0.n_2 job;

    public JobHolder(TimeoutScope scope) {
        this.scope = scope;
    }

    public final void cancelJob() {
        // Nothing happens when no job is set; otherwise the job stored at the moment the lock is
        // held is cancelled with a null cause.
        synchronized (lock) {
            un0.n_2 job = this.job;
            if (job != null) {
                job.a(null);
            }
        }
    }

    @Override
    public final Object withFrameNanos(kotlin.jvm.functions.Function1 function1, Continuation continuation) {
        return delegate.withFrameNanos(function1, continuation);
    }

    @Override
    public final Object fold(Object initial, Function2 function2) {
        // As a single element, folding applies the operation once, to the initial value and this
        // holder.
        return function2.invoke(initial, this);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        // The remaining context operations use the standard single-element defaults, keyed by this
        // element's own key.
        return CoroutineContext.Element.DefaultImpls.plus(this, coroutineContext);
    }

    @Override
    public final CoroutineContext.Element get(CoroutineContext.Key coroutineKey) {
        return CoroutineContext.Element.DefaultImpls.get(this, coroutineKey);
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContext.Key coroutineKey) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, coroutineKey);
    }
}
