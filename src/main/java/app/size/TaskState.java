package app.size;

/**
 * State of a task in the task queue. A task starts WAITING, is RUNNING while it works and may be
 * PAUSED; it ends in one of the FINISHED states. Stored task states are read back by name.
 */
public enum TaskState {
    /** Queued, not started yet. */
    WAITING,
    /** Working now. */
    RUNNING,
    /** Stopped for now; can be resumed. */
    PAUSED,
    /** Done with success. */
    FINISHED_SUCCESS,
    /** Done, but the work failed. */
    FINISHED_FAILED,
    /** Never run: the task's parameters are not valid. */
    FINISHED_INVALID
}
