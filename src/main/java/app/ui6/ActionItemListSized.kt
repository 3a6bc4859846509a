package app.ui6

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Screen sized by [modifier]: the [toolbar] on top and the [header] content below it, taking the
 * rest of the space that the modifier allows.
 */
@Composable
fun ActionItemList(
    modifier: Modifier,
    toolbar: @Composable () -> Unit,
    header: @Composable () -> Unit,
) {
    Column(modifier) {
        toolbar()
        Box(Modifier.fillMaxWidth().weight(1f, fill = false)) {
            header()
        }
    }
}
