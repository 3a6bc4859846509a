package app.ui6

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A plain screen: the [toolbar] on top and the [body] below it, filling the rest of the space that
 * [modifier] gives ([fill]) or taking only the height it needs within it.
 */
@Composable
fun BasicScreen(
    toolbar: @Composable () -> Unit,
    body: @Composable () -> Unit,
    modifier: Modifier = Modifier.fillMaxSize(),
    fill: Boolean = true,
) {
    Column(modifier) {
        toolbar()
        Box(Modifier.fillMaxWidth().weight(1f, fill)) {
            body()
        }
    }
}
