/*
 * Shows a fragment's Compose content inside a ComposeView and keeps the fragment on the EventBus
 * from onAttach to onDetach. Subclasses supply the view model factory and the composable content.
 * setupContent gets dismiss as its close action, while DefaultTopBar and requestClose remove the
 * fragment through the parent fragment manager. When the fragment leaves for good, onDetach posts
 * a DialogClosedEvent carrying its class.
 */
package app.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import app.context.BrowserRegistry
import app.event.AppEvent
import app.event.DialogClosedEvent
import app.fullscreen.ScaffoldState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.ui6.Toolbar

abstract class BaseViewModelFragment<VM : EventViewModel> : BaseFragment() {

    /**
     * Creates view model for this fragment.
     */
    abstract fun createViewModel(): VM

    /**
     * Composable content of this fragment.
     */
    @Composable
    abstract fun setupContent(onClose: () -> Unit)

    /**
     * Default settings of the scaffold.
     */
    @Composable
    open fun createDefaults(): Any? {
        // Subclasses override this to change the scaffold settings; the base builds a new
        // ScaffoldState on every call.
        return ScaffoldState(7, false, false, false)
    }

    /**
     * [createDefaults] for the compiled Compose callers that pass their composer: runs it as a
     * composable call on [composer] and returns its result.
     */
    @Suppress("UNCHECKED_CAST")
    open fun createDefaults(composer: androidx.compose.runtime.Composer): Any? {
        var defaults: Any? = null
        // The lambda returns nothing useful, so the result of createDefaults is captured in the
        // local var as a side effect.
        val content: @Composable () -> Unit = { defaults = createDefaults() }
        ((content as Any) as Function2<androidx.compose.runtime.Composer, Int, Any?>).invoke(composer, 0)
        // Stays null if the lambda did not reach createDefaults.
        return defaults
    }

    /**
     * The plain top bar of this fragment's screen: a back arrow that closes the fragment
     * ([requestClose]).
     */
    @Composable
    fun DefaultTopBar() {
        // The back arrow uses requestClose, not dismiss, so it also closes fragments that are not
        // shown as a dialog.
        Toolbar(onNavigationClick = { requestClose() })
    }

    /**
     * Force close this fragment.
     */
    open fun requestClose() {
        // parentFragmentManager throws when the fragment has no manager, so a detached fragment is
        // left alone.
        if (!isAdded) {
            return
        }
        // Allowing state loss lets the removal run even after the state was saved, but the removal
        // may then be lost on restore.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    /**
     * EventBus refuses to register an object that has no subscriber method, so this empty handler
     * is what lets onAttach register.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun onEvent(ev: AppEvent) {
        return
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Paired with unregister in onDetach; both must stay in step.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val frag = this
        val view = ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                // Content closes through dismiss, while DefaultTopBar closes through requestClose.
                frag.setupContent { frag.dismiss() }
            }
        }
        return view
    }

    final override fun startActivityForResult(intent: Intent, requestCode: Int) {
        try {
            super.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            BrowserRegistry.helper.handleFragmentActivityError(this, intent, requestCode, e)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // isRemoving is true only when the fragment is being removed, so a detach without removal
        // posts no close event.
        if (isRemoving) {
            EventBus.getDefault().post(DialogClosedEvent(javaClass))
        }
        EventBus.getDefault().unregister(this)
    }
}
