/*
 * Integer preference for the map item icon scale, shown as a row with a slider preview that opens
 * a slider dialog on click. The dialog shows a sample favorites icon as a preview and saves every
 * stop change at once through setCurrentValue.
 */
package com.dradenia.locus.settings

import activity.OptionsSectionLambda
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import app.icons.IconLoader
import rows.ConfigFactory
import app.compose.SliderDialogs
import app.ui6.AnnotatedText

class PrefMapItemsIconsScale(
    id: Int,
    order: Int,
    titleResId: Int,
    summaryResId: Int,
    minValue: Int,
    maxValue: Int,
    key: String
) : PrefInteger(id, order, titleResId, summaryResId, minValue, maxValue, key) {

    /**
     * Shows the stored value as a percentage, e.g. 120 gives "120 %".
     */
    override fun defaultSummary(): AnnotatedText {
        return AnnotatedText("${getCurrentValue()} %")
    }

    @Composable
    override fun drawPreference(section: OptionsSectionLambda) {
        // get current enable state
        val enabled = isEnabled

        // rememberSaveable keeps the dialog open across recreation, such as rotation.
        var isDialogShown by rememberSaveable { mutableStateOf(false) }
        // The preview icon is loaded once per composition and may be null.
        val previewBitmap: Bitmap? = remember { IconLoader.getIcon2("z-favorites.png", null, true) }

        // draw preference row
        ConfigFactory(
            title = cachedTitle(),
            summary = preferencePreviewSlider(size = 64),
            enabled = enabled,
            modifier = Modifier.clickable(
                enabled = enabled,
                onClick = {
                    isDialogShown = true
                }
            )
        )

        // draw dialog (if needed)
        if (isDialogShown) {
            // Stops run from minValue in steps of 10, e.g. 50..200 gives 50, 60 … 200. A range
            // like 50..195 ends at 190, so maxValue is then not offered.
            SliderDialogs.showSliderDialog(
                title = cachedTitle(),
                stops = (minValue..maxValue step 10).toList().toIntArray(),
                currentStop = (getCurrentValue() as Number).toInt(),
                valueFormatter = { "$it %" },
                content = if (previewBitmap == null) null else {
                    {
                        // Shown only when the preview icon loaded; otherwise content is null and
                        // the dialog has no preview.
                        Image(
                            bitmap = previewBitmap.asImageBitmap(),
                            contentDescription = null
                        )
                    }
                },
                onStopChange = { _, newValue ->
                    // save configuration
                    setCurrentValue(newValue)
                },
                onDismissRequest = {
                    isDialogShown = false
                }
            )
        }
    }
}
