package ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Layout of a bottom-sheet screen: [title] at the top, [actions] at the bottom, and between them
 * [content], drawn with [scrollState] (the state it scrolls with) and the padding the bars leave
 * free.
 */
@Composable
fun BottomSheetLayout(
    title: @Composable ColumnScope.() -> Unit,
    actions: @Composable ColumnScope.() -> Unit,
    scrollState: ScrollState,
    modifier: Modifier = Modifier,
    content: @Composable (ScrollState, PaddingValues) -> Unit,
) {
    Scaffold(
        modifier = modifier,
        topBar = { Column(content = title) },
        bottomBar = { Column(content = actions) },
    ) { padding ->
        content(scrollState, padding)
    }
}
