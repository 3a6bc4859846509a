package app.calibration.ui;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.dradenia.android.library.androidCore.ui.views.InputTextLayout;
import com.dradenia.locus.basic.features.onBoardCalib.OnBoardMapCalibrator;
import com.google.android.gms.tasks.TaskCompletionSource;

import analytics.TaskRunnable;

import app.context.ResourceUtils;

import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;

import app.firebase.TaskExecutors;
import app.firebase.TaskOutcome;

import app.geocaching2.GeocachingUtils;

import app.livetracking.rooms.RoomEditForm;

import app.locus.util2.LocusUtils;

import app.progress.ProgressDialogFragment;

import app.tasks.CompletionListener;

import app.worker.WorkerJob;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import map.geo.MapViewport;

import weltatra.android.locus.R;

/**
 * One handler serves several callbacks, chosen by kind. The meaning of owner, data, extra and flag
 * depends on kind, and each branch casts them to its own types.
 */
public final class TaskCallbackHandler implements OnDialogButtonClick, CompletionListener {
    public final int kind;
    public final Object data;
    public final boolean flag;
    public final Object owner;
    public final Object extra;

    @Override
    public void onComplete(Exception exc) {
        // These casts hold only for the WorkerJob constructor, which always sets kind to 2.
        WorkerJob worker = (WorkerJob) this.owner;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.data;
        TaskOutcome outcome = (TaskOutcome) this.extra;
        // A failure completes the task with the exception and sets no outcome. The try* calls
        // return quietly if the task is already complete.
        if (exc != null) {
            taskCompletionSource.trySetException(exc);
        } else if (this.flag) {
            // When flag is set, the outcome is published only after this latch opens or the wait
            // below runs out. The latch goes only to the TaskRunnable thread.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            new Thread(new TaskRunnable(20, worker, countDownLatch)).start();
            ExecutorService executor = TaskExecutors.executor;
            boolean interrupted = false;
            // wait up to two seconds in total, restoring the interrupt flag afterwards
            try {
                // 2000000000 ns is 2 s. The deadline is fixed once, so repeated interrupts do not
                // stretch the total wait.
                long remaining = 2000000000L;
                long deadline = System.nanoTime() + remaining;
                while (true) {
                    try {
                        countDownLatch.await(remaining, TimeUnit.NANOSECONDS);
                        break;
                    } catch (InterruptedException unused) {
                        // Remaining can fall to zero or below. await then returns at once, and the
                        // loop ends.
                        remaining = deadline - System.nanoTime();
                        interrupted = true;
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
            // Runs whether or not the latch opened, because the await result is ignored.
            taskCompletionSource.trySetResult(outcome);
        } else {
            taskCompletionSource.trySetResult(outcome);
        }
    }

    /**
     * Generic constructor: the caller picks kind, and the casts in onClick must match it.
     */
    public TaskCallbackHandler(KeyEvent.Callback callback, Object obj, Object obj2, boolean z, int i) {
        this.kind = i;
        this.owner = callback;
        this.data = obj;
        this.extra = obj2;
        this.flag = z;
    }

    public TaskCallbackHandler(WorkerJob worker, TaskCompletionSource taskCompletionSource, boolean z, TaskOutcome outcome) {
        this.kind = 2;
        this.owner = worker;
        this.data = taskCompletionSource;
        this.flag = z;
        this.extra = outcome;
    }

    @Override
    public boolean onClick(AppDialog dialog, int i) {
        OnBoardMapCalibrator onBoardMapCalibrator;
        switch (this.kind) {
            case 0:
                onBoardMapCalibrator = (OnBoardMapCalibrator) this.owner;
                String str = (String) this.data;
                MapViewport viewport = (MapViewport) this.extra;
                File file = OnBoardMapCalibrator.mapFile;
                String bitmapPath = onBoardMapCalibrator.sessionPath;
                // Without a session path nothing is shown, but the click still returns true.
                if (bitmapPath != null) {
                    Bitmap bitmap = onBoardMapCalibrator.photoBitmap;
                    ProgressDialogFragment f = new ProgressDialogFragment();
                    CalibrationParams params = new CalibrationParams(str, bitmapPath, this.flag, onBoardMapCalibrator, viewport, bitmap);
                    f.setProgressSource(params);
                    GeocachingUtils.showFragment(onBoardMapCalibrator, f, "DIALOG_ID_CALIBRATE_MAP");
                    return true;
                }
                return true;
            default:
                InputTextLayout inputTextLayout = (InputTextLayout) this.owner;
                InputTextLayout inputTextLayout2 = (InputTextLayout) this.data;
                RoomEditForm roomEditForm = (RoomEditForm) this.extra;
                // A null read returns false with no error shown.
                String password = inputTextLayout.getText(true);
                if (password != null) {
                    // A null result means the two fields differ, so the mismatch error goes on the
                    // second field.
                    if (LocusUtils.getValidatedText(inputTextLayout2.getEditText(), password) != null) {
                        // If the password was changed locally, it is only stored and marked
                        // checked. Otherwise it goes straight to the view model with flag.
                        if (roomEditForm.passwordChanged) {
                            roomEditForm.password = password;
                            roomEditForm.setPasswordChecked(true);
                            return true;
                        }
                        roomEditForm.viewModel.getViewModel().updatePassword(roomEditForm.roomId, password, this.flag);
                        return true;
                    }
                    LocusUtils.setFieldErrorMessage(inputTextLayout2.getEditText(), 2, ResourceUtils.getStringRes(R.string.auth_passwords_does_not_match));
                }
                return false;
        }
    }
}
