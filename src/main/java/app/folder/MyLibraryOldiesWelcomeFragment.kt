/*
 * Shows a welcome screen inside a basic screen. The toolbar's back arrow pops this fragment off
 * the parent fragment manager's back stack, and the screen's next click does nothing. The fragment
 * hands its own fragment-scoped DefaultViewModel to the base class and reports fixed analytics
 * names.
 */
package app.folder

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import app.notify.DefaultViewModel
import app.ui4.AnalyticsParams
import app.ui6.BasicScreen
import app.ui6.Toolbar

class MyLibraryOldiesWelcomeFragment : BaseViewModelFragment<DefaultViewModel>() {

    /**
     * Created lazily and scoped to this fragment; createViewModel returns this same instance.
     */
    private val viewModel by viewModels<DefaultViewModel>()

    @Composable
    override fun setupContent(onDismiss: () -> Unit) {
        BasicScreen(
            toolbar = {
                Toolbar(onNavigationClick = { parentFragmentManager.popBackStack() })
            },
            body = {
                WelcomeScreen(
                    onNextClick = {}
                )
            },
        )
    }

    override fun createViewModel(): DefaultViewModel {
        return viewModel
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams(
            "My library oldies welcome",
            "MyLibraryOldiesWelcomeFragment",
            null,
            null,
        )
    }
}
