/*
 * Holds one shared cached thread pool and a per-instance executor field for dispatch work.
 */
package app.dispatch16;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DispatchExecutors {
    public static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool();
    public ExecutorService executor;
}
