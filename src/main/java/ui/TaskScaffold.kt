package ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Screen of a running task (BaseTaskScreen): [topBar] on top, the [bottomBar] buttons in a row at
 * the bottom (aligned to the end), and [content] in a box filling the rest, given the padding the
 * bars take.
 */
@Composable
fun TaskScaffold(
    topBar: @Composable () -> Unit,
    bottomBar: @Composable RowScope.() -> Unit,
    content: @Composable BoxScope.(PaddingValues) -> Unit
) {
    Scaffold(
        topBar = topBar,
        bottomBar = {
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                verticalAlignment = Alignment.CenterVertically
            ) {
                bottomBar()
            }
        }
    ) { padding ->
        Box(Modifier.fillMaxSize()) {
            content(padding)
        }
    }
}
