/*
 * Same shape as TaskActionHolder: one final TaskAction set by the constructor.
 */
package app.events3;

import com.dradenia.locus.features.tasksQueue.tasks.TaskAction;

public final class TaskActionWrapper {
    public final TaskAction action;

    public TaskActionWrapper(TaskAction action) {
        this.action = action;
    }
}
