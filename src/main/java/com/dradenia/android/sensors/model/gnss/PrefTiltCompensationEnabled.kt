/*
 * Boolean preference, false by default, that sets the error of the TrackState passed to its
 * constructor back to null each time onShow runs.
 */
package com.dradenia.android.sensors.model.gnss

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean

import tracking.TrackState

class PrefTiltCompensationEnabled(
    private val controller: TrackState,
    key: String,
) : PrefBoolean(key, false) {

    /**
     * Clears the controller's error state.
     */
    override fun onShow() {
        controller.error.value = null
    }
}
