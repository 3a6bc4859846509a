package app.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui6.ResourceImage
import rows.ListItemRow

/**
 * The content of one row of a search list (a lazy list item: `(scope, index) -> Unit` composable,
 * as SearchListBuilder.addItemWithTypes takes it), chosen by [kind]. Merged lambda class: each kind
 * is its building site's.
 *
 * - 0: the search type chooser ([SearchTypeSelectionFragment], built by handlers.ActionHandler):
 *   row [index] of [items] (the model's visible fragments) is a section header ([SearchHeader]) or
 *   a search type ([BaseFragment]); a tap on a type hands its id back through
 *   [SearchTypeSelectionFragment.select]. The current type is marked with a check.
 */
class SearchListItemContent(
    private val items: List<*>,
    private val target: Any,
    private val kind: Int,
) : Function4<Any?, Int, Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, index: Int, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = {
            when (kind) {
                0 -> SearchTypeRow(items[index], target as SearchTypeSelectionFragment)
                else -> throw IllegalStateException("SearchListItemContent: kind $kind not written")
            }
        }
        ((body as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }
}

@Composable
private fun SearchTypeRow(entry: Any?, fragment: SearchTypeSelectionFragment) {
    when (entry) {
        is SearchHeader -> Text(
            entry.text.value,
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 4.dp),
            color = MaterialTheme.colorScheme.primary,
            inlineContent = entry.text.inlineContent,
            style = MaterialTheme.typography.titleSmall
        )
        is BaseFragment -> {
            val description = entry.description
            val image = entry.image as? ResourceImage
            val selected = entry.id == fragment.viewModel.value.currentTypeId
            ListItemRow(
                title = { Text(entry.name) },
                description = if (description.value.isEmpty()) null else {
                    { Text(description.value, inlineContent = description.inlineContent) }
                },
                icon = image?.let { { Icon(painterResource(it.resId), contentDescription = null) } },
                trailing = if (selected) {
                    { Icon(painterResource(weltatra.android.locus.R.drawable.ic_check), contentDescription = null) }
                } else null,
                modifier = Modifier.clickable { fragment.select(entry.id) }
            )
        }
    }
}
