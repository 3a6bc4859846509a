package layouts

import android.content.res.Configuration
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration

/**
 * A screen of two panes: in landscape [header] and [content] stand side by side, each half of
 * the width with its own modifier ([headerModifier], [contentModifier], e.g. its own scrolling);
 * in portrait the content follows the header in one column with [modifier] (the pane modifiers
 * are not used there, so two scrollers never nest).
 */
@Composable
fun TwoPaneLayout(
    header: @Composable ColumnScope.() -> Unit,
    content: @Composable ColumnScope.() -> Unit,
    modifier: Modifier = Modifier,
    headerModifier: Modifier = Modifier,
    contentModifier: Modifier = Modifier
) {
    if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        Row(Modifier.fillMaxSize()) {
            Column(Modifier.weight(1f).fillMaxHeight().then(headerModifier), content = header)
            Column(Modifier.weight(1f).fillMaxHeight().then(contentModifier), content = content)
        }
    } else {
        Column(modifier) {
            header()
            content()
        }
    }
}
