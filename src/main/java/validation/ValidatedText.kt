package validation

import android.widget.TextView
import app.context.ResourceUtils
import weltatra.android.locus.R

/**
 * The field's text without surrounding spaces when it matches [regex] as a whole
 * ([InputValidator.getMatchingText]); otherwise `null`, and the field shows that its value is not
 * valid.
 */
fun TextView.getValidatedText(regex: String): String? {
    val text = InputValidator.getMatchingText(this, regex)
    if (text == null) {
        error = ResourceUtils.getStringRes(R.string.field_value_is_not_valid)
    }
    return text
}
