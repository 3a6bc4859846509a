/*
 * Shows an integer coordinate-format preference as a clickable row that opens a coordinate system
 * picker and saves the code the picker returns. drawPreference registers a result listener under a
 * request key, opens the picker with the current value on click, and stores the chosen code
 * through setValue. defaultSummary turns the stored number into the matching format's name for the
 * row's summary.
 */
package com.dradenia.android.library.mapCore.settings

import app.dialog.BaseDrawerActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import app.locus.ui.CoordinateFormats
import coordinates.CoordinateSystemPicker
import weltatra.android.locus.R
import widgets.ConfigFactory.PreferenceRow as PreferenceItem
import app.context.ResourceUtils
import app.ui6.AnnotatedText
import zc.AppHelpers as ActivityUtils
import java.util.UUID

/**
 * Preference for definition of geographical coordinates.
 * <p></p>
 * Stores index of coordinate format.
 *
 */
class PrefUnitsCooType(
    keyId: Int,
    titleId: Int,
    summaryId: Int,
    iconId: Int,
    spinnerLabelId: Int,
    spinnerEntryIds: Int,
    defaultValue: String
) : PrefInteger(
    keyId, titleId, summaryId, iconId, 
    spinnerLabelId, spinnerEntryIds, defaultValue
){

    @Composable
    override fun drawPreference(scope: BaseDrawerActivity) {
        val enabled = isEnabledInCompose()
        val onValueSelected: (Int) -> Unit = { code ->
            setValue(code)
        }
        val activity = ActivityUtils.findHostActivity(LocalContext.current, false)
        // rememberSaveable keeps the same key across recreation, so register, unregister and show
        // all use one key for this row.
        val requestKey = rememberSaveable { UUID.randomUUID().toString() }
        // Through the updated state, the registered listener always calls the latest setter
        // without restarting the effect, which is keyed only on the activity and the request key.
        val currentOnValueSelected = rememberUpdatedState(onValueSelected)

        // listen for the result of the picker only while an activity is available
        if (activity != null) {
            // The listener is registered once per activity and key and removed on dispose, so it
            // does not outlive the composition or a replaced activity.
            DisposableEffect(activity, requestKey) {
                CoordinateSystemPicker.register(activity, requestKey) { code ->
                    currentOnValueSelected.value(code)
                }
                onDispose {
                    CoordinateSystemPicker.unregister(activity, requestKey)
                }
            }
        }

        // With no host activity a click does nothing, since show needs the activity.
        val openPicker: (Int) -> Unit = { code ->
            if (activity != null) {
                CoordinateSystemPicker.show(activity, requestKey, code)
            }
        }

        PreferenceItem(
            title = prefValue,
            summary = buildSummaryComposable(),
            enabled = enabled,
            modifier = Modifier.clickable(enabled = enabled) {
                // The stored value is read as a Number and passed to the picker as its starting
                // code.
                openPicker((currentValue as Number).toInt())
            }
        )
    }

    /**
     * Create default summary text.
     *
     * @return summary result for UI components
     */
    override fun defaultSummary(): AnnotatedText {
        val iValue =( currentValue as Number).toInt()
        // try to found correct format
        val coordinateFormat = CoordinateFormats.getFormat(iValue)
        // If no format matches the stored code, the summary falls back to the unknown string
        // instead of failing.
        val summary = coordinateFormat?.name ?: ResourceUtils.getStringRes(R.string.unknown)
        return AnnotatedText(summary)
    }
}
