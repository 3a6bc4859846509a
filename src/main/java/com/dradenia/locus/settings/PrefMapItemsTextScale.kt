/*
 * Integer preference for the map item text scale, shown as a row with a slider preview. A click
 * opens a slider dialog with an empty content area. Every stop change is saved at once, and
 * closing the dialog only hides it.
 */
package com.dradenia.locus.settings

import activity.OptionsSectionLambda
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import rows.ConfigFactory
import app.compose.SliderDialogs
import app.ui6.AnnotatedText

class PrefMapItemsTextScale(
    id: Int,
    order: Int,
    titleResId: Int,
    summaryResId: Int,
    minValue: Int,
    maxValue: Int,
    key: String
) : PrefInteger(id, order, titleResId, summaryResId, minValue, maxValue, key) {

    /**
     * Shows the stored value as a percentage, e.g. 80 gives "80 %".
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
            // Stops step by 10 from minValue, e.g. 50..150 gives 50, 60 … 150. Unlike the icon
            // scale, no value formatter is passed here.
            SliderDialogs.showSliderDialog(
                title = cachedTitle(),
                stops = (minValue..maxValue step 10).toList().toIntArray(),
                currentStop = (getCurrentValue() as Number).toInt(),
                valueFormatter = null,
                onStopChange = { _, newValue ->
                    // save configuration
                    setCurrentValue(newValue)
                },
                onDismissRequest = {
                    isDialogShown = false
                },
                content = {
                }
            )
        }
    }
}
