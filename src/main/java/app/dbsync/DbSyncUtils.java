/*
 * Helpers over the shared task queue for database sync. One turns a list of names into a short
 * readable string, capping it at ten names and adding a count of the rest. The other walks the
 * queue's tasks and keeps those whose action is a database sync.
 */
package app.dbsync;

import com.dradenia.android.library.dbData.sync.ui.ActionDbSync;
import com.dradenia.locus.features.tasksQueue.actions.AAction;
import com.dradenia.locus.features.tasksQueue.tasks.Task;
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction;

import app.context.ResourceUtils;
import app.dispatch20.PathUtils;
import app.tasks3.TaskQueue;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import weltatra.android.locus.R;

public final class DbSyncUtils {

    /**
     * Joins the names; past ten items only the first ten are listed and the rest is summarised.
     */
    public static String formatTaskNames(List taskNames) {
        if (taskNames.size() <= 10) {
            // A limit of -1 means no truncation, so the "..." marker is never applied here. An
            // empty list yields an empty string.
            return CollectionsKt.joinToString(taskNames, ", ", "", "", -1, "...", null);
        }
        String joinToString = CollectionsKt.joinToString(CollectionsKt.take(taskNames, 10), ", ", "", "", -1, "...", null);
        // Example: 13 names give the first ten joined by ", ", then ", ", then the more-items text
        // formatted with 13 - 10 = 3.
        return PathUtils.joinWithSeparator(joinToString, ", ", ResourceUtils.getStringFormat(new Object[]{Integer.valueOf(taskNames.size() - 10)}, R.string.db_sync_push_items_more));
    }

    public static ArrayList findDbSyncTasks() {
        ArrayList result = new ArrayList();
        // lazily create the shared task queue
        if (TaskQueue.instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating a queue.
            synchronized (TaskQueue.lock) {
                if (TaskQueue.instance == null) {
                    TaskQueue.instance = new TaskQueue();
                }
            }
        }
        TaskQueue queue;
        Object tmpTasks;
        queue = TaskQueue.instance;
        // getClass() only forces a NullPointerException if the instance is missing.
        queue.getClass();
        tmpTasks = queue.copyTasks();
        // Only TaskAction tasks whose action is an ActionDbSync are kept, in the order copyTasks
        // returns them. An empty queue gives an empty list.
        for (Task it : (ArrayList<Task>) tmpTasks) {
            TaskAction taskAction;
            AAction action = null;
            if (it instanceof TaskAction) {
                taskAction = (TaskAction) it;
            } else {
                taskAction = null;
            }
            if (taskAction != null) {
                action = taskAction.getAction();
            }
            if (action instanceof ActionDbSync) {
                result.add(it);
            }
        }
        return result;
    }
}
