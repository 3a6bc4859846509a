/*
 * Completion hook for AsyncTaskRunner's background work: it reads the outcome and hands it to the
 * runner for delivery on the main thread, unless the runner's cancelled flag is set.
 */
package app.async;

import app.ads.WorkerCallable;
import app.host.HostCallDispatcher;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AsyncTaskFuture extends FutureTask<Object> {

    public final AsyncTaskRunner owner;

    public AsyncTaskFuture(AsyncTaskRunner runner, WorkerCallable callable) {
        super(callable);
        this.owner = runner;
    }

    /**
     * FutureTask calls done after completion, failure or cancellation, so get() here returns or
     * throws right away.
     */
    @Override
    public void done() {
        AsyncTaskRunner owner = this.owner;
        AtomicBoolean cancelled = owner.cancelled;
        try {
            Object result = get();
            if (!cancelled.get()) {
                owner.postResult(result);
            }
        } catch (InterruptedException e) {
            Log.w("AsyncTask", e);
        } catch (ExecutionException e) {
            // A failure inside the work is rethrown as a runtime error carrying the original
            // cause.
            HostCallDispatcher.throwRuntimeCause("An error occurred while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            // A cancelled future still delivers null, unless the runner itself was flagged as
            // cancelled.
            if (!cancelled.get()) {
                owner.postResult(null);
            }
        } catch (Throwable e) {
            HostCallDispatcher.throwRuntimeCause("An error occurred while executing doInBackground()", e);
        }
    }
}
