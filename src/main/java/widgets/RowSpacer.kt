package widgets

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Empty horizontal gap between the items of a row (8 dp, the gap of the app's item rows). */
@Composable
fun RowSpacer() {
    Spacer(Modifier.width(8.dp))
}
