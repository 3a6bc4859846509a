/*
 * View model of the database sync screen, holding the screen step in state and sync progress in
 * stateHolder. When sync support is already set up, the starting step comes from preferences. On
 * creation it attaches to a running sync task and collects a SwitchingFlow for its whole lifetime.
 * EventBus task events about an ActionDbSync reach their handlers through forEachSyncAction. The
 * start methods show loading before work begins, and onCleared drops the background flag of a
 * running sync.
 */
package app.dbsync;

import androidx.lifecycle.ViewModelKt;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.dbData.sync.ui.ActionDbSync;
import com.dradenia.android.library.dbData.sync.utils.DbSyncStartParams;
import com.dradenia.locus.features.tasksQueue.actions.AAction;
import com.dradenia.locus.features.tasksQueue.tasks.Task;
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction;

import app.callbacks3.CaseDispatcher;
import app.callbacks3.DispatchingFunction;
import app.context.ResourceUtils;
import app.dialog.EventViewModel;
import app.error.ErrorInfo;
import app.events3.TaskActionWrapper;
import app.events3.TaskHolder;
import app.events3.TaskWrapper;
import app.flow.SwitchingFlow;
import app.folder.BackgroundTask;
import app.form.UiStateHolder;
import app.links.AutoCoroutine;
import app.ranking.SettingsDefaults;
import app.search3.ActionSuspendLambda;
import app.size.TaskState;
import app.sync3.SyncRunner;
import app.tasks3.TaskQueue;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;

import dbsync.DbSync;
import dbsync.DbSyncPrefs;
import dbsync.SyncSettings;
import dbsync.SyncSupport;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import weltatra.android.locus.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;

import java.util.Iterator;

public final class SyncViewModel extends EventViewModel {
    public final UiStateHolder stateHolder = new UiStateHolder();
    /**
     * Field initialisers run before the constructor body. So when SyncSupport.setup is null, state
     * starts at INITIALIZING and the constructor launches AutoCoroutine.
     */
    public final MutableStateFlow state = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(SyncSupport.setup != null ? resolveStartState() : SyncScreenState.INITIALIZING);

    /**
     * The sync progress holder (loading, error, success) under the name the sync screen's
     * callbacks read: the same holder as stateHolder.
     */
    public final UiStateHolder getProgress() {
        return this.stateHolder;
    }

