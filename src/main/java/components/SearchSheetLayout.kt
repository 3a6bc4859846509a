package components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Layout of a bottom sheet of search results: the [header] on top (the part that stays visible
 * while the sheet is collapsed) and the [content] below it, filling the rest of the sheet. The
 * content gets the list's state ([listState]) and the padding that keeps its last items clear of
 * the navigation bar.
 */
@Composable
fun SearchSheetLayout(
    header: @Composable () -> Unit,
    listState: LazyListState,
    content: @Composable (listState: LazyListState, contentPadding: PaddingValues) -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        shape = RoundedCornerShape(topStart = CORNER_RADIUS.dp, topEnd = CORNER_RADIUS.dp),
        color = MaterialTheme.colorScheme.surface,
        shadowElevation = ELEVATION.dp,
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            Box(modifier = Modifier.fillMaxWidth()) {
                header()
            }
            Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                content(listState, WindowInsets.navigationBars.asPaddingValues())
            }
        }
    }
}

/** Radius of the sheet's top corners, in dp. */
private const val CORNER_RADIUS = 16

/** Elevation of the sheet over the map, in dp. */
private const val ELEVATION = 8
