package app.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import app.ui4.AnalyticsParams
import app.ui6.ResourceImage
import layouts.ScreenLayout
import rows.ListItemRow

/**
 * Chooser of the search type, opened by SearchFragment.openTypeChooser with the arguments
 * "request_key", "current_type_id" and "mode" (see [AddressSearchViewModel]). It lists the types
 * that the mode offers, under their headers ([AddressSearchViewModel.getVisibleFragments]); a tap
 * on a type hands its id back as "selected_type_id" to the request key and closes the chooser.
 */
class SearchTypeSelectionFragment : BaseViewModelFragment<AddressSearchViewModel>() {

    /** The chooser's model, kept as the lazy value that the list builders read. */
    val viewModel: Lazy<AddressSearchViewModel> = viewModels()

    override fun createViewModel(): AddressSearchViewModel = viewModel.value

    override fun getState(): AnalyticsParams =
        AnalyticsParams("Search type selection", "SearchTypeSelectionFragment", null, null)

    @Composable
    override fun setupContent(onClose: () -> Unit) {
        val model = viewModel.value
        @Suppress("UNCHECKED_CAST")
        val entries = model.getVisibleFragments() as List<AuthActivity2>
        ScreenLayout(
            topBar = { DefaultTopBar() },
            content = {
                LazyColumn {
                    items(entries) { entry ->
                        when (entry) {
                            is SearchHeader -> Text(
                                entry.text.value,
                                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 4.dp),
                                color = MaterialTheme.colorScheme.primary,
                                inlineContent = entry.text.inlineContent,
                                style = MaterialTheme.typography.titleSmall
                            )
                            is BaseFragment -> TypeRow(entry, entry.id == model.currentTypeId)
                        }
                    }
                }
            }
        )
    }

    @Composable
    private fun TypeRow(type: BaseFragment, selected: Boolean) {
        val description = type.description
        val image = type.image as? ResourceImage
        ListItemRow(
            title = { Text(type.name) },
            description = if (description.value.isEmpty()) null else {
                { Text(description.value, inlineContent = description.inlineContent) }
            },
            icon = image?.let { { Icon(painterResource(it.resId), contentDescription = null) } },
            trailing = if (selected) {
                { Icon(painterResource(weltatra.android.locus.R.drawable.ic_check), contentDescription = null) }
            } else null,
            modifier = Modifier.clickable { select(type.id) }
        )
    }

    /**
     * Hands [typeId] back to the screen that opened the chooser and closes it.
     */
    fun select(typeId: String) {
        setFragmentResult(viewModel.value.requestKey, bundleOf("selected_type_id" to typeId))
        dismiss()
    }
}
