/*
 * Tracks the route computation of one segment between two adjacent selection points and applies
 * its outcome. onResult first passes the computed tracks to onComputeFinished2. That method checks
 * that end still directly follows start among the visible points, titles each track, attaches the
 * tracks at start's index and refreshes the map. onTaskFinished2 then clears computing, reports
 * success or an error to the planner's computeState, marks the task invalid, cancels the compute
 * handle's Job and resyncs the planner's tasks under its computeTasks lock. The shared valid flag
 * turns every later result for this task into a no-op.
 */
package routeplanner;

import app.map.codec.MapCodecController;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint;
import app.map2.ViewDelegate;
import app.error.ErrorInfo;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Track;
import app.logging.LogCategories;
import weltatra.android.locus.R;
import app.context.ResourceUtils;
import app.location2.RouteResult;
import app.draw2.MapSelection;
import app.notify2.SqliteHelper;
import kotlinx.coroutines.Job;
import app.form.UiStateHolder;

public final class RouteComputeCallback {

    /**
     * Cleared at the start of onTaskFinished2 even when the task is no longer valid; otherwise set
     * only through setComputing.
     */
    public boolean computing;
    /**
     * Optional handle. Once a valid result is reported, its listener Job is cancelled and the
     * handle is marked released. It may stay null.
     */
    public MapCodecController computeTask;
    public final RoutePlannerViewModel planner;
    public final SelectionPoint start;
    public final SelectionPoint end;
    public final int startIndex;
    public final int endIndex;
    public final Map waypointMap;
    public final boolean avoidTolls;
    public final ViewDelegate routeCallback;
    /**
     * Starts true. onTaskFinished2 sets it false after reporting, so any later result for this
     * task is ignored.
     */
    public boolean valid;
    /**
     * Selection taken once in the constructor; every later lookup of start and end uses this same
     * object.
     */
    public final MapSelection routeEditor;

    /**
     * The route computation of this segment that the planner started (null for a straight segment,
     * which needs none); the planner gives it up when the task is cancelled.
     */
    public routejob.RouteComputeJob job;

    /**
     * Every task starts valid. The planner's map selection is read here, so the planner's
     * mapController must already be set up when a task is created.
     */
    public RouteComputeCallback(RoutePlannerViewModel planner, SelectionPoint start, SelectionPoint end,
                                int startIndex, int endIndex, Map map, boolean avoidTolls, ViewDelegate routeCallback) {
        this.planner = planner;
        this.start = start;
        this.end = end;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.waypointMap = map;
        this.avoidTolls = avoidTolls;
        this.routeCallback = routeCallback;
        this.valid = true;
        this.routeEditor = planner.mapController.getMapSelection();
    }

