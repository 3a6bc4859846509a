package initialize;

/**
 * State of the app's initialization process (the values its initialize dialog handles): not
 * started yet, running, finished successfully, finished with a failure.
 */
public enum InitResult {
    NO_STATE,
    RUNNING,
    FINISHED_OK,
    FINISHED_FAIL
}
