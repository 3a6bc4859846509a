package app.ui6

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Body of a dialog: the [title] (none when null), the [content] below it (scrolling vertically
 * when [scrollable], so a long content keeps the buttons in view) and the [buttons] bar at the
 * bottom, all placed by [modifier] (none: the full width).
 */
@Composable
fun DialogLayout(
    title: AnnotatedText?,
    buttons: @Composable ColumnScope.() -> Unit,
    scrollable: Boolean,
    modifier: Modifier?,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column((modifier ?: Modifier).fillMaxWidth()) {
        if (title != null) {
            Text(
                title.value,
                modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 8.dp),
                style = MaterialTheme.typography.titleLarge,
                inlineContent = title.inlineContent,
            )
        }
        val body = Modifier.fillMaxWidth().weight(1f, fill = false)
        Column(
            (if (scrollable) body.verticalScroll(rememberScrollState()) else body)
                .padding(horizontal = 24.dp, vertical = 8.dp)
        ) {
            content()
        }
        buttons()
    }
}
