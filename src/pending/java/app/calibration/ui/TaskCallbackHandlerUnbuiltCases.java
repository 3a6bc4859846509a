package app.calibration.ui;

import app.dialog.AppDialog;

import app.firebase.TaskExecutors;
import app.firebase.TaskOutcome;
import app.tasks.CompletionListener;
import app.worker.WorkerJob;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import com.dradenia.android.library.androidCore.ui.views.InputTextLayout;
import com.dradenia.locus.basic.features.onBoardCalib.OnBoardMapCalibrator;
import com.google.android.gms.tasks.TaskCompletionSource;

import analytics.TaskRunnable;

import app.context.ResourceUtils;



import app.geocaching2.GeocachingUtils;

import app.livetracking.rooms.RoomEditForm;

import app.locus.util2.LocusUtils;

import app.progress.ProgressDialogFragment;



import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import map.geo.MapViewport;

import weltatra.android.locus.R;

/**
 * Parts of app.calibration.ui.TaskCallbackHandler moved out, lines unchanged; kept out of the build. No site
 * of the built program builds them: kind 0 (map calibration confirm) and kind 2 (the WorkerJob constructor
 * with its onComplete); the only built site (RoomEditForm's password dialog) builds kind 1, which stays.
 */
final class TaskCallbackHandlerUnbuiltCases implements CompletionListener {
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

    public TaskCallbackHandlerUnbuiltCases(WorkerJob worker, TaskCompletionSource taskCompletionSource, boolean z, TaskOutcome outcome) {
        this.kind = 2;
        this.owner = worker;
        this.data = taskCompletionSource;
        this.flag = z;
        this.extra = outcome;
    }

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
                throw new IllegalStateException("kind " + this.kind + " stands in TaskCallbackHandler");
        }
    }
}
