/*
 * Color preference stored as an integer. Its row shows the title, an optional summary and a
 * preview of the current color, and a click opens a picker whose result becomes the new value. The
 * picker callback and the preview both go through the remembered preference state, so a picked
 * color shows in the preview on the next recomposition. When bit 32 of defaultsMask is set,
 * PrefInteger is given Int.MIN_VALUE as its minimum in place of minValue.
 */
package com.dradenia.android.library.androidCore.settings.values

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.currentComposer
import app.locus.background.PaidStorage
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.colorpicker.StoreUiHelper
import rows.ConfigFactory
import app.dispatch3.AbstractPreference
import app.dialog.BaseDrawerActivity
import app.ui6.AnnotatedText
import app.ui6.RichTextComponents

/**
 * Preference for selecting a color.
 */
open class PrefColor(
    type: Int,
    label: Int,
    defColor: Int,
    renderType: Int,
    minValue: Int,
    defaultsMask: Int,
    cKey: String
) : PrefInteger(type, label, cKey, defColor, PaidStorage.prim, if ((defaultsMask and 32) != 0) Int.MIN_VALUE else minValue) {

    /**
     * The default summary is empty because the color itself is shown by the trailing preview.
     */
    final override fun defaultSummary() = AnnotatedText("")


    @Composable
    final override fun drawPreference(screenContext: BaseDrawerActivity) {
        val enabled = isEnabledInCompose()
        val state = AbstractPreference.rememberPrefState(this)
        val onColorSelected = remember(this) {
            { color: Int -> setValueWithDefaults(color, false, false) }
        }
        // The picker action is remembered, and a picked color goes through onColorSelected into
        // setValueWithDefaults.
        val launchPicker = StoreUiHelper.rememberStoreItemAction(onColorSelected, currentComposer, 0) as (Int) -> Unit
        val title: @Composable () -> Unit = { RichTextComponents.Title(prefValue) }
        val summaryText = buildSummaryComposable()
        // A null summary text gives PreferenceSlotRow no summary slot at all, not an empty one.
        val summary: (@Composable () -> Unit)? = if (summaryText == null) {
            null
        } else {
            { RichTextComponents.Summary(summaryText) }
        }
        val trailing: @Composable () -> Unit = { RichTextComponents.ColorPreview(state.value as Int) }
        ConfigFactory.PreferenceSlotRow(
            title = title,
            summary = summary,
            trailing = trailing,
            padding = 16.dp,
            enabled = enabled,
            modifier = Modifier.clickable(enabled = enabled) {
                // The picker opens with the current value read at click time, not the value
                // captured during composition.
                launchPicker(getCurrentValue() as Int)
            }
        )
    }

    /**
     * The copy rebuilds the preference from its title and description resources, default color and
     * key, with renderType and minValue set to 0. A defaultsMask of 112 has bit 32 set (112 = 64 +
     * 32 + 16), so the copy's minimum is Int.MIN_VALUE.
     */
    final override fun createCopy(): AbstractPreference {
        return PrefColor(
            type = titleRes,
            label = descRes,
            defColor = (defaultValue as Number).toInt(),
            renderType = 0,
            minValue = 0,
            defaultsMask = 112,
            cKey = key!!
        )
    }

    /**
     * The stored colour ([value]), as the map labels read it for their default colours.
     */
    fun getStoredValue(): Int = value
}
