/*
 * Builds a task-queue entry for fetching segments. It fills the title, description and sync icon
 * from app resources and attaches the given segments action to run, and each call returns a new
 * TaskAction.
 */
package app.lorlevik.segments;

import com.dradenia.locus.feature.lorlevik.view.ActionGetSegments;
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction;

import app.context.ResourceUtils;

import weltatra.android.locus.R;

public final class SegmentsTaskFactory {

    public static TaskAction create(ActionGetSegments segments) {
        TaskAction action = new TaskAction();
        action.setTitle(ResourceUtils.getStringRes(R.string.brh_action_get_segments_title));
        action.setInfo(ResourceUtils.getStringRes(R.string.brh_action_get_segments_desc));
        action.setIconRes(R.drawable.ic_synchronize);
        action.setAction(segments);
        return action;
    }
}
