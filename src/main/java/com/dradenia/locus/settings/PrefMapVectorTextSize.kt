/*
 * An integer preference for vector-map text size in percent, drawn in Compose as a clickable item
 * that opens a slider picker. Whether the dialog is open is kept in a saveable boolean, so the
 * dialog survives recreation. Picking a value stores it through setPreferenceValue, and onShow
 * asks MapThemes to reload the text scale.
 */
package com.dradenia.locus.settings

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import app.ui6.AnnotatedText
import app.compose.SliderDialogs
import app.dialog.BaseDrawerActivity
import app.locus.lambda.MapThemes
import widgets.ConfigFactory

/**
 * Preference for size of texts on vector maps, in percent.
 */
class PrefMapVectorTextSize(
    titleId: Int,
    summaryId: Int,
    imageResId: Int,
    defValue: Int,
    minValue: Int,
    maxValue: Int,
    key: String
) : PrefInteger(
    titleId,
    summaryId,
    imageResId,
    defValue,
    minValue,
    maxValue,
    key
) {

    @Composable
    override fun drawPreference(navController: BaseDrawerActivity) {
        // prepare status
        val isEnabled = isEnabledInCompose()

        // open dialog
        val isDialogOpen = rememberSaveable {
            mutableStateOf(false)
        }

        // add preference item
        ConfigFactory.drawItem(
            title = prefValue,
            summary = buildSummaryComposable(),
            isEnabled = isEnabled,
            modifier = Modifier.clickable(enabled = isEnabled) {
                isDialogOpen.value = true
            }
        )

        // draw (if required) dialog
        if (isDialogOpen.value) {
            // Offers values from minValue up to maxValue in steps of 25, e.g. 50..200 gives 50,
            // 75, …, 200. A maxValue that is not on that grid is not offered.
            SliderDialogs.valuePicker(
                title = prefValue,
                values = (minValue..maxValue step 25).toList().toIntArray(),
                currentValue = getCurrentValue(),
                valueFormatter = {
                    "$it %"
                },
                onValueSelected = { value, _ ->
                    setPreferenceValue(value)
                },
                onHideDialog = {
                    isDialogOpen.value = false
                }
            )
        }
    }

    /**
     * Shows the stored number with a percent sign, e.g. 125 becomes "125 %".
     */
    override fun defaultSummary(): AnnotatedText {
        return AnnotatedText("${getCurrentValue()} %")
    }

    override fun onShow() {
        MapThemes.reloadTextScale(true)
    }
}
