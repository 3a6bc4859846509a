package labels

import app.ui4.SliderListener
import com.google.android.material.slider.LabelFormatter

/**
 * Slider label text comes from the SliderListener's formatValue.
 */
class LabelFormatterAdapter(private val callback: SliderListener) : LabelFormatter {

    override fun getFormattedValue(value: Float): String {
        return callback.formatValue(value)
    }
}
