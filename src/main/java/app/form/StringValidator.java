/*
 * Validates free text for a form field and returns the trimmed string when it meets the minimum
 * length. Mask bits in the constructor choose the timing, drop either predicate passed to
 * FormFieldState and default the length and line limits.
 */
package app.form;

import app.input.DispatchingFunction;

import weltatra.android.locus.R;

import app.ui6.AnnotatedText;

import kotlin.text.StringsKt;

public final class StringValidator extends FormFieldState {
    public final int maxLength;
    public final int maxLines;
    public final int minLength;

    public StringValidator(String initialValue, int minLength, int maxLines, DispatchingFunction predicate, DispatchingFunction predicate2, int i) {
        // Bit 16 of i selects INSTANT timing, otherwise LAZY. Bits 32 and 64 drop the two
        // predicates, and bits 2 and 8 set minLength and maxLines to 1.
        super(((i & 16) != 0 ? EvalTiming.INSTANT : EvalTiming.LAZY), (i & 32) != 0 ? null : predicate, (i & 64) != 0 ? null : predicate2);
        minLength = (i & 2) != 0 ? 1 : minLength;
        maxLines = (i & 8) != 0 ? 1 : maxLines;
        this.minLength = minLength;
        this.maxLength = Integer.MAX_VALUE;
        this.maxLines = maxLines;
        onInputChanged(initialValue);
    }

    @Override
    public final ValidationResult validate(String input) {
        String string = StringsKt.trim(input).toString();
        if (StringsKt.isBlank(string) && this.minLength > 0) {
            AnnotatedText[] emptyArgs = new AnnotatedText[0];
            return new InvalidResult(new AnnotatedText(R.string.field_cannot_be_empty, emptyArgs, 0L, 252));
        }
        int length = string.length();
        int i = this.minLength;
        // With minLength 3, "  ab " trims to "ab", length 2, and fails naming 3. A blank entry
        // passes only when minLength is 0.
        if (length < i) {
            AnnotatedText[] minArgs = {new AnnotatedText(String.valueOf(i), null, 0L, 0L, null, 254)};
            return new InvalidResult(new AnnotatedText(R.string.value_below_minimum_X, minArgs, 0L, 252));
        }
        int length2 = string.length();
        int i2 = this.maxLength;
        if (length2 <= i2) {
            return new ValidResult(string, null);
        }
        AnnotatedText[] maxArgs = {new AnnotatedText(String.valueOf(i2), null, 0L, 0L, null, 254)};
        return new InvalidResult(new AnnotatedText(R.string.value_above_maximum_X, maxArgs, 0L, 252));
    }
}
