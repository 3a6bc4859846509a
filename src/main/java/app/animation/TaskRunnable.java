/*
 * Bundles small deferred jobs behind one Runnable so a single class can be wrapped as a FrameTask
 * or held by FrameScheduler. The int type set at construction picks the job, and the target
 * supplies the state that job reads and writes. The jobs touch GPS and replay location sources, a
 * WMS provider list, a draw-sync executor, a long-press detector, an off-screen map preview
 * render, a pulsing circle button and a recycler view's scroll listeners.
 */
package app.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import location.source.GpsLocationSource;
import location.source.ReplayLocationSource;

import addmaps.AccountLoadTask;
import addmaps.WmsProviderListFragment;

import com.dradenia.android.library.androidCore.ui.views.CircleButton;
import com.dradenia.android.library.androidCore.ui.views.RecyclerViewEx;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.maps.services.ProviderSimple;
import com.dradenia.locus.settings.values.PrefMapResolution;

import app.context.DisplayUtils;

import app.locus.util2.LocusUtils;

import app.ui4.ViewUtils;
import app.ui4.LongPressDetector;

import app.map.action.MapContent;
import app.map.action.ScaleMode;

import app.dispatch7.ExportScope;

import app.map3.MapLayer;

import app.overlay.ItemStore;

import app.nortarex.DualScreenFragment;
import app.nortarex.DualAdapterSubItem;

import app.resource.BackupSuccess;

import app.dispatch4.MultiLambda;

import app.activity.DrawSyncExecutor;

import app.logging.LogCategories;

import locus.api.objects.extra.Location;


