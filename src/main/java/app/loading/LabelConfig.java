/*
 * Immutable holder of a label's text, size and enabled state, all set once in the constructor.
 */
package app.loading;

public final class LabelConfig {
    public final boolean enabled;
    public final int size;
    public final String text;

    public LabelConfig(String text, int size, boolean enabled) {
        this.text = text;
        this.size = size;
        this.enabled = enabled;
    }
}
