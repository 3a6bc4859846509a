package com.dradenia.locus.basic.features.directions.lorlevik

import android.view.View
import android.view.ViewGroup

import o.ViewUtils3

internal class EnableViewCallback : ViewUtils3.ButtonFactoryKey.Callback {
    /**
     * Enables each view the traversal visits; groups themselves are left unchanged.
     */
    override fun enableView(view: View) {
        view.isEnabled = true
    }

    override fun visitGroup(viewGroup: ViewGroup) {
    }
}
