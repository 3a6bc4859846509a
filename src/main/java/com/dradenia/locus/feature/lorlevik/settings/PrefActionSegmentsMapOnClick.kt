/*
 * Opens the screen that shows routing segments on a map when this settings entry is clicked, with
 * the clicked activity as the context.
 */
package com.dradenia.locus.feature.lorlevik.settings

import android.content.Intent
import androidx.annotation.StringRes
import app.dialog.BaseDrawerActivity
import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import com.dradenia.locus.feature.lorlevik.view.SelectSegmentsMapActivity
import app.context.IntentHelper
import app.context.IntentHelper.startActivityOptions as startIntent

/**
 * Open activity with segments on map.
 */
internal class PrefActionSegmentsMapOnClick(
        @StringRes titleId: Int,
        @StringRes summaryId: Int
) : PrefOnClick(titleId, summaryId) {

    override fun onClick(activity: BaseDrawerActivity) {
        val intent = Intent(activity, SelectSegmentsMapActivity::class.java)
        // The Intent carries no extras, so the map screen opens in its default state.
        IntentHelper.startActivityOptions(activity, intent)
    }
}
