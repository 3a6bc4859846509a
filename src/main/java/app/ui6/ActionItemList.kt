package app.ui6

import androidx.compose.runtime.Composable

/**
 * Screen of a fixed [header] (a row of tabs, for example) above the [footer], which fills the rest
 * of the screen ([BasicScreen]).
 */
@Composable
fun ActionItemList(header: @Composable () -> Unit, footer: @Composable () -> Unit) {
    BasicScreen(toolbar = header, body = footer)
}