    /**
     * Returns true only when the tracks were attached: the task is valid, both points are still
     * visible, end directly follows start, and the list is non-empty. In every other case the
     * tracks are dropped and the result is false.
     */
    public final boolean onComputeFinished2(List geoDataList) {
        ILogger logger = LoggerDefault.INSTANCE;
        LogCategory category = LogCategories.routePlanner;
        // The debug message is built only when the routePlanner category's level priority is 3 or
        // lower, so the string work is skipped otherwise.
        if (category.level.priority <= 3) {
            ILogger ilogger = Logger.instance;
            if (ilogger != null) {
                logger = ilogger;
            }
            String tag = Logger.buildTag(category, null);
            StringBuilder sb = new StringBuilder("onComputeFinished(");
            sb.append(geoDataList.size());
            sb.append("), valid: ");
            sb.append(valid);
            logger.debug(tag, sb.toString(), null);
        }

        if (valid) {
            MapSelection selection = routeEditor;
            // indexOfVisible returns -1 for a point that is no longer visible in the selection.
            int indexOf = selection.items.indexOfVisible(start);
            MapSelection selection2 = routeEditor;
            int indexOf2 = selection2.items.indexOfVisible(end);
            // Example: start at 2 and end at 3 pass. If a point was inserted between them, end
            // moves to 4, the difference becomes 2, and the results are only logged and dropped.
            if (indexOf == -1 || indexOf2 == -1 || indexOf2 - indexOf != 1) {
                LogCategory category2 = LogCategories.routePlanner;
                if (category2.level.priority <= 5) {
                    ILogger ilogger2 = Logger.instance;
                    ILogger logger2 = LoggerDefault.INSTANCE;
                    if (ilogger2 != null) {
                        logger2 = ilogger2;
                    }
                    logger2.warn(Logger.buildTag(category2, null), new StringBuilder("onComputeFinished(").append(geoDataList.size()).append("), indexes no longer valid: ").append(indexOf).append(", ").append(indexOf2).toString(), null);
                }
            } else {
                if (!geoDataList.isEmpty()) {
                    // Each element is cast to Track, so a list holding any other GeoData type
                    // throws ClassCastException.
                    Iterator it = geoDataList.iterator();
                    while (it.hasNext()) {
                        GeoData geoData = (Track) it.next();
                        String stringRes = ResourceUtils.getStringRes(R.string.track);
                        // Example: with start at visible index 2, the title is the track string
                        // followed by " 2 - 3".
                        String title = stringRes + " " + indexOf + " - " + (indexOf + 1);
                        // getClass() throws NullPointerException for a null element before its
                        // title field b is written.
                        geoData.getClass();
                        geoData.b = title;
                    }
                    // The tracks are stored against the start point's visible index, and then the
                    // map controller is refreshed.
                    this.routeEditor.setExtraMapItem2(indexOf, geoDataList, false);
                    this.planner.mapController.refresh();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * success feeds only the debug log; the reported outcome comes from result.code.
     */
    public final void onTaskFinished2(boolean success, RouteResult result) {
        ErrorInfo errorInfo;
        LogCategory category = LogCategories.routePlanner;
        if (category.level.priority <= 3) {
            ILogger ilogger = Logger.instance;
            ILogger logger = LoggerDefault.INSTANCE;
            if (ilogger != null) {
                logger = ilogger;
            }
            String tag = Logger.buildTag(category, null);
            StringBuilder sb = new StringBuilder("onTaskFinished(");
            sb.append(success);
            sb.append(", ");
            sb.append(result);
            sb.append("), valid: ");
            SqliteHelper.logBuilderBoolean(sb, valid, logger, tag, null);
        }
        // Cleared before the validity check, so a cancelled task also stops counting as running.
        computing = false;
        if (!valid) {
            return;
        }
        int i = result.code;
        UiStateHolder uiStateHolder = planner.computeState;
        // Code 12500 goes to setSuccess. Any other code becomes an ErrorInfo holding the result's
        // message with an empty title; it is set as the error state, and a RouteComputeFailed
        // event is dispatched.
        if (i == 12500) {
            uiStateHolder.setSuccess(result);
        } else {
            CharSequence msg = result.msg;
            // msg must be non-null on this path; getClass() throws NullPointerException otherwise.
            msg.getClass();
            errorInfo = new ErrorInfo(i, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
            errorInfo.title = "";
            errorInfo.message = msg;
            errorInfo.details = null;
            UiStateHolder.setError(uiStateHolder, errorInfo);
            planner.dispatchEvent(new RouteComputeFailed(result));
        }
        // Set false before the handle is released, so a second call to onTaskFinished2 or
        // onComputeFinished2 returns early without reporting again.
        valid = false;
        MapCodecController compute = computeTask;
        if (compute != null) {
            // The listener is cast to Job, so a non-null listener of another type throws
            // ClassCastException.
            Job listener = (Job) compute.listener;
            if (listener != null) {
                listener.cancel(null);
            }
            compute.released = true;
        }
        RoutePlannerViewModel viewModel = planner;
        // syncTasksState runs while holding the monitor of the planner's computeTasks object.
        synchronized (viewModel.computeTasks) {
            viewModel.syncTasksState();
        }
    }

    // Names under which RoutePlannerViewModel reads this task: the two points of the segment, the
    // compute type (the constructor's second index) and the flags that its queue checks.

    /** Start point of the computed segment. */
    public final SelectionPoint getFrom() {
        return start;
    }

    /** End point of the computed segment. */
    public final SelectionPoint getTo() {
        return end;
    }

    /** Compute type of the segment, as RoutePlannerViewModel.startComputeTask2 passes it. */
    public final int getTypeId() {
        return endIndex;
    }

    /** False once the task was cancelled or one of its points changed; its results are dropped. */
    public final boolean isValid() {
        return valid;
    }

    public final void setValid(boolean valid) {
        this.valid = valid;
    }

    /** True while the task's computation runs; the planner's queue starts one task at a time. */
    public final boolean isComputing() {
        return computing;
    }

    public final void setComputing(boolean computing) {
        this.computing = computing;
    }

    /**
     * End of the computation: the computed tracks (null or empty when none) are attached to the
     * segment, then the task finishes with the routing status.
     */
    public final void onResult(List tracks, RouteResult status) {
        // For null tracks, attached is false and onComputeFinished2 is not called. onTaskFinished2
        // runs either way and uses attached only in its log.
        boolean attached = tracks != null && onComputeFinished2(tracks);
        onTaskFinished2(attached, status);
    }
}
