package sheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui6.AnnotatedText
import app.ui6.ModalBottomSheet
import ui.CloseButton
import ui.styled

/**
 * Content of a settings sheet: a header with [title] and a close button that calls [onClose],
 * the [content] below it (scrolling when the sheet is too low) and the [actions] buttons in a row
 * at the bottom end.
 */
@Composable
fun showSheetContent(
    onClose: () -> Unit,
    title: AnnotatedText,
    content: @Composable () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
) {
    ModalBottomSheet(
        composeTitleContent = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 4.dp, top = 4.dp, bottom = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                title.styled(
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleLarge
                )
                CloseButton(onClick = onClose)
            }
        },
        composeBodyContent = { content() },
        composeBottomContent = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                horizontalArrangement = Arrangement.End,
                content = actions
            )
        },
    )
}
