package widgets

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.LocalAppColors

/**
 * A screen with [topBar] above [content] on the theme's background; [content] gets the padding
 * that keeps it clear of the bar.
 */
@Composable
fun AppScaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit
) {
    val colors = LocalAppColors.current
    Scaffold(
        modifier = modifier,
        topBar = topBar,
        containerColor = colors.background,
        contentColor = colors.onSurface,
        content = content
    )
}
