package components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Empty horizontal gap of [width] between the items of a row (the row counterpart of
 * ui.VerticalSpacer), e.g. between the heart icon and the count of FavoriteCounter.
 */
@Composable
fun HorizontalSpace(width: Dp) {
    Spacer(Modifier.width(width))
}
