/*
 * Shows the app's initialization process in a dialog: one row per task with a state icon or
 * spinner, a line for the running task's info, and a done/total counter. createDialog2 fetches the
 * process instance and binds the views that every later method reads. Task callbacks come in
 * through onUpdate and onTextUpdate and are posted to the main looper before they touch views.
 * Lifecycle events and onResume call refreshState3, which dismisses the dialog when the process
 * has not started or finished OK, and shows the error with a close button when it failed.
 */
package app.initialize

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.lifecycleevents.AppLifecycleEvent
import app.base.AppLifecycleState
import app.logging.LogCategories
import app.storeitems.LoadingSwitcher
import app.ui4.AnalyticsParams
import app.ui4.ViewTouchHandler
import app.ui6.AnnotatedText
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import initialize.InitResult
import process.ProcessInstance
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment showing current state of initialization process.
 */
class InitializeFragment : BaseDialogFragment2(), InitProcessListener {

    /**
     * Assigned in createDialog2; every refresh and lifecycle method reads it.
     */
    private lateinit var initProcess: ProcessInstance
    private lateinit var scrollView: ScrollView
    private lateinit var loadingSwitcher: LoadingSwitcher
    private lateinit var taskLayout: LinearLayout
    private lateinit var currentInfoView: TextView
    private lateinit var progressView: TextView

    /** The current-info line (R.id.text_view_current_info), written by progress callbacks from outside. */
    val tvCurrentInfo: TextView
        get() = currentInfoView

    /** The progress line (R.id.text_view_progress), written by progress callbacks from outside. */
    val tvProgress: TextView
        get() = progressView

