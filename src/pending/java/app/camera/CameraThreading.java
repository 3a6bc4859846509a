package app.camera;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import app.queue.TaskQueue;

import app.support3.SerialExecutor;

import app.coroutines.runtime.CoroutineDispatcher;

import app.coroutines.runtime.ScopeFactory;

/**
 * Holds the camera's executors and a coroutine scope whose work is dispatched through them.
 */
public final class CameraThreading {
    public final TaskQueue appScope;
    public final Executor executor;
    public final ThreadHopExecutor mainExecutor;
    public final ThreadLocal dispatcherHolder;
    public final SerialExecutor serialExecutor;
    public final TaskQueue scope;

    public CameraThreading(TaskQueue taskQueue, Executor executor, CoroutineDispatcher coroutineDispatcher) {
        executor.getClass();
        this.appScope = taskQueue;
        this.executor = executor;
        new Handler(Looper.getMainLooper());
        // Wraps the given executor. mainExecutor sends every command through this.
        this.serialExecutor = new SerialExecutor(executor);
        this.dispatcherHolder = new ThreadLocal();
        // Kind 0 with this instance as target, so commands hop onto serialExecutor.
        this.mainExecutor = new ThreadHopExecutor(this, 0);
        // Scope whose work runs through the serial executor.
        CoroutineDispatcher mainDispatcher = ScopeFactory.fromExecutor(this.mainExecutor);
        // A new job is added to the app scope's context, with the serial executor as dispatcher.
        this.scope = ScopeFactory.createScope(taskQueue.context.plus(ScopeFactory.createJob()).plus(mainDispatcher));
    }
}
