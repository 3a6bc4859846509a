package app.dispatch19

import androidx.fragment.app.Fragment
import app.LtProfileWizardControllable.FinishAction
import app.livetracking.ui.LiveTrackingWizardFragment

/**
 * Finish button of a live-tracking wizard page: asks the wizard that hosts [page] to save the
 * edited profile and run [finishAction].
 */
class CallbackDispatcher(
    private val page: Fragment,
    private val finishAction: FinishAction,
) : () -> Unit {

    override fun invoke() {
        val wizard = page.parentFragment as? LiveTrackingWizardFragment ?: return
        wizard.onFinishAction(finishAction)
    }

    companion object {

        /** The finish action [finishAction] of the wizard hosting [page]. */
        @JvmStatic
        fun create(page: Fragment, finishAction: FinishAction): CallbackDispatcher =
            CallbackDispatcher(page, finishAction)
    }
}
