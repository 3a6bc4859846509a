package ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Empty vertical gap of [height] between the items of a column. */
@Composable
fun VerticalSpacer(height: Dp) {
    Spacer(Modifier.height(height))
}

/** Empty vertical gap of [height] dp. */
@Composable
fun VerticalSpacer(height: Float) {
    VerticalSpacer(height.dp)
}

/** Empty gap sized by [modifier] (e.g. Modifier.height(16.dp)). */
@Composable
fun VerticalSpacer(modifier: Modifier) {
    Spacer(modifier)
}
