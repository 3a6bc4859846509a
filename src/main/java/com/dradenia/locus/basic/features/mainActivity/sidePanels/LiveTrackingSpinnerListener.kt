/*
 * Writes the live tracking auto-start choice from a spinner into a recording profile. Position 0
 * clears it. Any other position stores the name of the LiveTrackingItem held in that entry's
 * value.
 */
package com.dradenia.locus.basic.features.mainActivity.sidePanels

import android.view.View
import android.widget.AdapterView

import java.util.ArrayList

import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import app.listing.ListItemParams as SpinnerItem
import app.track5.TrackRecordProfile

/**
 * Simple class that supports listening on Spinner selection and update value settings
 */
class LiveTrackingSpinnerListener(
    private val items: ArrayList<SpinnerItem>,
    private val profile: TrackRecordProfile
): AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?,
                                position: Int, id: Long) {
        // Position 0 is the disabled entry. A null value also falls back to an empty name, so the
        // profile field is never set to null.
        profile.liveTrackingAutoStart = if (position != 0) {
            (items[position].value as LiveTrackingItem?)?.name ?: ""
        } else {
            ""
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
        // currently unsupported action
    }
}
