package app.ui6

import androidx.compose.foundation.layout.height
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Vertical line that separates the trailing buttons of a list row from each other and from the
 * row text; as tall as the row's 24 dp icons.
 */
@Composable
fun VerticalItemDivider(modifier: Modifier = Modifier) {
    VerticalDivider(modifier.height(24.dp))
}
