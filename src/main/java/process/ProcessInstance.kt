package process

import android.os.Handler
import android.os.Looper
import app.base.AppLifecycleState
import app.context.AppContextHolder
import app.error.ErrorInfo
import app.initialize.InitializeTask
import app.initialize.ProgressItem
import app.initialize.ProgressListener
import app.initialize.TaskState
import app.logging.LogCategories
import app.map.util.GeoHelper
import app.ui6.AnnotatedText
import app.widgets.ImageColorAdjuster
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logE
import com.dradenia.kmp.logger.logW
import initialize.InitResult
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The app's initialization process, created once per process by
 * app.startup.AppInitializer.getInitProcessInstance() (app.init.AppInitializer.createProcessInstance
 * fills [tasks] with the start-up steps in their fixed order).
 *
 * [state] says where the process is: NO_STATE before it is started, RUNNING while the steps run,
 * FINISHED_OK / FINISHED_FAIL when it is over. Activities read it on resume to show or close the
 * initialize dialog, and AppInitializer.isInitFinished() compares it with FINISHED_OK. After a
 * failure [errorInfo] holds the error of the step that failed.
 *
 * [start] runs it (once; only from NO_STATE): the steps run one after the other, in the order of
 * [tasks], on a worker thread. This is the application's secondary initialization: when every
 * step is done, the initializer's initializeSecondary() runs and the app lifecycle moves to
 * INITIALIZED_SECONDARY (which the initialize dialog and the tertiary start wait for).
 *
 * @param kind the value the creator passes (app.init.AppInitializer uses 25); kept as given, its
 * meaning is not visible from the callers.
 */
class ProcessInstance(@JvmField val kind: Int) {

    /**
     * The start-up steps in running order. Declared as a read-only list over an ArrayList: the
     * creator casts it to ArrayList to add the steps.
     */
    @JvmField
    val tasks: List<InitializeTask> = ArrayList()

    /** Current state of the process, observed by the UI. */
    @JvmField
    val state: MutableStateFlow<InitResult> = MutableStateFlow(InitResult.NO_STATE)

    /** Error of the failed step once the state is FINISHED_FAIL, null otherwise. */
    @Volatile
    @JvmField
    var errorInfo: ErrorInfo? = null

    /**
     * Progress reporter shared by all steps: each step gets it in execute() and reports 0..100
     * of its own work, which the reporter maps onto the step's share of the overall progress
     * (its range by [InitializeTask.getProgressWeight]). A listener (the initialize dialog)
     * attaches to it and gets the overall percent and every change of a step's state.
     */
    @JvmField
    val colorAdjuster: ImageColorAdjuster = ImageColorAdjuster(0.0f)

    /** Number of steps done (finished well or not) so far. */
    @Volatile
    private var doneCount: Int = 0

    /** Steps in total and steps done so far. */
    val progress: Pair<Int, Int>
        get() = Pair(tasks.size, doneCount)

    /**
     * Starts the process if it was not started yet: the state moves to RUNNING at once and the
     * steps run on a worker thread. A process that is running or over is left as it is.
     *
     * @return true when this call started it
     */
    fun start(): Boolean {
        synchronized(this) {
            when (state.value) {
                InitResult.RUNNING -> {
                    logD("start(), initialization is running", LogCategories.initialization)
                    return false
                }
                InitResult.FINISHED_OK -> {
                    logD("start(), initialization finished successfully", LogCategories.initialization)
                    return false
                }
                InitResult.FINISHED_FAIL -> {
                    logD("start(), initialization finished with a problem", LogCategories.initialization)
                    return false
                }
                InitResult.NO_STATE -> {
                    logD("start(), initialization started, steps: ${tasks.size}", LogCategories.initialization)
                    errorInfo = null
                    doneCount = 0
                    state.value = InitResult.RUNNING
                }
            }
        }
        GeoHelper.dispatchAppLifecycle(AppLifecycleState.INITIALIZING_SECONDARY)
        val thread = Thread({
            try {
                runTasks()
            } catch (e: Throwable) {
                // never leave the process RUNNING: the dialog would wait for ever
                logE("start(), init process broken", LogCategories.initialization, e)
                finishFail(ErrorInfo(InitializeTask.CODE_FAILED, "ProcessInstance").also { it.exception = e })
            }
        }, "InitProcess")
        thread.start()
        return true
    }

