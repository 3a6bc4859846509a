package o;

import android.os.Handler;
import android.os.Looper;

import com.dradenia.android.library.core.utils.workerTask.WorkerTaskDialog;

/**
 * Runs a {@link BaseTask}: its {@link BaseTask#doInBackground(LoadTask)} on a worker thread,
 * then {@link BaseTask#onFinished()} (or {@link BaseTask#onCancelled()} after a cancel) on the
 * main thread. With a dialog, progress goes to the dialog and the dialog is told when the task
 * ends.
 */
public class LoadTask {

    private final BaseTask task;
    private final WorkerTaskDialog dialog;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private boolean started;
    private Thread worker;

    /**
     * @param task   work to run
     * @param dialog dialog that shows the progress of the task; null to run without one
     */
    public LoadTask(BaseTask task, WorkerTaskDialog dialog) {
        this.task = task;
        this.dialog = dialog;
        task.runner = this;
    }

    /** Starts the task. A task runs once; later calls do nothing. */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        worker = new Thread(this::run, "LoadTask-" + task.getClass().getName());
        worker.start();
    }

    /** Starts the task: the same as {@link #start()}. */
    public void execute() {
        start();
    }

    private void run() {
        Throwable failure = null;
        try {
            if (!cancelled) {
                task.doInBackground(this);
            }
        } catch (Throwable e) {
            failure = e;
        }
        final Throwable error = failure;
        mainHandler.post(() -> finish(error));
    }

    private void finish(Throwable error) {
        try {
            if (cancelled) {
                task.onCancelled();
            } else {
                if (error != null) {
                    Logger.e("LoadTask", "doInBackground() of " + task, error);
                }
                task.onFinished();
            }
        } finally {
            if (dialog != null) {
                dialog.finishTask();
            }
        }
    }

    /**
     * Cancels the task. {@link BaseTask#isCancelled()} turns true, and {@link BaseTask#onCancelled()}
     * runs instead of onFinished once the background work returns.
     *
     * @param mayInterrupt whether to interrupt the worker thread as well (stops sleeps and waits)
     */
    public void cancel(boolean mayInterrupt) {
        cancelled = true;
        Thread worker;
        synchronized (this) {
            worker = this.worker;
        }
        if (mayInterrupt && worker != null) {
            worker.interrupt();
        }
    }

    /** Cancels the task without interrupting its thread. */
    public void cancel() {
        cancel(false);
    }

    /** True once {@link #cancel(boolean)} was called. */
    public boolean isCancelled() {
        return cancelled;
    }

    /** Reports progress (0 to the task's max progress) to the dialog, on the main thread. */
    public void setProgress(final int value) {
        if (dialog == null || task.isSilent()) {
            return;
        }
        mainHandler.post(() -> dialog.setProgress(value));
    }
}
