package addons

import app.ui4.AnalyticsParams
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import app.dialog.EventViewModel as BaseViewModel
import app.dialog.BaseViewModelFragment
import com.google.android.gms.internal.ads.ok1
import ui.ActionItemList
import util.rememberDefaultState

class AddonsFragment : BaseViewModelFragment<AddonItems>() {

    /**
     * Scoped to this fragment by viewModels(); getViewModel and the content both read this same
     * instance.
     */
    private val addonsViewModel: AddonItems by viewModels()

    @Composable
    override fun setupContent(action: () -> Unit) {
        ActionItemList(
            { AddonsToolbar(this@AddonsFragment) },
            createContent = {
                AddonsContent(addonsViewModel)
            }
        )
    }

    @Composable
    override fun createDefaults(): ok1 = rememberDefaultState()

    override fun createViewModel() = getViewModel()
    fun getViewModel(): BaseViewModel = addonsViewModel

    /**
     * A new AnalyticsParams is built on every read of state.
     */
    override fun getState(): AnalyticsParams
        = AnalyticsParams("Addons", "AddonsFragment", null, null)
}
