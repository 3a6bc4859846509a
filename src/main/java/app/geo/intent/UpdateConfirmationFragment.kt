/*
 * Shows a confirmation dialog for a point update, with an "apply to all" choice saved as a boolean
 * preference that defaults to false. The preference is wrapped in one Compose state that both the
 * message block and the option row read. The fragment-scoped PointUpdateTask is handed to the base
 * class through createViewModel.
 */
package app.geo.intent

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import app.ui.content.PrefStates
import app.ui4.AnalyticsParams
import app.ui6.DialogLayout
import app.fullscreen.ScaffoldState
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import app.fullscreen.ScreenPresentation

class UpdateConfirmationFragment : BaseViewModelFragment<PointUpdateTask>() {

    /**
     * Created lazily by viewModels and scoped to this fragment, so createViewModel returns this
     * same instance each time.
     */
    val viewModel by viewModels<PointUpdateTask>()
    @JvmField
    val applyToAllPref = PrefBoolean(
            "KEY_B_UPDATE_DB_POINT_CONFIRM_APPLY_TO_ALL", false)

    @Composable
    override fun setupContent(handleAction: () -> Unit) {
        // Both lambdas below get this one state object, so a change made in the option row shows
        // up in the message.
        val applyToAll = PrefStates.rememberPrefBooleanState(applyToAllPref)

        DialogLayout(
                null,
                { ConfirmationMessage(applyToAll, this@UpdateConfirmationFragment) },
                false,
                null,
                { ApplyToAllOption(applyToAll) })
    }

    @Composable
    override fun createDefaults(): ScreenPresentation {
        return ScaffoldState(4, false, false, false)
    }

    override fun createViewModel(): PointUpdateTask {
        return viewModel
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Update confirmation", "UpdateConfirmationFragment", null, null)
    }
}
