/*
 * Enumerates four selection outcomes, from success through already selected.
 */
package app.sensor.state;

public enum SelectionResult {
    SUCCESSFUL,
    REREGISTER,

    CANCELLED,

    ALREADY_SELECTED,
}
