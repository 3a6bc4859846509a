/*
 * Integer rule that turns a form field state into a text key and back, bounded by a minimum and a
 * maximum. encodeKey reads the validated Integer from an IntValidator. getKeyFor parses text into
 * a new IntValidator carrying both bounds, and createDetails renders the parsed number as display
 * text. Equality and hashing use only the two bounds.
 */
package app.dispatch3;

import app.ui6.AnnotatedText;

import rules.ValueRule;

import app.convert.LooseValueParser;

import app.form.FormFieldState;
import app.form.IntValidator;

import v1.HashUtils;

public final class IntValueRule extends ValueRule {
    public final int minValue;
    public final int maxValue;

    public IntValueRule(int minValue, int maxValue, int defaultsMask) {
        super(4);
        // Bit 2 of defaultsMask replaces the given max with Integer.MAX_VALUE. So new
        // IntValueRule(1, 10, 2) stores min 1 and max Integer.MAX_VALUE, while mask 0 keeps max
        // 10; the minimum is never replaced.
        int effectiveMax = (defaultsMask & 2) != 0 ? Integer.MAX_VALUE : maxValue;

        this.minValue = minValue;
        this.maxValue = effectiveMax;
    }

    @Override
    public final String encodeKey(FormFieldState formFieldState) {
        formFieldState.getClass();
        FormFieldState validator = (IntValidator) formFieldState;

        // A null validated value gives a null key rather than a string.
        Integer value = (Integer) validator.validateAndPublish(validator.loader);

        if (value != null) {
            return String.valueOf(value.intValue());
        }
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;

        if (obj instanceof IntValueRule) {
            IntValueRule rule = (IntValueRule) obj;
            return minValue == rule.minValue && maxValue == rule.maxValue;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = Integer.hashCode(this.minValue);
        // Min is hashed and multiplied by 31, then max is folded in, covering exactly the fields
        // compared in equals.
        result *= 31;

        return HashUtils.combine(this.maxValue, result, 31);
    }

    @Override
    public final FormFieldState getKeyFor(String str) {
        str.getClass();

        // The text is parsed with 0 passed as the fallback argument; the bounds are handed to the
        // validator rather than applied here.
        int parsed = LooseValueParser.parseIntOr(0, str);
        return new IntValidator(parsed, minValue, maxValue, null, 112);
    }

    @Override
    public final AnnotatedText createDetails(String str) {
        str.getClass();

        int parsed = LooseValueParser.parseIntOr(0, str);
        // The details show the parsed int rather than the raw text.
        String text = String.valueOf(parsed);

        return new AnnotatedText(text, null, 0L, 0L, null, 254);
    }

    @Override
    public final String toString() {
        // minRecommended is always printed as null.
        return HashUtils.formatIntPair(minValue, maxValue, "IntValue(min=", ", max=", ", minRecommended=null)");
    }
}
