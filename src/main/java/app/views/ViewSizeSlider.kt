package app.views

import android.view.View
import app.ui4.SliderListener
import app.widgets.configure
import com.google.android.material.slider.Slider

/**
 * Sets this slider to the range 0..[valueTo] with [stepSize] (0: continuous), shows [value] and
 * hands every later value change to [onChange].
 */
fun Slider.setupSlider(value: Number, valueTo: Float, stepSize: Float, onChange: (Float) -> Unit) {
    // the value is shown before the listener comes, so showing it reports no change
    valueFrom = 0f
    this.valueTo = valueTo
    this.value = value.toFloat().coerceIn(0f, valueTo)
    configure(0f, valueTo, stepSize, object : SliderListener {
        override fun onValueChanged(slider: Slider, f: Float) {
            onChange(f)
        }
    })
}

/**
 * Calls [action] with this view's new height whenever a layout changes it.
 */
fun View.onHeightChanged(action: (Int) -> Unit) {
    addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
        val height = bottom - top
        if (height != oldBottom - oldTop) {
            action(height)
        }
    }
}
