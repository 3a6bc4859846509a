/*
 * Drives a numeric field with minus and plus buttons found inside a given root view. setup stores
 * the range, step and format type, clamps the start value, writes it as text through a
 * TaggedHolder, and wires each button to a LongPressDetector. The current value is never kept as a
 * number: getValue parses the shown text each time according to valueType. increment and decrement
 * clamp the new value to the range, set which buttons are enabled, and call refresh, which
 * notifies the listener. setup must run before any other method, because textValue is lateinit.
 */
package app.storeitems

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import app.connectivity.StringUtils
import app.dispatch11.OptionsSectionLambda as TaggedHolder
import app.dispatch13.TapCallback
import app.graphics.IconFactory
import app.graphics.ThemeColors
import app.layout.compose.ErrorReporter
import app.convert.LooseValueParser
import app.ui4.LongPressDetector
import weltatra.android.locus.R
import kotlin.math.max
import kotlin.math.min

class NumberStepperView @JvmOverloads constructor(val root: View, private val caption: String? = null) {

    /**
     * Both labels are looked up by id and may be null when the layout lacks them, so every use is
     * null-safe.
     */
    private val description: TextView? = root.findViewById(R.id.text_view_caption)
    private val sep: TextView? = root.findViewById(R.id.text_view_description)
    private val minusButton = root.findViewById<ImageButton>(R.id.image_button_size_less)
    private val plusButton = root.findViewById<ImageButton>(R.id.image_button_size_more)

    var minValue = 0.0
    var maxValue = 0.0
    var step = 0.0
    private lateinit var textValue: TaggedHolder
    @JvmField
    var valueType = NumberFormatType.INTEGER

    @JvmField
    var listener: ValueChangeListener? = null

    init {
        if (description != null) {
            if (StringUtils.isNotEmpty(caption)) {
                description.text = caption
                description.visibility = View.VISIBLE
            } else {
                description.visibility = View.GONE
            }
        }
    }

    fun setup(minValue: Double, maxValue: Double, step: Double, value: Double, valueType: NumberFormatType) {
        this.minValue = minValue
        this.maxValue = maxValue
        this.step = step
        this.valueType = valueType

        // create value TextView
        this.textValue = TaggedHolder(this)
        // The start value is clamped: with range 0..10, a value of 15 is shown as 10 and -3 as 0.
        var fiVal = value
        if (fiVal < this.minValue) {
            fiVal = this.minValue
        } else if (fiVal > this.maxValue) {
            fiVal = this.maxValue
        }
        this.textValue.setValueText(this.textValue.formatValue(fiVal))

        // minus button
        val minusDetector = LongPressDetector(
                TapCallback(this, 18))
        // One detector handles both click and touch events for the button.
        minusButton.setOnClickListener(minusDetector)
        minusButton.setOnTouchListener(minusDetector)

        // plus button
        val plusDetector = LongPressDetector(TapCallback(this, 13))
        plusButton.setOnClickListener(plusDetector)
        plusButton.setOnTouchListener(plusDetector)

        // The button that would leave the range starts disabled; a value clamped to 10 with max 10
        // disables plus.
        if (fiVal == minValue) {
            minusButton.isEnabled = false
        } else if (fiVal == maxValue) {
            plusButton.isEnabled = false
        }

        // setup icons
        IconFactory.forDrawable(R.drawable.ic_minus).run {
            color = ThemeColors.ICON_BUTTON
            applyTo(minusButton)
        }
        IconFactory.forDrawable(R.drawable.ic_add).run {
            color = ThemeColors.ICON_BUTTON
            applyTo(plusButton)
        }
    }

    /**
     * The value is read back from the displayed text; for PERCENT the " %" suffix is removed
     * first, so "45 %" parses as 45.
     */
    fun getValue(): Double {
        when (valueType) {
            NumberFormatType.INTEGER -> return LooseValueParser.parseIntOr(0, textValue.getValueText()).toDouble()
            NumberFormatType.DECIMAL -> return LooseValueParser.parseDoubleOrZero(textValue.getValueText())
            NumberFormatType.PERCENT -> return LooseValueParser.parseIntOr(0, textValue.getValueText().replace(" %", "", false)).toDouble()
        }
        // Reached only for a valueType that none of the branches above handles.
        ErrorReporter.report()
        return 0.0
    }

    fun increment(increment: Double) {
        if (getValue() == maxValue) return

        // Values are 8, max 10, increment 5: min(13, 10) gives 10, and plus is disabled because
        // the new value equals the max.
        val newValue = min(getValue() + increment, maxValue)
        minusButton.isEnabled = true
        plusButton.isEnabled = !(newValue == maxValue)

        textValue.setValueText(textValue.formatValue(newValue))
        refresh()
    }

    fun decrement(decrement: Double) {
        val value = getValue()
        if (value == minValue) return

        // Values are 2, min 0, decrement 5: max(-3, 0) gives 0, and minus is disabled.
        val newValue = max(value - decrement, minValue)
        minusButton.isEnabled = !(newValue == minValue)
        plusButton.isEnabled = true

        textValue.setValueText(textValue.formatValue(newValue))
        refresh()
    }

    fun refresh() {
        setEnabledState(true)
        listener?.onValueChanged(this, getValue())
    }

    /**
     * Disabling turns off both buttons whatever the value; enabling recomputes each button from
     * the parsed value, so a button sitting at a bound stays off.
     */
    fun setEnabledState(enabled: Boolean) {
        sep?.isEnabled = enabled
        (textValue.primary as TextView).isEnabled = enabled

        if (enabled) {
            val value = getValue()
            minusButton.isEnabled = !(value == minValue)
            plusButton.isEnabled = !(value == maxValue)
        } else {
            minusButton.isEnabled = false
            plusButton.isEnabled = false
        }
    }

}
