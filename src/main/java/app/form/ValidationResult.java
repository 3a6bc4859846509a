package app.form;

/**
 * Outcome of validating one form field's text: {@link ValidResult} (parsed value and an optional
 * hint) or {@link InvalidResult} (the error shown for the field).
 *
 * @param <T> type of the parsed value
 */
public abstract class ValidationResult<T> {
}
