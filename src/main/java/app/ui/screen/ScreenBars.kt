package app.ui.screen

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.dialog.BaseViewModelFragment
import app.ui4.StateProvider
import theme.LocalAppColors

/**
 * Screen of a compose fragment with a top app bar: the [title] and the [overflowActions] in the
 * bar (the toolbar colours of the app), the [content] below it. The bar casts a shadow once the
 * content scrolled away from its top ([scrollState]).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OverflowMenuWithTitle(
    title: @Composable () -> Unit,
    overflowActions: @Composable RowScope.() -> Unit,
    scrollState: ScrollState,
    content: @Composable () -> Unit
) {
    val colors = LocalAppColors.current
    Column(Modifier.fillMaxSize()) {
        Surface(shadowElevation = if (scrollState.value > 0) 4.dp else 0.dp) {
            TopAppBar(
                title = title,
                actions = overflowActions,
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = colors.toolbar,
                    titleContentColor = colors.onToolbar,
                    navigationIconContentColor = colors.onToolbar,
                    actionIconContentColor = colors.onToolbar,
                ),
            )
        }
        Box(Modifier.weight(1f)) {
            content()
        }
    }
}

/**
 * Title of a screen fragment in its app bar: the name the fragment gives its screen
 * ([StateProvider.getState]), on one line.
 */
@Composable
fun DefaultAppBarTitle(fragment: StateProvider) {
    Text(fragment.getState().screenName, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

/**
 * Actions of a screen fragment's app bar that every screen has: the button that closes it
 * ([BaseViewModelFragment.requestClose]).
 */
@Composable
fun DefaultAppBarActions(fragment: BaseViewModelFragment<*>) {
    IconButton(onClick = { fragment.requestClose() }) {
        Icon(Icons.Filled.Close, null)
    }
}

/**
 * The screen's [content] over the background colour of the theme, filling the screen.
 */
@Composable
fun BackgroundBox2(content: @Composable BoxScope.() -> Unit) {
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background), content = content)
}
