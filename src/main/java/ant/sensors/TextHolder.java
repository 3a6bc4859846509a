/*
 * Wraps a single string that is fixed at construction.
 */
package ant.sensors;

public final class TextHolder {
    public final String value;

    public TextHolder(String text) {
        // The cast to String has no effect.
        value = (String)text;
    }
}
