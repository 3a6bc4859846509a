package app.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Build;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;

import androidx.car.app.hardware.common.OnCarDataAvailableListener;
import androidx.car.app.hardware.info.ProjectedCarInfo;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.q0_2;
import androidx.lifecycle.Lifecycle;

import app.toast.Toaster;

import location.source.GpsLocationSource;
import location.source.ReplayLocationSource;

import emoji.AlertOwner;

import addmaps.AccountLoadTask;
import addmaps.WmsProviderListFragment;

import com.dradenia.android.library.androidCore.ui.views.CircleButton;
import com.dradenia.android.library.androidCore.ui.views.RecyclerViewEx;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;
import app.tasks4.HgtDownloadTasks;
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction;
import com.dradenia.locus.maps.services.ProviderSimple;
import com.dradenia.locus.settings.values.PrefMapResolution;
import com.google.android.gms.internal.ads.x6;
import com.google.android.material.listitem.ListItemLayout;
import com.google.firebase.storage.p_2;

import app.context.ResourceUtils;
import app.context.DisplayUtils;

import app.dispatch.DispatchAction;

import app.locus.util2.LocusUtils;

import app.tasks3.TaskQueue;

import app.elevation.HgtFileCheck;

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

import app.activity.ActivityCallback;
import app.activity.DrawSyncExecutor;

import app.logging.LogCategories;

import app.core4.Dispatcher;

import routeplanner.RoutePlannerViewModel;

import androidx.emoji2.text.EmojiCompat;

import androidx.core.graphics.TypefaceCompatUtil;


import androidx.emoji2.text.MetadataRepo;

import androidx.core.graphics.TypefaceCompat;

import androidx.core.provider.FontsContractCompat;

import content.ActionItem;
import content.AuthUser;
import content.ContentFactory;
import content.ImageTint;

import updates.UpdateScheduler;

import registry.UserRegistry;

import swipe.SwipeState;

import scopes.ScopedState;
import scopes.ScopedTask;

import androidx.collection.SimpleArrayMap;

import java.nio.MappedByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * The types of {@link TaskRunnable} that no site of the program builds, with the first commit's
 * lines (library copies among them: dynamic animation's frame loop, EmojiCompat's font loading, the
 * car app's and Fragment's internals). The built types stand in TaskRunnable.java. This class
 * stays out of the build.
 *
 * Runs one of many unrelated actions chosen by type, casting target to the class that action
 * expects. A type paired with a target of another class fails with ClassCastException when run.
 * Checked exceptions from the actions (sleep, join, awaitTermination) leave run() unwrapped
 * through sneakyThrow.
 */
final class TaskRunnableUnbuiltCases implements Runnable {
    public final int type;
    public final Object target;

