package app.ui6

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Screen of a panel: the [header] on top, below it the [content] in a list scrolled by
 * [listState]. [expanded] screens fill the whole height; others take the height of what they show.
 */
@Composable
fun ScreenContainer(
    header: @Composable () -> Unit,
    listState: LazyListState,
    expanded: Boolean,
    content: @Composable () -> Unit
) {
    Column(if (expanded) Modifier.fillMaxSize() else Modifier.fillMaxWidth()) {
        header()
        LazyColumn(state = listState, modifier = Modifier.fillMaxWidth()) {
            item {
                Column(Modifier.fillMaxWidth()) {
                    content()
                }
            }
        }
    }
}
