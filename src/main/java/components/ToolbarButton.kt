package components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.ui6.ComponentsKt.Companion.HolderIcon
import app.ui6.ContentHolder

/**
 * Button of a toolbar row showing the [image]: a tap runs [onClick], a long press [onLongClick]
 * (when given). A [selected] button stands on the theme's secondary container. [backgroundColor]
 * and [tintColor] are packed colours; 0 (or an unspecified colour) keeps the theme's.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ToolbarButton(
    image: ContentHolder,
    selected: Boolean,
    backgroundColor: Long,
    tintColor: Long,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null
) {
    val background = Color(backgroundColor.toULong())
    val tint = Color(tintColor.toULong())
    val shownBackground = when {
        selected -> MaterialTheme.colorScheme.secondaryContainer
        backgroundColor != 0L && background.isSpecified -> background
        else -> Color.Transparent
    }
    Box(
        modifier
            .heightIn(min = 48.dp)
            .background(shownBackground)
            .combinedClickable(role = Role.Button, onLongClick = onLongClick, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        val content = if (tintColor != 0L && tint.isSpecified) tint else LocalContentColor.current
        CompositionLocalProvider(LocalContentColor provides content) {
            HolderIcon(image, null)
        }
    }
}
