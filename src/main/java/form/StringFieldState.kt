package form

import app.form.EvalTiming
import app.form.FormFieldState
import app.form.InvalidResult
import app.form.ValidResult
import app.form.ValidationResult
import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.settings.values.PrefString
import weltatra.android.locus.R

/**
 * Edit field of a text preference's dialog: holds the typed text and checks it with the
 * preference's [PrefString.formatter] on every edit, so the dialog's Set button is enabled only
 * for a value the rule accepts. [value] is the text to store.
 */
class StringFieldState(private val pref: PrefString) : FormFieldState<String>(EvalTiming.INSTANT) {

    init {
        onInputChanged(pref.getCurrentValue() as String)
    }

    /**
     * The rule builds its own field for [raw] and encodes it back: the encoded text is the valid
     * value; when it gives none, the rule's field tells why.
     */
    override fun validate(raw: String): ValidationResult<String> {
        val rule = pref.formatter
        val field = rule.getKeyFor(raw)
        val encoded = rule.encodeKey(field)
        return if (encoded != null) {
            ValidResult(encoded, field.hintFlow.value)
        } else {
            InvalidResult(field.errorFlow.value ?: AnnotatedText(R.string.invalid_value))
        }
    }

    /** Text to store: the last accepted value, or the stored one while nothing typed is valid. */
    val value: String
        get() = currentValue ?: (pref.getCurrentValue() as String)
}
