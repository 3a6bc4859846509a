package com.dradenia.android.library.androidCore.settings.custom

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.preference.Preference
import be.TextFormat
import ce.SpecialInputType
import de0.ViewUtils
import ff.LayoutUtils
import app.ui4.NoOpTextWatcher as TextWatcherListener
import fe.ButtonPosition
import fe.DialogBuilder
import gr0.Logger
import gs.ValueSpec
import hf.NumberFormatter
import app.context.ResourceUtils
import k60.NumberParser
import km0.MathUtils
import l9.TextInputHost
import weltatra.android.locus.R
import oe.DialogMessage
import tg.MeasurementUnit
import x.ButtonClickListener

open class EditTextPreference(context: Context) : PreferenceEx(context, false), TextInputHost, TextWatcherListener {

    private var allowNonFinite = false
    private val editText: EditText

    /**
     * Reads specialInput when called, not when created, so later setSpecialInput or setUnit calls
     * change the output.
     */
    private val formatter = invoke@ { text: String -> formatValue(text) }

    private val inputLayout: LinearLayout
    /**
     * Both bounds start infinite, so a range set through only one setter leaves the other side
     * open.
     */
    private var maxValue = Double.Companion.POSITIVE_INFINITY
    private var minValue = Double.Companion.NEGATIVE_INFINITY
    private var recommendedMinValue = Double.Companion.NEGATIVE_INFINITY

    private lateinit var specialInput: SpecialInputType

    private var text = ""

    private var hasRange = false
    private var unit: MeasurementUnit? = null

    /**
     * The inflated layout must have the EditText as its first child, because child 0 is cast to
     * EditText.
     */
    init {
        inputLayout = LayoutUtils.createLayout(context)
        View.inflate(context, R.layout.view_edit_text, inputLayout)
        editText = inputLayout.getChildAt(0) as EditText
        editText.addTextChangedListener(this)

        // Runs after editText is assigned, because it sets the input type. It relies on text
        // already being initialised, since it refreshes the summary.
        setSpecialInput(SpecialInputType.IGNORE)
        f = this
    }

    override fun D(): Boolean {
        // Empty text makes this true whatever the parent returns.
        return TextUtils.isEmpty(text) || super.D()
    }

    /**
     * Formats the current value and combines it with the summary.
     *
     * When SpecialInputType.IGNORE is set, the summary will be just empty.
     *
     * @param summary The initial summary.
     *
     * @return The formatted summary.
     *
     */
    override fun formatSummary(summary: CharSequence): CharSequence {
        // A blank result makes updateSummary show the plain summary unchanged.
        if (specialInput == SpecialInputType.IGNORE) {
            return ""
        }

        val style = g()

        return TextFormat.format(formatter.invoke(text), summary, style)
    }

    /**
     * Gets the current input as the correct value according to SpecialInputType.
     *
     * @return The value.
     *
     */
    fun getValue(): Double {
        return when (specialInput) {
            // Unparseable or empty input reads as 0.
            SpecialInputType.PIXELS -> NumberParser.parseDoubleOrDefault(0, editText.text.toString())
            // Input is entered in percent and returned as a fraction, e.g. "50" gives 0.5.
            SpecialInputType.OPACITY -> (NumberParser.parseFloat(editText.text.toString()) / 100f).toDouble()
            // Requires setUnit to have been called first, otherwise unit is null and this throws.
            SpecialInputType.UNIT -> ViewUtils.readValue(editText, unit!!, ValueSpec(21))
            SpecialInputType.INPUT_TYPE_INTEGER -> NumberParser.parseDoubleOrDefault(0, editText.text.toString())
            // Read as the plain number shown and edited, e.g. "75" gives 75.0.
            SpecialInputType.INPUT_TYPE_NUMBER -> NumberParser.parseFloat(editText.text.toString()).toDouble()
            else -> {
                // Types with no numeric reading, such as TEXT_MULTILINE, log and return 0.0.
                Logger.warn("Unable to get value from current input type")
                0.0
            }
        }
    }

    /**
     * Formats the passed text according to the current SpecialInputType.
     */
    private fun formatValue(text: String): CharSequence {
        return when (specialInput) {
            SpecialInputType.PIXELS -> text + " px"
            // Stored text is a fraction shown as a whole percent, e.g. "0.25" gives "25 %".
            SpecialInputType.OPACITY -> NumberFormatter.format(NumberParser.parseFloat(text) * 100f, 0) + " %"
            SpecialInputType.UNIT -> unit!!.format(NumberParser.parseDouble(text))
            // Prints the parsed Double, so "3" shows as "3.0" and bad input as "0.0".
            SpecialInputType.INPUT_TYPE_INTEGER -> NumberParser.parseDoubleOrDefault(0, text).toString()
            else -> text
        }
    }

