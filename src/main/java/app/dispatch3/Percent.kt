/*
 * Stores a fraction as text but edits it as whole hundredths: createForm scales it up for an
 * IntValidator, encodeKey scales the validated integer back down, and createDetails shows the
 * scaled value followed by " %".
 */
package app.dispatch3

import app.convert.LooseValueParser
import app.form.FormFieldState
import app.form.IntValidator
import app.ui6.AnnotatedText
import kotlin.math.roundToInt

internal data class Percent(
    private val min: Double = 0.1,
    private val max: Double,
    private val minRecommended: Double?,
) : ValuePattern() {

    // Percent values are edited as whole hundredths.
    override fun createForm(currentValue: String): FormFieldState<*> =
        IntValidator(
            (LooseValueParser.parseDoubleOrZero(currentValue) * 100.0)
                .roundToInt(),
            (min * 100.0).roundToInt(),
            (max * 100.0).roundToInt(),
            minRecommended?.let { (it * 100.0).roundToInt() },
            0,
        )

    override fun encodeKey(state: FormFieldState<*>): String? {
        // Throws ClassCastException unless the state is the IntValidator built by createForm.
        state as IntValidator

        val validValue = state.validateAndPublish(null) as Int? ?: return null

        // For example, 25 becomes 0.25 and is stored as "0.25".
        return (validValue.toDouble() / 100.0).toString()
    }

    override fun createDetails(currentValue: String) =
        AnnotatedText(
            text = "${(LooseValueParser.parseDoubleOrZero(currentValue) * 100.0).roundToInt()} %",
        )
}
