package app.storeitems;

/**
 * Value type of a number stepper, which decides how InputTextWatcher parses the text; PERCENT
 * strips a " %" suffix first.
 */
public enum NumberFormatType {
   INTEGER,
   DECIMAL,
   PERCENT;
}
