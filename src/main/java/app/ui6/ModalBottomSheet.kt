package app.ui6

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Content of a sheet (the picker sheets of the date filters): [composeTitleContent] on top,
 * [composeBodyContent] below it, scrolling when the sheet is too low for it, and
 * [composeBottomContent] (the buttons) at the bottom. The sheet is at least [peekHeightDp] high
 * when that is given.
 */
@Composable
fun ModalBottomSheet(
    composeTitleContent: @Composable ColumnScope.() -> Unit,
    composeBodyContent: @Composable ColumnScope.() -> Unit,
    composeBottomContent: @Composable ColumnScope.() -> Unit,
    peekHeightDp: Dp = Dp.Unspecified,
) {
    val modifier = if (peekHeightDp != Dp.Unspecified) {
        Modifier.fillMaxWidth().heightIn(min = peekHeightDp)
    } else {
        Modifier.fillMaxWidth()
    }
    Column(modifier) {
        composeTitleContent()
        Column(Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState())) {
            composeBodyContent()
        }
        composeBottomContent()
    }
}
