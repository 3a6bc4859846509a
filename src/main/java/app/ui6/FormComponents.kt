@file:JvmName("FormComponents")

package app.ui6

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/*
 * Kotlin forms of the shared Compose building blocks, for screens written as plain composables.
 */

/**
 * Button in [style] labelled [text] ([ComponentsKt.styledButton] without icons, one label line).
 */
@Composable
fun styledButton(
    style: ButtonStyle,
    text: AnnotatedText,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    ComponentsKt.styledButton(style, null, text, null, false, enabled, null, 0f, 1, modifier, onClick, currentComposer, 0, 0, 0)
}

/** Title of a section of a screen ([ComponentsKt.SectionTitle] with its default spacing). */
@Composable
fun titleText(text: AnnotatedText) {
    ComponentsKt.SectionTitle(text)
}

/** [text] (with its inline content) in [style], placed by [modifier]. */
@Composable
fun styledText(text: AnnotatedText, style: TextStyle = LocalTextStyle.current, modifier: Modifier = Modifier) {
    Text(text.value, modifier, inlineContent = text.inlineContent, style = style)
}

/**
 * Drop-down choice of one item of [items]: the button shows [selected] as [itemText] gives it;
 * the opened menu lists each group under its title (when it has one, indented as sub items when
 * the group says so) with a check at the selected item. A pick closes the menu and goes to
 * [onSelect]. With [showLabel] the title of the selected item's group stands above the button.
 */
@Composable
fun <T> spinner(
    items: List<SpinnerGroup<T>>,
    selected: T,
    onSelect: (T) -> Unit,
    itemText: (T) -> String,
    showLabel: Boolean = true,
    modifier: Modifier = Modifier
) {
    var expanded by remember { mutableStateOf(false) }
    Column(modifier) {
        val label = if (showLabel) items.firstOrNull { selected in it.items }?.title else null
        if (label != null) {
            Text(
                label.value,
                Modifier.padding(start = 16.dp, bottom = 4.dp),
                color = MaterialTheme.colorScheme.primary,
                inlineContent = label.inlineContent,
                style = MaterialTheme.typography.labelMedium
            )
        }
        Box(Modifier.padding(horizontal = 16.dp)) {
            OutlinedButton(onClick = { expanded = true }, modifier = Modifier.fillMaxWidth()) {
                Text(itemText(selected), Modifier.weight(1f), maxLines = 1)
                Icon(Icons.Filled.ArrowDropDown, null)
            }
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                for (group in items) {
                    val title = group.title
                    if (title != null) {
                        DropdownMenuItem(
                            text = {
                                Text(
                                    title.value,
                                    color = MaterialTheme.colorScheme.primary,
                                    inlineContent = title.inlineContent,
                                    style = MaterialTheme.typography.titleSmall
                                )
                            },
                            onClick = {},
                            enabled = false
                        )
                    }
                    for (item in group.items) {
                        DropdownMenuItem(
                            text = { Text(itemText(item)) },
                            onClick = {
                                expanded = false
                                onSelect(item)
                            },
                            modifier = if (group.asSubItem) Modifier.padding(start = 16.dp) else Modifier,
                            trailingIcon = if (item == selected) ({ Icon(Icons.Filled.Check, null) }) else null
                        )
                    }
                }
            }
        }
    }
}
