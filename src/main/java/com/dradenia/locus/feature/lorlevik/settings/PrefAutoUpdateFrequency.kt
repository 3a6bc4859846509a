/*
 * Settings list that picks how often routing segments update themselves. Labels from getItems pair
 * by index with the day counts from getValues, and each showing of the list schedules the update
 * worker again.
 */
package com.dradenia.locus.feature.lorlevik.settings

import androidx.annotation.StringRes
import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.ui.helpers.setupSegmentsUpdateWorker
import weltatra.android.locus.R
import scheduler.UpdatePolicy
import app.ui6.AnnotatedText

/**
 * Setup for auto-updating routing segments.
 */
internal class PrefAutoUpdateFrequency(
        @StringRes titleId: Int,
        @StringRes summaryId: Int,
        prefKey: String,
        defaultValue: String,
        states: HashMap<String, Any?>
) : PrefList(titleId, summaryId, prefKey, defaultValue, states) {

    override fun getItems(): Array<AnnotatedText> {
        return arrayOf(
                AnnotatedText(R.string.disabled, arrayOf()),
                AnnotatedText(R.string.x_days, arrayOf(AnnotatedText("4"))),
                AnnotatedText(R.string.x_days, arrayOf(AnnotatedText("7"))),
                AnnotatedText(R.string.x_days, arrayOf(AnnotatedText("14"))),
                AnnotatedText(R.string.month_1, arrayOf()),
                AnnotatedText(R.string.month_2, arrayOf())
        )
    }

    /**
     * Day counts in the same order as getItems: "0" pairs with disabled, "28" with one month and
     * "56" with two.
     */
    override fun getValues(): Array<String> {
        return arrayOf("0", "4", "7", "14", "28", "56")
    }

    /**
     * When the preference state is disabled, "0" is reported, so the disabled entry is selected
     * whatever value is stored.
     */
    override fun getCurrentValue(): Any? {
        // check boolean state
        if (!prefState.isEnabled()) {
            return "0"
        }

        return super.getCurrentValue()
    }

    /**
     * Runs on every show, setting up the segments update worker with the REPLACE policy.
     */
    override fun onShow() {
        // schedule new update
        setupSegmentsUpdateWorker(UpdatePolicy.REPLACE)
    }
}
