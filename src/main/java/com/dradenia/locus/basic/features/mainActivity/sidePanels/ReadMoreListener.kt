/*
 * Handles the read-more dialog button by opening the manual entry with id 203, using the dialog
 * builder's context, and returns true to mark the action as consumed.
 */
package com.dradenia.locus.basic.features.mainActivity.sidePanels

import android.view.View

import app.locus.util2.LocusUtils
import o.MaterialDialog

/**
 * Class for listening event on Read-more button
 */
internal class ReadMoreListener(private val builder: MaterialDialog.Builder) :
        MaterialDialog.ActionMenuListener {

    override fun onAction(dialog: MaterialDialog?, view: View?, which: Int): Boolean {
        LocusUtils.getDataStore().getDataSource().openManualFor(builder.getContext(), 203)
        return true
    }
}
