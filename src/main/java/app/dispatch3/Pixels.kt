/*
 * Edits a pixel count as a plain integer with no scaling: createForm passes the parsed value and
 * bounds to an IntValidator, encodeKey stores the validated integer's text, and createDetails
 * appends " px".
 */
package app.dispatch3

import app.convert.LooseValueParser
import app.form.FormFieldState
import app.form.IntValidator
import app.ui6.AnnotatedText

internal data class Pixels(
    val min: Int = Int.MIN_VALUE,
    private val max: Int = Int.MAX_VALUE,
    private val minRecommended: Int? = null,
) : ValuePattern() {

    override fun createForm(currentValue: String): FormFieldState<*> =
        IntValidator(
            LooseValueParser.parseIntOr(0, currentValue),
            min,
            max,
            minRecommended,
            0,
        )

    override fun encodeKey(state: FormFieldState<*>): String? {
        state as IntValidator

        // When validation gives null, encodeKey returns null.
        val validValue = state.validateAndPublish(null) as Int? ?: return null

        return validValue.toString()
    }

    override fun createDetails(currentValue: String) =
        AnnotatedText(
            text = "${LooseValueParser.parseIntOr(0, currentValue)} px",
        )
}
