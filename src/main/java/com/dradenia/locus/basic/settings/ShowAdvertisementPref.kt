/*
 * Boolean preference for showing advertisements, drawn as a Compose text row with actions instead
 * of the default switch row. It reads its on/off state from collected preference state and hands
 * changes to a remembered settings action.
 */
package com.dradenia.locus.basic.settings

import app.dialog.BaseDrawerActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.lorlevik.LorleVikSettingsAction
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import app.dispatch3.AbstractPreference
import app.ui6.RichTextComponents

/**
 * Constructor arguments pass straight to PrefBoolean unchanged.
 */
class ShowAdvertisementPref(
        keyId: String,
        titleId: Int,
        summaryId: Int,
        descriptionId: Int,
        defaultValue: Boolean
) : PrefBoolean(keyId, titleId, summaryId, descriptionId, defaultValue) {

    @Composable
    override fun drawPreference(activity: BaseDrawerActivity) {
        // Collected state, so the row recomposes when the stored boolean changes. It is cast to
        // Boolean below and must hold one.
        val isOn = AbstractPreference.collectState(this).value
        // Keyed only on activity, so the action survives recomposition and is rebuilt only when
        // the activity changes.
        val onChange = remember(activity) { LorleVikSettingsAction(activity, 2) }
        RichTextComponents.showTextWithActions(
            isOn as Boolean,
            onChange,
            prefValue,
            buildSummary(false),
            isEnabledInCompose(),
            null
        )
    }
}
