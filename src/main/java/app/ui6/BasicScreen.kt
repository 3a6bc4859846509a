package app.ui6

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A plain screen: the [toolbar] on top and the [body] filling the rest of the screen below it.
 */
@Composable
fun BasicScreen(
    toolbar: @Composable () -> Unit,
    body: @Composable () -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        toolbar()
        Box(Modifier.fillMaxWidth().weight(1f)) {
            body()
        }
    }
}
