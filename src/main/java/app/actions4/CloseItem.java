package app.actions4;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.dradenia.locus.basic.features.liveTracking.custom.LiveTrackingCustomService;
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService;
import com.dradenia.locus.basic.features.parking.ParkingService;
import com.dradenia.locus.basic.features.zenvaRio.ZenvaRioService;
import com.dradenia.locus.features.mapDownload.MapDownloadService;
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction;

import app.actions5.ActionSource;
import app.dialog2.MainCloseDialog;
import app.guide.mode.StopReason;
import app.locus.util2.LocusUtils;
import app.size.TaskState;
import app.tasks3.TaskQueue;
import app.track5.RecordingActions;
import app.track5.RecordingController;
import app.track5.StopMode;
import app.util.MapToolkitKt;

import weltatra.android.locus.R;

/**
 * One row of the close dialog: a background process that keeps running while the app is
 * minimized and has to be stopped when the app closes. The type selects the process:
 * 0 live tracking (Dradenia), 1 live tracking (custom), 2 parking, 3 POI alert, 4 track record,
 * 5 map download, 6 data download (tasks queue), 7 navigation.
 */
public final class CloseItem {

    /**
     * Type of the process this row stands for.
     */
    public final int type;

    /**
     * Dialog the row is shown in, set when the dialog builds its rows.
     */
    public MainCloseDialog owner;

    /**
     * Row view, set when the dialog builds its rows.
     */
    public View view;

    public CloseItem(int type) {
        this.type = type;
    }

    /**
     * Check if the process is running, so the row has to be shown.
     *
     * @return <code>true</code> if the process is active
     */
    public final boolean isActive() {
        switch (type) {
            case 0:
                return LiveTrackingDradeniaService.isTracking();
            case 1:
                synchronized (LiveTrackingCustomService.lock) {
                    return LiveTrackingCustomService.currentItem != null;
                }
            case 2:
                return ParkingService.running;
            case 3:
                return ZenvaRioService.running;
            case 4:
                return RecordingController.isRecording;
            case 5:
                return MapDownloadService.isDownloadRunning();
            case 6:
                return hasRunningTasks();
            default:
                return LocusUtils.getCache().isActive();
        }
    }

    /**
     * Row is visible when its process is active.
     *
     * @return <code>true</code> if the row should be shown
     */
    public final boolean isVisible() {
        return isActive();
    }

    /**
     * Stop the process because the app closes. Processes that do not run are left alone.
     *
     * @param context current activity
     */
    public final void runAction(Context context) {
        if (!isActive()) {
            return;
        }
        switch (type) {
            case 0:
                LiveTrackingDradeniaService.stopTrackingIfActive(context);
                break;
            case 1:
                LiveTrackingCustomService.stopService(context);
                break;
            case 2:
                context.stopService(new Intent(context, ParkingService.class));
                break;
            case 3:
                MapToolkitKt.stopZenvaRio(context);
                break;
            case 4:
                RecordingActions.stop(context, StopMode.PROFILE, ActionSource.CLOSE_DIALOG);
                break;
            case 5:
                MapDownloadService.stopWithReason(2);
                break;
            case 6:
                getTaskQueue().stopAll(true);
                break;
            default:
                LocusUtils.getCache().stopGuidance(StopReason.BASIC);
                break;
        }
    }

    /**
     * Set the "stop" button of the row. A click runs the listener, hides the row and updates the
     * buttons of the dialog.
     *
     * @param parent row view
     * @param listener stop action
     */
    public final void setupView(View parent, View.OnClickListener listener) {
        ImageButton btn = parent.findViewById(R.id.image_button_stop);
        btn.setImageResource(R.drawable.ic_text_stop);
        btn.setOnClickListener(v -> {
            listener.onClick(v);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            if (owner != null) {
                owner.updateButtons();
            }
        });
    }

    /**
     * Set the "more" button of the row.
     *
     * @param parent row view
     * @param listener action of the button
     * @return the button, so the row can change its icon
     */
    public static ImageButton addIconButton(View parent, View.OnClickListener listener) {
        ImageButton btn = parent.findViewById(R.id.image_button_01);
        btn.setImageResource(R.drawable.ic_more_ver);
        btn.setOnClickListener(listener);
        return btn;
    }

    /**
     * Shared tasks queue, created on first use the same way its other callers do.
     */
    static TaskQueue getTaskQueue() {
        if (TaskQueue.instance == null) {
            synchronized (TaskQueue.lock) {
                if (TaskQueue.instance == null) {
                    TaskQueue.instance = new TaskQueue();
                }
            }
        }
        return TaskQueue.instance;
    }

    /**
     * Data download runs while a queued task waits or runs.
     */
    private static boolean hasRunningTasks() {
        for (Object task : getTaskQueue().copyTasks()) {
            if (task instanceof TaskAction) {
                TaskState state = ((TaskAction) task).getState();
                if (state == TaskState.WAITING || state == TaskState.RUNNING) {
                    return true;
                }
            }
        }
        return false;
    }
}
