package app.ui6

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import theme.LocalAppColors

/**
 * Top bar of a screen in the theme's toolbar colours: the one-line [title], a back arrow that runs
 * [onNavigateUp] (none when it is null) and the [actions] row at the end.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(
    title: AnnotatedText,
    onNavigateUp: (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
) {
    val colors = LocalAppColors.current
    TopAppBar(
        title = {
            Text(title.value, maxLines = 1, overflow = TextOverflow.Ellipsis, inlineContent = title.inlineContent)
        },
        navigationIcon = {
            if (onNavigateUp != null) {
                IconButton(onClick = onNavigateUp) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
            }
        },
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = colors.toolbar,
            titleContentColor = colors.onToolbar,
            navigationIconContentColor = colors.onToolbar,
            actionIconContentColor = colors.onToolbar,
        ),
    )
}
