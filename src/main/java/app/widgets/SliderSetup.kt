package app.widgets

import app.ui4.SliderListener
import com.google.android.material.slider.Slider
import listeners.SliderChangeAdapter
import listeners.SliderTouchAdapter

/**
 * Set the range and step of this slider and hand its value changes, the end of each drag and
 * the label text to [sliderListener]. The range is set before the listeners, so the slider's
 * current value must already fit it (or be set right after this call).
 */
fun Slider.configure(
    valueFrom: Float,
    valueTo: Float,
    stepSize: Float,
    sliderListener: SliderListener
) {
    this.valueFrom = valueFrom
    this.valueTo = valueTo
    this.stepSize = stepSize
    addOnChangeListener(SliderChangeAdapter(sliderListener))
    addOnSliderTouchListener(SliderTouchAdapter(sliderListener))
    setLabelFormatter { value -> sliderListener.formatValue(value) }
}
