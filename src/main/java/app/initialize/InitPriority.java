package app.initialize;

/**
 * How much the start-up depends on an init step. A step that fails with CRITICAL or HIGH priority
 * ends the init process with a failure (the remaining steps are not run); a MEDIUM step's failure
 * is recorded on the step and the process goes on with the next one.
 */
public enum InitPriority {
    CRITICAL,
    HIGH,
    MEDIUM;

    /** True when a failure of a step with this priority stops the whole init process. */
    public boolean isFailureFatal() {
        return this != MEDIUM;
    }
}
