package reports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A one-line list of a track's reports (its warnings), drawn side by side.
 */
object WarningsList {

    /** A horizontal list whose entries [fill] adds, 8 dp apart and centred vertically. */
    @Composable
    fun Content(modifier: Modifier = Modifier, fill: (LazyListScope) -> Unit) {
        LazyRow(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            fill(this)
        }
    }
}
