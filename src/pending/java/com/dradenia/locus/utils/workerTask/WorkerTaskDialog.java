/*
 * Retained dialog fragment that runs a Task through a WorkerTask and shows its title, a progress
 * bar and a percentage text. setTask must be called before onCreate, which starts the work and
 * caches the task's maximum; without a task the dialog dismisses itself. updateProgress,
 * showTitle, showMessage and finishTask are the entry points for progress and completion.
 * Dismissal and completion are both reported to the target fragment through onActivityResult with
 * request code 0.
 */
package com.dradenia.locus.utils.workerTask;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.utils.Logger;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomDialog;

/**
 * Progress dialog showing for background tasks
 */
public class WorkerTaskDialog extends DialogFragmentEx {

    // log tag
    private static final String TAG = "WorkerTaskDialog";

    // async task executor
    WorkerTask asyncTask;

    // holds task's progress
    private ProgressBar progressBar;

    // holds task title
    TextView titleView;

    // holds task's progress text
    TextView progressTextView;

    // maximal progress
    private int maxProgress;

    // holds task
    private Task task;

    /**
     * Set a new task to the dialog.
     *
     * @param task the task that will be executed asynchronously
     */
    public final void setTask(Task task) {
        this.task = task;
        // Builds a new WorkerTask bound to this dialog on every call, so a second setTask replaces
        // the executor.
        asyncTask = new WorkerTask(this.task, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // keep dialog persistent
        setRetainInstance(true);

        // set max progress
        if (canStart()) {
            // Execution starts only here, so a task set after onCreate is never run by this
            // method.
            asyncTask.execute();
            // Cached so updateProgress can compute percentages without asking the task each time.
            maxProgress = task.getMaxProgress();
        }
    }

    @Override
    public final Dialog createDialog(Bundle savedInstanceState) {
        // Returns null when no task is set; canStart has already requested dismissal.
        if (!canStart()) {
            Logger.logDebug(TAG, "createDialog(" + savedInstanceState + "), cannot start");
            return null;
        }

        View content = View.inflate(getActivity(), R.layout.layout_dialog_progress, null);

        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity(), task.isCancelable());
        builder.setCustomView(content, false);

        if (task.hasCancelButton()) {
            content.findViewById(R.id.linear_layout_cancel_container).setVisibility(View.VISIBLE);
            ((Button) content.findViewById(R.id.button_cancel)).setOnClickListener(new CancelClickListener(this));
        } else {
            content.findViewById(R.id.linear_layout_cancel_container).setVisibility(View.GONE);
        }

        CustomDialog dialog = builder.create();
        titleView = (TextView) dialog.getContentView().findViewById(R.id.text_view_title);
        // A null or empty title falls back to the generic working string.
        if (TextUtils.isEmpty(task.getTitle())) {
            titleView.setText(getString(R.string.working));
        } else {
            titleView.setText(task.getTitle());
        }

        progressTextView = (TextView) dialog.getContentView().findViewById(R.id.text_view_progress);
        progressBar = ((ProgressBar) dialog.getContentView().findViewById(R.id.progress_bar));
        dialog.setCanceledOnTouchOutside(task.isCancelable());

        progressBar.setIndeterminate(task.isIndeterminate());
        // A non-positive maximum leaves the bar's own default max, which updateProgress then uses
        // as the divisor.
        if (task.getMaxProgress() > 0) {
            progressBar.setMax(task.getMaxProgress());
        }

        setCancelable(task.isCancelable());
        return dialog;
    }

    private boolean canStart() {
        try {
            if (asyncTask != null && task != null) {
                return true;
            } else {
                // dismissAllowingStateLoss avoids an exception when state is already saved; any
                // exception is logged and treated as cannot start.
                dismissAllowingStateLoss();
                Logger.logError(TAG, "canStart(), problem with missing task");
            }
        } catch (Exception e) {
            Logger.logException(TAG, "canStart()", e);
        }
        return false;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        super.onDismiss(d);
        if (asyncTask != null) {
            // Passes false, so work already running may finish; onCancel passes true instead.
            asyncTask.cancel(false);
        }

        if (getTargetFragment() != null) {
            // Result code 0 is not RESULT_OK, so WorkerTaskFragmentMain ignores it; on normal
            // completion this fires before finishTask sends RESULT_OK.
            getTargetFragment().onActivityResult(0, 0, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Catches a finishTask that ran while the fragment was not resumed and so skipped
        // dismissing.
        if (asyncTask == null) {
            dismiss();
        }
    }

    /**
     * Call to propagate progress to the dialog.
     */
    protected final void updateProgress(Integer... values) {
        if (progressTextView != null && progressBar != null) {
            // A missing or empty argument counts as progress 0.
            int progress = values != null && values.length > 0 ? values[0] : 0;
            // Example: progress 25 with maxProgress 200 gives 25*100.0/200 = 12.5, cast to 12,
            // shown as "12%".
            int progressPercentage = (int) ((double) ((double) (progress * 100.0)
                    / (maxProgress > 0 ? maxProgress : progressBar.getMax())));

            progressTextView.setText(new StringBuilder(String.valueOf(progressPercentage)).append("%").toString());
            progressTextView.invalidate();
            progressBar.setProgress(progress);
        }
    }

    /**
     * Set a new title for task.
     *
     * @param title new title
     */
    protected final void showTitle(final String title) {
        if (canUpdateUi() && titleView != null) {
            // Posts to the UI thread so the task may call this from a background thread.
            getActivity().runOnUiThread(new ShowTitleRunnable(this, title));
        }
    }

    /**
     * Show a new message for task.
     *
     * @param message new message
     */
    protected final void showMessage(final CharSequence message) {
        if (canUpdateUi() && progressTextView != null) {
            getActivity().runOnUiThread(new ShowMessageRunnable(this, message));
        }
    }

    /**
     * This method is called when task is finished. It dismisses the dialog and sends a result back
     * to the target fragment.
     */
    protected final void finishTask() {
        // Dismissing is skipped unless resumed; onResume then dismisses because asyncTask is null.
        if (isResumed()) {
            dismiss();
        }

        // Nulling after dismiss means onDismiss still sees the task and calls cancel(false) on it.
        asyncTask = null;
        if (getTargetFragment() != null) {
            getTargetFragment().onActivityResult(0, Activity.RESULT_OK, null);
        }
    }

    /**
     * Called when the dialog is cancelled. Cancels the running task.
     *
     * @param dialog related dialog
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (asyncTask != null) {
            // A cancelled dialog is also dismissed, so onDismiss runs afterwards and cancels again
            // with false.
            asyncTask.cancel(true);
        }
    }
}
