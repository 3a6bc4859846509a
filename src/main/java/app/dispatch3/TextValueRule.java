/*
 * String rule for form fields. encodeKey returns the validated value of a StringValidator,
 * getKeyFor wraps raw text in a new StringValidator with the minimum length, and createDetails
 * shows either the text or an empty string. The maximum length is the constant Integer.MAX_VALUE,
 * as hashCode and toString show. Equality compares minLength and showValueInUi.
 */
package app.dispatch3;

import app.ui6.AnnotatedText;

import rules.ValueRule;

import app.form.FormFieldState;
import app.form.StringValidator;

import v1.HashUtils;

public final class TextValueRule extends ValueRule {
    public final int minLength;
    public final boolean showValueInUi;

    public TextValueRule(int minLength, int defaultsMask) {
        super(4);
        // Bit 0 forces minLength to 1, and bit 2 alone turns showValueInUi on. So mask 5 gives min
        // 1 with the value shown, and mask 0 with minLength 3 gives min 3 with the value hidden.
        int effectiveMin = (defaultsMask & 1) != 0 ? 1 : minLength;
        boolean effectiveShow = (defaultsMask & 4) != 0;

        this.minLength = effectiveMin;
        this.showValueInUi = effectiveShow;
    }

    @Override
    public final String encodeKey(FormFieldState formFieldState) {
        formFieldState.getClass();
        FormFieldState validator = (StringValidator) formFieldState;
        // The key is the validator's published value cast to String.
        return (String) validator.validateAndPublish(validator.loader);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;

        if (obj instanceof TextValueRule) {
            TextValueRule rule = (TextValueRule) obj;
            return minLength == rule.minLength && showValueInUi == rule.showValueInUi;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The fixed maximum is folded into minLength times 31, then the flag's hash is added,
        // matching the fields equals compares.
        int result = HashUtils.combine(Integer.MAX_VALUE, Integer.hashCode(this.minLength) * 31, 31);
        return Boolean.hashCode(this.showValueInUi) + result;
    }

    @Override
    public final FormFieldState getKeyFor(String str) {
        str.getClass();
        return new StringValidator(str, minLength, 0, null, null, 120);
    }

    @Override
    public final AnnotatedText createDetails(String str) {
        str.getClass();
        // A hidden value still yields an AnnotatedText, only with empty text.
        if (showValueInUi) {
            return new AnnotatedText(str, null, 0L, 0L, null, 254);
        } else {
            return new AnnotatedText("", null, 0L, 0L, null, 254);
        }
    }

    @Override
    public final String toString() {
        String maxValue = "TextValue(minLength=" + this.minLength + ", maxLength=";
        // maxLength is printed from the constant Integer.MAX_VALUE, not from a field.
        int maxValue1 = Integer.MAX_VALUE;
        boolean showValueInUi = this.showValueInUi;
        return maxValue + maxValue1 + ", showValueInUi=" + showValueInUi + ")";
    }
}
