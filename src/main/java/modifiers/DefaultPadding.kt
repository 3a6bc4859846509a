package modifiers

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The standard horizontal padding of content rows: the component padding (R.dimen.component_padding, 16 dp)
 * at the start and end. Callers add their own vertical padding.
 */
fun Modifier.defaultPadding(): Modifier = padding(horizontal = 16.dp)
