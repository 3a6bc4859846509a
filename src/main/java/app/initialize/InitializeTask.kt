package app.initialize

import app.error.ErrorInfo
import app.ui6.AnnotatedText
import app.widgets.ImageColorAdjuster
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * One step of the app's init process (process.ProcessInstance runs the steps of its task list one
 * after the other on its worker thread).
 *
 * A subclass names its step ([getTitleResId]), does its work in [execute] and may change how much
 * the process depends on it ([getPriority]), its place among the steps ([getOrder], the creator
 * adds the steps in this order) and its share of the overall progress ([getProgressWeight]).
 */
abstract class InitializeTask {

    /** State of this step, observed by the initialize dialog. */
    @JvmField
    val state: MutableStateFlow<TaskState> = MutableStateFlow(TaskState.PENDING)

    /** Result of the step once it is over, null before. */
    @Volatile
    @JvmField
    var result: ErrorInfo? = null

    /** Time the step took in ms, 0 until it is over. */
    @Volatile
    @JvmField
    var duration: Long = 0L

    /** Resource id of the step's title. */
    abstract fun getTitleResId(): Int

    /**
     * The step's info as the initialize dialog shows it: its title. One object for the step's
     * life, so its id (see InitProgressTexts) names the step.
     */
    val info: AnnotatedText by lazy { AnnotatedText(getTitleResId()) }

    /**
     * How much the start depends on this step: a failed CRITICAL or HIGH step stops the process,
     * a failed MEDIUM step does not. Steps are HIGH unless they say otherwise.
     */
    open fun getPriority(): InitPriority {
        return InitPriority.HIGH
    }

    /**
     * Place of the step among the others, lower first. The process runs its steps in the order
     * of its task list, which its creator fills in this order; a step without a place of its own
     * stands where the creator put it.
     */
    open fun getOrder(): Int {
        return ORDER_NONE
    }

    /**
     * Share of the step in the overall progress, relative to the other steps' weights. A step
     * that takes most of the start-up time (the database load) declares a larger one.
     */
    open fun getProgressWeight(): Int {
        return DEFAULT_PROGRESS_WEIGHT
    }

    /**
     * Does the work of the step on the process' worker thread. [task] reports the step's own
     * progress (0 to 100 within the step) with a text. Returns the result: [ErrorInfo.ok] or code
     * [CODE_SUCCESS] for success, anything else for a failure.
     */
    abstract fun execute(task: ImageColorAdjuster): ErrorInfo

    override fun toString(): String {
        return javaClass.simpleName + "(state=" + state.value + ", result=" + result + ")"
    }

    companion object {

        /** Result code of a step that finished well. */
        const val CODE_SUCCESS: Int = 10600

        /** Result code of a step that ended with an exception. */
        const val CODE_FAILED: Int = 11556

        /** Progress weight of a step that declares none. */
        const val DEFAULT_PROGRESS_WEIGHT: Int = 10

        /** Order of a step that declares none. */
        const val ORDER_NONE: Int = 0

        /** True when [result] is a success: code [CODE_SUCCESS] or an OK error info. */
        @JvmStatic
        fun isSuccess(result: ErrorInfo?): Boolean {
            return result != null && (result.code == CODE_SUCCESS || result.isOk)
        }
    }
}
