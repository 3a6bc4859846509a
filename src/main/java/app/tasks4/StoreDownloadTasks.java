/*
 * Builds a queue task that downloads one version of a store item, titled with the item's name and
 * a fixed downloading info text; ActionDownloadStore receives both the detail and the version and
 * does the work.
 */
package app.tasks4;

import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail;
import com.dradenia.locus.api.v2.server.data.StoreItemVersion;
import com.dradenia.locus.features.tasksQueue.actions.ActionDownloadStore;
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction;

import app.context.ResourceUtils;

import weltatra.android.locus.R;

public final class StoreDownloadTasks {

    public static TaskAction createStoreDownloadTask(StoreDataItemDetail detail, StoreItemVersion version) {
        TaskAction action = new TaskAction();
        action.setTitle(detail.getName());
        action.setInfo(ResourceUtils.getStringRes(R.string.notify_center_task_downloading_store));
        action.setIconRes(R.drawable.ic_download);
        action.setAction(new ActionDownloadStore(detail, version));
        return action;
    }
}
