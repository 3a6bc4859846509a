package widgets

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.colorpicker.StoreUiHelper
import app.ui6.AnnotatedText
import app.ui6.RichTextComponents
import rows.ConfigFactory

/**
 * Settings-style row: [headline] with a preview of [color] at its end. A click (only while
 * [enabled]) opens the color picker preselecting [color]; the picked color goes to
 * [onColorChanged]. [modifier] (none when null) is applied to the row.
 */
@Composable
fun ColorPickerPanelWidget(
    headline: AnnotatedText,
    color: Int,
    onColorChanged: (Int) -> Unit,
    enabled: Boolean,
    modifier: Modifier?
) {
    @Suppress("UNCHECKED_CAST")
    val launchPicker = StoreUiHelper.rememberStoreItemAction(
        { picked: Any? -> onColorChanged((picked as Number).toInt()) },
        currentComposer,
        0
    ) as (Int) -> Unit
    ConfigFactory.PreferenceSlotRow(
        title = { RichTextComponents.Title(headline) },
        summary = null,
        trailing = { RichTextComponents.ColorPreview(color) },
        padding = 16.dp,
        enabled = enabled,
        modifier = (modifier ?: Modifier).clickable(enabled = enabled) {
            launchPicker(color)
        }
    )
}
