package com.dradenia.locus.core.initialize

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.core.MainApplication
import com.dradenia.locus.core.R
import com.dradenia.locus.gui.custom.CustomActivity
import o.ActivityHolder
import o.AppVersion
import o.ClassResolver
import o.MaterialDialog
import o.DialogCloser
import o.DialogUtils
import org.greenrobot.eventbus.EventBus
import o.Events
import o.FormatUtils
import o.IconFactory
import initialize.InitResult
import process.ProcessInstance as InitProcess
import o.InstanceK
import app.error.ErrorInfo as ItemDataSource
import com.dradenia.android.library.core.gui.listTools.ListItemView
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import app.activity2.BaseActivity
import o.Logger
import o.Scheduler
import org.greenrobot.eventbus.Subscribe
import o.ThemeColors
import o.StringResolver
import o.ViewConfig
import org.greenrobot.eventbus.ThreadMode

/**
 * Dialog displaying progress of the system initialization process.
 */
class InitializeDialog : DialogFragmentEx() {

    /** [InitProcess] holding current state and information. */
    private lateinit var initProcess: InitProcess

    /** Layout switcher between loading process and error fallback. */
    private lateinit var loadingSwitcher: LoadingSwitcher

    /** Custom handler used to update UI. */
    private val handler = Handler(Looper.getMainLooper())

    /** List of currently displayed task instances. */
    private val viewHolders = ArrayList<ListItemView>()

    /** Scrolling tasks view. */
    private lateinit var viewScrollTasks: ScrollView
    /** Container holding task view holders. */
    private lateinit var viewTasks: LinearLayout
    /** Label showing name of current task. */
    private lateinit var tvCurrentInfo: TextView
    /** Label showing progress of this task. */
    private lateinit var tvProgress: TextView
    /** Task progress bar. */
    private lateinit var progressBar: ProgressBar


    /**
     * Every lateinit view field is assigned here, so onStart and the posted updates rely on the
     * dialog having been created first.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // ensure init process exists
        initProcess = (InstanceK.app as MainApplication).initProcessInstance

        // create view container and make necessary view holders
        val view = View.inflate(context, R.layout.dialog_initialize, null)
        loadingSwitcher = LoadingSwitcher(R.id.view_main_container, view)
        val vgContainer: ViewGroup = view.findViewById(R.id.view_main_container)
        viewScrollTasks = vgContainer.findViewById(R.id.scroll_view_tasks)
        // Touches are swallowed, so the user cannot scroll the task list; it moves only through
        // the fullScroll call when a task is added.
        viewScrollTasks.setOnTouchListener(TouchBlocker)
        viewTasks = vgContainer.findViewById(R.id.linear_layout_tasks)
        tvCurrentInfo = vgContainer.findViewById(R.id.text_view_current_info)
        tvProgress = vgContainer.findViewById(R.id.text_view_progress)
        progressBar = vgContainer.findViewById(R.id.progress_bar)

        // create dialog in builder
        val builder = MaterialDialog.Builder(activity, false).apply {
            setTitle(StringResolver.getS(R.string.initialization_of_X, AppVersion.version()), R.drawable.ic_addons)
            setView(view, true)
        }
        return builder.create()
    }

    override fun onStart() {
        super.onStart()

        // show loading state
        loadingSwitcher.showLoadingDefault(false)

        // attach listener if available and register for events
        initProcess.listener?.attach(this)
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()

        // update dialog state for different states of process
        updateForState()
    }

    override fun onPause() {
        super.onPause()

        // detach listener if available and un-register from event bus
        initProcess.listener?.detach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The user cannot dismiss the dialog; it closes only through a state change or the close
     * button shown on failure.
     */
    override fun isDismissable(): Boolean {
        return false
    }

