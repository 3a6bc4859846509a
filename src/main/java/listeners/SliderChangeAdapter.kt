package listeners

import app.ui4.SliderListener
import com.google.android.material.slider.Slider

/**
 * Forwards every value change of a material Slider to a SliderListener's onValueChanged.
 */
class SliderChangeAdapter(private val callback: SliderListener) : Slider.OnChangeListener {

    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        callback.onValueChanged(slider, value)
    }
}
