package app.map.sort

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.ui6.AnnotatedText
import weltatra.android.locus.R

/**
 * The header of the map items picker (GeoDataComposables.ItemPicker): the picker's [title] and a
 * button that opens the choice of [sort]'s orders; choosing one hands it to the sort's onChange
 * (the fragment re-sorts the items, ItemSorter.changeSortType). A composable block of the composer
 * and the changed flags, as the picker's compiled code remembers it.
 */
class ComposeContentLambda(
    @JvmField val title: AnnotatedText,
    @JvmField val sort: MapItemsPickerSort,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        draw(composer) { Header() }
    }

    @Composable
    private fun Header() {
        var open by remember { mutableStateOf(false) }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(title.value, Modifier.weight(1f), inlineContent = title.inlineContent)
            IconButton(onClick = { open = true }) {
                Icon(painterResource(R.drawable.ic_sort), stringResource(R.string.sort_by))
            }
            DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
                for (order in SortOrder.entries) {
                    DropdownMenuItem(
                        text = { Text(stringResource(labelOf(order))) },
                        onClick = {
                            open = false
                            sort.onChange(order)
                        },
                        trailingIcon = if (order == sort.type) {
                            { Icon(painterResource(R.drawable.ic_check), null) }
                        } else null,
                    )
                }
            }
        }
    }

    private companion object {
        /**
         * The name of an order (its sort in ItemSorter.sortItems): from its callers, SMART sorts by
         * the items' weight and then their name, DISTANCE by distance and TIME by the time.
         */
        fun labelOf(order: SortOrder): Int = when (order) {
            SortOrder.SMART -> R.string.sort_by_name
            SortOrder.DISTANCE -> R.string.sort_by_distance
            SortOrder.TIME -> R.string.sort_by_create_date
        }

        /** Runs [content] as a composable call on [composer]. */
        @Suppress("UNCHECKED_CAST")
        fun draw(composer: Composer, content: @Composable () -> Unit) {
            ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
        }
    }
}
