package app.ui.lazy

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp

/**
 * Lazy column of [content] in [state] with a thin scrollbar at its end edge: the thumb's length is
 * the share of the items visible, its position the share scrolled past; no thumb is drawn while
 * every item fits.
 */
@Composable
fun ScrollbarLazyColumn(
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content: LazyListScope.() -> Unit,
) {
    val thumbColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f)
    LazyColumn(
        modifier = modifier.drawWithContent {
            drawContent()
            val info = state.layoutInfo
            val total = info.totalItemsCount
            val visible = info.visibleItemsInfo
            if (total == 0 || visible.isEmpty() || visible.size >= total) {
                return@drawWithContent
            }
            val width = 4.dp.toPx()
            val thumbHeight = (size.height * visible.size / total).coerceAtLeast(24.dp.toPx())
            val first = visible.first()
            // fraction of the first visible item already scrolled out of view
            val firstShift = if (first.size > 0) -first.offset.toFloat() / first.size else 0f
            val position = ((first.index + firstShift) / (total - visible.size)).coerceIn(0f, 1f)
            val top = (size.height - thumbHeight) * position
            drawRoundRect(
                color = thumbColor,
                topLeft = Offset(size.width - width, top),
                size = Size(width, thumbHeight),
                cornerRadius = CornerRadius(width / 2, width / 2),
            )
        },
        state = state,
        contentPadding = contentPadding,
        content = content,
    )
}
