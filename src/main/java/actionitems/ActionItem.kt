package actionitems

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt.Companion.HolderIcon
import app.ui6.ComponentsKt.Companion.TextLabel
import app.ui6.ContentHolder

/** Opacity of a disabled row (Material's disabled content alpha). */
private const val DISABLED_ALPHA = 0.38f

/**
 * One row of an action list (the selected-content actions): [icon] followed by [title].
 * A disabled row is drawn greyed out; the caller's [modifier] carries the click handling (its
 * clickable uses the same enabled condition), so it spans the whole row.
 */
@Composable
fun ActionItem(
    title: AnnotatedText,
    icon: ContentHolder,
    enabled: Boolean,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .alpha(if (enabled) 1f else DISABLED_ALPHA)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HolderIcon(icon, null)
        Spacer(Modifier.width(16.dp))
        TextLabel(title)
    }
}
