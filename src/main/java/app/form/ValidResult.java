/*
 * A passed validation: the parsed value plus an optional message, such as a warning, to show with
 * it.
 */
package app.form;

import app.ui6.AnnotatedText;

public final class ValidResult<T> extends ValidationResult<T> {
    public final T value;
    public final AnnotatedText message;

    public ValidResult(T value, AnnotatedText message) {
        this.value = value;
        this.message = message;
    }
}
