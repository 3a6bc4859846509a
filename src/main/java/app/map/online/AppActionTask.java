/*
 * Runs one app action chosen by the integer code fixed at construction: run switches on that code
 * and either shows a finish dialog, refreshes the map, launches three startup jobs, stops the
 * personal tracker on the server, drains the shared icon decode queue, finishes process shutdown,
 * or opens the rooms manager dialog in one of two modes. The icon loop shares IconCache.requests,
 * guarded by IconCache.lock, and IconCache.loaderThread with other code. Codes without a case
 * throw IllegalStateException. Any throwable raised inside run, checked ones included, reaches the
 * caller unchanged through sneakyThrow.
 */
package app.map.online;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import app.livetracking.TrackingParams;
import app.base.AppLifecycleState;
import app.context.AppContextHolder;
import app.startup.AppInitializer;
import app.listeners.ResponseListener;
import app.livetrack2.PersonalTrackerStopCallback;
import app.map.util.GeoHelper;
import timing.StopWatchHolder;
import app.form.CoroutineLaunchers;
import app.dialog.BaseDrawerActivity;
import app.dialog2.MainCloseDialog;
import o.DialogShower;
import kotlinx.coroutines.CoroutineDispatcher;
import app.events2.AppEventSubscriber;
import app.files2.FileUtils;
import app.graphics.BitmapHelper;
import app.guide.GuidanceManager;
import app.initialize.InitializationState;
import app.livetrack2.LiveTrackApi;
import app.livetracking.rooms.RoomsManagerFragment;
import app.base.BaseApplication;
import app.map.draw.BitmapRequest;
import app.map.draw.IconCache;
import app.map.draw.TileBitmap;
import app.notify2.StopWatch;
import app.picker.StoragePaths;
import app.runtime.AppBase;
import kotlinx.coroutines.CoroutineScope;
import app.map.action.MapContent;
import app.rateus.RateUsManager;
import util.memory.MemoryLog;
import app.picker.BackgroundWorker;

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;
import com.dradenia.android.library.logger.Logger;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.api.livetracking.items.PersonalTrackParams;
import com.dradenia.locus.api.livetracking.utils.DataContainer;
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService;
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Runnable that executes one of several app actions, selected by its action code.
 */
public final class AppActionTask implements Runnable {
    /**
     * Fixed for the life of the task, so each instance performs exactly one action every time it
     * is run.
     */
    public final int action;

    public AppActionTask(int action) {
        this.action = action;
    }

