/*
 * Headless fragment that relays task completion from a WorkerTaskDialog to its host activity. The
 * activity must implement TaskCallback, and a shared no-op default stands in while detached.
 */
package com.dradenia.locus.utils.workerTask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class WorkerTaskFragmentMain extends Fragment {

    private FragmentManager fragmentManager;

    private TaskCallback callback = defaultCallback;

    /**
     * A static field, so it is set before any instance and callback never starts null.
     */
    private static TaskCallback defaultCallback = new DefaultTaskCallback();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof TaskCallback)) throw new IllegalStateException(
                "Activity must implement fragment's callbacks.");

        callback = (TaskCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        callback = defaultCallback;
    }

    @Override
    public void onCreate(Bundle savedInsatnceState) {
        super.onCreate(savedInsatnceState);

        fragmentManager = getFragmentManager();

        // After recreation, a retained dialog tagged "task" is pointed at this new instance so its
        // results arrive here.
        WorkerTaskDialog task = (WorkerTaskDialog) fragmentManager.findFragmentByTag("task");
        if (task != null) {
            task.setTargetFragment(this, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from finishTask counts; the resultCode 0 that onDismiss sends is ignored.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // task is finished, propagate event to listener
            callback.onTaskFinished();
        }
    }

    public interface TaskCallback {

        public void onTaskFinished();
    }
}
