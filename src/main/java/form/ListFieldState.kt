package form

import app.form.EvalTiming
import app.form.FormFieldState
import app.form.ValidResult
import app.form.ValidationResult
import com.dradenia.android.library.androidCore.settings.values.PrefListString

/**
 * Edit field of a string-list preference's dialog: the list is edited as text with one entry per
 * line; surrounding spaces and empty lines are dropped, so any text gives a valid list (an empty
 * text an empty list). [value] is the list to store.
 */
class ListFieldState(private val pref: PrefListString) : FormFieldState<List<String>>(EvalTiming.INSTANT) {

    init {
        @Suppress("UNCHECKED_CAST")
        onInputChanged((pref.getCurrentValue() as List<String>).joinToString("\n"))
    }

    override fun validate(raw: String): ValidationResult<List<String>> =
        ValidResult(raw.lines().map { it.trim() }.filter { it.isNotEmpty() }, null)

    /** List to store: the last accepted value, or the stored one while nothing typed is valid. */
    @Suppress("UNCHECKED_CAST")
    val value: List<String>
        get() = currentValue ?: (pref.getCurrentValue() as List<String>)
}
