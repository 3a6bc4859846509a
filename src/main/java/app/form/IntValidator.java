/*
 * Validates an integer form field by parsing the entry loosely and checking it against min and max
 * in DeviceUtils.validateRange, which also receives an optional default value.
 */
package app.form;

import app.convert.LooseValueParser;
import app.dispatch5.DeviceUtils;

public final class IntValidator extends FormFieldState {
    public final Integer defaultValue;
    public final int max;
    public final int min;

    public IntValidator(int initialValue, int min, int max, Integer num, int i) {
        super(EvalTiming.INSTANT, null, null);
        // Bit 8 of i drops num, so no default is passed on.
        Integer fallback = (i & 8) != 0 ? null : num;
        this.min = min;
        this.max = max;
        this.defaultValue = fallback;
        onInputChanged(String.valueOf(initialValue));
    }

    @Override
    public final ValidationResult validate(String input) {
        return DeviceUtils.validateRange(LooseValueParser.parseInteger(input), this.min, this.max, this.defaultValue);
    }
}
