package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Common layout of a start-screen page: the page's [title] on top, its [content] filling the
 * space between, and its [buttons] at the bottom, inside the safe drawing area of the screen.
 */
@Composable
fun PageLayout(
    title: (@Composable () -> Unit)? = null,
    buttons: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        Modifier
            .fillMaxSize()
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .padding(16.dp)
    ) {
        if (title != null) {
            title()
            Spacer(Modifier.height(16.dp))
        }
        Column(
            Modifier
                .weight(1f)
                .fillMaxWidth()
        ) {
            content()
        }
        if (buttons != null) {
            Spacer(Modifier.height(16.dp))
            buttons()
        }
    }
}
