/*
 * Two-state enum whose only constants are WAITING and INITIALIZING.
 */
package app.jobs;

public enum InitState {
    WAITING, INITIALIZING;

    InitState() {
    }
}
