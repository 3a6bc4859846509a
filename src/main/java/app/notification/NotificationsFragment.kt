/*
 * Shows a screen built from a TasksViewModel, whose tasksState flow is collected as Compose state
 * and fed to a ScreenScaffold with a FAB slot, an optional bottom slot and a body slot. The view
 * model is wired lazily in init through AppHelpers.createViewModelLazy, and createViewModel only
 * reads that lazy holder. Closing the screen goes through a coroutine launched on the lifecycle
 * scope rather than a direct base call. The companion entry point and its private wrapper give
 * that launched work a route back to the base dismiss.
 */
package app.notification

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.coroutineScope
import app.ui4.AnalyticsParams
import app.dialog.BaseViewModelFragment
import app.persistent3.ComposableLambdaFactory
import coroutines.CoroutineLauncher
import app.dispatch.BoundLambda
import app.dispatch.ContentLambda
import app.datepicker.ProviderLambda as LazyValueProvider
import app.dispatch.ProviderMember
import app.fullscreen.FullscreenConfig
import app.helpers.AppHelpers
import app.ui2.SuspendTask
import app.layout.ScreenDefaults
import app.maps.model.ScreenContentLambda
import notifications.AppNotification
import app.ui.ScreenScaffold
import app.viewmodel.ViewModelLazyValue
import app.fullscreen.ScreenPresentation

class NotificationsFragment : BaseViewModelFragment<TasksViewModel>() {
    /**
     * Reports a fixed screen name and class name for analytics, with the last two parameters left
     * null.
     */
    override fun getState() = AnalyticsParams("Notifications", "NotificationsFragment", null, null)

    /**
     * Assigned exactly once in init, so it is set before setupContent or createViewModel can run.
     */
    val viewModelLazy: ViewModelLazyValue

    @Composable
    override fun setupContent(launchItem: () -> Unit) {
        // collectAsState turns the flow into state, so every new emission recomposes this function
        // and re-evaluates the bottom-slot test below.
        val tasksState = createViewModel().tasksState.collectAsState()

        val fabContent = ComposableLambdaFactory.composableLambdaInstance(-1978457408, NotificationsLambda(this, 0))

        // bottom content only when there is more than one entry and at least one of them can be acted on
        // from its callers: this version's list holds tasks and notifications, and only notifications can be cleared
        val bottomContent = if (tasksState.value.size > 1 && tasksState.value.any { it is AppNotification }) {
            ComposableLambdaFactory.composableLambdaInstance(455330468, NotificationsLambda(this, 2))
        } else null

        ScreenScaffold(
            fabContent = fabContent,
            bottomContent = bottomContent,
            windowInsets = ScreenDefaults.insets(),
            bodyContent = ComposableLambdaFactory.composableLambdaInstance(-577227103, ContentLambda(2, this, tasksState)),
        )
    }

    override fun dismiss() {
        // Runs on lifecycle.coroutineScope, so the launched work is cancelled if the lifecycle is
        // destroyed before it completes.
        CoroutineLauncher.launch(lifecycle.coroutineScope, null, null, SuspendTask(this, null, 3), 3)
    }

    @Composable
    override fun createDefaults(): ScreenPresentation = FullscreenConfig(1, ScreenContentLambda(22))

    /**
     * Unchecked cast: a ClassCastException is thrown if the lazy holder yields anything other than
     * a TasksViewModel.
     */
    override fun createViewModel(): TasksViewModel = viewModelLazy.value as TasksViewModel

    /**
     * A companion object cannot make a super call on an instance, so this member exposes the base
     * dismiss to callSuperShowSheet.
     */
    private fun superShowSheet() {
        super.dismiss()
    }

    init {
        val providerLambda = LazyValueProvider(this, 12)
        val storeOwnerProvider = LazyValueProvider(providerLambda, 13)
        // LazyThreadSafetyMode.NONE skips synchronization, so the owner must be resolved on one
        // thread. The store and extras producers share this one lazy instance, which makes both
        // resolve the same owner.
        val viewModelLazy = lazy(LazyThreadSafetyMode.NONE, storeOwnerProvider)
        this.viewModelLazy = AppHelpers.createViewModelLazy(
            owner = this,
            viewModelClass = TasksViewModel::class,
            storeProducer = ProviderMember(viewModelLazy, 12),
            extrasProducer = ProviderMember(viewModelLazy, 13),
            factoryProducer = BoundLambda(9, this, viewModelLazy)
        )
    }

    companion object {
        /** Lets the launched task run the base implementation of [dismiss]. */
        @JvmStatic
        fun callSuperShowSheet(fragment: NotificationsFragment) {
            fragment.superShowSheet()
        }
    }
}
