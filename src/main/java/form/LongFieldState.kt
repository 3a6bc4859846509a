package form

import app.convert.LooseValueParser
import app.form.EvalTiming
import app.form.FormFieldState
import app.form.InvalidResult
import app.form.ValidResult
import app.form.ValidationResult
import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.settings.values.PrefLong
import weltatra.android.locus.R

/**
 * Edit field of a long preference's dialog: holds the typed text and accepts it only when it reads
 * as a number within the preference's [PrefLong.minValue]..[PrefLong.maxValue] (both inclusive),
 * so the dialog's Set button is enabled only for such a value. [value] is the number to store.
 */
class LongFieldState(private val pref: PrefLong) : FormFieldState<Long>(EvalTiming.INSTANT) {

    init {
        onInputChanged((pref.getCurrentValue() as Number).toLong().toString())
    }

    override fun validate(raw: String): ValidationResult<Long> {
        val parsed = LooseValueParser.parseLong(raw)
        return if (parsed != null && parsed in pref.minValue..pref.maxValue) {
            ValidResult(parsed, null)
        } else {
            InvalidResult(AnnotatedText(R.string.invalid_value))
        }
    }

    /** Number to store: the last accepted value, or the stored one while nothing typed is valid. */
    val value: Long
        get() = currentValue ?: (pref.getCurrentValue() as Number).toLong()
}
