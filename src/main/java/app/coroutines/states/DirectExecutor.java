/*
 * Executor whose kind picks the thread: kind 0 runs each task inline on the caller's thread before
 * execute returns, and any other kind queues it on ArchTaskExecutor's disk I/O executor.
 */
package app.coroutines.states;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    public final int kind;

    public DirectExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (kind) {
            case 0:
                runnable.run();
                return;
            default:
                ArchTaskExecutor.getInstance().executeOnDiskIO(runnable);
                return;
        }
    }
}
