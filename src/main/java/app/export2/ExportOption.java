/*
 * Pairs a stored export value with the localized label users see.
 */
package app.export2;

public final class ExportOption {
    public final String label;
    public final String value;

    public ExportOption(String value, String label) {
        this.value = value;
        this.label = label;
    }
}
