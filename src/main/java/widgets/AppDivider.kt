package widgets

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.LocalAppColors

/** A full-width line between rows, in the theme's divider colour. */
@Composable
fun AppDivider(modifier: Modifier = Modifier) {
    HorizontalDivider(modifier, color = LocalAppColors.current.divider)
}
