package com.dradenia.locus.basic.features.trackScreen.edit

import android.widget.TextView
import app.ui4.SliderListener
import com.google.android.material.slider.Slider

class AltitudeThresholdListener(
    val label: TextView,
    val activity: TrackScreenEditActivity
): SliderListener {
    /**
     * Also refreshes the label on every call as a side effect of formatting.
     */
    override fun formatValue(f: Float): String {
        label.text = TrackScreenEditActivity.formatMeters(f)
        return TrackScreenEditActivity.formatMeters(f)
    }

    override fun onStartTrackingTouch(slider: Slider) {
        // Called once the touch ends (SliderTouchAdapter): stores the slider's value, truncated
        // to whole meters, and a new value counts as a change.
        if (slider.value.toInt() != activity.meta.altitudeThreshold) {
            activity.hasChanges = true
        }
        activity.meta.altitudeThreshold = slider.value.toInt()
    }

}
