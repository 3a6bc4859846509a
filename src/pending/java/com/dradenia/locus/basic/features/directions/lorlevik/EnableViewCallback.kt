/*
 * Traversal callback that sets each view it receives to enabled and does nothing for view groups;
 * SettingsDialog uses it when the source changes.
 */
package com.dradenia.locus.basic.features.directions.lorlevik

import android.view.View
import android.view.ViewGroup

import o.ViewUtils
internal class EnableViewCallback : ViewUtils.ButtonFactoryKey.Callback {
    override fun enableView(view: View) {
        view.isEnabled = true
    }

    override fun visitGroup(viewGroup: ViewGroup) {
    }
}
