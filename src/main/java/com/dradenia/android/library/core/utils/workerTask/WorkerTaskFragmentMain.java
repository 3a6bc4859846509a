package com.dradenia.android.library.core.utils.workerTask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import o.Logger;

/**
 * Fragment which listens for the result of a {@link WorkerTaskDialog} and
 * notifies its activity.
 */
public class WorkerTaskFragmentMain extends Fragment {

    /**
     * Dummy callbacks for times when fragment is not attached to activity.
     */
    private static final WorkerTaskFragmentMain.WorkerTaskCallbacks dummyCallbacks = WorkerTaskFragmentMain::logFinished;

    private FragmentManager fragmentManager;

    /**
     * While detached, the callbacks point to a logger, so a late result only logs a warning.
     */
    private WorkerTaskFragmentMain.WorkerTaskCallbacks callbacks = dummyCallbacks;

    private static void logFinished() {
        Logger.w("WorkerTaskFragmentMain", "sDummyCallbacks, finished");
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The hosting context must implement WorkerTaskCallbacks, otherwise attaching throws.
        if (!(activity instanceof WorkerTaskFragmentMain.WorkerTaskCallbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        callbacks = (WorkerTaskFragmentMain.WorkerTaskCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbacks = dummyCallbacks;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getParentFragmentManager();

        // we have to resubscribe ourselves as dialog listener in case we return from background
        WorkerTaskDialog dialogFragment = (WorkerTaskDialog) fragmentManager.findFragmentByTag("task");
        // The dialog must have been shown with the tag "task". Re-targeting lets its finish result
        // reach this fragment again after the fragment is created anew.
        if (dialogFragment != null)
            dialogFragment.setTargetFragment(this, 0);
    }

    // CALLBACK from WorkerTaskDialog
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a finished task (request 0, RESULT_OK) calls onComplete. A dismissal sends result
        // code 0 and is ignored.
        if ((requestCode == 0) && (resultCode == Activity.RESULT_OK)) {

            // Notify activity that threads are finished

            callbacks.onComplete();
        }
    }

    public interface WorkerTaskCallbacks {
        // callback sent when background thread is finished
        void onComplete();
    }
}
