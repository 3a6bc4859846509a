package app.ui6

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
) = BasicScreen(toolbar, header, modifier, fill = false)
