/*
 * Mutable record of one task's label, status and progress counts.
 */
package app.taskstatus;

public final class TaskState {
    public String label;
    public int skipped;
    public TaskStatus status;
    public int total;
    public int completed;
    public int errors;
}
