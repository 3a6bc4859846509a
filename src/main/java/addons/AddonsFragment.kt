/*
 * Hosts a Compose screen built from an ActionItemList whose toolbar and footer composables both
 * receive this fragment, so they can reach its view model and host activity. The base class gets
 * the view model through createViewModel and the analytics screen parameters through getState.
 */
package addons

import app.ui4.AnalyticsParams
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.fragment.app.FragmentActivity
import app.dialog.BaseViewModelFragment
import app.fullscreen.ScaffoldState
import app.ui6.ActionItemList
import app.ui.screen.rememberScreenState as rememberDefaultState

class AddonsFragment : BaseViewModelFragment<AddonItems>() {

    @JvmField
    val viewModel: Lazy<AddonItems> = viewModels()
    /**
     * Reads from the lazy field above, so the view model is created on first access and is the
     * same instance getViewModel returns.
     */
    private val addonsViewModel: AddonItems by viewModel

    @Composable
    override fun setupContent(action: () -> Unit) {
        ActionItemList(
            { AddonsToolbar(this@AddonsFragment) },
            footer = {
                AddonsContent(this@AddonsFragment)
            }
        )
    }

    @Composable
    override fun createDefaults(): ScaffoldState = rememberDefaultState()

    override fun createViewModel() = getViewModel()
    fun getViewModel(): AddonItems = addonsViewModel

    /** The activity the add-on rows open links and the store from (AddonClickAction). */
    fun getHostActivity(): FragmentActivity = requireActivity()

    override fun getState(): AnalyticsParams
        = AnalyticsParams("Addons", "AddonsFragment", null, null)
}
