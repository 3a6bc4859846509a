package app.points

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.ui6.AnnotatedText
import app.ui6.ResourceImage
import rows.ListItemRow

/** A list row: its [icon] at the start, its [title] and, below it, its [description]. */
@Composable
fun ListItem(
    title: AnnotatedText,
    description: AnnotatedText? = null,
    icon: ResourceImage? = null,
    modifier: Modifier = Modifier
) {
    ListItemRow(
        title = { Text(title.value, inlineContent = title.inlineContent) },
        description = description?.let { { Text(it.value, inlineContent = it.inlineContent) } },
        icon = icon?.let { { Icon(painterResource(it.resId), contentDescription = null) } },
        modifier = modifier
    )
}
