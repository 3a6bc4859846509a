package app.ui6

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.clickable
import weltatra.android.locus.R

/**
 * A list row with a checkbox at its end showing [checked]: the [icon] at the start, the [title]
 * with the [description] below it. A click on the checkbox or anywhere on the row hands the new
 * state to [onCheckedChange].
 */
@Composable
fun CheckboxListItem(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    title: @Composable () -> Unit,
    description: (@Composable () -> Unit)? = null,
    icon: (@Composable () -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    ListItem(
        headlineContent = title,
        modifier = modifier.clickable { onCheckedChange(!checked) },
        supportingContent = description,
        leadingContent = icon,
        trailingContent = { Checkbox(checked = checked, onCheckedChange = onCheckedChange) },
    )
}

/**
 * The icons that list rows show for the kind of item they stand for.
 */
enum class ItemIcon(@DrawableRes val resId: Int) {
    /** A folder (of files, of media). */
    Folder(R.drawable.ic_folder),
}

/**
 * The [icon] of a list row, 24 dp, in the row's content color.
 */
@Composable
fun ItemIconImage(icon: ItemIcon, modifier: Modifier = Modifier) {
    Icon(painterResource(icon.resId), contentDescription = null, modifier = modifier.size(24.dp))
}
