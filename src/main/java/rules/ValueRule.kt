package rules

import app.form.FormFieldState
import app.ui6.AnnotatedText

/**
 * Rule for the value of a text preference (PrefString's formatter; TextValueRule, IntValueRule):
 * it builds the edit field for the stored text, turns an edited field back into the text to
 * store, and gives the text shown for a stored value.
 *
 * @param kind number the rules pass to this base (4)
 */
abstract class ValueRule(@JvmField val kind: Int) {

    /**
     * Edit-field state, with this rule's validation, holding the stored text [value].
     */
    abstract fun getKeyFor(value: String): FormFieldState<*>

    /**
     * Text to store for the edited field [state], or null when the field holds no valid value.
     */
    abstract fun encodeKey(state: FormFieldState<*>): String?

    /**
     * Text shown (e.g. in the preference summary) for the stored value [value].
     */
    abstract fun createDetails(value: String): AnnotatedText
}
