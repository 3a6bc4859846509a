package app.concurrent;

import app.coroutines.states.DirectExecutor;

import java.util.concurrent.Executor;

/**
 * Executors handed to task continuations. The default one runs the continuation on the thread that
 * completes the task, as play-services' own removeLocationUpdates does for the same unregister call.
 */
public final class ExecutorProvider {
    public static final Executor defaultExecutor = new DirectExecutor(0);

    private ExecutorProvider() {
    }
}
