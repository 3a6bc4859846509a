/*
 * Dispatches a click by the integer kind fixed at construction. The handled kinds stop a map
 * download, stop every queued task, refresh a cache, zoom or centre the map camera, or request a
 * user. Each handled case makes one call chain and returns, and any other kind throws.
 */
package ads;

import android.os.Bundle;
import android.view.View;

import app.account2.UserManager2;
import app.context.AppContextHolder;
import org.greenrobot.eventbus.EventBus;
import events.ResetEvent;
import app.geocaching2.GeocachingUtils;
import app.helpers.AppHelpers;
import app.locus.util2.LocusUtils;
import app.ranking.SettingsDefaults;
import app.tasks3.TaskQueue;

import com.dradenia.android.library.androidCore.ui.containers.ButtonsBar;
import com.dradenia.locus.features.mapDownload.MapDownloadService;
import app.map.camera.MapCameraController;

public final class AdClickListener implements View.OnClickListener {
    /**
     * Set once by the constructor and read on every click to pick the branch.
     */
    public final int action;

    public AdClickListener(int kind) {
        this.action = kind;
    }

    public AdClickListener(Object newImage, int kind) {
        this.action = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 1:
                MapDownloadService.stopWithReason(2);
                return;
            case 2:
                // Builds the shared queue on first use; the second null test inside the lock stops
                // two threads that both saw null from each creating one.
                if (TaskQueue.instance == null) {
                    synchronized (TaskQueue.lock) {
                        if (TaskQueue.instance == null) {
                            TaskQueue.instance = new TaskQueue();
                        }
                    }
                }
                TaskQueue singletonTQ = TaskQueue.instance;
                // Dereferencing the instance makes a null queue fail here with
                // NullPointerException before stopAll is reached.
                singletonTQ.getClass();
                singletonTQ.stopAll(true);
                return;
            case 3:
                LocusUtils.getCache().refresh();
                return;
            case 5:
                MapCameraController animatorIn = LocusUtils.getMapContent().cameraController;
                // Clears the camera's busy flag before asking for a zoom; case 6 does the same
                // with factor 0.5, the reciprocal of this 2.0.
                animatorIn.busy = false;
                animatorIn.animateZoomBy(2.0);
                return;
            case 6:
                MapCameraController animatorOut = LocusUtils.getMapContent().cameraController;
                animatorOut.busy = false;
                animatorOut.animateZoomBy(0.5d);
                return;
            case 7:
                MapCameraController animator = LocusUtils.getMapContent().cameraController;
                // Same null check by dereference as in case 2, then the camera starts centering.
                animator.getClass();
                animator.startCentering();
                return;
            case 9:
                view.getClass();
                UserManager2.getUser2(1, null, null, 14);
                return;
            // Kinds 0, 4, 8, 10 and the default are built by no site of the program (kind 0 only by
            // AdViewAction, which nothing builds): they stand in AdClickListenerUnbuiltCases, out of the build.
            default:
                throw new IllegalStateException("AdClickListener kind " + this.action + " is built by no site");
        }
    }
}
