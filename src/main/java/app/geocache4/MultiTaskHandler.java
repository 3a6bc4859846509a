package app.geocache4;

/**
 * One replacement in a geocaching text template (GeocacheUtils): the value ({@code primary}) and
 * the placeholders it replaces ({@code secondary}, the short and the long form, e.g. "{c}" and
 * "{count}").
 */
public final class MultiTaskHandler {

    /** The text put in place of the placeholders. */
    public final String primary;

    /** The placeholders replaced by the value. */
    public final String[] secondary;

    public MultiTaskHandler(String value, String[] placeholders) {
        this.primary = value;
        this.secondary = placeholders;
    }
}