    /**
     * Bound to the main looper so that task callbacks update views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Row holders in the same order as initProcess.tasks; refreshTasks reuses them by index only
     * while both sizes match.
     */
    private val taskList = mutableListOf<TaskProgress>()

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Initialize", "InitializeFragment", null, null)
    }

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        // get access to the init process
        initProcess = AppContextHolder.app.getSettings().getInitProcessInstance()

        // initialize UI
        val rootView = View.inflate(
            requireContext(), R.layout.dialog_initialize, null)
        loadingSwitcher = LoadingSwitcher(R.id.view_main_container, rootView)
        rootView.findViewById<ViewGroup>(R.id.view_main_container).apply {
            scrollView = findViewById(R.id.scroll_view_tasks)
            scrollView.setOnTouchListener(ViewTouchHandler(1))
            taskLayout = findViewById(R.id.linear_layout_tasks)
            currentInfoView = findViewById(R.id.text_view_current_info)
            progressView = findViewById(R.id.text_view_progress)
            val progressBar: ProgressBar = findViewById(R.id.progress_bar)
        }

        // resolve name of the application, with a fallback
        val appName: String = try {
            // If the lookup throws, the error is logged under the category's level check and the
            // title falls back to the literal "App".
            ResourceUtils.getString(R.string._app_name)
        } catch (e: Exception) {
            val category = LogCategory.f
            if (category.b.a <= 6) {
                (Logger.a ?: LoggerDefault.a).d(Logger.a(category, null), "appName", e)
            }
            "App"
        }

        // initialize UI
        val builder = DialogBuilder(requireActivity(), false).apply {
            setTitle(
                AnnotatedText(R.string.initialization_of_X, AnnotatedText(appName)),
                R.drawable.ic_info_outline
            )
            contentView = rootView
            fullHeight = true
        }
        return builder.create(builder.dialogSize)
    }

    /**
     * Delivered on the main thread, so views can be touched directly. Events arrive only between
     * the register call in onStart and the unregister call in onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: AppLifecycleEvent) {
        val category = LogCategories.initialization
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null), "onEvent($e)", null)
        }

        // listen only for events that marks finishing of initialization
        if (e.state != AppLifecycleState.INITIALIZED_SECONDARY) {
            // Every other lifecycle state is only logged.
            return
        }

        // perform check in UI
        refreshState3()
    }

    private fun refreshState3() {
        // NO_STATE and FINISHED_OK both dismiss. RUNNING keeps the dialog open. FINISHED_FAIL
        // swaps in an error view and a close button.
        when (initProcess.state.value) {
            // initialization not yet started
            InitResult.NO_STATE -> {
                val category = LogCategories.initialization
                if (category.b.a <= 3) {
                    (Logger.a ?: LoggerDefault.a).b(
                        Logger.a(category, null),
                        "refreshState(), process not yet started", null)
                }
                dismiss()
            }
            // initialization on going
            InitResult.RUNNING -> {
                val category = LogCategories.initialization
                if (category.b.a <= 3) {
                    (Logger.a ?: LoggerDefault.a).b(
                        Logger.a(category, null),
                        "refreshState(), still running", null)
                }
                loadingSwitcher.postLoadingVisibility(false)
            }
            // everything is finished and we can continue
            InitResult.FINISHED_OK -> {
                val category = LogCategories.initialization
                if (category.b.a <= 3) {
                    (Logger.a ?: LoggerDefault.a).b(
                        Logger.a(category, null),
                        "refreshState(), already finished", null)
                }
                dismiss()
            }
            // initialization failed - show error
            InitResult.FINISHED_FAIL -> {
                val category = LogCategories.initialization
                if (category.b.a <= 3) {
                    (Logger.a ?: LoggerDefault.a).b(
                        Logger.a(category, null),
                        "refreshState(), finished fail: ${initProcess.errorInfo}", null)
                }
                // A null errorInfo falls back to the generic unknown_problem warning.
                initProcess.errorInfo?.also {
                    loadingSwitcher.showResult(it)
                } ?: run {
                    loadingSwitcher.showWarning(AnnotatedText(R.string.unknown_problem))
                }

                // add option to just close
                loadingSwitcher.buttonsBar.setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    R.string.close,
                    { dismiss() })
            }
        }
    }

    override fun onStart() {
        super.onStart()
        loadingSwitcher.postLoadingVisibility(false)

        // register listeners
        initProcess.colorAdjuster?.attachListener(this)
        // Must stay paired with unregister in onStop, because EventBus throws when an already
        // registered subscriber registers again.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()

        // unregister listeners
        initProcess.colorAdjuster?.scratchMatrix = null
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        // Fragment.onResume only marks the lifecycle call as handled (R8 had inlined it as 'c1 = true')
        super.onResume()
        // Rechecks the state here because a lifecycle event fired while the fragment was stopped
        // would not have been delivered.
        refreshState3()
    }

    override fun onUpdate(state: AddMapsBackAction) {
        // The state argument is not used. Any update triggers an incremental refresh on the main
        // thread.
        handler.post { refreshTasks(false) }
    }

    override fun onTextUpdate(id: Int, textData: AnnotatedText) {
        handler.post {
            updateItem3(id, textData)
        }
    }

    /**
     * When some task is in SPECIAL_PROGRESS, the last such task's info is split into a list. Every
     * row then shows that list in place of its own text and hides its icon.
     */
    private fun refreshTasks(full: Boolean) {
        // init mutable list
        val newList = initProcess
            .tasks
            .lastOrNull { it.state.value == TaskState.SPECIAL_PROGRESS }
            ?.info
            ?.progressSplit()
        // Taken before the content changes, so it records whether the user was near the bottom.
        // For example, content 1000, viewport 400 and scrollY 560 leave 40 px, which is within 50,
        // so the view will follow new rows.
        val scrollDown = scrollView.let {
            scrollView.getChildAt(0).measuredHeight - it.measuredHeight - it.scrollY <= 50
        }

        // check if it's time to rebuild whole view
        if (full || taskList.size != initProcess.tasks.size) {
            // rebuild whole layout
            taskList.clear()
            taskLayout.removeAllViews()

            // create for new items view holders
            for ((id, task) in initProcess.tasks.withIndex()) {
                // create new item and add to holders
                val item = TaskProgress(task, requireContext(), newList)
                taskList.add(item)

                // add new item
                taskLayout.addView(item.view)
            }
        } else {
            // assign new properties
            taskList.forEachIndexed { index, item ->
                item.applyTask(initProcess.tasks[index], newList)
            }
        }

        // perform additional operations
        currentInfoView.text = initProcess.tasks
            .firstOrNull { it.state.value == TaskState.RUNNING }
            ?.info
            ?.filterProgress()
            ?.text
            ?.let { AnnotatedText(it).text }
            ?: run { "" }

        // The first component is total and the second is done, so a progress of (12, 5) shows "5 /
        // 12" followed by the truncated saturation percent.
        val (total, done) = initProcess.progress
        progressView.text = "$done / $total (${initProcess.colorAdjuster.saturation.toInt()}%)"

        // scroll down, if needed
        scrollView.postDelayed({
            // The 20 ms delay lets the new rows be measured first. scrollTo with the full child
            // height lands at the bottom because ScrollView clamps to its scroll range.
            if (scrollDown) {
                scrollView.scrollTo(0, scrollView.getChildAt(0).measuredHeight)
            }
        }, 20)
    }

    /**
     * Matches the callback's id against each row's task info id.
     */
    private fun updateItem3(id: Int, textData: AnnotatedText) {
        // find appropriate item
        val task = taskList.find {
            it.task.info.id == id
        } ?: run {
            // invalid dataset index, perform full dataset update
            refreshTasks(true)
            // Non-local return out of updateItem3. The rebuild reads each task's current info
            // instead of applying textData.
            return
        }

        // update task info
        task.updateInfo(textData)
    }

    /**
     * Pairs a task with its inflated row view. As a data class, equality covers only task and
     * view.
     */
    private data class TaskProgress(
        val task: InitializeTask,
        val view: View
    ) {

        private lateinit var imageView: ImageView
        private lateinit var textView: TextView
        private lateinit var circularProgressView: app.widgets.CircularProgressView

        /**
         * Inflates the row layout, binds its three child views, then applies the task's state
         * once.
         */
        constructor(
            task: InitializeTask,
            context: Context,
            newList: List<AnnotatedText>?
        ) : this(task, View.inflate(context, R.layout.list_view_task_progress, null)) {
            view.apply {
                imageView = findViewById(R.id.image_view)
                textView = findViewById(R.id.text_view)
                circularProgressView = findViewById(R.id.circular_progress_view)
            }
            applyTask(task, newList)
        }

        /**
         * Updates icon, spinner and text from the given task but leaves the task property
         * unchanged, so updateItem3 still matches ids against the task the row was built with.
         */
        fun applyTask(task: InitializeTask, newList: List<AnnotatedText>?) {
            with (imageView) {
                // SPECIAL_PROGRESS and any unlisted state share PENDING's gray dot.
                setImageResource(when {
                    task.state.value == TaskState.DISABLED -> R.drawable.ic_cancel_circle_gray
                    task.state.value == TaskState.PENDING -> R.drawable.circle_point_light_gray
                    task.state.value == TaskState.RUNNING -> R.drawable.ic_circle_dashed_accent
                    task.state.value == TaskState.FINISHED_SUCCESS -> R.drawable.ic_checkmark_circle_accent
                    task.state.value == TaskState.FINISHED_FAIL -> R.drawable.ic_error_circle_red
                    task.state.value == TaskState.SPECIAL_PROGRESS -> R.drawable.circle_point_light_gray
                    task.state.value == TaskState.SUPPRESS_PROGRESS -> R.drawable.ic_skip_circle_accent
                    else -> R.drawable.circle_point_light_gray
                })
                // The icon is hidden while the task is RUNNING, where the spinner takes its place,
                // and when a split list replaces the rows' text.
                visibility =
                    if (newList != null) View.GONE
                    else if (task.state.value == TaskState.RUNNING) View.GONE
                    else View.VISIBLE
            }
            // The spinner shows only while RUNNING. Together with the icon rule above, at most one
            // of the two is visible, and neither shows for a non-running task while a split list
            // is active.
            with (circularProgressView) {
                visibility =
                    if (task.state.value == TaskState.RUNNING) View.VISIBLE
                    else View.GONE
            }
            updateInfo(task.info, newList)
        }

        fun updateInfo(info: AnnotatedText, newList: List<AnnotatedText>? = null) {
            // Items are joined with a newline and star separator, so [A, B] becomes "A\n ★ B" with
            // no star before the first item. Calls from updateItem3 pass no list and always show
            // the single info text.
            textView.text = newList?.joinToString("\n \u2605 ") { it.text }
                ?: info.text
        }
    }
}
