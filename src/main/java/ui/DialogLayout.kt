package ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Body of a dialog screen: the [content] on top (handed the [scrollState] to scroll by and the
 * padding of the dialog's body), then the button bars of its two phases, [analyzeActions] and
 * [actions], at the bottom so that they stay in view.
 */
@Composable
fun DialogLayout(
    analyzeActions: @Composable () -> Unit,
    actions: @Composable () -> Unit,
    scrollState: ScrollState = rememberScrollState(),
    modifier: Modifier = Modifier,
    content: @Composable (ScrollState, PaddingValues) -> Unit,
) {
    Column(modifier.fillMaxWidth()) {
        Box(Modifier.fillMaxWidth().weight(1f, fill = false)) {
            content(scrollState, PaddingValues(horizontal = 24.dp, vertical = 8.dp))
        }
        analyzeActions()
        actions()
    }
}
