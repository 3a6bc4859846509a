/*
 * Builds the threads that camera work runs on: a sequential executor over the given executor, a
 * ThreadHopExecutor that feeds it, and a coroutine scope dispatched through that
 * ThreadHopExecutor.
 */
package app.camera;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineScope;

import androidx.camera.core.impl.utils.executor.CameraXExecutors;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.SupervisorKt;

public final class CameraThreading {
    public final CoroutineScope appScope;
    public final Executor executor;
    public final ThreadHopExecutor mainExecutor;
    public final ThreadLocal dispatcherHolder;
    public final Executor serialExecutor;
    public final CoroutineScope scope;

    public CameraThreading(CoroutineScope taskQueue, Executor executor, CoroutineDispatcher coroutineDispatcher) {
        executor.getClass();
        this.appScope = taskQueue;
        this.executor = executor;
        new Handler(Looper.getMainLooper());
        // CameraX's sequential executor runs submitted tasks one at a time, in submission order,
        // on the wrapped executor.
        this.serialExecutor = CameraXExecutors.newSequentialExecutor(executor);
        this.dispatcherHolder = new ThreadLocal();
        this.mainExecutor = new ThreadHopExecutor(this, 0);
        // Scope whose work runs through the serial executor.
        CoroutineDispatcher mainDispatcher = ExecutorsKt.from(this.mainExecutor);
        // SupervisorJob(null) replaces the Job in taskQueue's context with one that has no parent,
        // so cancelling the app scope's job does not cancel this scope, and one failed child does
        // not cancel its siblings. The dispatcher is added last, so it overrides any dispatcher
        // taskQueue carried.
        this.scope = CoroutineScopeKt.CoroutineScope(taskQueue.getCoroutineContext().plus(SupervisorKt.SupervisorJob(null)).plus(mainDispatcher));
    }
}
