package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.coroutineScope
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.ui4.BackPressHandler
import app.ui4.paddingValues
import app.ui4.windowConfigFlow
import app.context.BrowserRegistry
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.event.DialogClosedEvent
import app.locus.intents.enableEdgeToEdge
import app.initialize.InitializeFragment

abstract class BaseDialogFragment2 : BaseDialogFragment(), BackPressHandler {

    // dialog display style
    var displayStyle: DisplayMode = getDisplayStyleDefault()

    // collector of window padding, active between start and stop
    private var paddingJob: Job? = null

    override fun onStop() {
        paddingJob?.cancel()
        paddingJob = null
        super.onStop()
    }

    override fun onStart() {
        super.onStart()
        if (displayStyle == DisplayMode.FULLSCREEN) {
            val window = requireDialog().window
            if (window != null) {
                window.enableEdgeToEdge()
                // Combining with windowConfigFlow re-emits the padding when window configuration
                // changes. Collection ends when the fragment stops.
                paddingJob?.cancel()
                paddingJob = combine(window.paddingValues(), windowConfigFlow()) { padding, _ -> padding }
                    .onEach { }
                    .launchIn(lifecycle.coroutineScope)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // INLINE fragments, and those added into a container that may be shown directly there,
        // take the framework's default dialog path.
        if (!showsDialog) {
            return super.onCreateDialog(savedInstanceState)
        }

        // get created dialog
        val dialog = createDialog2(savedInstanceState)

        // check if it is custom dialog
        return if (dialog is AppDialog) {
            // save if dialog is cancelable to properly
            // setup internal parameter
            isCancelable = dialog.cancelable
            dialog
        } else if (dialog != null) {
            dialog
        } else {
            val category = LogCategory.CORE
            if (category.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault).warn(
                    Logger.tag(category, null),
                    "onCreateDialog($savedInstanceState), no dialog created, dismiss", null
                )
            }
            // onCreateDialog must return a non-null Dialog, so a plain one is returned even though
            // the fragment is being dismissed.
            dismiss()
            super.onCreateDialog(savedInstanceState)
        }
    }

    protected abstract fun createDialog2(savedInstanceState: Bundle?): Dialog?

    /**
     * Get initial display style if not defined in arguments.
     */
    protected open fun getDisplayStyleDefault(): DisplayMode {
        return DisplayMode.DEFAULT
    }

    /**
     * Check if fragment is active.
     *
     * @return `true` if fragment is added to activity and if it's not been removed yet
     */
    fun isActiveAdded(): Boolean {
        return isAdded && !isRemoving
    }

    /**
     * The activity this dialog is attached to, or null when it is not attached (Java subclasses
     * cast it to their activity type).
     */
    fun getHostActivity(): androidx.fragment.app.FragmentActivity? {
        return activity
    }

    /**
     * Closes this dialog (also after the state was saved, as results arrive asynchronously). With
     * [showPreviousDialog], the last back-stack entry of the fragment manager is popped, unless the
     * state was saved, so the screen that opened this one shows again; with [execute], the pending
     * transactions run at once instead of on the next main-loop pass.
     */
    fun closeDialog(execute: Boolean = false, showPreviousDialog: Boolean = false) {
        if (!isAdded) {
            return
        }
        val manager = parentFragmentManager
        if (manager.isStateSaved) {
            dismissAllowingStateLoss()
        } else {
            dismiss()
        }
        if (showPreviousDialog && !manager.isStateSaved && manager.backStackEntryCount > 0) {
            manager.popBackStack()
        }
        if (execute && !manager.isStateSaved) {
            manager.executePendingTransactions()
        }
    }

    /**
     * True when this fragment may also be shown directly, as a view in the container it is added
     * to; false for fragments that are always shown as a dialog.
     */
    open fun canShowDirectly(): Boolean {
        // InitializeFragment instances are always shown as dialogs.
        return this !is InitializeFragment
    }

    /**
     * AppDialog keeps its listeners in fields rather than registering them on the dialog. They
     * fire only through these overrides and AppDialog's own failure paths.
     */
    override fun onCancel(dialog: DialogInterface) {
        (dialog as? AppDialog)?.cancelListener?.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        (dialog as? AppDialog)?.dismissListener?.onDismiss(dialog)
        onDismissFragment()
    }

    // true once onDismissFragment has handled the dismissal of this fragment
    @JvmField
    var dismissRequested: Boolean = false

    /**
     * Called after the dialog of this fragment is dismissed. Subclasses notify their host here;
     * the base class has nothing more to release.
     */
    protected open fun onDismissFragment() {
        dismissRequested = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // define if fragment may be shown as a dialog
        showsDialog = showsDialog || !canShowDirectly()

        // check display style
        displayStyle = if (arguments == null || !requireArguments().containsKey("KEY_DISPLAY_STYLE")) {
            displayStyle
        } else {
            val key = requireArguments().getString("KEY_DISPLAY_STYLE") ?: ""
            val default = displayStyle
            val name = key.trim()
            DisplayMode.values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: run {
                val category = LogCategory.CORE
                if (category.minLevel.priority <= 5) {
                    (Logger.logger ?: LoggerDefault).warn(
                        Logger.tag(category, null),
                        "valueOfEnum<${DisplayMode::class.simpleName}>(\"$key\"), " +
                                "unable to find item, returning default: $default",
                        null
                    )
                }
                default
            }
        }
        // Order matters: showsDialog is first taken from canShowDirectly, and only FULLSCREEN and
        // INLINE override it.
        when (displayStyle) {
            DisplayMode.DEFAULT -> {
                // keep value defined by canShowDirectly()
            }
            DisplayMode.FULLSCREEN -> {
                // show as dialog
                showsDialog = true
            }
            DisplayMode.INLINE -> {
                // fragment is directly displayed
                showsDialog = false
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returns null so dialog content comes from createDialog2. ToolbarFragment returns content
        // here only for INLINE.
        return null
    }

    final override fun startActivityForResult(intent: Intent, requestCode: Int) {
        try {
            super.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            // Launch failures, such as a missing handling activity, go to the handler instead of
            // propagating.
            BrowserRegistry.helper.handleFragmentActivityError(this, intent, requestCode, e)
        }
    }

    override fun onDestroyView() {
        // prevent retained dialog from being dismissed when its view is destroyed
        val dialog = dialog
        // A retained fragment's dialog would otherwise send its dismiss message when the view is
        // torn down.
        if (dialog != null && retainInstance) {
            dialog.setDismissMessage(null)
        }
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // The event is posted only on real removal, not on a detach during configuration change.
        if (isRemoving) {
            org.greenrobot.eventbus.EventBus.getDefault().post(DialogClosedEvent(javaClass))
        }
    }

    override fun handleBackPress(): Boolean {
        // Returning false lets AppDialog fall back to default back-press handling.
        return false
    }
}
