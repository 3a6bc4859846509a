package app.task;

import app.file.StorageFile;
import app.form.UiStateHolder;
import app.resource.ResourceError;
import app.resource.ResourceLoading;
import app.values.Pair2;

/**
 * Progress of one copy / move of a directory tree: the bytes copied so far of the total, and the
 * status line shown to the user. The state goes to {@link #context}, the screen's UI state: while
 * working it holds a {@link ResourceLoading} whose item is Pair2(status text, percent), the form
 * the file manager pages read; errors are set on the same holder by the transfer itself.
 */
public final class TaskState {

    /** Root of the transferred tree; status paths are shown relative to it. */
    public final StorageFile root;

    /** UI state the progress, the errors and the final result are posted to. */
    public final UiStateHolder context;

    /** Bytes copied so far. */
    public long copied;

    /** Bytes to copy in total. */
    public final long total;

    public TaskState(StorageFile root, UiStateHolder context, long copied, long total) {
        this.root = root;
        this.context = context;
        this.copied = copied;
        this.total = total;
    }

    /**
     * Copied part in whole percent; any copied byte counts as at least 1 %, and an unknown total
     * gives 0.
     */
    public int getProgress() {
        if (copied <= 0L || total <= 0L) {
            return 0;
        }
        return (int) Math.min(100L, Math.max(1L, copied * 100L / total));
    }

    /** Shows the status text with the current progress. */
    public void setStatus(String status) {
        UiStateHolder.showLoading(context, getProgress(), status, null,
                new Pair2(status, getProgress()), 4);
    }

    /**
     * Ends the task: a still-running state becomes a success, an error already posted by the
     * transfer stays shown.
     */
    public void close() {
        if (!(context.getValue() instanceof ResourceError)) {
            context.setSuccess(null);
        }
    }

    @Override
    public String toString() {
        return "TaskState(root=" + root + ", copied=" + copied + ", total=" + total + ")";
    }
}
