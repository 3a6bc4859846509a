/*
 * When invoked as a no-argument function, it runs one activity action chosen by kind. 0 resets the
 * store view model to an empty search, 1 opens the account screen, and any other value shows the
 * loading indicator.
 */
package app.store.ui2

import com.dradenia.locus.features.store.gui.StoreActivity
import app.store.ui.StoreDetailState
import app.store.ui.StoreScreenType

class StoreActivityAction(
    private val activity: StoreActivity,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // open an empty search and force reload
                val viewModel = activity.viewModel
                viewModel.forceReload = true
                val state = StoreDetailState()
                state.screenType = StoreScreenType.SEARCH
                state.searchQuery = ""
                viewModel.detailState = state
                viewModel.clearBackStack(false)
                // The refresh is called last, after forceReload, the new search state and the
                // cleared back stack are all in place.
                viewModel.refreshState2()
            }

            1 -> {
                activity.openAccountScreen()
            }

            else -> {
                activity.loadingSwitcher.postLoadingVisibility(true)
            }
        }
    }
}
