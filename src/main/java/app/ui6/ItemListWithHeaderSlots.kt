package app.ui6

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Screen of a scrolling list under a free-form [header] with the [body] below it (both stay in
 * place while the list scrolls), and the [content] drawn with the caller's [listState] and the
 * padding that the header leaves free.
 */
@Composable
fun <S : ScrollableState> ItemListWithHeader(
    header: @Composable () -> Unit,
    body: @Composable () -> Unit,
    listState: S,
    modifier: Modifier = Modifier,
    content: @Composable (S, PaddingValues) -> Unit,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            Column {
                header()
                body()
            }
        },
    ) { padding ->
        content(listState, padding)
    }
}
