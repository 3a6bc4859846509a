/*
 * Coroutine bodies for ActionHandler, chosen by kind. Kind 0 hides the handler's tool with an
 * alpha transition unless a ResultHandler of kind 27 over it reports VISIBLE, in which case it
 * runs the activity's feature animator. Kind 1 decides, at most once per gridRetryDelayMs, whether
 * HGT grid cells may be offered, and hands the boolean to lastGridLat. It resets the delay to 1000
 * ms after each decision, while SettingsItemLambda sets it to 10000 ms. The last check time is
 * shared through the static HgtCheckState.lastCheckTime.
 */
package app.bottombar;

import animation.FeatureAnimator;
import checks.HgtCheckState;
import com.dradenia.locus.features.tasksQueue.actions.AAction;
import com.dradenia.locus.features.tasksQueue.actions.ActionDownloadHgt;
import com.dradenia.locus.features.tasksQueue.tasks.Task;
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction;
import com.dradenia.locus.settings.Prefs;
import app.locus.util2.LocusUtils;
import grid.GridInfo;
import app.camera7.ResultHandler;
import hgt.HgtUtils;
import map.MapState;
import app.overlay.LocationOverlay;
import app.overlay.MapItem;
import app.settings.AppSettings;
import app.size.TaskState;
import app.tasks3.TaskQueue;
import tools.ToolController;
import tools.ToolVisibility;
import ui.animation.TransitionStyle;

import java.util.ArrayList;

public final class HudUpdateCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int kind;
    public final ActionHandler handler;

    public HudUpdateCoroutine(ActionHandler actionHandler, kotlin.coroutines.Continuation continuation2, int i) {
        super(2, continuation2);
        this.kind = i;
        this.handler = actionHandler;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation2) {
        // SuspendLambda needs a fresh instance for each run, so the same kind and handler are
        // bound to the new continuation.
        int i = this.kind;
        ActionHandler actionHandler = this.handler;
        switch (i) {
            case 0:
                return new HudUpdateCoroutine(actionHandler, continuation2, 0);
            default:
                return new HudUpdateCoroutine(actionHandler, continuation2, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        kotlin.coroutines.Continuation continuation2 = (kotlin.coroutines.Continuation) obj2;
        // Both kinds create a new instance and run invokeSuspend with Unit; the scope itself is
        // not used.
        switch (i) {
            case 0:
                return ((HudUpdateCoroutine) create(coroutineScope, continuation2)).invokeSuspend(unit2);
            default:
                return ((HudUpdateCoroutine) create(coroutineScope, continuation2)).invokeSuspend(unit2);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.kind;
        switch (i) {
            case 0:
                // This rethrows if the resumed result is a failure; neither branch suspends, so
                // the body runs once, straight through.
                kotlin.ResultKt.throwOnFailure(obj);
                ToolController toolController = this.handler;
                if (new ResultHandler(toolController, 27).getVisibility() != ToolVisibility.VISIBLE) {
                    toolController.hide(TransitionStyle.ALPHA);
                } else {
                    FeatureAnimator featureAnimator = toolController.activity.featureAnimator;
                    FeatureAnimator.animate(featureAnimator, 1, 2);
                }
                return kotlin.Unit.INSTANCE;
            default:
                kotlin.ResultKt.throwOnFailure(obj);
                long retryDelay = this.handler.gridRetryDelayMs;
                long jCurrentTimeMillis = System.currentTimeMillis();
                Boolean showButton;
                // This is a rate limit: with a delay of 1000 ms and a last check at t=5000, a call
                // at t=5600 leaves showButton null and posts nothing, while t=6000 proceeds if
                // downloads are enabled.
                if (jCurrentTimeMillis - HgtCheckState.lastCheckTime >= retryDelay && AppSettings.downloads.isEnabled()) {
                    // The time is stored before the checks, so a false result also starts the next
                    // wait.
                    HgtCheckState.lastCheckTime = jCurrentTimeMillis;
                    MapItem mapItemL = LocusUtils.getMapState().getItems().getItem("MAP_CURRENT_LOCATION_BASIC");
                    LocationOverlay locationOverlay = mapItemL instanceof LocationOverlay ? (LocationOverlay) mapItemL : null;
                    // 1 when the location overlay is shown and no HGT download is pending
                    int noActiveDownloads;
                    if (locationOverlay != null && locationOverlay.showingSpeed) {
                        // The shared TaskQueue is created lazily with double-checked locking on
                        // TaskQueue.lock.
                        if (TaskQueue.instance == null) {
                            synchronized (TaskQueue.lock) {
                                if (TaskQueue.instance == null) {
                                    TaskQueue.instance = new TaskQueue();
                                }
                            }
                        }
                        TaskQueue taskQueue = TaskQueue.instance;
                        int iCountActiveHgtDownloads = 0;
                        // Only tasks whose action class is exactly ActionDownloadHgt count, and a
                        // task counts in every state except FINISHED_SUCCESS.
                        for (Task task : (ArrayList<Task>) taskQueue.tasks) {
                            if (!(task instanceof TaskAction)) {
                                continue;
                            }
                            AAction aAction = ((TaskAction) task).action;
                            if (!aAction.getClass().equals(ActionDownloadHgt.class)
                                    || task.state == TaskState.FINISHED_SUCCESS) {
                                continue;
                            }
                            iCountActiveHgtDownloads++;
                        }
                        if (iCountActiveHgtDownloads <= 0) {
                            noActiveDownloads = 1;
                        } else {
                            noActiveDownloads = 0;
                        }
                    } else {
                        noActiveDownloads = 0;
                    }
                    MapState mapState = LocusUtils.getMapState();
                    boolean hasGridCells;
                    // Grid cells are looked up only when the projection's pixelsPerDegree exceeds
                    // the fixed threshold and automatic HGT download is enabled for the map's
                    // current content.
                    if (mapState.projection.pixelsPerDegree > 182.04449065415247 && Prefs.autoHgtDownload.isEnabledFor(mapState.getContent())) {
                        org.locationtech.jts.geom.Polygon polygon = MapItem.boundsPolygon;
                        if (polygon != null) {
                            // A getArea() that is zero, negative or NaN discards the polygon.
                            if (!(polygon.getArea() > 0.0)) {
                                polygon = null;
                            }
                            GridInfo gridInfo;
                            ArrayList cells;
                            // A null grid info or a null cell list counts as having no cells.
                            if (polygon != null && (gridInfo = HgtUtils.getGridInfo(polygon)) != null && (cells = gridInfo.cells) != null) {
                                hasGridCells = !cells.isEmpty();
                            } else {
                                hasGridCells = false;
                            }
                        } else {
                            hasGridCells = false;
                        }
                    } else {
                        hasGridCells = false;
                    }
                    // Shown only when the flag is 1 and grid cells were found; lacking either one
                    // hides the button.
                    showButton = noActiveDownloads == 1 && hasGridCells;
                } else {
                    showButton = null;
                }
                // A skipped check changes neither the delay nor lastGridLat.
                if (showButton != null) {
                    ActionHandler actionHandler = this.handler;
                    // This shortens a delay raised earlier back to one second for the checks that
                    // follow.
                    actionHandler.gridRetryDelayMs = 1000L;
                    actionHandler.lastGridLat.n(null, showButton);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
