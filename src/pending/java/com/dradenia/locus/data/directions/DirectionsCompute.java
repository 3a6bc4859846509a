/*
 * Drives route computation over a list of points one segment at a time, asking the configured
 * directions source for the route between point currentIndex and the next one. start() and stop()
 * only toggle the running state and refresh the map. compute() reuses the profile and flag stored
 * by start(), while computePath() validates its input first. Both reset currentIndex to 0 and
 * enter computeNext(), which either hands the segment to the source directly or runs a ComputeTask
 * in the background. Completion and errors found here reach the callback through notifyFinished()
 * on the main thread.
 */
package com.dradenia.locus.data.directions;

import android.os.Handler;
import android.os.Looper;

import com.dradenia.locus.settings.AppPreferences;
import com.dradenia.locus.settings.AppSettings;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.notify.UtilsNotify;
import com.dradenia.locus.utils.workerTask.WorkerTask;
import com.dradenia.locus.utils.workerTask.WorkerTaskDialog;

import java.util.ArrayList;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.utils.AppContext;

public final class DirectionsCompute {

    /**
     * Shared static state: running and the two values below are written by start() and read by
     * isRunning() and compute(), so compute() uses whatever start() set last.
     */
    private static boolean running = false;
    private static int routeProfile;
    private static boolean flag = false;

    /**
     * Index of the first point of the segment being computed; computeNext() reads it but does not
     * advance it.
     */
    static int currentIndex;
    static WorkerTask currentTask;

    public static boolean isRunning() {
        return DirectionsCompute.running;
    }

    public static void stop() {
        DirectionsCompute.running = false;
        AppContext.getInstance().getMapManager().notifyChanged();
    }

    public static void start(int routeProfile, boolean flag) {
        DirectionsCompute.running = true;
        DirectionsCompute.routeProfile = routeProfile;
        DirectionsCompute.flag = flag;
        AppContext.getInstance().getMapManager().notifyChanged();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void compute(ArrayList path, ArrayList intervals, Callback callback) {
        // Starts over from the first segment; the two -1 values go into computeNext() as ascentMin
        // and mapRotation, and a dialog is always requested.
        currentIndex = 0;
        computeNext(
                path,
                intervals,
                routeProfile,
                flag,
                -1,
                -1,
                callback,
                true);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void computePath(
            int profileIdx,
            ArrayList path,
            ArrayList intervals,
            float altitude,
            int flags,
            Callback callback,
            boolean shoDialog) {
        // At least two points are needed to form one segment; with fewer the user is notified and
        // the callback ends with INVALID_SOURCE_DATA.
        if (path.size() < 2) {
            UtilsNotify.showDefault(R.string.select_at_least_two_objects);
            notifyFinished(callback, FinishType.INVALID_SOURCE_DATA);

        } else if (path.size() != intervals.size() + 1) {
            // Each segment needs one interval entry, so n points need n-1 intervals: 3 points with
            // 2 intervals pass, 3 points with 3 intervals end here.
            Logger.d("Directions", "computePath(" + profileIdx + ", " + path + ", " + intervals +
                    ", " + altitude + ", " + flags + ", " + callback + "), wrong number of IDS!");
            notifyFinished(callback, FinishType.INVALID_SOURCE_DATA);
        } else {
            currentIndex = 0;
            // altitude and flags are passed positionally as computeNext()'s ascentMin and
            // mapRotation arguments.
            computeNext(path, intervals, profileIdx, false, altitude, flags, callback, shoDialog);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void computeNext(
            ArrayList path,
            ArrayList intervals,
            int profileIdx,
            boolean pathWptWithLatLon,
            float ascentMin,
            int mapRotation,
            Callback callback,
            boolean showDialog) {
        currentTask = null;

        // check if we compute next or if task is complete
        int size = path.size();
        // Finish once no segment remains: with 3 points, indices 0 and 1 start segments and index
        // 2 ends the run with NORMAL.
        if (currentIndex >= (size - 1)) {
            notifyFinished(callback, FinishType.NORMAL);

        } else {
            // obtain data source implementation
            DirectionsSource source = DirectionsProvider.getSource(
                    AppSettings.directionsSourceId);
            if (source == null) {
                Logger.d("Directions", "computePath(), cannot obtain instance of DirectionsSource, " +
                        "id:" + AppSettings.directionsSourceId);
                notifyFinished(callback, FinishType.INVALID_SOURCE_DATA);

            } else {
                // prepare compute task
                RouteCallback rc = new RouteCallback(callback, path, intervals, profileIdx,
                        pathWptWithLatLon, ascentMin, mapRotation, showDialog);
                // Sources that compute themselves get just the two end points and the interval of
                // the current segment, plus the RouteCallback to report back; other sources are
                // wrapped in a ComputeTask run by a WorkerTask.
                if (source.handlesComputeDirectly()) {
                    source.computeRoute(
                            new locus.api.objects.extra.j[] {
                                    (locus.api.objects.extra.j) path.get(currentIndex),
                                    (locus.api.objects.extra.j) path.get(currentIndex + 1)
                            },
                            (Integer) intervals.get(currentIndex),
                            profileIdx,
                            pathWptWithLatLon,
                            ascentMin,
                            mapRotation,
                            rc);

                } else {
                    ComputeTask task = new ComputeTask(source, path, intervals, profileIdx,
                            pathWptWithLatLon, ascentMin, mapRotation, rc);

                    // finally compute our task
                    if (showDialog) {
                        // With showDialog the task runs inside a WorkerTaskDialog shown by the
                        // current activity; otherwise it runs without a dialog and only a
                        // calculating notice appears at the bottom.
                        WorkerTaskDialog asyncTaskDialog = new WorkerTaskDialog();
                        asyncTaskDialog.setTask(task);
                        AppPreferences.getActivity().showDialogFragment(asyncTaskDialog, "DIALOG_TAG_COMPUTE_ROUTE");
                    } else {
                        UtilsNotify.showBottomInfo(R.string.calculating);
                        WorkerTask asyncTask = new WorkerTask(task, null);
                        asyncTask.execute();
                    }
                }
            }
        }
    }

    static void notifyFinished(Callback callback, FinishType finishType) {
        // Posting to the main looper makes onFinished() run on the UI thread and asynchronously,
        // even when notifyFinished() is called from a worker thread.
        new Handler(Looper.getMainLooper()).post(new FinishRunnable(callback, finishType));
    }

    public static enum FinishType {
        INVALID_SOURCE_DATA,
        NORMAL,
        CANCELED_BY_USER,
    }

    public interface Callback {
        void onPointReady(int i, locus.api.objects.extra.l track);

        void onFinished(FinishType finishType);
    }
}
