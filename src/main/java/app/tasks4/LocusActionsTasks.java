/*
 * Creates the queue task that runs Locus actions from a file. fillTexts sets the task's title and
 * info and is public, so it also works on a task built elsewhere.
 */
package app.tasks4;

import com.dradenia.locus.features.tasksQueue.actions.ActionLocusActions;
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction;

import app.connectivity.StringUtils;
import app.context.ResourceUtils;
import app.files2.FileUtils;

import weltatra.android.locus.R;

public final class LocusActionsTasks {

    public static TaskAction createLocusActionsTask(String fileName) {
        TaskAction action = new TaskAction();
        // The shortened name feeds only the texts; ActionLocusActions still receives the full
        // fileName.
        String name = FileUtils.removeExtension(FileUtils.getFileName(fileName));
        fillTexts(action, name);
        action.setIconRes(R.drawable.ic_download);
        action.setAction(new ActionLocusActions(fileName));
        return action;
    }

    public static void fillTexts(TaskAction action, String fileName) {
        String title;
        // A name with text is formatted into locus_actions_task_X, and an empty one falls back to
        // the generic title; the info line is the same in both cases.
        if (StringUtils.hasText(fileName)) {
            title = ResourceUtils.getStringFormat(new Object[]{fileName}, R.string.locus_actions_task_X);
        } else {
            title = ResourceUtils.getStringRes(R.string.notify_center_task_locus_actions);
        }
        action.setTitle(title);
        action.setInfo(ResourceUtils.getStringRes(R.string.notify_center_task_locus_actions_desc));
    }
}
