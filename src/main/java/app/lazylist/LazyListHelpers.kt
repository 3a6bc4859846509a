package app.lazylist

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Items that lazy lists of the app's screens share.
 */
object LazyListHelpers {

    /**
     * Empty space after the last item of a list, so that the last item can be scrolled above a
     * floating button or the screen's bottom edge.
     */
    @Composable
    fun ItemBottomSpace() {
        Spacer(Modifier.fillMaxWidth().height(80.dp))
    }
}
