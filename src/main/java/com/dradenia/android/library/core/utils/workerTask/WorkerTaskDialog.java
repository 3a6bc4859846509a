package com.dradenia.android.library.core.utils.workerTask;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradenia.android.library.core.R;
import com.dradenia.android.library.core.gui.DialogFragmentEx;

import o.BaseTask;
import o.MaterialDialog;
import o.LoadTask;
import o.Logger;
import app.dialog.BaseDrawerActivity;
import o.StringResolver;

/**
 * Dialog fragment which shows progress of a background task.
 */
@Deprecated
public class WorkerTaskDialog extends DialogFragmentEx {

    // control variable
    private BaseTask task;

    // variable handling
    private LoadTask taskRunner;
    private Handler handler;

    // variables controlling the max progress
    private int maxProgress;

    // variables needed for progress showing
    private TextView titleText;
    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * Show empty progress dialog which simply do not react on touches
     * @param activity parent activity
     * @param tag TAG used for identifying fragment
     */
    public static void show(final BaseDrawerActivity activity, final String tag) {
        // With an empty message and no listener, the dialog is not cancelable and its title falls
        // back to the default working text.
        showWithCancel(activity, tag, "", null);
    }

    /**
     * Show empty progress dialog, optionally cancelable.
     * @param activity parent activity
     * @param tag TAG used for identifying fragment
     * @param message message shown in the dialog
     * @param cancelListener listener notified on cancel; dialog is cancelable only if set
     */
    public static void showWithCancel(final BaseDrawerActivity activity, final String tag,
                                      final CharSequence message, final DialogInterface.OnCancelListener cancelListener) {
        // create dialog
        final WorkerTaskDialog dialog = new WorkerTaskDialog();
        // set task
        dialog.setTask(new BaseTask() {
            @Override
            public CharSequence getMessage() {
                return message;
            }

            @Override
            public boolean isCancelable() {
                return cancelListener != null;
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                if (cancelListener != null) {
                    // The listener receives null instead of a DialogInterface.
                    cancelListener.onCancel(null);
                }
            }

            @Override
            public void doInBackground(LoadTask taskRunner) {
                // Keeps the task alive, checking every 250 ms while dialog.ͻ() is true. An
                // interruption is only printed, and the loop goes on.
                do {
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
                while (dialog.isAdded());
            }

            @Override
            public void onFinished() {
                Logger.d("WorkerTaskDialog", "showEmptyLoadingDialog(), finished");
            }
        });
        // invoke dialog
        o.DialogShower.show(activity, dialog, tag);
    }

    /**
     * Set task for dialog
     * @param task task to be set as default
     */
    public void setTask(BaseTask task) {
        this.task = task;
        // Must run before the fragment is created. Without a task and runner, canStart2 fails and
        // the dialog calls ι().
        this.taskRunner = new LoadTask(this.task, this);
        // The handler posts title and message updates to the main thread, so they may be requested
        // from any thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fragment should be retained across configuration changes
        // (for progress dialog). We have to ensure that fragment will
        // be same even during orientation changes and so on
        setRetainInstance(true);

        // check whether the parent activity is already set, because
        // if not, we cannot work
        if (canStart2()) {
            // hand task to processing and saver creation
            taskRunner.start();
            // initialize max progress
            maxProgress = task.getMaxProgress();
        }
    }

    /**
     * Check variables which has to be initialized before progress
     * dialog as working
     */
    private boolean canStart2() {
        try {
            // parent activity cannot be null
            if (taskRunner == null || task == null ||
                    getActivity() == null || getActivity().isFinishing()) {
                // Reached when setTask was never called or the parent activity is missing or
                // finishing.
                dismissAllowingStateLoss();
                Logger.e("WorkerTaskDialog", "canStart(), problem with missing task");
                return false;
            }

            // done
            return true;
        } catch (Exception e) {
            Logger.e("WorkerTaskDialog", "canStart()", e);
            return false;
        }
    }

    /**
     * Create body view for dialog.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // check variables
        if (!canStart2()) {
            Logger.w("WorkerTaskDialog", "createDialog(" + savedInstanceState + "), cannot start");
            dismissAllowingStateLoss();
            // A plain Dialog is still returned because this method may not return null.
            return new Dialog(getActivity(), getTheme());
        }

        // try to load external dialog
        MaterialDialog dialog = null;
        // canStart2 has passed, so task is never null at this point.
        if (task != null) {
            dialog = task.createDialog();
        }
        if (dialog == null) {
            // create if not set
            MaterialDialog.AlertDialogBuilder builder = new MaterialDialog.AlertDialogBuilder(getActivity(), task.isCancelable());
            builder.setTitle(task.getTitle());
            View vProgress = View.inflate(getActivity(), R.layout.layout_dialog_progress, null);
            builder.setView(vProgress, false);

            // if task is cancelable, show cancel button
            if (task.hasCancelButton()) {
                builder.setNegativeButton(R.string.cancel, this::onDialogKey);
            }
            dialog = builder.create();
        }

        // initialize attributes
        titleText = (TextView) dialog.findViewById(R.id.text_view_title);
        // Any dialog, including one from task.createDialog(), must contain text_view_title,
        // progress_bar and text_view_progress. The calls below use these views without null
        // checks.
        progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
        progressText = (TextView) dialog.findViewById(R.id.text_view_progress);

        // check text for main title. If not set, use default one
        if (TextUtils.isEmpty(task.getMessage())) {
            titleText.setText(StringResolver.getString(R.string.working));
        } else {
            titleText.setText(task.getMessage());
        }

        // set canceling on touch
        dialog.setCanceledOnTouchOutside(task.isCancelable());
        // set default style for progress bar
        progressBar.setIndeterminate(true);
        // check maximal value
        if (!task.isIndeterminate() && task.getMaxProgress() > 0) {
            // The bar starts indeterminate. A maximum is set only for determinate tasks with a
            // positive max, and setProgress leaves indeterminate mode on the first non-zero value.
            progressBar.setMax(task.getMaxProgress());
        }
        // set cancelable state of the dialog
        setCancelable(task.isCancelable());

        return dialog;
    }

    /**
     * Handles the cancel button of the dialog.
     */
    private boolean onDialogKey(MaterialDialog dialog, View view, int i) {
        // stop task
        if (taskRunner != null) {
            // The cancel button and dismissal both pass false. Back cancellation in onCancel
            // passes true.
            taskRunner.cancel(false);
        }
        return true;
    }

    /**
     * Stops the task and notifies the target fragment when the dialog
     * is dismissed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // stop task
        if (taskRunner != null) {
            taskRunner.cancel(false);
        }
        // allow parent to finish
        if (getTargetFragment() != null) {
            // Dismissal reports result code 0, which WorkerTaskFragmentMain ignores. Only
            // finishTask sends RESULT_OK.
            getTargetFragment().onActivityResult(0, 0, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // close the dialog if the task is already finished
        if (taskRunner == null) {
            // A null runner means finishTask has already run, so the dialog closes when this is
            // called again.
            dismiss();
        }
    }

    /**
     * Set progress for dialog (determinate progress).
     * @param values values which progress should be shown (index 0 as main value)
     */
    public void setProgress(Integer... values) {
        // Ignored until onCreateDialog has looked up the views.
        if (progressText == null || progressBar == null) {
            return;
        }


        // check value
        int currVal = 0;
        if (values != null && values.length > 0) {
            currVal = values[0];
        }

        // set text
        String message = task.getProgressMessage();
        String progressTest2;
        // Percentage of maxProgress, read when the task started. Example: value 30 with max 120
        // shows 25%.
        double dprogress = currVal * 100.0;
        double maxProgress_double = maxProgress;
        int num = maxProgress_double > 0 ? (int) (dprogress / maxProgress_double) : 0;
        progressTest2 = num + "%";

        if (message != null) {
            // With a progress message the text reads, for example, "message (25%)".
            progressTest2 = message + " (" + progressTest2 + ")";
        }

        progressText.setVisibility(View.VISIBLE);
        progressText.setText(progressTest2);
        progressText.invalidate();
        // set progress
        if (currVal != 0) {
            // check for indeterminate mode
            if (progressBar.isIndeterminate() && !task.isIndeterminate()) {
                progressBar.setIndeterminate(false);
            }
        }
        // Views are updated directly here, unlike setTitle and setMessage, so this must run on the
        // main thread.
        progressBar.setProgress(currVal);
    }

    /**
     * Set title for worker task dialog.
     * @param title tile to be set
     */
    public void setTitle(final CharSequence title) {
        // The update is dropped when ǃΙ() is false or the views are not yet created.
        if (isAdded() && titleText != null) {
            handler.post(() -> updateTitle(title));
        }
    }

    /**
     * Method used when updating task dialog main title.
     */
    private void updateTitle(CharSequence title) {
        titleText.setText(title != null ? title : "");
        titleText.invalidate();
    }

    /**
     * Set message for worker task dialog.
     * @param message message to be set
     */
    public void setMessage(CharSequence message) {
        if (isAdded() && progressText != null) {
            handler.post(() -> updateMessage(message));
        }
    }

    /**
     * Method used when updating task dialog status message.
     */
    private void updateMessage(CharSequence message) {
        progressText.setVisibility(View.VISIBLE);
        progressText.setText(message);
        progressText.invalidate();
    }

    /**
     * Receive call when {@link LoadTask} finish working on
     * it's job.
     */
    public void finishTask() {
        // dismiss only if still visible. If already closed, this
        // object will be finished only by system, no user
        if (isResumed()) {
            // The dialog is closed through ı() only while т() is true.
            dismiss();
        }
        // nullify task runner
        taskRunner = null;
        // send finish code to parent if possible
        if (getTargetFragment() != null) {
            // taskRunner was nulled above, so later cancels do nothing and ʏ closes the dialog.
            // Request 0 with RESULT_OK is the only result that leads to onComplete.
            getTargetFragment().onActivityResult(0, Activity.RESULT_OK, null);
        }
    }

    /**
     * Method called by user if task is cancellable and user use back button
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // stop task
        if (taskRunner != null) {
            // Unlike the cancel button and dismissal, back cancellation passes true.
            taskRunner.cancel(true);
        }
    }

}
