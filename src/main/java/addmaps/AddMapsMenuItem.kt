package addmaps

import androidx.compose.runtime.Composable

/**
 * One row of the add-maps menu: its [id] (section headers share one id) and the composable
 * [content] that draws it.
 */
class AddMapsMenuItem(
    val id: Long,
    val content: @Composable () -> Unit
)
