package app.ui6

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Content of a bottom sheet in the order the sheet fragments call it: [titleContent] on top,
 * [bodyContent] below it (scrolling when the sheet is too low for it), and [bottomContent] (the
 * trailing lambda, e.g. the buttons) at the bottom - the [ModalBottomSheet] layout. With
 * [fillHeight] the sheet takes all the height it is given and the body fills the space between
 * title and bottom; [peekHeightDp] (null = none) is the least height of the sheet.
 */
@Composable
fun BottomSheetLayout(
    titleContent: @Composable ColumnScope.() -> Unit,
    bodyContent: @Composable ColumnScope.() -> Unit,
    fillHeight: Boolean,
    peekHeightDp: Dp?,
    bottomContent: @Composable ColumnScope.() -> Unit,
) {
    var modifier = Modifier.fillMaxWidth()
    if (peekHeightDp != null && peekHeightDp != Dp.Unspecified) {
        modifier = modifier.heightIn(min = peekHeightDp)
    }
    if (fillHeight) {
        modifier = modifier.fillMaxHeight()
    }
    Column(modifier) {
        titleContent()
        Column(Modifier.weight(1f, fill = fillHeight).verticalScroll(rememberScrollState())) {
            bodyContent()
        }
        bottomContent()
    }
}
