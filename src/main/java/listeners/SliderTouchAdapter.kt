package listeners

import app.ui4.SliderListener
import com.google.android.material.slider.Slider

/**
 * Hands the slider to the SliderListener once the user lets go of it, so the listener applies
 * the final value (opacity, overlay colour) a single time after the drag instead of on every
 * step.
 */
class SliderTouchAdapter(private val callback: SliderListener) : Slider.OnSliderTouchListener {

    override fun onStartTrackingTouch(slider: Slider) {
    }

    override fun onStopTrackingTouch(slider: Slider) {
        callback.onStartTrackingTouch(slider)
    }
}