/**
 * The types that sites of the program build (3, 4, 6, 13, 18, 20, 22 and 23); any other type
 * throws IllegalArgumentException. The other first-commit types stand in
 * TaskRunnableUnbuiltCases.java, out of the build.
 *
 * Runs one of many unrelated actions chosen by type, casting target to the class that action
 * expects. A type paired with a target of another class fails with ClassCastException when run.
 * Checked exceptions from the actions (sleep, join, awaitTermination) leave run() unwrapped
 * through sneakyThrow.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Fixed at construction, so one instance performs the same job on every run.
     */
    public final int type;
    public final Object target;

    public TaskRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        // Every throwable, including the IllegalArgumentException for an unknown type, leaves
        // through sneakyThrow, so callers receive the original exception object rather than a
        // wrapper.
        try {
            int type = this.type;
            Object target = this.target;
            switch (type) {
                case 3: {
                    GpsLocationSource gpsLocationSource = (GpsLocationSource) target;
                    LogCategory locationCategory = LogCategories.location;
                    // Logs at debug only when the location category's minimum priority is 3 or
                    // lower, so the tag is not built otherwise.
                    if (locationCategory.minLevel.priority <= 3) {
                        ILogger logger = Logger.instance;
                        (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.createTag(locationCategory, null), "setNewGpsLostTimer(), GPS lost, restarting", null);
                    }
                    // Clears the pending timeout reference first, then marks the fix as lost and
                    // resets the source, in that order.
                    gpsLocationSource.pendingTimeout = null;
                    gpsLocationSource.setGpsFixed(false, true);
                    gpsLocationSource.reset2();
                    return;
                }
                case 4: {
                    ReplayLocationSource replayLocationSource = (ReplayLocationSource) target;
                    try {
                        // The thread check runs at the top of each pass, so replacing or clearing
                        // the source's thread field ends the loop once the current one-second tick
                        // finishes.
                        while (Thread.currentThread() == replayLocationSource.thread) {
                            try {
                                Thread.sleep(1000L);
                            } catch (InterruptedException interrupted) {
                                // An interrupt only prints a trace; the loop still emits a fix and
                                // stops only through the thread check or an exception.
                                interrupted.printStackTrace();
                            }
                            replayLocationSource.setGpsFixed(true, false);
                            // Builds a new Location from the stored one on every tick and stamps
                            // it with provider "gps" and the current wall-clock time in Y before
                            // processing.
                            Location location = new Location(replayLocationSource.location);
                            location.setProvider("gps");
                            location.Y = System.currentTimeMillis();
                            replayLocationSource.processLocation(location, true);
                        }
                    } catch (Exception error) {
                        LogCategory coreCategory = LogCategory.CORE;
                        if (coreCategory.minLevel.priority <= 6) {
                            ILogger logger = Logger.instance;
                            (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.createTag(coreCategory, null), "startPrivate()", error);
                        }
                    }
                    return;
                }
                case 6: {
                    AccountLoadTask accountLoadTask = (AccountLoadTask) target;
                    // Expects the load to have finished with a BackupSuccess wrapping a
                    // ProviderSimple; any other result type throws ClassCastException out of
                    // run().
                    ProviderSimple providerSimple = (ProviderSimple) ((BackupSuccess) accountLoadTask.result).value;
                    WmsProviderListFragment wmsProviderListFragment = (WmsProviderListFragment) accountLoadTask.owner;
                    // In a two-pane layout the detail pane is first pointed at the provider's
                    // item. The lookup by URL is then repeated for the lock check in every layout.
                    if (DualScreenFragment.hasTwoPanes(wmsProviderListFragment.host)) {
                        DualAdapterSubItem selectedItem = wmsProviderListFragment.findItemByProviderId(providerSimple.url);
                        if (selectedItem != null) {
                            wmsProviderListFragment.getTab().showItemDetail2(selectedItem, 2);
                        }
                    }
                    DualAdapterSubItem providerItem = wmsProviderListFragment.findItemByProviderId(providerSimple.url);
                    if (providerItem != null) {
                        wmsProviderListFragment.isItemLocked(providerItem);
                        return;
                    }
                    return;
                }
                case 13: {
                    DrawSyncExecutor drawSyncExecutor = (DrawSyncExecutor) target;
                    // Runs the pending action at most once and clears it afterwards; if the action
                    // throws, the clear is skipped and the action stays set.
                    Runnable runnable = drawSyncExecutor.getPendingAction();
                    if (runnable != null) {
                        runnable.run();
                        drawSyncExecutor.setPendingAction(null);
                        return;
                    }
                    return;
                }
                case 18: {
                    LongPressDetector longPressDetector = (LongPressDetector) target;
                    // The count is raised before the callback runs, so the callback already sees
                    // the new value.
                    longPressDetector.pressCount++;
                    longPressDetector.callback.onLongPress();
                    return;
                }
                case 20: {
                    // renders a map preview, waiting until the active layer has nothing left to load
                    PrefMapResolution.MapResolutionFragment mapResolutionFragment = (PrefMapResolution.MapResolutionFragment) target;
                    MapContent currentContent = MapContent.currentInstance;
                    // Takes MapContent.copyOf the current instance, or of
                    // LocusUtils.getMapContent() when none is current. Only that result is
                    // reconfigured below and destroyed at the end.
                    MapContent mapContent = MapContent.copyOf(currentContent == null ? LocusUtils.getMapContent() : currentContent, 0.0F, 7);
                    ItemStore itemStore = LocusUtils.getSettings();
                    mapContent.setItemManager(itemStore);
                    mapContent.locationState.reset();
                    // Multiplying by 1.0 leaves the scale unchanged; the call re-applies the
                    // current scale after the location reset.
                    mapContent.cameraController.setScale(mapContent.cameraState.scale * 1.0);
                    // The square ARGB_8888 bitmap is sized by DisplayUtils.getDpPixels(256). At 4
                    // bytes per pixel, a 768-pixel side takes 2,359,296 bytes.
                    int bitmapSize = (int) DisplayUtils.getDpPixels(256.0F);
                    Bitmap bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    int attempt = 0;
                    // Redraws up to 10 times, sleeping 200 ms whenever the active layer still has
                    // pending tiles, so the wait is capped at about 2000 ms. Zero pending tiles or
                    // an interrupt breaks out early, keeping the last drawing.
                    while (attempt < 10) {
                        try {
                            mapContent.drawScreenshot(canvas, 0, 0, ScaleMode.SCREENSHOT, 0.0F, ExportScope.ONLY_MAP);
                            MapLayer activeLayer = mapContent.getActiveLayer();
                            if (activeLayer.countPendingTiles() != 0) {
                                Thread.sleep(200L);
                                attempt++;
                                continue;
                            }
                        } catch (InterruptedException interrupted) {
                            interrupted.printStackTrace();
                        }
                        break;
                    }
                    // Destroys the temporary content before posting the bitmap to the main thread,
                    // where a MultiLambda of type 18 delivers it to the fragment.
                    mapContent.destroyMapContent2();
                    ViewUtils.runOnMainThreadDelayed(0L, new MultiLambda(18, mapResolutionFragment, bitmap));
                    return;
                }
                case 22: {
                    CircleButton circleButton = (CircleButton) target;
                    // Each cycle animates from 0 up to the stroke width and back to 0, one pulse
                    // per cycle.
                    circleButton.animator.setFloatValues(0.0F, circleButton.strokeWidth, 0.0F);
                    int shortAnimTime = circleButton.getResources().getInteger(android.R.integer.config_shortAnimTime);
                    // Cycle length is ten times the platform short animation time, so 200 ms gives
                    // a 2000 ms pulse. A repeat count of -1 (ValueAnimator.INFINITE) repeats until
                    // the animator is cancelled.
                    circleButton.animator.setDuration(shortAnimTime * 10L);
                    circleButton.animator.setRepeatCount(-1);
                    circleButton.animator.start();
                    return;
                }
                case 23: {
                    RecyclerViewEx recyclerViewEx = (RecyclerViewEx) target;
                    // Passes the current scroll X and Y twice, so listeners receive the present
                    // offsets in both position pairs and are notified with no movement.
                    recyclerViewEx.getScrollListeners().notifyViews(recyclerViewEx, recyclerViewEx.getScrollX(), recyclerViewEx.getScrollY(), recyclerViewEx.getScrollX(), recyclerViewEx.getScrollY());
                    return;
                }
                default:
                    throw new IllegalArgumentException("TaskRunnable: no type " + type);
            }
        } catch (Throwable thrown) {
            // Written as a throw so the compiler treats run() as ending here; sneakyThrow itself
            // always throws and never returns.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so the cast performs no check and the original throwable is
        // thrown as is, while run() still declares no checked exceptions.
        throw (T) thrown;
    }
}
