/*
 * The four states that a TaskState status field can hold.
 */
package app.taskstatus;

public enum TaskStatus {
    RUNNING,
    SUCCESS,
    FAILED,
    SKIPPED
}
