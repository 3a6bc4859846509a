/*
 * Wraps a Worker so its work can run through a FutureTask and post its result to the main thread
 * through a lazily created Handler.
 */
package app.async;

import app.ads.WorkerCallable;
import app.holder4.Worker;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.ads.ds1;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Simplified version of AsyncTask.
 */
public final class AsyncTaskRunner implements Runnable {

    /**
     * Shared by all runners; created on first use under the class lock so only one Handler is
     * built.
     */
    public static Handler mainHandler;

    public final Worker task;

    public volatile int state;

    public final AtomicBoolean started;

    public final AtomicBoolean cancelled;

    public final AsyncTaskFuture future;

    public AsyncTaskRunner(Worker task) {
        this.task = task;
        this.state = 1;
        this.started = new AtomicBoolean();
        this.cancelled = new AtomicBoolean();
        // The future calls back into this runner both to run the work and to post results.
        this.future = new AsyncTaskFuture(this, new WorkerCallable(this, 4));
    }

    public void postResult(final Object result) {
        Handler handler;
        synchronized (AsyncTaskRunner.class) {
            handler = mainHandler;
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
                mainHandler = handler;
            }
        }
        // Delivery happens on the main looper, wrapped with this runner and the result.
        handler.post(new ds1(this, result, 3));
    }

    @Override
    public void run() {
        // Runs the work directly on the calling thread, without going through future.
        task.doWork();
    }
}
