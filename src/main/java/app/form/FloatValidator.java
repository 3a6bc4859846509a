/*
 * Validates a float form field. The constructor shows defaultValue as its text. validate cleans
 * the entry and hands the parsed number, or null, to DeviceUtils.validateRange with the stored
 * bounds.
 */
package app.form;

import app.dispatch5.DeviceUtils;

import kotlin.text.StringsKt;
import kotlin.text.StringsKt;
import kotlin.text.StringsKt;

public final class FloatValidator extends FormFieldState {
    public final float max;
    public final float min;

    /**
     * Bit 2 of i opens the lower bound and bit 4 opens the upper bound.
     */
    public FloatValidator(float defaultValue, float min, float max, int i) {
        super(EvalTiming.INSTANT, null, null);
        min = (i & 2) != 0 ? Float.NEGATIVE_INFINITY : min;
        max = (i & 4) != 0 ? Float.POSITIVE_INFINITY : max;
        this.min = min;
        this.max = max;
        onInputChanged(String.valueOf(defaultValue));
    }

    @Override
    public final ValidationResult validate(String input) {
        // A blank entry, or one that toFloatOrNull rejects, reaches validateRange as null; for
        // example "1,5" parses as 1.5.
        String text = StringsKt.isBlank(input) ? null : input;
        String trimmed = text == null ? null : StringsKt.trim(text).toString();
        Float value = null;
        if (trimmed != null) {
            // Accept a comma as decimal separator and drop byte order marks.
            value = StringsKt.toFloatOrNull(StringsKt.replace(StringsKt.replace(trimmed, ",", ".", false), "\uFEFF", "", false));
        }
        return DeviceUtils.validateRange(value, this.min, this.max, null);
    }
}
