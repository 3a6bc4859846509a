package app.items

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.dp
import app.dispatch3.AbstractPreference
import locus.api.objects.styles.LineStyle
import map.overlay.LineStyleDrawable
import rows.ListItemRow
import ui.AppText

/**
 * Preference row whose description is a drawing: the [title] over the [description] content; a
 * disabled row is drawn faded. The click handling comes with the [modifier] of the caller.
 */
@Composable
fun DrawGraphicsItem(
    title: @Composable () -> Unit,
    description: @Composable () -> Unit,
    enabled: Boolean,
    modifier: Modifier = Modifier
) {
    ListItemRow(
        title = title,
        description = description,
        modifier = modifier.alpha(if (enabled) 1f else 0.38f)
    )
}

/**
 * Title of [pref] (its label text).
 */
@Composable
fun PrefTitle(pref: AbstractPreference) {
    AppText(pref.prefValue)
}

/**
 * Preview of the line style of [pref], drawn across the row: [state] is the preference's value as
 * Compose state (AbstractPreference.rememberPrefState), so a newly selected style shows at once;
 * while the preference is disabled the line is drawn in the default colour.
 */
@Composable
fun LineStylePreview(pref: AbstractPreference, state: State<Any?>) {
    val style = state.value as? LineStyle ?: return
    val drawable = remember(style) { LineStyleDrawable(style, false) }
    // a disabled preference shows its line in the default colour
    drawable.enabled = pref.isEnabledInCompose()
    Canvas(Modifier.fillMaxWidth().height(24.dp)) {
        drawIntoCanvas { canvas ->
            drawable.setBounds(0, 0, size.width.toInt(), size.height.toInt())
            drawable.draw(canvas.nativeCanvas)
        }
    }
}
