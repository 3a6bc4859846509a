package composeext

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The horizontal padding of a screen's content (16 dp on each side).
 */
fun Modifier.screenPadding(): Modifier = this.padding(horizontal = 16.dp)
