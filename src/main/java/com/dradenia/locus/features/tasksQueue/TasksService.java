/*
 * A foreground service that works through the shared task queue one task at a time. Each start
 * command reloads the queue and, if no task is current, picks the first waiting or running task. A
 * waiting task is run on a background thread; otherwise the service stops itself. The field
 * currentTask links the notification text, the progress events and the queue check. The service
 * listens on EventBus from creation to destruction, and on destruction it posts
 * TasksFinishedEvent, which TasksServiceJob waits for.
 */
package com.dradenia.locus.features.tasksQueue;

import android.content.Intent;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.features.tasksQueue.tasks.Task;
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction;

import app.events3.TaskActionHolder;
import events.TasksFinishedEvent;

import factories.NotificationFactory;

import java.util.Iterator;

import app.tasks3.TaskQueue;

import weltatra.android.locus.R;

import notification.NotificationBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.context.ResourceUtils;

import analytics.TaskRunnable;

import services.BaseService;

import app.size.TaskState;

public final class TasksService extends BaseService {
    /**
     * Set true in onServiceCreated and false in onServiceDestroyed, so other code can read it to
     * tell whether an instance is alive.
     */
    public static boolean isRunning;
    /**
     * Set only in startTask in this class; while it is non-null, handleTasksQueue starts nothing
     * new and only refreshes the summary, and progress events are shown.
     */
    public TaskAction currentTask;

    @Override
    public final NotificationBuilder createNotification() {
        String e;
        Task task = this.currentTask;
        // Falls back to the initializing string when there is no current task or it has no title,
        // for example before the first queue pass has run.
        if (task == null || (e = task.getTitle()) == null) {
            e = ResourceUtils.getStringRes(R.string.initializing);
            e.getClass();
        }
        // Uses notification id 111, the same value getNotificationId returns.
        return NotificationFactory.createDefault(NotificationFactory.INSTANCE, this, 111, "channel_services", "", e, null, 0, 480);
    }

    @Override
    public final boolean onServiceCreated() {
        isRunning = true;
        // Registering here lets onEvent receive task progress; onServiceDestroyed undoes it.
        EventBus.getDefault().register(this);
        return true;
    }

