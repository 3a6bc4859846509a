/*
 * Holds one TaskAction reference in a final public field named action.
 */
package app.events3;

import com.dradenia.locus.features.tasksQueue.tasks.TaskAction;

public final class TaskActionHolder {
    public final TaskAction action;

    public TaskActionHolder(TaskAction action) {
        this.action = action;
    }
}
