package o;

/**
 * Work that runs in the background behind a {@link LoadTask}, usually shown by a
 * WorkerTaskDialog. A subclass does its work in {@link #doInBackground(LoadTask)} (on a worker
 * thread) and handles the result in {@link #onFinished()} or {@link #onCancelled()} (on the main
 * thread, like AsyncTask's onPostExecute and onCancelled). The other members describe how the
 * task's dialog looks; a subclass overrides only the ones it needs.
 */
public abstract class BaseTask {

    /** The runner executing this task, set by {@link LoadTask}'s constructor. */
    LoadTask runner;

    /**
     * The work, run on a worker thread. Long loops should check {@link #isCancelled()} and stop
     * early; progress goes to {@link LoadTask#setProgress(int)}.
     */
    public abstract void doInBackground(LoadTask task);

    /** Runs on the main thread after {@link #doInBackground} returned, if the task was not cancelled. */
    public void onFinished() {
    }

    /** Runs on the main thread instead of {@link #onFinished()} when the task was cancelled. */
    public void onCancelled() {
    }

    /** True once the runner of this task has been cancelled. */
    public boolean isCancelled() {
        LoadTask runner = this.runner;
        return runner != null && runner.isCancelled();
    }

    /** Whether the user may cancel the task (back key, touch outside the dialog). */
    public boolean isCancelable() {
        return false;
    }

    /** Whether the task's dialog offers a cancel button: any task the user may cancel. */
    public boolean hasCancelButton() {
        return isCancelable();
    }

    /**
     * Whether progress is unknown. A determinate task (false) with a positive
     * {@link #getMaxProgress()} shows a progress bar filled by {@link LoadTask#setProgress(int)}.
     */
    public boolean isIndeterminate() {
        return true;
    }

    /** A silent task reports no progress to its dialog. */
    public boolean isSilent() {
        return false;
    }

    /** The value {@link LoadTask#setProgress(int)} reaches when the work is done (0 = unknown). */
    public int getMaxProgress() {
        return 0;
    }

    /** Title of the task's dialog; the dialog's own default when null. */
    public CharSequence getTitle() {
        return null;
    }

    /** Main text of the task's dialog; the general "working" text when empty. */
    public CharSequence getMessage() {
        return null;
    }

    /** Text shown before the percentage of progress ("text (25%)"); the percentage alone when null. */
    public String getProgressMessage() {
        return null;
    }

    /**
     * A dialog of the task's own to show instead of the default progress dialog (it must hold
     * the same title, progress bar and progress text views); null for the default one.
     */
    public MaterialDialog createDialog() {
        return null;
    }
}