    /**
     * Checks the value against the allowed range and shows an error on the input when it fails.
     * A value below the recommended minimum shows an error but is still accepted.
     */
    private fun validate(value: Double): Boolean {
        // With no range set, exactly 0 is rejected unless allowNonFinite is true.
        if (!hasRange) {
            if (value == 0.0 && !allowNonFinite) {
                editText.error = ResourceUtils.getStringRes(R.string.invalid_value)
                return false
            }
        } else {
            // Bounds are checked before finiteness. NaN fails both comparisons and reaches the
            // finiteness check.
            if (value < minValue) {
                editText.error = ResourceUtils.getStringFormat(arrayOf(formatValue(minValue.toString())), R.string.value_below_minimum_X)
                return false
            }

            if (value > maxValue) {
                editText.error = ResourceUtils.getStringFormat(arrayOf(formatValue(maxValue.toString())), R.string.value_above_maximum_X)
                return false
            }

            if (!MathUtils.isValidNumber(value) && !allowNonFinite) {
                editText.error = ResourceUtils.getStringRes(R.string.invalid_value)
                return false
            }

            // Applies only when the recommended minimum lies strictly inside the range. It keeps
            // the error text but still accepts the value.
            if (recommendedMinValue > minValue && recommendedMinValue < maxValue && value < recommendedMinValue) {
                editText.error = ResourceUtils.getStringFormat(arrayOf(formatValue(recommendedMinValue.toString())), R.string.value_below_recommended_minimum_X)

                return true
            }
        }

        return true
    }

    /**
     * Sets the maximum value of the allowed range.
     *
     * @param maxValue The max value.
     */
    fun setMaxValue(maxValue: Double) {
        this.maxValue = maxValue
        // Setting either bound switches validation from the zero check to the range checks.
        hasRange = true
    }

    /**
     * Sets the minimum value of the allowed range.
     *
     * @param minValue The min value.
     */
    fun setMinValue(minValue: Double) {
        this.minValue = minValue
        hasRange = true
    }

    /**
     * Set the specialInputType special input type.
     *
     * @param specialInputType The special input.
     */
    fun setSpecialInput(specialInputType: SpecialInputType) {
        specialInput = specialInputType

        // UNIT is not matched here and gets the else input type; setUnit sets its own.
        when (specialInputType) {
            SpecialInputType.TEXT_MULTILINE -> editText.setInputType(131073)
            SpecialInputType.PIXELS -> editText.setInputType(2)
            SpecialInputType.OPACITY -> editText.setInputType(4098)
            SpecialInputType.INPUT_TYPE_INTEGER -> editText.setInputType(2)
            SpecialInputType.INPUT_TYPE_NUMBER -> editText.setInputType(8194)
            else -> editText.setInputType(1)
        }

        updateSummary()
    }

    /**
     * Sets the unit used to read and format the value.
     *
     * @param unit The [MeasurementUnit] to apply.
     */
    fun setUnit(unit: MeasurementUnit) {
        // Bypasses setSpecialInput, so the unit-specific input type chosen below is not
        // overwritten.
        specialInput = SpecialInputType.UNIT

        this.unit = unit

        when (unit.decimals()) {
            // Zero decimals get the same input type as INPUT_TYPE_INTEGER, others the same as
            // INPUT_TYPE_NUMBER.
            0 -> editText.setInputType(2)
            else -> editText.setInputType(8194)
        }

        updateSummary()
    }

    override fun afterTextChanged(editable: Editable) {
        // Only these types are checked while typing. The result is ignored; only the error shown
        // on the field matters.
        when (specialInput) {
            SpecialInputType.PIXELS -> validate(getValue())
            SpecialInputType.OPACITY -> validate(getValue())
            SpecialInputType.UNIT -> validate(getValue())
        }
    }

    override fun h(preference: Preference): Boolean {
        // Detach the input layout from a previous dialog.
        val parent = inputLayout.parent

        // A view can have only one parent. Re-adding it to a new dialog without removing it throws
        // IllegalStateException.
        if (parent != null) {
            (parent as ViewGroup).removeView(inputLayout)
        }

        // Customize the EditText according to the special input type.
        when (specialInput) {
            SpecialInputType.PIXELS -> {
                editText.setText(text)
                ViewUtils.setLabelIcon(editText, R.drawable.ic_label_pixel)
            }
            SpecialInputType.OPACITY -> {
                // Converts the stored fraction to the percent the user edits, e.g. "0.5" becomes
                // "50".
                editText.setText(NumberFormatter.format(NumberParser.parseFloat(text) * 100f, 0))
                ViewUtils.setLabelIcon(editText, R.drawable.ic_label_percent)
            }
            SpecialInputType.UNIT -> ViewUtils.setValueText(editText, NumberParser.parseDouble(text), unit!!)
            else -> editText.setText(text)
        }

        LayoutUtils.prepareEditText(editText)

        DialogBuilder(a, true).apply {
            message = DialogMessage("$Y")
            customView = inputLayout
            isCancelable = true
            addButton(R.string.set, ButtonClickListener(this@EditTextPreference, 10))
            setup()
        }.create(ButtonPosition.MIDDLE).apply {
            val view = this.rootView()
            // Assumes the root view has MarginLayoutParams; only the top margin is set.
            view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(0, ResourceUtils.getDimenPixels(R.dimen.component_padding_triple), 0, 0)
            }

            show()
        }

        return true
    }

    override fun p(array: TypedArray, index: Int): Any? {
        return array.getString(index)
    }

    override fun r(defaultValue: Any?, restorePersistedValue: Boolean) {
        // Get the current value, using the provided default if missing.
        val current = when (restorePersistedValue) {
            // The current text is passed as the fallback; a null result becomes empty text.
            true -> e(text)
            else -> defaultValue as String
        } ?: ""

        // Notify dependents if the disabled state has changed.
        val wasDisabled = D()
        text = current
        v(text)
        val isDisabled = D()

        if (isDisabled != wasDisabled) {
            j(isDisabled)
        }
    }
}
