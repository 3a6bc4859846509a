package rows

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ListItem
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Row of a list: the [title] with the optional [description] below it, the [icon] at the start and
 * the [trailing] content at the end; [padding] (dp) is the vertical space around the row. The click
 * handling comes with the [modifier] of the caller.
 */
@Composable
fun ListItemRow(
    title: @Composable () -> Unit,
    description: (@Composable () -> Unit)? = null,
    icon: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    padding: Float = 0f,
    modifier: Modifier = Modifier
) {
    ListItem(
        headlineContent = title,
        modifier = modifier.padding(vertical = padding.dp),
        supportingContent = description,
        leadingContent = icon,
        trailingContent = trailing
    )
}

/**
 * The same row for slots given as compiled composable lambdas (a `ComposableLambda` or another
 * `(Composer, Int)` function object): [title] with the optional [subtitle] and [description] lines
 * below it, the [icon] at the start, the [trailing] content at the end and [spacing] of vertical
 * space around the row. Each given slot is run on the current composer.
 */
@Composable
fun ListItemRow(
    icon: Function2<Composer, Int, Any?>? = null,
    title: Function2<Composer, Int, Any?>? = null,
    subtitle: Function2<Composer, Int, Any?>? = null,
    description: Function2<Composer, Int, Any?>? = null,
    trailing: Function2<Composer, Int, Any?>? = null,
    spacing: Dp = 0.dp,
    modifier: Modifier = Modifier
) {
    ListItem(
        headlineContent = { if (title != null) Slot(title) },
        modifier = modifier.padding(vertical = spacing),
        supportingContent = if (subtitle == null && description == null) null else {
            {
                Column {
                    if (subtitle != null) Slot(subtitle)
                    if (description != null) {
                        // the description is the quieter line below the subtitle
                        CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.onSurfaceVariant) {
                            ProvideTextStyle(MaterialTheme.typography.bodySmall) { Slot(description) }
                        }
                    }
                }
            }
        },
        leadingContent = icon?.let { slot -> { Slot(slot) } },
        trailingContent = trailing?.let { slot -> { Slot(slot) } }
    )
}

/** Runs a compiled composable slot on the current composer (changed flags 0: always drawn). */
@Composable
private fun Slot(slot: Function2<Composer, Int, Any?>) {
    slot.invoke(currentComposer, 0)
}
