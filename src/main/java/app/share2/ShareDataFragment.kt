/*
 * Shows a Compose screen backed by an EmailCredentials view model. setupContent builds an item
 * list with an empty header and body and fills its content slot with showShareContent, which draws
 * a ThemedPanel using the list's scroll state and padding. Clicks on the panel go to a remembered
 * handler that does nothing.
 */
package app.share2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.fragment.app.viewModels
import app.providers.ThemedPanel
import app.dialog.BaseViewModelFragment
import app.ui4.AnalyticsParams
import app.ui6.ItemListWithHeader

/**
 * Fragment used for sharing data using specified provider.
 */
class ShareDataFragment: BaseViewModelFragment<EmailCredentials>() {

    /**
     * View model with requested data.
     */
    private val viewModel by viewModels<EmailCredentials>()
    /**
     * Returns the view model created lazily and scoped to this fragment.
     */
    override fun createViewModel() = viewModel

    /**
     * Analytics params.
     */
    override fun getState() = AnalyticsParams(
        "Share data", "ShareDataFragment", null, null)

    @Composable
    fun showShareContent(
        listState: LazyListState,
        paddingValues: PaddingValues
    ) {
        // The handler is keyed on this fragment, so recomposition reuses one no-op lambda.
        val onItemClicked = remember(this) { { _: Any -> } }
        ThemedPanel(
            listState = listState,
            paddingValues = paddingValues,
            onClick = onItemClicked
        )
    }

    @Composable
    override fun setupContent(
        onClose: () -> Unit
    ) {
        // The scroll state is kept across recompositions and passed down to the panel.
        val listState = rememberLazyListState()
        ItemListWithHeader(
            header = {},
            body = {},
            listState = listState,
            content = { state, paddingValues ->
                showShareContent(state, paddingValues)
            })
    }
}