    /**
     * Final step of the application shutdown, releases all components and exits the process.
     * From this version's lifecycle (GeoHelper.dispatchAppLifecycle, LifecycleListeners): the app's
     * parts are lifecycle listeners and release themselves when DESTROYED is dispatched, so this
     * step checks that the shutdown may go on, dispatches DESTROYED and exits. The first commit's
     * body, which releases another version's components one by one (AppComponents, CacheLock,
     * TileCache, MapAppUtils, WorkerHost, ImageLoader.instance, ...), stands in
     * AppActionTaskUnbuiltCases.
     */
    private void onDestroyFinal() {
        // Shutdown may only finish once no activity is current; otherwise it logs a warning and
        // returns without exiting.
        BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
        if (activity != null) {
            Logger.logWarning("onDestroyFinal(), activity exists: " + activity);
            return;
        }
        // Even with no activity, the process exits only when the derived lifecycle state is
        // DESTROYING or DESTROYED, so an early call is a logged no-op.
        AppLifecycleState current = AppLifecycleState.derivedStateFlow.getValue();
        if (current != AppLifecycleState.DESTROYING && current != AppLifecycleState.DESTROYED) {
            Logger.logWarning("onDestroyFinal(), invalid app state: " + current);
            return;
        }
        // The fallback activity is cleared before DESTROYED is dispatched, so nothing reached
        // during the dispatch can still get it.
        AppContextHolder.set_fallbackActivity(null);
        StopWatch stopWatch = StopWatchHolder.DEFAULT;
        stopWatch.log(stopWatch.elapsed(), "destroySecondary()");
        LogCategory category = LogCategory.GENERAL;
        // The debug line is built and sent only when the category's level priority is 3 or lower;
        // a null global logger falls back to LoggerDefault.
        if (category.level.priority <= 3) {
            ILogger logger = com.dradenia.kmp.logger.Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger).debug(com.dradenia.kmp.logger.Logger.tag(category, null), "destroySecondary()", null);
        }
        // DESTROYED goes out before the memory log and exit; exit(0) does not return, so no code
        // after this method runs.
        GeoHelper.dispatchAppLifecycle(AppLifecycleState.DESTROYED);
        MemoryLog.logMemory("onDestroyFinal()");
        Runtime.getRuntime().exit(0);
    }

    @Override
    public final void run() {
        try {
            switch (action) {
                case 1:
                    MainCloseDialog.showFinishDialog(AppContextHolder.get_fallbackActivity(), 4);
                    return;
                case 2:
                    MainCloseDialog.showFinishDialog(AppContextHolder.get_fallbackActivity(), 4);
                    return;
                case 3:
                    MainCloseDialog.showFinishDialog(AppContextHolder.get_fallbackActivity(), 4);
                    return;
                case 8: {
                    // Each lookup falls back to LocusUtils.getMapState() when no MapContent is
                    // current; refresh runs before refreshMap.
                    MapContent instance = MapContent.currentInstance;
                    (instance == null ? app.locus.util2.LocusUtils.getMapState() : instance).refresh();
                    MapContent instanceAgain = MapContent.currentInstance;
                    (instanceAgain == null ? app.locus.util2.LocusUtils.getMapState() : instanceAgain).refreshMap();
                    return;
                }
                case 10: {
                    // The three startup jobs are launched only after initialization, on the same
                    // scope and dispatcher, in the order 13, 14, 12.
                    // From this version's lifecycle: "initialized" is a state that AppLifecycleState
                    // marks alive (secondary initialization done, not being destroyed).
                    if (AppLifecycleState.derivedStateFlow.getValue().isAlive) {
                        BackgroundWorker job = new BackgroundWorker(2, 13, null);
                        CoroutineScope scope = CoroutineLaunchers.scope;
                        CoroutineDispatcher dispatcher = kotlinx.coroutines.Dispatchers.getDefault();
                        CoroutineLaunchers.launchInScope(scope, dispatcher, job);
                        CoroutineLaunchers.launchInScope(scope, dispatcher, new BackgroundWorker(2, 14, null));
                        CoroutineLaunchers.launchInScope(scope, dispatcher, new BackgroundWorker(2, 12, null));
                    }
                    // When the state is not alive the action returns without launching anything
                    // and is not retried here.
                    return;
                }
                case 11: {
                    // stop the personal tracker on the server
                    LiveTrackingItem item = LiveTrackingDradeniaService.currentItem;
                    // The callback learns the outcome either way: through ResponseListener when a
                    // response arrives, or with -1 and an empty message when an exception is
                    // thrown.
                    PersonalTrackerStopCallback callback = new PersonalTrackerStopCallback();
                    TrackingParams trackerState = app.map.util.LocusUtils.trackingParams();
                    // With no tracking params the container is still sent, carrying null personal
                    // track params.
                    PersonalTrackParams params = trackerState != null ? trackerState.getParams() : null;
                    DataContainer container = new DataContainer();
                    container.personalTrackParams = params;
                    Request.Builder builder = LiveTrackApi.newRequest("https://live-track.example/api/v2/personal/access-key/delete");
                    // The POST body is the container serialized by getAsBytes and wrapped by
                    // LiveTrackApi.createBody.
                    builder.method("POST", LiveTrackApi.createBody(container.getAsBytes()));
                    Request request = builder.build();
                    try {
                        // try-with-resources closes the response after handleResponse returns or
                        // throws.
                        try (Response response = HttpUtils.execute(request, null, 6)) {
                            LiveTrackApi.handleResponse(response, new ResponseListener(callback, 6));
                        }
                    } catch (Exception e) {
                        // Catches failures from execute, from handleResponse and from closing the
                        // response alike.
                        Logger.logError(e, "doActionStopPersonalTracker()");
                        callback.onResult(-1, "");
                    }
                    return;
                }
                case 12:
                    // decode queued bitmaps while this thread is the active loader
                    while (IconCache.loaderThread == Thread.currentThread()) {
                        Object lock = IconCache.lock;
                        String path;
                        BitmapRequest request;
                        // One request is taken and removed under the lock, so each queued path is
                        // decoded at most once per enqueue; HashMap key order decides which path
                        // comes first.
                        synchronized (lock) {
                            HashMap requests = IconCache.requests;
                            // An empty queue ends the loop and falls through to clearing the
                            // loader thread.
                            if (requests.size() == 0) {
                                break;
                            }
                            path = (String) requests.keySet().iterator().next();
                            request = (BitmapRequest) requests.remove(path);
                        }
                        // Cancelled requests are dropped before any file work is done.
                        if (request.cancelled) {
                            continue;
                        }
                        BitmapHelper helper = BitmapHelper.INSTANCE;
                        int sampleSize = request.sampleSize;
                        boolean resample = request.resample;
                        Bitmap bitmap = null;
                        // Decoding holds the BitmapHelper.INSTANCE monitor, so threads locking it
                        // never decode or write the shared resample.png at the same time.
                        synchronized (helper) {
                            // A missing path or file leaves bitmap null, and the null is still
                            // assigned to the target if its sample size matches, clearing its old
                            // bitmap.
                            if (path != null && new File(path).exists()) {
                                boolean decode = true;
                                // Resampling decodes the full file, rewrites it as PNG into
                                // resample.png in the cache dir, then decodes that copy; if the
                                // first decode fails, bitmap stays null.
                                if (resample) {
                                    File file = new File(StoragePaths.TEMP_DIR.getDirCache2(), "resample.png");
                                    Bitmap source = BitmapFactory.decodeFile(path);
                                    if (source == null) {
                                        decode = false;
                                    } else {
                                        byte[] bytes = BitmapHelper.getBitmapAsPngBytes(source);
                                        FileUtils.INSTANCE.writeBytes(bytes, file, false);
                                        path = file.getAbsolutePath();
                                    }
                                }
                                if (decode) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // inSampleSize shrinks each side by that factor: a 1024 by
                                    // 1024 image with sample size 4 decodes as 256 by 256.
                                    options.inSampleSize = sampleSize;
                                    bitmap = BitmapFactory.decodeFile(path, options);
                                }
                            }
                        }
                        // Checked again because the request can be cancelled while the decode runs
                        // outside the queue lock.
                        if (request.cancelled) {
                            continue;
                        }
                        TileBitmap target = request.target;
                        // A target whose sample size changed since the request was made wants
                        // another resolution, so this result is discarded.
                        if (target.sampleSize != request.sampleSize) {
                            continue;
                        }
                        target.bitmap = bitmap;
                        MapContent mapScreen = MapContent.currentInstance;
                        if (mapScreen == null) {
                            mapScreen = app.locus.util2.LocusUtils.getMapState();
                        }
                        // Each decoded bitmap triggers its own map refresh.
                        mapScreen.refreshMap();
                    }
                    // Reached from both the empty-queue break and the loop condition failing.
                    IconCache.loaderThread = null;
                    return;
                case 13:
                    onDestroyFinal();
                    return;
                case 16: {
                    // Cases 16 and 17 open the same fragment and differ only in the mode and
                    // request code extras.
                    androidx.fragment.app.DialogFragment fragment = new RoomsManagerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("EXTRA_I_MODE", 6);
                    bundle.putInt("EXTRA_I_REQUEST_CODE", 15005);
                    fragment.setArguments(bundle);
                    BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                    // With no current activity the fragment is built but never shown; break leaves
                    // the switch and returns like case 17.
                    if (activity == null) {
                        break;
                    }
                    DialogShower.show(activity, fragment, "DIALOG_TAG_ROOM_MANAGER");
                    break;
                }
                case 17: {
                    androidx.fragment.app.DialogFragment fragment = new RoomsManagerFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("EXTRA_I_MODE", 5);
                    bundle.putInt("EXTRA_I_REQUEST_CODE", 15004);
                    fragment.setArguments(bundle);
                    BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                    if (activity != null) {
                        DialogShower.show(activity, fragment, "DIALOG_TAG_ROOM_MANAGER");
                    }
                    return;
                }
                default:
                    // The other actions stand in AppActionTaskUnbuiltCases: no site of the program builds them.
                    throw new IllegalStateException("action " + action + " not written");
            }
        } catch (Throwable thrown) {
            // Rethrown as-is rather than wrapped, so callers see the original type.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable, checked ones included, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no check happens and the original throwable is
        // thrown unchanged.
        throw (T) thrown;
    }
}