    public SyncViewModel() {
        if (SyncSupport.setup == null) {
            // Running in viewModelScope, it is cancelled when the view model is cleared.
            kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new AutoCoroutine(this, null, 6));
        }
        ActionDbSync.Companion.getClass();
        // firstOrNull gives null when no sync task is queued. The cast holds because
        // findDbSyncTasks keeps only TaskAction instances.
        TaskAction taskAction = (TaskAction) CollectionsKt.firstOrNull(DbSyncUtils.findDbSyncTasks());
        // Only a RUNNING task is attached; a paused or other sync task is ignored.
        if (taskAction == null || taskAction.getState() != TaskState.RUNNING) {
            taskAction = null;
        }
        // attach to a sync task that is already running
        if (taskAction != null) {
            // Routing through the TaskActionWrapper handler lets a task found here update the
            // screen the same way as one announced by an event.
            onEvent(new TaskActionWrapper(taskAction));
        }
        // launchIn ties collection to viewModelScope, so ActionSuspendLambda runs on each emission
        // until the view model is cleared.
        Flow stateCollector = kotlinx.coroutines.flow.FlowKt.onEach(new SwitchingFlow(SyncSupport.scope, 10), new ActionSuspendLambda(this, null, 15));
        kotlinx.coroutines.flow.FlowKt.launchIn(stateCollector, ViewModelKt.getViewModelScope(this));
    }

    /**
     * Returns START_SYNC when auto-active is on and cycling is enabled, or when sync is enabled in
     * SyncSettings; otherwise WELCOME. checkSetup runs only when auto-active is on. Example:
     * auto-active on, cycling off, sync disabled gives WELCOME.
     */
    public static SyncScreenState resolveStartState() {
        boolean booleanValue = ((Boolean) DbSyncPrefs.getAutoActivePref().getCurrentValue()).booleanValue();
        SyncScreenState syncScreenState = SyncScreenState.START_SYNC;
        if (booleanValue) {
            SyncSupport.checkSetup();
            if (SettingsDefaults.cycling.isEnabled()) {
                return syncScreenState;
            }
        }
        if (((Boolean) ((PrefBoolean) SyncSettings.enabled.getValue()).getCurrentValue()).booleanValue()) {
            return syncScreenState;
        }
        return SyncScreenState.WELCOME;
    }

    /**
     * Calls function1 at most once, with the task's action, and only for a TaskAction whose action
     * is an ActionDbSync. A null or other task does nothing.
     */
    public static void forEachSyncAction(Task task, Function1 function1) {
        AAction aAction;
        Object obj = null;
        TaskAction taskAction = task instanceof TaskAction ? (TaskAction) task : null;
        if (taskAction != null) {
            aAction = taskAction.getAction();
        } else {
            aAction = null;
        }
        if (aAction instanceof ActionDbSync) {
            obj = aAction;
        }
        ActionDbSync actionDbSync = (ActionDbSync) obj;
        if (actionDbSync != null) {
            function1.invoke(actionDbSync);
        }
    }

    /**
     * Returns true after a short info toast when SyncRunner already holds a running task, so
     * callers can stop early. Otherwise it returns false with no side effect.
     */
    public static boolean showIfSyncInProgress() {
        if (SyncRunner.runningTask.get() == null) {
            return false;
        }
        String stringRes = ResourceUtils.getStringRes(R.string.db_sync_already_in_progress);
        stringRes.getClass();
        ToastBuilder toastBuilder = new ToastBuilder(MessageType.INFO, ToastDuration.SHORT, null, 4);
        toastBuilder.text = stringRes;
        toastBuilder.show(0L);
        return true;
    }

    /**
     * Bit 2 of i replaces l with null, and useServer is always true. Example: i = 2 gives
     * startDbSync(true, null); i = 0 passes l through.
     */
    public static void startDbSyncWithDefaults(SyncViewModel syncViewModel, Long l, int i) {
        Long l2;
        if ((i & 2) != 0) {
            l2 = null;
        } else {
            l2 = l;
        }
        syncViewModel.startDbSync(true, l2);
    }

    @Override
    public final void onCleared() {
        super.onCleared();
        // Creates the queue if missing, with the same double-checked locking as
        // DbSyncUtils.findDbSyncTasks.
        if (TaskQueue.instance == null) {
            synchronized (TaskQueue.lock) {
                if (TaskQueue.instance == null) {
                    TaskQueue.instance = new TaskQueue();
                }
            }
        }
        TaskQueue taskQueue2 = TaskQueue.instance;
        taskQueue2.getClass();
        Iterator it = taskQueue2.copyTasks().iterator();
        Object obj;
        // Stops at the first TaskAction whose action is an ActionDbSync, whatever its state. obj
        // is null when the loop runs out.
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            Task task = (Task) obj;
            TaskAction taskAction = task instanceof TaskAction ? (TaskAction) task : null;
            if (taskAction != null) {
                if (taskAction.getAction() instanceof ActionDbSync) {
                    break;
                }
            }
        }
        TaskAction taskAction2 = (TaskAction) obj;
        // a running sync no longer needs to be kept alive for this screen
        if (taskAction2 != null && taskAction2.getState() == TaskState.RUNNING) {
            taskAction2.setBackgroundTasksLaunched(false);
        }
    }

    public final void startSync() {
        if (showIfSyncInProgress()) {
            return;
        }
        // Loading is shown before the launch so the screen reacts at once; the work itself runs on
        // the IO dispatcher inside viewModelScope.
        UiStateHolder.showLoading$default(this.stateHolder, 0, null, null, null, 14);
        kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new BackgroundTask(this, null, 17));
    }

    /**
     * ThreadMode.POSTING runs this on whichever thread posted the event, which need not be the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public final void onEvent(TaskActionWrapper taskActionWrapper) {
        taskActionWrapper.getClass();
        forEachSyncAction(taskActionWrapper.action, new DispatchingFunction(this, 17));
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public final void onEvent(TaskWrapper taskWrapper) {
        taskWrapper.getClass();
        Task task = taskWrapper.task;
        TaskAction taskAction = task instanceof TaskAction ? (TaskAction) task : null;
        if (taskAction != null) {
            if (taskAction.getAction() instanceof ActionDbSync) {
                handleTask(task);
                return;
            }
            return;
        }
    }

    public final void handleTask(Task task) {
        forEachSyncAction(task, new CaseDispatcher(13, task, this));
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public final void onEvent(TaskHolder taskHolder) {
        taskHolder.getClass();
        Task task = taskHolder.task;
        TaskAction taskAction = task instanceof TaskAction ? (TaskAction) task : null;
        if (taskAction != null) {
            if (taskAction.getAction() instanceof ActionDbSync) {
                handleTask(task);
                return;
            }
            return;
        }
    }

    /**
     * Success leaves the loading state in place, since nothing here clears it. A failed start
     * replaces loading with the returned ErrorInfo, and startActionDbSync always gets true.
     */
    public final void startDbSync(boolean useServer, Long l) {
        UiStateHolder.showLoading$default(this.stateHolder, 0, null, null, null, 14);
        DbSyncStartParams params = new DbSyncStartParams(useServer, l);
        ErrorInfo startActionDbSync2 = DbSync.INSTANCE.startActionDbSync(true, params);
        if (!startActionDbSync2.isOk()) {
            UiStateHolder.setError(this.stateHolder, startActionDbSync2);
        }
    }
}
