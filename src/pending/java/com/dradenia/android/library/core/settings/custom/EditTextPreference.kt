/*
 * Preference that edits a stored string in a dialog and can treat it as an int, float, percent,
 * pixel dimension or unit-bearing number. setSpecialInput or setUnit picks the keyboard type and
 * the summary format. A click fills the one reused EditText from the stored text and shows it in a
 * dialog. The Set button and, for some types, each edit run validate against an optional range.
 * text holds the persisted string, feeds the summary, and disables dependents while empty.
 */
package com.dradenia.android.library.core.settings.custom

import a7.ValuePreference
import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.preference.Preference
import bd.ButtonPosition
import bd.DialogBuilder
import db.NumberChecks
import fe.SpecialInputType
import fe.SpecialInputType.DIMENSION
import fe.SpecialInputType.FLOAT
import fe.SpecialInputType.IGNORE
import fe.SpecialInputType.INT
import fe.SpecialInputType.PERCENT
import fe.SpecialInputType.TEXT_MULTILINE
import fe.SpecialInputType.UNIT
import ff.MeasureUnit
import fl.KeyboardUtils
import app.context.ResourceUtils
import he.UiViewUtils
import app.ui6.AnnotatedText as ErrorMessage
import kl0.FontCache
import parsing.ParseUtils as NumberUtils
import weltatra.android.locus.R
import app.ui4.NoOpTextWatcher as TextWatcherHook
import android.support.v4.media.session.b_2
import app.widgets.setTextDrawable
import e9.SummaryFormatter

