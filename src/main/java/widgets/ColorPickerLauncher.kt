package widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.colorpicker.StoreUiHelper

/**
 * Remembers a launcher that opens the color picker preselecting the color it is called with; the
 * picked color goes to [onColorPicked].
 */
@Composable
fun rememberColorPickerLauncher(onColorPicked: (Int) -> Unit): (Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    return StoreUiHelper.rememberStoreItemAction(
        { picked: Any? -> onColorPicked((picked as Number).toInt()) },
        currentComposer,
        0
    ) as (Int) -> Unit
}
