/*
 * Stores the chosen training auto-start as text in a recording profile. Position 0 stores the
 * value parsed from "-1", and any other position stores the selected entry's itemId.
 */
package com.dradenia.locus.basic.features.mainActivity.sidePanels

import android.view.View
import android.widget.AdapterView

import java.util.ArrayList

import app.listing.ListItemParams as SpinnerItem
import app.convert.LooseValueParser as StringParser
import app.track5.TrackRecordProfile

/**
 * Simple class that supports listening on Spinner selection and update value settings
 */
class TrainingSpinnerListener(
    private val items: ArrayList<SpinnerItem>,
    private val profile: TrackRecordProfile
): AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?,
                                position: Int, id: Long) {
        val disabledValue = StringParser.parseLongOrZero("-1")
        val newValue = if (position != 0) {
            items[position].itemId
        } else {
            disabledValue
        }
        // The ID is saved as its decimal string; the fragment's training setup reads it back with
        // parseLongOrZero to find the matching entry.
        profile.trainingProfileAutoStart = "$newValue"
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        // currently unsupported action
    }
}
