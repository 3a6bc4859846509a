package zc

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The side margins of a screen's content: 16 dp at the start and the end. */
fun Modifier.screenPadding(): Modifier = padding(horizontal = 16.dp)
