package com.dradenia.locus.basic.settings

import app.dialog.BaseDrawerActivity
import app.cache.dialog.ClearDataFragment
import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import app.geocaching2.GeocachingUtils

/**
 * Settings class allowing to clear temporary data
 */
class ClearTemporaryDataPref(key: Int, titleRes: Int) : PrefOnClick(key, titleRes) {

    /**
     * On click action for preference
     */
    override fun onClick(activity: BaseDrawerActivity) {
        // show dialog
        GeocachingUtils.showDialogForClass(ClearDataFragment(), activity)
    }
}