    public TaskRunnableUnbuiltCases(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Queues a download of elevation files missing for the planner's track. A null track does
     * nothing, fewer than two points shows an error toast, and a track with no missing files only
     * logs.
     */
    private void doDownloadElevationData() {
        RoutePlannerActivity activity = (RoutePlannerActivity) target;
        RoutePlannerViewModel viewModel = activity.getViewModel();
        Track track = viewModel.getTrackFlow().getValue();
        if (track != null) {
            // At least two points are needed before the file check runs.
            if (track.G0.size() < 2) {
                Toaster.show(R.string.unknown_problem);
                return;
            }
            HgtFileCheck fileCheck = new HgtFileCheck(track.G0);
            if (!fileCheck.missingFiles.isEmpty()) {
                String title = ResourceUtils.getStringRes(R.string.route_planner);
                ArrayList missingFiles = fileCheck.missingFiles;
                TaskAction action = HgtDownloadTasks.createHgtDownloadTask(title, missingFiles);
                // Lazy shared queue with double-checked creation. The second check under the lock
                // keeps two threads from each creating an instance.
                if (TaskQueue.instance == null) {
                    synchronized (TaskQueue.lock) {
                        if (TaskQueue.instance == null) {
                            TaskQueue.instance = new TaskQueue();
                        }
                    }
                }
                TaskQueue queue = TaskQueue.instance;
                queue.addTask(action, true, true);
                // The view model keeps the id of the queued action, so the download started here
                // can be matched later.
                viewModel.setDownloadTaskId(action.getKey());
                return;
            }
            LogCategory category = LogCategory.CORE;
            // The message is built only when the category's minimum level lets debug output
            // (priority 3) through.
            if (category.minPriority.getValue() <= 3) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.buildTag(category, null), "doDownloadElevationData(), no missing files", null);
            }
        }
    }

    @Override
    public final void run() {
        try {
            int type = this.type;
            Object target = this.target;
            switch (type) {
                case 0: {
                    // advances every registered spring motion by one frame
                    FrameScheduler scheduler = (FrameScheduler) ((FrameScheduler) target).frameRunnable.target;
                    // frameTime is read once, so every motion in this pass advances against the
                    // same timestamp. now is used only for the delay checks.
                    long frameTime = SystemClock.uptimeMillis();
                    ArrayList callbacks = scheduler.callbacks;
                    long now = SystemClock.uptimeMillis();
                    // The size is re-read on each pass. Null slots are skipped here and compacted
                    // only after the loop, so indices stay stable while iterating.
                    for (int index = 0; index < callbacks.size(); index++) {
                        SpringMotion motion = (SpringMotion) callbacks.get(index);
                        if (motion != null) {
                            SimpleArrayMap frameTimes = scheduler.lastFrameTimes;
                            Long delayUntil = (Long) frameTimes.get(motion);
                            // A motion with a stored time is skipped until that time has passed.
                            // The entry is then dropped, so the check happens only once.
                            if (delayUntil != null) {
                                if (delayUntil >= now) {
                                    continue;
                                }
                                frameTimes.remove(motion);
                            }
                            long lastTime = motion.lastFrameTime;
                            // A zero lastFrameTime marks the first frame. It only records the time
                            // and applies the current value, since there is no earlier time to
                            // measure a delta from.
                            if (lastTime == 0L) {
                                motion.lastFrameTime = frameTime;
                                motion.applyValue(motion.value);
                            } else {
                                motion.lastFrameTime = frameTime;
                                float durationScale = FrameScheduler.getInstance().durationScale;
                                // Elapsed time is divided by the system animator duration scale:
                                // 16 ms at scale 0.5 becomes 32 ms of spring time. Scale 0
                                // (animations off) uses Integer.MAX_VALUE ms, so the spring
                                // reaches rest in one step.
                                long deltaTime = durationScale == 0.0F ? 2147483647L : (long) ((frameTime - lastTime) / durationScale);
                                boolean endRequested = motion.endRequested;
                                float pendingPosition = motion.pendingPosition;
                                boolean finished;
                                // An end request snaps to the final position, applying any pending
                                // target first, with zero velocity. The motion finishes this
                                // frame.
                                if (endRequested) {
                                    // Float.MAX_VALUE is the "no pending target" marker in this
                                    // code.
                                    if (pendingPosition != Float.MAX_VALUE) {
                                        motion.spring.finalPosition = pendingPosition;
                                        motion.pendingPosition = Float.MAX_VALUE;
                                    }
                                    motion.value = (float) motion.spring.finalPosition;
                                    motion.velocity = 0.0F;
                                    motion.endRequested = false;
                                    finished = true;
                                } else {
                                    SpringSettings spring = motion.spring;
                                    float startValue = motion.value;
                                    float startVelocity = motion.velocity;
                                    float newValue;
                                    // A new target splits the step: the first half runs toward the
                                    // old final position, then the target is switched and the
                                    // second half starts from the midpoint state. A 16 ms delta
                                    // becomes two 8 ms steps. An odd delta loses 1 ms to integer
                                    // division, so 17 ms becomes 8 + 8.
                                    if (pendingPosition != Float.MAX_VALUE) {
                                        long halfTime = deltaTime / 2L;
                                        MotionState halfState = spring.update(halfTime, startValue, startVelocity);
                                        SpringSettings currentSpring = motion.spring;
                                        currentSpring.finalPosition = motion.pendingPosition;
                                        motion.pendingPosition = Float.MAX_VALUE;
                                        MotionState endState = currentSpring.update(halfTime, halfState.value, halfState.velocity);
                                        newValue = endState.value;
                                        motion.value = newValue;
                                        motion.velocity = endState.velocity;
                                    } else {
                                        MotionState endState = spring.update(deltaTime, startValue, startVelocity);
                                        newValue = endState.value;
                                        motion.value = newValue;
                                        motion.velocity = endState.velocity;
                                    }
                                    // The value is clamped to [minValue, maxValue] before the rest
                                    // test, so that test sees the bounded value.
                                    float clampedValue = motion.value = Math.min(motion.value = Math.max(newValue, motion.minValue), motion.maxValue);
                                    float currentVelocity = motion.velocity;
                                    SpringSettings settings = motion.spring;
                                    // The motion is at rest only when speed is under
                                    // velocityThreshold and the distance to the final position is
                                    // under valueThreshold. It then snaps exactly onto the final
                                    // position.
                                    if (!(Math.abs(currentVelocity) < settings.velocityThreshold) || !(Math.abs(clampedValue - (float) settings.finalPosition) < settings.valueThreshold)) {
                                        finished = false;
                                    } else {
                                        motion.value = (float) motion.spring.finalPosition;
                                        motion.velocity = 0.0F;
                                        finished = true;
                                    }
                                }
                                // Clamped again because the snap on end or rest can set a final
                                // position outside the bounds.
                                motion.applyValue(motion.value = Math.max(motion.value = Math.min(motion.value, motion.maxValue), motion.minValue));
                                if (finished) {
                                    // finish runs after applyValue, so the last value applied is
                                    // the settled one.
                                    motion.finish(false);
                                }
                            }
                        }
                    }
                    // Null slots are removed only here, after the pass. The loop walks backwards
                    // so a removal does not shift indices not yet visited.
                    if (scheduler.cleanupPending) {
                        for (int index = callbacks.size() - 1; index >= 0; index--) {
                            if (callbacks.get(index) == null) {
                                callbacks.remove(index);
                            }
                        }
                        // The duration-scale listener API exists from API 33. Once no callbacks
                        // remain, that listener is unregistered and its reference cleared.
                        if (callbacks.size() == 0 && Build.VERSION.SDK_INT >= 33) {
                            DurationScaleRegistration listenerHolder = scheduler.scaleListenerHolder;
                            AnimatorHelper.removeScaleListener(listenerHolder.listener);
                            listenerHolder.listener = null;
                        }
                        scheduler.cleanupPending = false;
                    }
                    // The next frame is requested only while callbacks remain. An empty list ends
                    // the frame loop until something posts it again.
                    if (callbacks.size() > 0) {
                        FrameCallbackScheduler choreographerHolder = scheduler.choreographerHolder;
                        TaskRunnable postFrameTask = scheduler.postFrameTask;
                        choreographerHolder.choreographer.postFrameCallback(new FrameTask(postFrameTask));
                    }
                    return;
                }
                case 1:
                    ProjectedCarInfo.a((OnCarDataAvailableListener) target);
                    return;
                case 2: {
                    q0_2 lifecycleOwner = (q0_2) target;
                    LifecycleRegistry registry = lifecycleOwner.f;
                    int resumedCount = lifecycleOwner.b;
                    if (resumedCount == 0) {
                        lifecycleOwner.c = true;
                        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                    }
                    if (lifecycleOwner.a == 0 && lifecycleOwner.c) {
                        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                        lifecycleOwner.d = true;
                        return;
                    }
                    return;
                }
                case 5: {
                    // loads the emoji font and its metadata, then reports the result to the callback
                    AlertOwner alertOwner = (AlertOwner) target;
                    synchronized (alertOwner.lock) {
                        // With no callback there is nobody to report to, so the font is not
                        // fetched at all.
                        if (alertOwner.callback == null) {
                            return;
                        }
                    }
                    try {
                        FontsContractCompat.FontInfo font = alertOwner.fetchFont();
                        int resultCode = font.getResultCode();
                        if (resultCode == 2) {
                            synchronized (alertOwner.lock) {
                            }
                        }
                        // Any non-zero result code throws, which routes into the failure callback
                        // below.
                        if (resultCode != 0) {
                            throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                        }
                        MetadataRepo metadata;
                        try {
                            // Each Trace.beginSection is closed in a finally block, so sections
                            // stay balanced even when loading throws.
                            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                            Context context = alertOwner.context;
                            FontsContractCompat.FontInfo[] fonts = new FontsContractCompat.FontInfo[]{font};
                            Trace.beginSection("TypefaceCompat.createFromFontInfo");
                            Typeface typeface;
                            try {
                                typeface = TypefaceCompat.createFromFontInfo(context, null, fonts, 0);
                            } finally {
                                Trace.endSection();
                            }
                            MappedByteBuffer buffer = (MappedByteBuffer) TypefaceCompatUtil.mmap(alertOwner.context, null, font.getUri());
                            // Both the typeface and the mapped font file are needed to build the
                            // metadata.
                            if (buffer == null || typeface == null) {
                                throw new RuntimeException("Unable to open file.");
                            }
                            try {
                                Trace.beginSection("EmojiCompat.MetadataRepo.create");
                                metadata = MetadataRepo.create(typeface, buffer);
                            } finally {
                                Trace.endSection();
                            }
                        } finally {
                            Trace.endSection();
                        }
                        // The callback is re-read under the lock because it may have been cleared
                        // during loading. cleanup runs on both the success path and the failure
                        // path.
                        synchronized (alertOwner.lock) {
                            EmojiCompat.MetadataRepoLoaderCallback callback = alertOwner.callback;
                            if (callback != null) {
                                callback.onLoaded(metadata);
                            }
                        }
                        alertOwner.cleanup();
                    } catch (Throwable failure) {
                        synchronized (alertOwner.lock) {
                            EmojiCompat.MetadataRepoLoaderCallback callback = alertOwner.callback;
                            if (callback != null) {
                                callback.onFailed(failure);
                            }
                        }
                        alertOwner.cleanup();
                    }
                    return;
                }
                case 7:
                    ((DispatchAction) target).invoke();
                    return;
                case 8: {
                    p_2 storageTask = (p_2) target;
                    try {
                        storageTask.h();
                        return;
                    } finally {
                        // This call runs even when the one before it throws.
                        storageTask.a();
                    }
                }
                case 9:
                    ((ImageTint) target).close();
                    return;
                case 10: {
                    ActionItem actionItem = (ActionItem) target;
                    actionItem.pendingUpdate = true;
                    actionItem.update();
                    return;
                }
                case 11: {
                    AbstractMap dispatcherUsers = (ContentFactory) ((Dispatcher) target).third;
                    // A null map means there are no users to reset.
                    if (dispatcherUsers != null) {
                        for (AuthUser user : (Collection<AuthUser>) dispatcherUsers.values()) {
                            user.reset();
                        }
                        return;
                    }
                    return;
                }
                case 12: {
                    x6 pendingLayout = (x6) target;
                    pendingLayout.c = false;
                    ListItemLayout listItemLayout = (ListItemLayout) pendingLayout.e;
                    SwipeState swipeState = listItemLayout.a;
                    if (swipeState == null || !swipeState.isActive()) {
                        if (listItemLayout.I0 == 2) {
                            listItemLayout.h(pendingLayout.a, pendingLayout.b);
                            return;
                        }
                        return;
                    }
                    int pendingWidth = pendingLayout.a;
                    int pendingHeight = pendingLayout.b;
                    pendingLayout.a = pendingWidth;
                    pendingLayout.b = pendingHeight;
                    if (!pendingLayout.c) {
                        listItemLayout.post((TaskRunnable) pendingLayout.d);
                        pendingLayout.c = true;
                        return;
                    }
                    return;
                }
                case 14:
                    ActivityCallback.dispatch((ActivityCallback) target);
                    return;
                case 15: {
                    UpdateScheduler updateScheduler = (UpdateScheduler) target;
                    updateScheduler.pendingUpdate = true;
                    updateScheduler.update();
                    return;
                }
                case 16: {
                    AbstractMap registryUsers = (ContentFactory) ((UserRegistry) target).users;
                    if (registryUsers != null) {
                        for (AuthUser user : (Collection<AuthUser>) registryUsers.values()) {
                            user.reset();
                        }
                        return;
                    }
                    return;
                }
                case 17:
                    ((MapContent) target).repaintView();
                    return;
                case 19:
                    doDownloadElevationData();
                    return;
                case 21: {
                    Job job = (Job) target;
                    // A null job is tolerated and nothing is cancelled.
                    if (job != null) {
                        job.cancel((java.util.concurrent.CancellationException) null);
                        return;
                    }
                    return;
                }
                case 24:
                    CoroutineScopeKt.cancel(((ScopedTask) target).scope, null);
                    return;
                case 25:
                    CoroutineScopeKt.cancel(((ScopedState) target).scope, null);
                    return;
                case 26:
                    for (Object entry : (ArrayList<?>) ((androidx.fragment.app.FragmentManager) target).o) {
                        entry.getClass();
                    }
                    return;
                case 27: {
                    ArrayList arrayList = (ArrayList) target;
                    Iterator it = arrayList.iterator();
                    // All executors are told to stop before any is awaited, so they wind down in
                    // parallel. Each wait is still capped at 1 s.
                    while (it.hasNext()) {
                        ((ExecutorService) it.next()).shutdownNow();
                    }
                    Iterator it2 = arrayList.iterator();
                    while (it2.hasNext()) {
                        ((ExecutorService) it2.next()).awaitTermination(1, TimeUnit.SECONDS);
                    }
                    return;
                }
                case 28: {
                    HandlerThread handlerThread = (HandlerThread) target;
                    handlerThread.quit();
                    // Waits at most 1 s for the thread to end. InterruptedException propagates
                    // through sneakyThrow.
                    handlerThread.join(1000);
                    return;
                }
                default: {
                    ExecutorService executorService = (ExecutorService) target;
                    executorService.shutdownNow();
                    executorService.awaitTermination(1, TimeUnit.SECONDS);
                    return;
                }
            }
        } catch (Throwable thrown) {
            // InterruptedException from sleep, join or awaitTermination is rethrown as is, since
            // run() cannot declare it.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at run time and the throwable keeps its
        // own type. The RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }
}
