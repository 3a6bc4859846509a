/*
 * Coroutine scope that arms a wall-clock deadline and a timer job for a block. It exposes the
 * parent scope's context and reports remaining time from the stored deadline. withTimeout either
 * cancels the inner scope at once, when the duration comes to zero or fewer milliseconds, or
 * stores a new deadline, launches a timer coroutine in the inner scope and cancels the timer job
 * it replaces. The deadline and the job live in atomic references, so a swap of timer jobs is a
 * single step.
 */
package app.session;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.time.DurationUnit;
import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.Job;
import un0.i1_2;

import java.util.concurrent.atomic.AtomicReference;

public final class TimeoutScope implements CoroutineScope {
    public final Function2 block;
    public final org.sqlite.core.d_2 timeSource;
    public final AtomicReference deadline;
    /**
     * Supplied by the caller, so the current timer job is also visible through that reference
     * outside this scope.
     */
    public final AtomicReference job;
    public final CoroutineScope scope;
    public final CoroutineScope parentScope;

    public TimeoutScope(CoroutineScope parentScope, org.sqlite.core.d_2 timeSource, CoroutineScope scope, Function2 block, AtomicReference job) {
        this.parentScope = parentScope;
        this.timeSource = timeSource;
        this.scope = scope;
        this.block = block;
        this.job = job;
        // No deadline at first, so remainingTime reports the rn0.a_2.c value until withTimeout
        // stores one.
        this.deadline = new AtomicReference(null);
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        // The context comes from parentScope, while timeouts cancel and launch through scope.
        return this.parentScope.getCoroutineContext();
    }

    public final long remainingTime() {
        Long deadlineMillis = (Long) this.deadline.get();
        if (deadlineMillis != null) {
            // The time source is only null-checked; the clock reading comes from
            // System.currentTimeMillis.
            this.timeSource.getClass();
            // For example, a deadline 2000 ms after now gives 2000 milliseconds, and a passed
            // deadline gives a negative duration.
            return zc.a_2.D0(deadlineMillis - System.currentTimeMillis(), DurationUnit.MILLISECONDS);
        }
        long infinite = rn0.a_2.c;
        return infinite;
    }

    public final void withTimeout(long duration) {
        long millis = rn0.a_2.d(duration);
        // A zero or negative millisecond value cancels scope at once, with an exception tagged by
        // the block's hash code and no deadline stored.
        if (millis <= 0) {
            int hash = this.block.hashCode();
            TimeoutCancellationException exception = new TimeoutCancellationException("Timed out immediately", hash);
            kotlinx.coroutines.CoroutineScopeKt.cancel(this.scope, (java.util.concurrent.CancellationException) exception);
        } else if (rn0.a_2.c(remainingTime(), duration) >= 0) {
            this.timeSource.getClass();
            // Example: a 5000 ms duration at wall time T stores the deadline T + 5000.
            Long deadlineMillis = rn0.a_2.d(duration) + System.currentTimeMillis();
            this.deadline.set(deadlineMillis);
            // The timer coroutine gets this scope, the time source, the inner scope and the block.
            Job newJob = kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new m0.b_2(this, this.timeSource, this.scope, this.block, null, 9));
            // only the newest timer job may stay active
            i1_2 previousJob = (i1_2) this.job.getAndSet(newJob);
            // The new job is launched before the old one is cancelled, so both exist for a moment,
            // but only the one stored in job keeps running.
            if (previousJob != null) {
                previousJob.cancel(null);
            }
        }
    }
}
