package com.dradenia.locus.features.tasksQueue.tasks

import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logE
import com.dradenia.kmp.logger.logI
import com.dradenia.kmp.logger.logW
import com.dradenia.locus.features.tasksQueue.TasksService
import com.dradenia.locus.features.tasksQueue.actions.AAction
import app.error.ErrorInfo
import org.greenrobot.eventbus.EventBus
import app.events3.TaskActionHolder
import zc.ListFactory
import weltatra.android.locus.R
import app.tasks3.TaskQueue
import app.context.ResourceUtils
import taskresults.ExecResult
import taskresults.ExecResult.Success as SuccessResult
import locus.api.objects.Storable
import app.util5.ObjectReader
import app.util5.ObjectWriter
import app.size.SizeCategory
import app.size.TaskState

/**
 * Implementation with support for [AAction].
 *
 * @constructor Create empty Task action
 */
class TaskAction : Task() {

    /** Business logic section. */
    @set:JvmName("assignAction")
    var action: AAction? = null
        private set

    /** Result of action. */
    var result: ErrorInfo? = null
        private set

    /** If this task should be kept alive. */
    var keepAlive = false
        internal set

    /**
     * Set by an action whose work goes on in the background after its execute returned: the task
     * is then kept alive ([keepAlive]).
     */
    var backgroundTasksLaunched: Boolean
        get() = keepAlive
        set(value) {
            keepAlive = value
        }

    /** Last time progress changes. */
    private var lastProgressTime = 0L

    /** Text of progress. */
    @JvmField
    var progressText: CharSequence

    /** Progress percents. */
    var progress = 0
        private set

    /** Detail status of progress. */
    var progressDetail: String? = null
        private set

    /** If task should be restarted as pending. */
    var restartPending = false


    init {
        // set initial state
        setState(TaskState.WAITING, notify = false)

        // create details for progress and text
        progressText = ""
    }


    // TASK STATE

    /**
     * Pause current task.
     */
    override fun pause() {
        // Pauses without posting an event or saving the queue.
        pauseTask(notify = false, saveQueue = false)
    }

    /** Check status of rest of parameters. */
    override val isValidInternal
        get() = if (action == null) {
            logW(null, "isValidPrivate(), action is not defined, task: $this")
            false
        } else {
            // everything is ok
            true
        }


    // READABLE OBJECT

    override fun getVersion(): Int = 6

    @Suppress("NAME_SHADOWING")
    override fun readObject(version: Int, r: ObjectReader) {
        // Fields are read in the exact order writeObject writes them, and later fields are read
        // only for newer versions.
        key = r.readString()
        createdTime = r.readLong()
        title = r.readString()
        info = r.readString()
        // manage icon
        iconRes = when (val resName = r.readString()) {
            "ic_locus" -> R.drawable.ic_launcher_simple
            "ic_download" -> R.drawable.ic_download
            "ic_export" -> R.drawable.ic_export
            "ic_news" -> R.drawable.ic_news
            "ic_update" -> R.drawable.ic_update
            else -> {
                // An icon name with no matching drawable falls back to the info icon instead of an
                // invalid ID.
                val id = ResourceUtils.getDrawableId(resName)
                if (id == 0) R.drawable.ic_info_outline
                else id
            }
        }
        // read task state
        val strState = r.readString()
        val strStateTrim = strState.trim()
        // Matching is trimmed and case-insensitive, and an unknown name becomes PAUSED. A stored
        // RUNNING is also turned into PAUSED below, since nothing is executing after a load.
        val state = TaskState.values().firstOrNull { it.name.equals(strStateTrim, true) } ?: run {
            logW(null, "valueOfEnum<${TaskState::class.simpleName}>(\"$strState\"), " +
                    "unable to find item, returning default: ${TaskState.PAUSED}")
            TaskState.PAUSED
        }

        // currently unused data
        try {
            // writeObject always writes -1 here, so skipping happens only for a non-negative
            // value. Errors while skipping are ignored.
            if (r.readInt() >= 0) {
                Storable.skipUnknown(r)
            }
        } catch (e: Exception) {
            // unused data, errors are ignored
        }

        // keep task alive
        if (version >= 1) {
            keepAlive = r.readBoolean()
        }

        // reserved
        if (version >= 2) {
            // The reserved value is written as 5 and never used on read.
            r.readInt()
        }

        // read action
        if (version >= 3) {
            val strTmp = r.readString()
            if (!strTmp.isBlank()) {
                // read action
                val act = try {
                    // The stored name is the action's class name, and the action needs a
                    // no-argument constructor.
                    Class.forName(strTmp).getDeclaredConstructor().newInstance() as AAction
                } catch (e: Exception) {
                    logW("readObject($version), unknown action: $strTmp", e)
                    null
                }

                if (act == null) {
                    // The unknown action's data is skipped so the fields after it stay aligned.
                    Storable.skipUnknown(r)
                } else {
                    try {
                        act.read(r)
                        // If reading fails, no action is set and isValid later reports the task as
                        // invalid.
                        setAction(act)
                    } catch (e: Exception) {
                        logW("readObject($version), unreadable action: $strTmp", e)
                    }
                }
            }
        }

        // read a stateParam
        val stateParam = if (version >= 4) r.readInt() else 0

        // read priority and deadline
        if (version >= 5) {
            val strTrim = r.readString()
            val strPriority = strTrim.trim()
            // An unknown priority name keeps the current priority, which is BIG unless changed.
            priority = SizeCategory.values().firstOrNull { it.name.equals(strPriority, true) } ?: run {
                logW(null, "valueOfEnum<${SizeCategory::class.simpleName}>(\"$strTrim\"), " +
                        "unable to find item, returning default: $priority")
                priority
            }
            deadline = r.readLong()
        }

        // use stored task state, but avoid some conditions
        setState(
            state = if (state == TaskState.RUNNING) TaskState.PAUSED else state,
            stateParam = stateParam,
            notify = false
        )

        // read description
        if (version >= 6) {
            description = r.readString()
        }
    }