    /**
     * Runs the steps in the order of [tasks]; a failing step whose priority makes its failure
     * fatal ends the process with FINISHED_FAIL, other failures are only recorded on the step.
     */
    private fun runTasks() {
        val startTime = System.currentTimeMillis()
        val steps = ArrayList(tasks)
        for (task in steps) {
            task.state.value = TaskState.PENDING
            task.result = null
            task.duration = 0L
        }

        // share of each step in the overall progress, by weight
        val weights = steps.map { it.getProgressWeight().coerceAtLeast(0) }
        val totalWeight = weights.sum()
        var weightDone = 0

        for ((index, task) in steps.withIndex()) {
            // the reporter maps the step's 0..100 onto its range of the overall progress
            val from = rangePercent(weightDone, totalWeight)
            weightDone += weights[index]
            val to = rangePercent(weightDone, totalWeight)
            synchronized(colorAdjuster) {
                colorAdjuster.contrast = from.toFloat()
                colorAdjuster.temperature = to.toFloat()
            }

            publish(task, TaskState.RUNNING, null)
            colorAdjuster.setProgress(0, AnnotatedText(task.getTitleResId()))
            val taskStart = System.currentTimeMillis()
            val result = try {
                task.execute(colorAdjuster)
            } catch (e: Throwable) {
                logE("runTasks(), step $task failed", LogCategories.initialization, e)
                ErrorInfo(InitializeTask.CODE_FAILED, task.javaClass.simpleName).also { it.exception = e }
            }
            task.duration = System.currentTimeMillis() - taskStart
            task.result = result
            doneCount = index + 1

            if (InitializeTask.isSuccess(result)) {
                publish(task, TaskState.FINISHED_SUCCESS, result)
                colorAdjuster.setProgress(100, colorAdjuster.resultMatrix as? AnnotatedText)
                logD("runTasks(), step $task done in ${task.duration}ms", LogCategories.initialization)
                continue
            }

            publish(task, TaskState.FINISHED_FAIL, result)
            if (task.getPriority().isFailureFatal) {
                logW("runTasks(), step $task failed, process stopped: $result", LogCategories.initialization)
                finishFail(result)
                return
            }
            logW("runTasks(), step $task failed, process continues: $result", LogCategories.initialization)
            colorAdjuster.setProgress(100, colorAdjuster.resultMatrix as? AnnotatedText)
        }

        // all steps are done: the rest runs on the main thread, where the app lifecycle
        // listeners and the UI waiting for INITIALIZED_SECONDARY live
        Handler(Looper.getMainLooper()).post { finishOk(startTime) }
    }

    /**
     * The secondary part of the application's initialization (the initializer's
     * initializeSecondary()), then FINISHED_OK and the INITIALIZED_SECONDARY lifecycle state.
     */
    private fun finishOk(startTime: Long) {
        try {
            AppContextHolder.app.getSettings().initializeSecondary()
        } catch (e: Exception) {
            logE("finishOk(), initializeSecondary() failed", LogCategories.initialization, e)
            finishFail(ErrorInfo(InitializeTask.CODE_FAILED, "initializeSecondary").also { it.exception = e })
            return
        }
        state.value = InitResult.FINISHED_OK
        logD("finishOk(), initialization finished after ${System.currentTimeMillis() - startTime}ms",
            LogCategories.initialization)
        GeoHelper.dispatchAppLifecycle(AppLifecycleState.INITIALIZED_SECONDARY)
    }

    private fun finishFail(result: ErrorInfo) {
        errorInfo = result
        state.value = InitResult.FINISHED_FAIL
    }

    /**
     * Sets the step's state and hands the change to the reporter: stored for a listener that
     * attaches later (it replays them), and given to the one attached now.
     */
    private fun publish(task: InitializeTask, taskState: TaskState, result: ErrorInfo?) {
        task.state.value = taskState
        val item = ProgressItem(task, taskState, result)
        synchronized(colorAdjuster) {
            @Suppress("UNCHECKED_CAST")
            (colorAdjuster.matrixValues as ArrayList<Any>).add(item)
            (colorAdjuster.scratchMatrix as? ProgressListener)?.onItem(item)
        }
    }

    private fun rangePercent(weight: Int, totalWeight: Int): Int {
        if (totalWeight <= 0) {
            return 100
        }
        return (100L * weight / totalWeight).toInt()
    }
}
