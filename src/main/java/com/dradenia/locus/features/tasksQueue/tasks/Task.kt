package com.dradenia.locus.features.tasksQueue.tasks

import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logW
import org.greenrobot.eventbus.EventBus
import app.events3.TaskHolder
import weltatra.android.locus.R
import locus.api.objects.Storable
import app.size.SizeCategory
import app.size.TaskState

/**
 * Basic task implementation.
 *
 * @constructor Create empty Task
 */
abstract class Task : Storable() {

    /** Additional state information for some types of states. */
    var stateParam = 0

    /** Unique task key. */
    var key = System.currentTimeMillis().toString()

    /** Optional task description. */
    var description = ""

    /** Creation date of task, generated automatically by system time. */
    var createdTime = System.currentTimeMillis()

    /** Latest time when task can be processed. Default is [Long.MAX_VALUE]. */
    var deadline = Long.MAX_VALUE

    /** Title of the task. */
    var title = ""

    /** Task description. */
    var info = ""

    /** Task icon resource ID. */
    var iconRes = R.drawable.ic_launcher_simple

    /** Task priority. */
    var priority = SizeCategory.BIG

    /** Actual state of task. */
    var state = TaskState.WAITING
        /**
         * Changed only through setState, which also stores stateParam and posts the change event.
         */
        private set

    /** Check if this task is valid. */
    val isValid: Boolean
        get() {
            // Key and title must both be non-empty before the subclass check runs, so
            // isValidInternal is never reached for a task without them.
            if (key.isEmpty() || title.isEmpty()) {
                logW("isValid, invalid parameters, task: $this")
                return false
            }

            // check rest of parameters
            return isValidInternal
        }

    /** Check status of rest of parameters. */
    protected abstract val isValidInternal: Boolean


    // INITIALIZATION

    /** Pause execution of task. Inherit for works with extra action. */
    protected open fun pause() {
    }


    // TASK STATE

    /**
     * Set task state.
     *
     * @param state state to set
     * @param stateParam additional parameters connected to state
     * @param notify if notification should be send. Notification is send only if exists change in state.
     */
    fun setState(state: TaskState, stateParam: Int = 0, notify: Boolean = true) {
        logD("setState($state, $stateParam, $notify)")

        // check if state is not the same as before
        if (this.state === state) {
            // Repeating the current state is dropped whole, so a new stateParam passed with it is
            // lost and no notification is posted.
            logW("setState($state, $stateParam, $notify), " + "attempt to set same existing state")
            return
        }

        // set parameters
        this.state = state
        this.stateParam = stateParam

        // send notification about task change
        if (notify) {
            // Listeners get the task itself and read the new state and stateParam from it.
            EventBus.getDefault().post(TaskHolder(this))
        }
    }
}
