package app.filebrowser.model;

/**
 * Callback interface to report progress of downloads.
 */
public interface ProgressListener {
    /**
     * true if the operation was cancelled
     */
    boolean isCancelled();

    /**
     * Reports the progress.
     */
    void update(long currentSize, long totalSize);
}