    @Override
    public final void onServiceDestroyed() {
        isRunning = false;
        // Posted before unregistering; TasksServiceJob waits for this event to finish its job.
        EventBus.getDefault().post(new TasksFinishedEvent());
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final int getNotificationId() {
        return 111;
    }

    @Override
    public final boolean isForegroundService() {
        return true;
    }

    @Override
    public final int handleCommand(Intent intent) {
        // A null intent, or one with a missing or empty action, still triggers a queue pass after
        // the warning, so the queue is not left idle.
        if (intent == null || intent.getAction() == null || intent.getAction().length() == 0) {
            LogCategory category = LogCategory.CORE;
            if (category.config.minLevel <= 5) {
                ILogger logger = Logger.logger;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                logger.warn(Logger.tag(category, null), "onStartCommand(" + intent + "), invalid intent", null);
            }
            handleTasksQueue();
        } else {
            String action = intent.getAction();
            // The hash is checked before equals; any other non-empty action is ignored.
            if (action != null && action.hashCode() == 1627550901 && action.equals("ACTION_TASK_QUEUE_CHANGED")) {
                handleTasksQueue();
            }
        }
        // 2 equals Service.START_NOT_STICKY.
        return 2;
    }

    @Override
    public final boolean isNotificationPersistent() {
        return true;
    }

    @Override
    public final void onUpdateNotification(NotificationBuilder builder) {
        String e;
        builder.getClass();
        Task task = this.currentTask;
        // Uses the same fallback as createNotification, so both paths show the same text.
        if (task == null || (e = task.getTitle()) == null) {
            e = ResourceUtils.getStringRes(R.string.initializing);
            e.getClass();
        }
        builder.setText(e);
    }

    public final void handleTasksQueue() {
        // Serializes passes, so two commands cannot both see currentTask as null and start two
        // tasks.
        synchronized (this) {
            LogCategory category = LogCategory.CORE;
            if (category.config.minLevel <= 5) {
                ILogger logger = Logger.logger;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                logger.warn(Logger.tag(category, null), "handleTasksQueue()", null);
            }
            // Double-checked lazy creation of the shared queue under TaskQueue.lock, the same
            // pattern TasksServiceJob uses.
            if (TaskQueue.instance == null) {
                synchronized (TaskQueue.lock) {
                    if (TaskQueue.instance == null) {
                        TaskQueue.instance = new TaskQueue();
                    }
                }
            }
            TaskQueue tasksManager = TaskQueue.instance;
            tasksManager.getClass();
            // Reloads first so the choice below reflects the queue's latest stored state.
            tasksManager.reload();
            if (this.currentTask == null) {
                // first task that is waiting or running
                Iterator iterator = tasksManager.copyTasks().iterator();
                TaskAction taskAction = null;
                // Stops at the first WAITING or RUNNING task in queue order: for [finished,
                // running, waiting], the running one is picked.
                while (taskAction == null && iterator.hasNext()) {
                    TaskAction next = (TaskAction) iterator.next();
                    switch (next.getState()) {
                        case WAITING:
                        case RUNNING:
                            taskAction = next;
                            break;
                        default:
                            break;
                    }
                }
                if (taskAction == null) {
                    if (category.config.minLevel <= 3) {
                        ILogger logger = Logger.logger;
                        if (logger == null) {
                            logger = LoggerDefault.INSTANCE;
                        }
                        logger.debug(Logger.tag(category, null), "handleTasksQueue(), no more tasks to do", null);
                    }
                    // Leads to onServiceDestroyed, which posts TasksFinishedEvent.
                    stopSelf();
                } else if (taskAction.getState() == TaskState.WAITING) {
                    startTask(taskAction);
                    NotificationBuilder builder = this.notificationBuilder;
                    if (builder != null) {
                        builder.summary = tasksManager.getSummary();
                        notifyNotificationChanged();
                    }
                } else {
                    // A RUNNING task while currentTask is null was not started by this service, so
                    // it is not adopted; the service stops instead.
                    if (category.config.minLevel <= 5) {
                        ILogger logger = Logger.logger;
                        if (logger == null) {
                            logger = LoggerDefault.INSTANCE;
                        }
                        logger.warn(Logger.tag(category, null), "handleTasksQueue(), invalid task state, task:" + taskAction, null);
                    }
                    stopSelf();
                }
            } else {
                // A task is already in hand, so this pass only refreshes the summary.
                if (category.config.minLevel <= 5) {
                    ILogger logger = Logger.logger;
                    if (logger == null) {
                        logger = LoggerDefault.INSTANCE;
                    }
                    logger.warn(Logger.tag(category, null), " task currently running", null);
                }
                NotificationBuilder builder = this.notificationBuilder;
                if (builder != null) {
                    builder.summary = tasksManager.getSummary();
                    notifyNotificationChanged();
                }
            }
        }
    }

    public final void startTask(TaskAction taskAction) {
        LogCategory category = LogCategory.CORE;
        if (category.config.minLevel <= 3) {
            ILogger logger = Logger.logger;
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }
            logger.debug(Logger.tag(category, null), "startTask(" + taskAction + ")", null);
        }
        // Set before the thread starts, so a later pass sees the service as busy.
        this.currentTask = taskAction;
        Thread thread = new Thread(new TaskRunnable(12, taskAction, this));
        // Priority 1 is Thread.MIN_PRIORITY.
        thread.setPriority(1);
        thread.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(TaskActionHolder event) {
        event.getClass();
        TaskAction eventTask = event.action;
        NotificationBuilder builder = this.notificationBuilder;
        TaskAction taskAction = this.currentTask;
        // Progress is taken from the event's task, as long as any current task is set.
        if (builder != null && taskAction != null) {
            int progress = eventTask.getProgress();
            // A negative value passes max 0; 0 passes max 100 with true as the third argument; for
            // example, 40 passes 40 of 100 with false.
            if (progress < 0) {
                builder.setProgress(0, 0, false);
            } else if (progress == 0) {
                builder.setProgress(100, 0, true);
            } else {
                builder.setProgress(100, progress, false);
            }
            // The subtext follows the event's progressText, so it changes together with the
            // progress bar.
            builder.setSubText(eventTask.progressText);
            notifyNotificationChanged();
        }
    }
}
