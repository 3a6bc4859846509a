package app.map.online;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;

import androidx.compose.ui.platform.AndroidComposeView;

import app.appstate.AppStateHelper;
import app.appstate.TrackerPrefs;
import app.base.AppComponents;
import app.base.AppLifecycleState;
import app.cache.CacheLock;
import app.cache.TileCache;
import app.callbacks.ActionCallback;
import app.context.AppContextHolder;
import app.startup.AppInitializer;
import app.form.CoroutineLaunchers;
import app.dialog.BaseDrawerActivity;
import app.dialog2.MainCloseDialog;
import o.DialogShower;
import kotlinx.coroutines.CoroutineDispatcher;
import app.dispatch19.LayoutDebugFlags;
import app.dispatch19.ViewPostRunnable;
import app.events2.AppEventSubscriber;
import app.files2.FileUtils;
import app.flow.StateHolder;
import app.graphics.BitmapHelper;
import app.guide.GuidanceManager;
import app.guidemode.GuidanceMode;
import app.holder.CacheCleaner;
import app.http.RequestHolder;
import app.http.ResponseHandler;
import app.images.ImageLoader;
import app.initialize.InitializationState;
import app.livetrack2.LiveTrackApi;
import app.livetracking.rooms.RoomsManagerFragment;
import app.base.BaseApplication;
import app.map.draw.BitmapRequest;
import app.map.draw.IconCache;
import app.map.draw.TileBitmap;
import app.maps.FeatureState;
import app.maps.MapFeatures;
import app.maputil.MapAppUtils;
import app.mapview.MapScreen;
import app.notify2.StopWatch;
import app.notify2.StopWatchHolder;
import app.picker.StoragePaths;
import app.runtime.AppBase;
import kotlinx.coroutines.CoroutineScope;
import app.snapshot.StateWatcher;
import app.startup.DirKeys;
import app.state.StateSubscriber;
import app.stats.Counters;
import app.status.InitStatus;
import app.sync.SyncObserver;
import app.tracker.TrackerState;
import util.memory.MemoryLog;
import app.picker.BackgroundWorker;
import app.worker.WorkerState;
import app.workhost.WorkerHost;

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;
import com.dradenia.android.library.androidCore.utils.http.okhttp.NetworkModeInterceptor;
import com.dradenia.android.library.logger.Logger;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.api.livetracking.items.PersonalTrackParams;
import com.dradenia.locus.api.livetracking.utils.DataContainer;
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService;
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem;
import com.dradenia.locus.features.mapDownload.MapDownloadService;
import com.dradenia.locus.features.mapManager.old.MapManagerActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import java.io.File;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import okhttp3.Request;
import okhttp3.Response;

import s1.f0_2;


/**
 * Runnable that executes one of several app actions, selected by its action code.
 */
/**
 * The actions of {@link AppActionTask} that no site of the program builds (0, 4 to 7, 9, 14, 15,
 * 18 to 20 and the default wait for feature initialization; the program builds 1 to 3, 8, 10 to
 * 13, 16 and 17, which stand in AppActionTask.java), with the constructors that build them. Kept
 * here with their lines unchanged; this file stays out of the build.
 */
final class AppActionTaskUnbuiltCases implements Runnable {
    public final int action;

    public AppActionTaskUnbuiltCases(int action) {
        this.action = action;
    }

    public AppActionTaskUnbuiltCases(Object owner, int action) {
        this.action = action;
    }

    /**
     * These two constructors ignore their arguments and always set actions 15 and 18. Running
     * either of those actions does nothing.
     */
    public AppActionTaskUnbuiltCases(RequestHolder holder, int action) {
        this.action = 15;
    }

    public AppActionTaskUnbuiltCases(StateWatcher watcher, Set set) {
        this.action = 18;
    }

