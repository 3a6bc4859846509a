/*
 * A scheduled job that resumes pending storage-upload tasks from the shared queue. onStartJob
 * collects uploads that are paused, waiting or running. It returns false when there are none.
 * Otherwise it subscribes to TasksFinishedEvent and restarts each task. When TasksService posts
 * that event on shutdown, the job unsubscribes and reports completion, asking to be rescheduled if
 * any uploads are still pending. onStopJob stops every queued task and asks for a reschedule.
 */
package com.dradenia.locus.features.tasksQueue;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.features.tasksQueue.actions.ActionUploadStorage;
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction;

import core.AppCore;

import events.TasksFinishedEvent;

import init.AppInit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import app.tasks3.TaskQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sorting.TaskComparator;

import app.size.TaskState;

public final class TasksServiceJob extends JobService {
    public static final int JOB_ID = 0;
    /**
     * Stored by onStartJob because onEvent needs the same parameters for jobFinished.
     */
    public JobParameters parameters;

    /**
     * Returns a fresh sorted list, which may be empty, of TaskAction entries whose action is
     * ActionUploadStorage and whose state is PAUSED, WAITING or RUNNING.
     */
    public static ArrayList getListOfUploadTasks() {
        if (TaskQueue.instance == null) {
            synchronized (TaskQueue.lock) {
                if (TaskQueue.instance == null) {
                    TaskQueue.instance = new TaskQueue();
                }
            }
        }
        TaskQueue tasksManager = TaskQueue.instance;
        tasksManager.getClass();
        TaskComparator comparator = new TaskComparator(24);
        ArrayList arrayList = tasksManager.copyTasks();
        // Sorts a copy, so the queue's own order is untouched.
        Collections.sort(arrayList, comparator);
        ArrayList arrayList2 = new ArrayList();
        for (Object obj : arrayList) {
            // Entries that are not TaskAction are dropped before the casts below.
            if (obj instanceof TaskAction) {
                arrayList2.add(obj);
            }
        }
        ArrayList arrayList3 = new ArrayList();
        for (Object obj : arrayList2) {
            TaskAction taskAction = (TaskAction) obj;
            LogCategory category = LogCategory.CORE;
            if (category.config.minLevel <= 3) {
                ILogger logger = Logger.logger;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                logger.debug(Logger.tag(category, null), "getListOfUploadTasks(), test: " + taskAction, null);
            }
            // With a queue of [paused upload, finished upload, waiting non-upload], only the
            // paused upload is kept.
            if ((taskAction.getAction() instanceof ActionUploadStorage)) {
                TaskState state = taskAction.getState();
                if (state == TaskState.PAUSED || state == TaskState.WAITING || state == TaskState.RUNNING) {
                    arrayList3.add(taskAction);
                }
            }
        }
        return arrayList3;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(TasksFinishedEvent event) {
        event.getClass();
        LogCategory category = LogCategory.CORE;
        if (category.config.minLevel <= 3) {
            ILogger logger = Logger.logger;
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }
            logger.debug(Logger.tag(category, null), "onEvent(" + event + ")", null);
        }
        // Unregisters before reporting, so a later finish event cannot call jobFinished a second
        // time.
        EventBus.getDefault().unregister(this);
        // Asks for a reschedule only while upload tasks are still pending, for example uploads
        // left paused.
        jobFinished(this.parameters, !getListOfUploadTasks().isEmpty());
    }

    @Override
    public final boolean onStartJob(JobParameters jobParameters) {
        LogCategory category = LogCategory.CORE;
        if (category.config.minLevel <= 3) {
            ILogger logger = Logger.logger;
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }
            logger.debug(Logger.tag(category, null), "onStartJob(" + jobParameters + ")", null);
        }
        // Ensures the app is initialized before the queue is read.
        AppInit.ensureReady(this);
        this.parameters = jobParameters;
        ArrayList uploadTasks = getListOfUploadTasks();
        if (uploadTasks.isEmpty()) {
            LogCategory emptyCategory = LogCategory.CORE;
            if (emptyCategory.config.minLevel <= 3) {
                ILogger logger = Logger.logger;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                logger.debug(Logger.tag(emptyCategory, null), "onStartJob(" + jobParameters + "), no tasks to execute", null);
            }
            // False tells the system that no work continues, so the job ends at once without
            // subscribing.
            return false;
        }
        // Subscribes before restarting tasks, so a finish event posted by the service cannot be
        // missed.
        EventBus.getDefault().register(this);
        Iterator iterator = uploadTasks.iterator();
        while (iterator.hasNext()) {
            TaskAction taskAction = (TaskAction) iterator.next();
            LogCategory taskCategory = LogCategory.CORE;
            if (taskCategory.config.minLevel <= 3) {
                ILogger logger = Logger.logger;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                logger.debug(Logger.buildTag(taskCategory, null), "onStartJob(), task: " + taskAction.getTitle() + ", state: " + taskAction.getState(), null);
            }
            taskAction.restart(false);
        }
        // True keeps the job open; it ends through jobFinished in onEvent, or through onStopJob.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters jobParameters) {
        LogCategory category = LogCategory.CORE;
        if (category.config.minLevel <= 3) {
            ILogger logger = Logger.logger;
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }
            logger.debug(Logger.tag(category, null), "onStopJob(" + jobParameters + ")", null);
        }
        if (TaskQueue.instance == null) {
            synchronized (TaskQueue.lock) {
                if (TaskQueue.instance == null) {
                    TaskQueue.instance = new TaskQueue();
                }
            }
        }
        TaskQueue tasksManager = TaskQueue.instance;
        tasksManager.getClass();
        // Stops every queued task, not only the uploads selected in onStartJob.
        tasksManager.stopAll(true);
        EventBus.getDefault().unregister(this);
        // True asks the system to reschedule the job.
        return true;
    }
}