open class EditTextPreference constructor(ctx: Context) : PreferenceEx(ctx, false),
    ValuePreference, TextWatcherHook {

    // main container
    private val layout: LinearLayout = FontCache.createContainer(context).apply {
        // The inflated layout's first child must be the EditText, because editText below reads
        // child 0 and casts it.
        View.inflate(context, R.layout.view_edit_text, this)
    }

    // input informations
    private lateinit var specialInput: SpecialInputType
    /**
     * Turned on by setMinValue or setMaxValue. Until then, validate only rejects 0.0, and only
     * when allowEmpty is false.
     */
    var hasRange = false


    // safe value
    private var text: String = ""

    // unit if related
    private var unit: MeasureUnit? = null

    // layout items
    private val editText: EditText = layout.getChildAt(0).apply {
        (this as EditText).addTextChangedListener(this@EditTextPreference)
    } as EditText

    // value range and recommended minimum
    private var minValue: Double = Double.NEGATIVE_INFINITY
    /**
     * Starts equal to minValue, so the recommended-minimum warning in validate stays off until
     * this is above minValue.
     */
    private var recommendedMin: Double = minValue
    private var maxValue: Double = Double.POSITIVE_INFINITY
    /**
     * With a range, lets validate accept values that NumberChecks.isValidNumber rejects. Without a
     * range, it lets 0.0 pass.
     */
    var allowEmpty = false

    // formatter
    private var formatter: (String) -> CharSequence = ::formatValue

    /**
     * The preference is its own click listener, so onPreferenceClick below opens the dialog.
     * IGNORE gives a plain text keyboard and an unformatted summary.
     */
    init {
        setSpecialInput(IGNORE)
        onPreferenceClickListener = this
    }

    override fun shouldDisableDependents(): Boolean {
        // An empty stored string disables dependents, in addition to whatever the base class
        // decides.
        return TextUtils.isEmpty(text) || super.shouldDisableDependents()
    }

    override fun formatSummary(sumOrig: CharSequence): CharSequence {
        // The blank result for IGNORE makes PreferenceEx show the raw summary unchanged.
        return if (specialInput == IGNORE) {
            ""
        } else {
            val formatted = formatter(text)
            SummaryFormatter.format(formatted, sumOrig, isEnabled)
        }
    }

    /**
     * Parses the current EditText content, not the stored text, according to the active type. For
     * example, PERCENT text "25" gives 0.25. Text types throw, so every caller here limits it to
     * numeric types.
     */
    fun getValue(): Double {
        return when (specialInput) {
            FLOAT -> {
                NumberUtils.parseFloat(editText.text.toString()).toDouble()
            }
            PERCENT -> {
                (NumberUtils.parseFloat(editText.text.toString()) / 100.0f).toDouble()
            }
            UNIT -> {
                // unit is non-null only after setUnit. Calling setSpecialInput(UNIT) alone would
                // make the !! throw.
                b_2.N(editText, unit!!) {}
            }
            DIMENSION, INT -> {
                NumberUtils.parseInt(0, editText.text.toString()).toDouble()
            }
            else -> {
                throw IllegalStateException("Unable to get value from current input type")
            }
        }
    }

    /**
     * Turns a stored string into display text. PERCENT stores a fraction, so "0.25" becomes
     * formatNumber(25.0, 0) followed by " %".
     */
    fun formatValue(valueRaw: String): CharSequence = when (specialInput) {
        FLOAT -> {
            valueRaw
        }
        PERCENT -> {
            UiViewUtils.formatNumber(NumberUtils.parseFloat(valueRaw) * 100, 0) + " %"
        }
        DIMENSION -> {
            valueRaw + " px"
        }
        UNIT -> {
            unit!!.format(NumberUtils.parseDouble(valueRaw))
        }
        INT -> {
            NumberUtils.parseInt(0, valueRaw).toString()
        }
        else -> {
            valueRaw
        }
    }

    /**
     * Checks run in order: below minimum, above maximum, invalid number, then recommended minimum.
     * The first three set an error on the field and return false. The last only shows a warning
     * and still returns true.
     */
    fun validate(valueToCheck: Double): Boolean {
        if (hasRange) {
            if (valueToCheck < minValue) {
                val error =
                    ResourceUtils.getStringFormat(arrayOf(formatValue("$minValue")), R.string.value_below_minimum_X)
                editText.setError(error)
                return false
            }
            if (valueToCheck > maxValue) {
                val error =
                    ResourceUtils.getStringFormat(arrayOf(formatValue("$maxValue")), R.string.value_above_maximum_X)
                editText.setError(error)
                return false
            }

            // Reached only when the value lies within both bounds.
            if (!NumberChecks.isValidNumber(valueToCheck) && !allowEmpty) {
                editText.setError(ResourceUtils.getStringRes(R.string.invalid_value))
                return false
            }

            // Counts only when the recommended minimum lies strictly between the bounds. For
            // example, min 0, recommended 5, max 100 and value 3 show a warning but pass.
            if (recommendedMin > minValue && recommendedMin < maxValue && valueToCheck < recommendedMin) {
                val error = ResourceUtils.formatString(
                    R.string.value_below_recommended_minimum_X,
                    formatValue("$recommendedMin")
                )
                editText.setError(error)
                return true
            }
        } else {
            // Without a range, only an exact 0.0 is rejected, which is what getValue yields for an
            // int field that parses to 0.
            if (valueToCheck == 0.0 && !allowEmpty) {
                editText.setError(ResourceUtils.getStringRes(R.string.invalid_value))
                return false
            }
        }
        return true
    }

    // HELPING GETTERS AND SETTERS
    fun setMinValue(minVal: Double) {
        minValue = minVal
        // Either bound alone turns range checks on, and the other bound stays infinite.
        hasRange = true
    }

    fun setMaxValue(maxVal: Double) {
        maxValue = maxVal
        hasRange = true
    }

    fun setSpecialInput(newType: SpecialInputType) {
        specialInput = newType
        when (specialInput) {
            TEXT_MULTILINE -> {
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            }
            PERCENT -> {
                // PERCENT is typed as a signed whole number with no decimal flag, since the field
                // shows the stored fraction ×100.
                editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED
            }
            FLOAT -> {
                editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            }
            DIMENSION,
            INT -> {
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }
            else -> {
                editText.inputType = InputType.TYPE_CLASS_TEXT
            }
        }

        // The summary is refreshed because formatValue depends on the type.
        updateSummary()
    }

    fun setUnit(unit: MeasureUnit) {
        // Sets the type directly rather than through setSpecialInput, so the keyboard follows the
        // unit: zero decimals gives an integer-only keyboard.
        specialInput = UNIT
        this.unit = unit
        if (unit.getDecimals() == 0) {
            editText.inputType = InputType.TYPE_CLASS_NUMBER
        } else {
            editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        updateSummary()
    }

    // DIALOG CREATE
    override fun onPreferenceClick(preference: Preference): Boolean {

        // check if layout is not added
        layout.parent?.let {
            (it as ViewGroup).removeView(layout)
        }

        // set input
        when (specialInput) {
            // The stored fraction is shown ×100, so "0.25" appears as 25.
            PERCENT -> {
                val number = UiViewUtils.formatNumber(NumberUtils.parseFloat(text) * 100, 0)
                editText.setText(number)
                editText.setTextDrawable(R.drawable.ic_label_percent)
            }
            DIMENSION -> {
                editText.setText(text)
                editText.setTextDrawable(R.drawable.ic_label_pixel)
            }
            UNIT -> {
                val value = NumberUtils.parseDouble(text)
                b_2.k0(editText, value, unit!!)
            }
            INT -> {
                editText.setText(text)
            }
            else -> {
                editText.setText(text)
            }
        }
        // The keyboard is requested before the dialog is built and shown.
        KeyboardUtils.showKeyboard(editText)

        // build new dialog
        val titleText = title.toString()
        val builder = DialogBuilder(context, true).apply {
            title = ErrorMessage(titleText)
            contentView = layout
            cancelable = true
            // For DIMENSION, PERCENT, FLOAT and UNIT the handler returns the validation of the
            // current field. Other types return true without checks.
            setPositiveButton(R.string.set) { _, _ ->
                when (specialInput) {
                    DIMENSION, PERCENT, FLOAT, UNIT -> validate(getValue())
                    else -> true
                }
            }
            prepare()
        }

        val dialog = builder.create(ButtonPosition.MIDDLE)

        // change layout params - push layout down the content
        val contentView = dialog.contentView()
        // The cast assumes the dialog content has margin layout params. The top margin is the
        // triple component padding.
        val layoutParams = contentView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, ResourceUtils.getDimenPixels(R.dimen.component_padding_triple), 0, 0)
        contentView.layoutParams = layoutParams

        // show dialog
        dialog.show()

        // Returning true marks the click as handled.
        return true
    }

    override fun afterTextChanged(editable: Editable) {
        when (specialInput) {
            // DIMENSION, PERCENT and UNIT are validated on every edit, so errors show while
            // typing. FLOAT is checked only by the Set button, and INT is never range-checked.
            DIMENSION, PERCENT, UNIT -> {
                validate(getValue())
            }
            else -> {}
        }
    }

    // DEFAULT PREFERENCE STRATEGY
    override fun onGetDefaultValue(a: TypedArray, index: Int): Any? = a.getString(index)

    // restores the persisted text or applies the given one
    override fun r(value: Any?, restorePersistedValue: Boolean) {
        // When restoring, the current text is the fallback for a missing persisted value.
        // Otherwise value must be a String, or the cast throws.
        val newValue = if (restorePersistedValue) getPersistedString(text) ?: "" else value as String
        // Dependency state is sampled before and after the write, so dependents are told only when
        // it flips. For example, "" to "5" notifies, but "5" to "6" does not.
        val oldValue = shouldDisableDependents()

        // set value
        text = newValue
        persistString(newValue)

        val nowValue = shouldDisableDependents()
        if (nowValue != oldValue) {
            notifyDependencyChange(nowValue)
        }
    }
}
