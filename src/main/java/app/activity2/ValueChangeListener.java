/*
 * Callback receiving two numeric arguments when a value changes.
 */
package app.activity2;

public interface ValueChangeListener {
    void onChange(Number value, Number text);
}
