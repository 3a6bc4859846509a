/*
 * Singleton recording listener that keeps a background job running on its own scope.
 * registerListener2 registers this instance with the recording listeners and starts the job. Later
 * state changes may restart it through restartJob, which cancels the job it launched last before
 * launching the next one. A settings state flow, exposed under two names, starts with a widget
 * state whose flags are false and whose numbers are zero.
 */
package app.tracking;

import app.mapoverlay.BackgroundTaskCoroutineKt;

import app.track5.RecordingListener;

import app.context.AppContextHolder;

import trackrecord.TrackRecordingListeners;

import app.locus.util2.LocusUtils;

import kotlinx.coroutines.CoroutineScope;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.features.trackRecord.TrackRecordingService;

import locus.api.objects.geoData.Track;

import app.dialog.BaseDrawerActivity;

import device.ScreenLockManager;

import kotlinx.coroutines.Job;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScopeKt;
import java.util.concurrent.CancellationException;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import zc.DeviceState;

public final class TrackRecordingController implements RecordingListener {

    public static final TrackRecordingController INSTANCE = new TrackRecordingController();

    public static final MutableStateFlow settingsState =
            StateFlowKt.MutableStateFlow(new WidgetState(false, false, 0.0, 0L));

    /**
     * Both fields point to the same flow object, so an update made through one is seen through the
     * other.
     */
    public static final MutableStateFlow settingsStateRef = settingsState;

    /**
     * The supervisor job stops one failed child from cancelling the scope, so restartJob can still
     * launch on it afterwards. Work runs on the default dispatcher.
     */
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(
            Dispatchers.getDefault().plus(kotlinx.coroutines.SupervisorKt.SupervisorJob(null)));

    public static final WidgetUpdater widgetUpdater = new WidgetUpdater();
    /**
     * Handle of the job launched last by restartJob; it is null until the first launch.
     */
    public static Job restartJobHandle;

    /** Cancels the running job, if any, and launches a new one. */
    public static void restartJob() {
        Job taskHandle = restartJobHandle;
        if (taskHandle != null) {
            // Passing null cancels without a specific cause.
            taskHandle.cancel((CancellationException) null);
        }
        kotlin.jvm.functions.Function2 task = (scope, continuation) -> BackgroundTaskCoroutineKt.backgroundTask14((kotlin.coroutines.Continuation) continuation);
        restartJobHandle = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, task);
    }

    @Override
    public final void onStateChanged(boolean active) {
        if (active) {
            LocusUtils.getAppContext();
            Object lock = ScreenLockManager.lock;
            boolean intrinsicsEnabled = DeviceState.current().getScreenOff();
            boolean restart = false;
            if (!intrinsicsEnabled) {
                BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
                boolean foreground = activity != null && activity.isScreenResumed();
                restart = !foreground;
            }
            if (!restart) {
                return;
            }
        }
        TrackRecordingController.restartJob();
    }

    public final void registerListener2() {
        LogCategory logCategory = LogCategory.CORE;
        // Debug logging runs only when the core category's minimum priority value is at most 3.
        // With no logger installed, the default logger is used.
        if (logCategory.minPriority.getValue() <= 3) {
            ILogger logger = Logger.instance;
            String tag = Logger.buildTag(logCategory, null);
            (logger == null ? LoggerDefault.INSTANCE : logger).debug(tag, "registerListener()", null);
        }
        Track track = TrackRecordingService.currentTrack;
        TrackRecordingListeners.register(this);
        TrackRecordingController.restartJob();
    }
}
