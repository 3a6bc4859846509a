package base

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import app.dialog.BaseViewModelFragment
import app.dialog.EventViewModel
import app.ui4.AnalyticsParams

/**
 * Root fragment of a screen whose view model the subclass names as [viewModel] (for example one
 * shared with its activity) and whose content is written in compiled Compose form ([Content]
 * with its composer and changed flags). It is the project's [BaseViewModelFragment] under these
 * member names: [Content] is its content, [toolbarStyle] its scaffold defaults, and
 * [getAnalyticsParams] the state the fragment reports.
 */
abstract class VMRootFragment<VM : EventViewModel> : BaseViewModelFragment<VM>() {

    /**
     * View model of this screen.
     */
    abstract val viewModel: VM

    /**
     * Content of the screen; [onClose] closes the fragment.
     */
    abstract fun Content(onClose: () -> Unit, composer: Composer, changed: Int)

    /**
     * Analytics values of this screen.
     */
    abstract fun getAnalyticsParams(): AnalyticsParams

    override fun createViewModel(): VM = viewModel

    @Composable
    override fun setupContent(onClose: () -> Unit) {
        Content(onClose, currentComposer, 0)
    }

    /**
     * Style of the screen's toolbar and scaffold; by default the scaffold defaults of
     * [BaseViewModelFragment.createDefaults].
     */
    open fun toolbarStyle(composer: Composer): Any? = createDefaults(composer)

    override fun getState(): AnalyticsParams = getAnalyticsParams()
}
