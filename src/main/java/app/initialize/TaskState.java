package app.initialize;

/**
 * State of one step of the init process, as the initialize dialog shows it: waiting, running,
 * finished with success or failure. DISABLED marks a step that is not run at all,
 * SPECIAL_PROGRESS a step that reports a split progress of its own and SUPPRESS_PROGRESS a step
 * that was skipped.
 */
public enum TaskState {
    DISABLED,
    PENDING,
    RUNNING,
    FINISHED_SUCCESS,
    FINISHED_FAIL,
    SPECIAL_PROGRESS,
    SUPPRESS_PROGRESS
}
