package com.dradenia.locus.basic.settings

import app.dialog.BaseDrawerActivity
import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import app.geocaching2.GeocachingUtils
import app.optimize.OptimizeDbFragment

/**
 * Custom preference that allows to optimize the library database
 */
class OptimizeMylibDbPref(key: Int, titleRes: Int) : PrefOnClick(key, titleRes) {

    /**
     * On click action for preference
     */
    override fun onClick(activity: BaseDrawerActivity) {
        // show dialog
        GeocachingUtils.showDialogForClass(OptimizeDbFragment(), activity)
    }
}