    /**
     * Method called for any possible state change of task.
     */
    fun onTaskStateChanged(task: AInitTask) {
        // Callers may run off the main thread, so view changes are posted to the main looper. By
        // the time the post runs, the fragment may already be detached.
        handler.post {
            // check context
            if (context == null) {
                Logger.log("InitializeDialog", "onTaskStateChanged($task), invalid context")
                return@post
            }

            // find existing holder
            val lit = findViewHolder(task) ?: run {
                val lit = ListItemView(requireContext())
                viewHolders.add(lit)
                lit.tag = task
                viewTasks.addView(lit)
                viewScrollTasks.fullScroll(View.FOCUS_DOWN)
                lit
            }

            // set basic information
            lit.textPrim = task.title

            // obtain display configuration through reflection
            val configInstance = (ClassResolver.resolve(4, 23, '\uc669') as Class<*>)
                    .getField("\u03b9").get(null)
            // Reflective calls wrap thrown errors, so the underlying cause is rethrown when
            // present.
            val viewConfig = try {
                (ClassResolver.resolve(4, 23, '\uc669') as Class<*>)
                        .getMethod("\u01c3").invoke(configInstance) as ViewConfig
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // In compact mode only the subtitle is shown; otherwise the formatted duration is
            // appended, for example "Subtitle (duration)".
            lit.textSec = if (viewConfig.isCompact()) {
                task.subtitle
            } else {
                "${task.subtitle} (${FormatUtils.format(false, task.duration)})"
            }

            // ensure proper state of finished task
            if (task.result == null) {
                lit.setIcon(IconFactory.create(R.drawable.ic_arrow_simple_right)
                        .tint(ThemeColors.iconNormal())
                        .build())
            } else if (task.result?.code == 10600) {
                lit.setIcon(IconFactory.create(R.drawable.ic_ok)
                        .tint(ThemeColors.iconAccent())
                        .build())
            } else {
                lit.setIcon(IconFactory.create(R.drawable.ic_warning)
                        .tint(ThemeColors.iconAccent())
                        .build())
            }
        }
    }

    /**
     * Find [ListItemView] instance of given [AInitTask] instance. In case no such
     * instance exists, null is returned.
     */
    private fun findViewHolder(task: AInitTask): ListItemView? {
        return viewHolders.find {
            // Every holder has its tag set to a task before it is added, so this cast holds;
            // matching uses task equality.
            it.tag as AInitTask == task
        }
    }

    /**
     * Update progress bar view for active task.
     */
    fun updateProgress(msg: CharSequence, progress: Int) {
        handler.post {
            // update text and progress
            tvCurrentInfo.text = msg
            // For example, a progress of 42 shows as "42 %".
            tvProgress.text = "$progress %"
        }
    }

    /**
     * Handle current state of [InitProcess] object. It can be started process,
     * or already finished one (fail or success).
     */
    private fun updateForState() {
        // check current state
        when (initProcess.state.value) {
            // This can run from an event after the state is saved, so dismissal allows state loss.
            InitResult.NO_STATE -> {
                // process not running, close dialog
                Logger.log("InitializeDialog", "onResume(), process not yet started")
                dismissAllowingStateLoss()
            }

            InitResult.RUNNING -> {
                // just attach to UI
                Logger.log("InitializeDialog", "onResume(), still running")
                loadingSwitcher.showLoadingDefault(false)
            }

            InitResult.FINISHED_OK -> {
                // process already finished, close dialog
                Logger.log("InitializeDialog", "onResume(), already finished")
                dismissAllowingStateLoss()
            }

            // On failure the dialog stays open with the failure details and a close button instead
            // of dismissing.
            InitResult.FINISHED_FAIL -> {
                // inform about fail
                Logger.log("InitializeDialog", "onResume(), finished fail: " + initProcess.failure)
                showFailure(initProcess.failure)
            }
        }
    }

    /**
     * Show failure information.
     */
    private fun showFailure(item: ItemDataSource?) {
        if (item == null) {
            // failure not defined
            loadingSwitcher.showWarning(AnnotatedText(StringResolver.getS(R.string.unknown_problem)))
        } else {
            // show failure dialog
            loadingSwitcher.showResult(item)
        }

        // set close button
        loadingSwitcher.buttonsBar.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.close) {
            DialogCloser.onClose(activity as CustomActivity)
            true
        }
    }

    /**
     * Called when initialization process finished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Events.InitFinished) {
        Logger.log("InitializeDialog", "onEvent($event), result: ${event.result}, res: ${event.res}")
        updateForState()
    }

    companion object {

        /**
         * Show dialog over the current activity.
         */
        fun show() {
            show(ActivityHolder.getCurrentActivity())
        }

        /**
         * Show dialog over given activity, if it's not already displayed.
         */
        private fun show(act: BaseActivity?) {
            if (act == null) {
                Logger.log("InitializeDialog", "show(), no activity exists")
                return
            }
            // The same tag is used by onActivityResume to find and dismiss this dialog, so it must
            // match there.
            if (DialogUtils.getDialog(act, "INITIALIZE_DIALOG") != null) {
                Logger.log("InitializeDialog", "show(), dialog already exists")
                return
            }
            Logger.log("InitializeDialog", "show(), display new dialog, act:$act")
            Scheduler.schedule {
                DialogUtils.showDialog(InitializeDialog(), act, "INITIALIZE_DIALOG")
            }
        }

        /**
         * Display or close dialog based on state of the init process.
         */
        fun onActivityResume(act: BaseActivity) {
            val application = InstanceK.app as MainApplication
            // Until the process is ready, nothing is shown or dismissed, and initProcessInstance
            // is not read.
            if (!application.isInitProcessReady) {
                Logger.log("InitializeDialog", "onActivityResume(), initProcess not yet ready")
                return
            }
            val initProcess = application.initProcessInstance
            Logger.log("InitializeDialog",
                    "onActivityResume(), act: $act, state: ${initProcess.state.value}, need dialog: ${initProcess.needDialog}")
            // While running, the dialog is shown only if needDialog is set. After a failure it is
            // always shown. In NO_STATE or FINISHED_OK, any open dialog is dismissed.
            if (initProcess.state.value != InitResult.NO_STATE
                    && initProcess.state.value != InitResult.FINISHED_OK) {
                if (initProcess.state.value == InitResult.FINISHED_FAIL || initProcess.needDialog) {
                    show(act)
                }
                return
            }

            // close dialog if exists
            DialogUtils.getDialog(act, "INITIALIZE_DIALOG")?.dismiss()
        }
    }
}
