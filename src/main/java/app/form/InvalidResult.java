/*
 * A failed validation, holding the error text to show.
 */
package app.form;

import app.ui6.AnnotatedText;

public final class InvalidResult<T> extends ValidationResult<T> {
    public final AnnotatedText error;

    public InvalidResult(AnnotatedText error) {
        this.error = error;
    }
}