    /**
     * Final step of the application shutdown, releases all components and exits the process.
     */
    private void onDestroyFinal() {
        // Shutdown is refused while any activity is still current, or unless the app state is
        // DESTROYING or DESTROYED. In those cases the process keeps running.
        BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
        if (activity != null) {
            Logger.logWarning("onDestroyFinal(), activity exists: " + activity);
            return;
        }
        StateHolder current = AppLifecycleState.current;
        if (current.flow.getValue() != AppLifecycleState.DESTROYING && current.flow.getValue() != AppLifecycleState.DESTROYED) {
            Logger.logWarning("onDestroyFinal(), invalid app state: " + current.flow.getValue());
            return;
        }
        AppBase appBase = (AppInitializer) AppContextHolder.getApp().getAppCore();
        HashMap tileCache = TileCache.cache;
        // The tile cache is flushed before it is cleared. Both steps and the counter reset happen
        // under CacheLock.LOCK, so they happen as one step for any other holder of that lock.
        synchronized (CacheLock.LOCK) {
            TileCache.flush();
            TileCache.cache.clear();
            ((BaseApplication) AppContextHolder.getApp()).getServices().getTileProvider();
            Counters.primary.value = 0;
            Counters.secondary.value = 0;
        }
        synchronized (MapAppUtils.MAP_LOCK) {
            MapScreen mapScreen = MapAppUtils.mapScreen;
            if (mapScreen != null) {
                // The map screen is destroyed and unset under MAP_LOCK. Code that checks mapScreen
                // under the same lock never gets a destroyed screen.
                mapScreen.destroy();
                MapAppUtils.mapScreen = null;
            }
        }
        synchronized (MapAppUtils.CONTENT_LOCK) {
            MapAppUtils.mapContent = null;
        }
        CacheCleaner.clear();
        GuidanceManager guidance = MapAppUtils.guidance;
        if (guidance != null) {
            // Guidance is switched to BASIC before the reference is dropped.
            guidance.setMode(GuidanceMode.BASIC);
        }
        MapAppUtils.guidance = null;
        WorkerHost workerHost = MapAppUtils.workerHost;
        if (workerHost != null) {
            BackgroundWorker worker = workerHost.worker;
            // Pending work is cancelled and the state is marked STOPPED before the executor is
            // shut down.
            worker.cancelAll();
            worker.state.set(WorkerState.STOPPED);
            worker.executor.shutdown();
        }
        MapAppUtils.workerHost = null;
        AppContextHolder.set_fallbackActivity(null);
        StopWatch stopWatch = StopWatchHolder.main;
        stopWatch.log(stopWatch.elapsed(), "destroySecondary()");
        LogCategory category = LogCategory.CORE;
        if (category.minPriority.getValue() <= 3) {
            ILogger logger = com.dradenia.kmp.logger.Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger).debug(com.dradenia.kmp.logger.Logger.buildTag(category, null), "destroySecondary()", null);
        }
        // The lock is an interned string literal. Any code that synchronizes on the same literal
        // shares this lock.
        synchronized ("LoaderImageView") {
            ImageLoader loader = ImageLoader.instance;
            if (loader != null) {
                ((ExecutorService) loader.executor).shutdownNow();
                ImageLoader.instance = null;
            }
        }
        AppComponents components = appBase.components;
        AppEventSubscriber subscriber = components.eventSubscriber;
        if (subscriber != null) {
            // The subscriber, its lazily created handler and SyncObserver are all unregistered
            // together.
            org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
            org.greenrobot.eventbus.EventBus.getDefault().unregister((StateSubscriber) subscriber.getLazyAction().getValue());
            org.greenrobot.eventbus.EventBus.getDefault().unregister(SyncObserver.INSTANCE);
        }
        components.eventSubscriber = null;
        InitStatus initStatus = appBase.components.getInitStatus();
        // The init status is reset to NOT_INITIALIZED with no error, and the state is set to
        // DESTROYED, before the exit.
        initStatus.state = InitializationState.NOT_INITIALIZED;
        initStatus.error = null;
        AppStateHelper.setState(AppLifecycleState.DESTROYED);
        MemoryLog.print("onDestroyFinal()");
        // This ends the process, so nothing after this call runs.
        Runtime.getRuntime().exit(0);
    }

    @Override
    public final void run() {
        try {
            switch (action) {
                // Actions 0 to 3 behave the same way.
                case 0:
                    MainCloseDialog.showFinishDialog(AppContextHolder.get_fallbackActivity(), 4);
                    return;
                case 4:
                    return;
                case 5: {
                    BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                    MapManagerActivity.show(activity, 1L);
                    return;
                }
                case 6: {
                    BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                    MapManagerActivity.show(activity, 5L);
                    return;
                }
                case 7:
                    AppContextHolder.get_fallbackActivity().removeDialog("DIALOG_TAG_GET_TOKEN");
                    return;
                case 9: {
                    int receiverValue = AlarmManagerSchedulerBroadcastReceiver.a;
                    return;
                }
                case 14:
                case 15:
                    break;
                // Action 19 opens the map manager and then falls through to 18, which returns.
                case 19: {
                    Thread thread = MapDownloadService.downloadThread;
                    MapManagerActivity.show(AppContextHolder.get_fallbackActivity(), 5L);
                }
                // falls through
                case 18:
                    return;
                case 20: {
                    // refresh layout bounds state of all compose views
                    f0_2 views = AndroidComposeView.g2;
                    // The compose view list is read under its own lock, so no views are added or
                    // removed while it is walked.
                    synchronized (views) {
                        int sdk = Build.VERSION.SDK_INT;
                        Object[] content = views.a;
                        int size = views.b;
                        int i = 0;
                        // Below API 30, each view's flag is updated directly and a post is made
                        // only when it changed. From API 30 on, every view gets a post.
                        if (sdk < 30) {
                            for (; i < size; i++) {
                                AndroidComposeView view = (AndroidComposeView) content[i];
                                boolean showLayoutBounds = view.getShowLayoutBounds();
                                Class propertiesClass = AndroidComposeView.d2_3;
                                view.setShowLayoutBounds(LayoutDebugFlags.isShowingLayoutBounds());
                                if (showLayoutBounds != view.getShowLayoutBounds()) {
                                    view.post(new ViewPostRunnable(view, 2));
                                }
                            }
                        } else {
                            for (; i < size; i++) {
                                AndroidComposeView view = (AndroidComposeView) content[i];
                                view.post(new ViewPostRunnable(view, 3));
                            }
                        }
                    }
                    return;
                }
                default:
                    // This blocks the calling thread, checking every second, until feature
                    // initialization leaves INITIALIZING.
                    while (MapFeatures.initState == FeatureState.INITIALIZING) {
                        Thread.sleep(1000L);
                    }
                    return;
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as InterruptedException leave run() unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable, checked ones included, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