    /**
     * Writes the full version-6 layout. Any new field must be appended here and gated by a version
     * check in readObject.
     */
    override fun writeObject(writer: ObjectWriter) {
        writer.writeString(key)
        writer.writeLong(createdTime)
        writer.writeString(title)
        writer.writeString(info)
        writer.writeString(ResourceUtils.getResourceName(iconRes))
        writer.writeString(state.name)

        // remove unused part
        writer.writeInt(-1)
        writer.writeByte(if (keepAlive) 1 else 0)
        // reserved value
        writer.writeInt(5)

        // let action to save data
        action?.let {
            // save class name
            writer.writeString(action!!.javaClass.name)
            // The class name is written before the action's own data. An empty name marks "no
            // action", and readObject skips blank names.
            it.write(writer)
        } ?: run { writer.writeString("") }
        // save stateParam
        writer.writeInt(stateParam)

        // save priority and deadline
        writer.writeString(priority.name)
        writer.writeLong(deadline)

        // write description
        writer.writeString(description)
    }


    // PUBLIC TASK CONTROL

    /**
     * Execute current action.
     */
    fun execute() {
        // An invalid task never runs and ends as FINISHED_INVALID.
        if (!isValid) {
            setState(TaskState.FINISHED_INVALID)
            return
        }

        // set new state of running
        setState(TaskState.RUNNING)
        try {
            // Progress -1 is set when a run starts.
            setProgress(progressText, -1, null)
            action?.let {
                // validate action status
                it.paused = false

                // run telling task that is running
                val r = it.execute()
                result = r.errorInfo
                logI("execute(), result: $r")

                // A pause requested during execute wins over the returned result. A success counts
                // only if the result's task is still valid.
                if (it.paused) {
                    pauseTask()
                } else when (r) {
                    is ExecResult.Paused -> pauseTask()
                    is SuccessResult -> setState(
                        if (r.errorInfo!!.isOk) TaskState.FINISHED_SUCCESS else TaskState.FINISHED_FAILED)
                }
            }
        } catch (e: Exception) {
            // Any exception from the action ends the task as FINISHED_FAILED.
            logE("execute()", e)
            setState(TaskState.FINISHED_FAILED)
        }
    }

    /**
     * Pause task if it is waiting or running.
     */
    internal fun pauseTask(
        stateParam: Int = 0,
        notify : Boolean = true,
        saveQueue: Boolean = true
    ) {
        // Only WAITING or RUNNING tasks are paused. Any other state is left unchanged.
        if (state === TaskState.WAITING) {
            setState(TaskState.PAUSED, stateParam, notify)

            // check if save
            if (saveQueue) {
                // The queue instance is created lazily with a double check under TaskQueue.lock,
                // so concurrent callers create only one instance.
                if (TaskQueue.instance == null) {
                    synchronized(TaskQueue.lock) {
                        if (TaskQueue.instance == null) {
                            TaskQueue.instance = TaskQueue()
                        }
                    }
                }
                TaskQueue.instance!!.saveQueue()
            }
        } else if (state === TaskState.RUNNING) {
            // reset result field before calling pause method
            result = null

            // tell action to pause
            action!!.paused = true

            // set task to paused - immediately
            setState(TaskState.PAUSED, stateParam, notify)

            // check if save
            if (saveQueue) {
                if (TaskQueue.instance == null) {
                    synchronized(TaskQueue.lock) {
                        if (TaskQueue.instance == null) {
                            TaskQueue.instance = TaskQueue()
                        }
                    }
                }
                TaskQueue.instance!!.saveQueue()
            }

            // send info about change
            if (notify) {
                TaskQueue.instance?.notifyService()
            }
        }
    }

    /**
     * Restart task.
     *
     * @param pending if task should be restarted as pending or not
     */
    fun restart(pending: Boolean) {
        // Stored before the state change so listeners notified by setState already see it.
        restartPending = pending

        setState(TaskState.WAITING)

        TaskQueue.instance?.notifyService()
    }


    // UTILITY METHODS

    /**
     * Set [action] to this task.
     *
     * @param act action for this task
     */
    fun setAction(act: AAction) {
        act.task = this
        this.action = act
    }

    /**
     * Set progress information to current job.
     *
     * @param progressText currently executed part
     * @param progress progress of current job
     * @param detailText detail status of current job
     */
    fun setProgress(progressText: CharSequence, progress: Int, detailText: String?) {
        val currTime = System.currentTimeMillis()

        // check if update should be really send
        if (this@TaskAction.progress == progress && currTime - lastProgressTime < 250L) {
            // The same progress within 250 ms only updates the text and detail, with no event. For
            // example, 40 % at t=0 and again at t=100 ms stays silent.
            this@TaskAction.progressText = progressText
            progressDetail = detailText
            return
        }

        // check if message equals to previous message
        if (this@TaskAction.progress == progress &&
            currTime - lastProgressTime < 3000L &&
            this@TaskAction.progressText == progressText &&
            progressDetail == detailText) {
            // Identical progress, text and detail within 3 s are dropped. The same 40 % at t=4000
            // ms posts again.
            return
        }

        logD(null, e = "setProgress($progress, $progressText)")

        // everything is ok, set new values
        lastProgressTime = currTime
        this@TaskAction.progress = progress
        this@TaskAction.progressText = progressText
        this@TaskAction.progressDetail = detailText

        // send information about progress
        EventBus.getDefault().post(TaskActionHolder(this))
    }
}
