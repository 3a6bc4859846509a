package app.ui6

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Layout of a sheet (a dialog's content column): the [title] on top, the [content] below it and
 * the optional [footer] at the bottom. The content takes only the height it needs, so the sheet
 * stays as small as its content and the footer stays visible. With [listState] (the state of the
 * sheet's scrolled list) the title is lifted by a shadow while the list is scrolled away from its
 * start.
 */
@Composable
fun SheetScaffold(
    title: @Composable ColumnScope.() -> Unit,
    content: @Composable ColumnScope.() -> Unit,
    listState: ScrollableState? = null,
    footer: (@Composable ColumnScope.() -> Unit)? = null,
) {
    val lifted = listState?.canScrollBackward == true
    Column(Modifier.fillMaxWidth()) {
        Surface(shadowElevation = if (lifted) 4.dp else 0.dp) {
            Column(Modifier.fillMaxWidth()) { title() }
        }
        Column(Modifier.fillMaxWidth().weight(1f, fill = false)) { content() }
        if (footer != null) {
            Column(Modifier.fillMaxWidth()) { footer() }
        }
    }
}
