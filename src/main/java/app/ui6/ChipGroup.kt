package app.ui6

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Single-choice chip (Kotlin form, called as `Components.ChipGroup(...)` on [ComponentsKt]): the
 * chip shows the selected item; a click opens a menu with one entry per item, and choosing an
 * entry calls [onSelect] with it.
 *
 * @param items items to choose from
 * @param selected currently selected item
 * @param onSelect called with the chosen item
 * @param itemParams [DropdownItemParams] (text and optional icon) of an item in the menu
 * @param showItemIcons show the items' icons in the menu
 * @param label text shown before the selected item's text ("Label: item"), if any
 * @param placeholder chip text when [selected] is null
 * @param selectedLabel chip text of the selected item; when null (or it yields null) the item's
 * menu text is used
 * @param leadingIcon icon at the start of the chip
 * @param isError show the chip text in the error color
 * @param readOnly the chip does not open the menu
 * @param modifier modifier of the chip
 *
 * The roles of the slots [showItemIcons], [label], [placeholder], [leadingIcon], [isError] and
 * [readOnly] are INFERRED (the one caller passes false/null there, the plain chip).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun <T> ComponentsKt.Companion.ChipGroup(
    items: List<T>,
    selected: T?,
    onSelect: (T) -> Any?,
    itemParams: (T) -> Any?,
    showItemIcons: Boolean,
    label: AnnotatedText?,
    placeholder: AnnotatedText?,
    selectedLabel: ((T) -> Any?)?,
    leadingIcon: (@Composable () -> Unit)?,
    isError: Boolean,
    readOnly: Boolean,
    modifier: Modifier
) {
    var expanded by remember { mutableStateOf(false) }

    // text of the chip
    val itemText: String? = when {
        selected == null -> placeholder?.value?.text
        else -> (selectedLabel?.invoke(selected) as? String)
            ?: (itemParams(selected) as? DropdownItemParams)?.text?.value?.text
    }
    val chipText = if (label != null) "${label.value.text}: ${itemText ?: ""}" else itemText ?: ""

    Box(modifier) {
        FilterChip(
            selected = selected != null,
            onClick = { if (!readOnly) expanded = true },
            label = {
                Text(
                    chipText,
                    color = if (isError) MaterialTheme.colorScheme.error else Color.Unspecified,
                    maxLines = 1
                )
            },
            leadingIcon = leadingIcon,
            trailingIcon = if (readOnly) null else {
                { Icon(Icons.Filled.ArrowDropDown, null) }
            }
        )
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            for (item in items) {
                val params = itemParams(item) as? DropdownItemParams
                val icon = params?.leadingIcon
                DropdownMenuItem(
                    text = { Text(params?.text?.value?.text ?: item.toString()) },
                    onClick = {
                        expanded = false
                        onSelect(item)
                    },
                    leadingIcon = if (showItemIcons && icon != null) {
                        { (icon as @Composable () -> Unit).invoke() }
                    } else {
                        null
                    }
                )
            }
        }
    }
}
