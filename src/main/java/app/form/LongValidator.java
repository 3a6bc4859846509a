/*
 * Validates a long form field. The entry is parsed loosely and checked against min and max by
 * DeviceUtils.validateRange, with no default value; the starting value fills the field.
 */
package app.form;

import app.convert.LooseValueParser;
import app.dispatch5.DeviceUtils;

public final class LongValidator extends FormFieldState {
    public final long max;
    public final long min;

    public LongValidator(long initialValue, long min, long max) {
        super(EvalTiming.INSTANT, null, null);
        this.min = min;
        this.max = max;
        onInputChanged(String.valueOf(initialValue));
    }

    @Override
    public final ValidationResult validate(String input) {
        return DeviceUtils.validateRange(LooseValueParser.parseLong(input), this.min, this.max, null);
    }
}
