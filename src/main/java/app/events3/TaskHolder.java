/*
 * Holds one Task reference in a final public field, set once.
 */
package app.events3;

import com.dradenia.locus.features.tasksQueue.tasks.Task;

public final class TaskHolder {
    public final Task task;

    public TaskHolder(Task task) {
        this.task = task;
    }
}
