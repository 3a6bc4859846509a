package app.drarino.settings.categories

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.drarino.request.Category2 as Category
import app.ui.components.SwitchItem
import app.ui6.AnnotatedText

/**
 * The DrariNo categories as settings: one switch row per category of [categories] (the stored
 * categories preference), on while its id is in [selectedCategories] (the enabled ids). Flipping
 * a switch hands the category and its new value to [onToggle]. The column scrolls with
 * [scrollState].
 */
@Composable
fun CategoriesSettings(
    scrollState: ScrollState,
    categories: State<*>,
    selectedCategories: State<*>,
    onToggle: (Category, Boolean) -> Unit,
) {
    val items = (categories.value as? List<*>).orEmpty().filterIsInstance<Category>()
    val selectedIds = (selectedCategories.value as? List<*>).orEmpty().filterIsInstance<String>()
    Column(modifier = Modifier.fillMaxWidth().verticalScroll(scrollState)) {
        for (category in items) {
            SwitchItem(
                checked = category.id in selectedIds,
                onCheckedChange = { onToggle(category, it) },
                title = AnnotatedText(category.name),
            )
        }
    }
}
