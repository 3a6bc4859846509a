/*
 * Same shape as TaskHolder: one final Task reference set by the constructor.
 */
package app.events3;

import com.dradenia.locus.features.tasksQueue.tasks.Task;

public final class TaskWrapper {
    public final Task task;

    public TaskWrapper(Task task) {
        this.task = task;
    }
}
