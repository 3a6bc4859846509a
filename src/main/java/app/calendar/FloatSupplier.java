/*
 * A callback contract that returns a float each time it is called with no arguments.
 */
package app.calendar;

public interface FloatSupplier {
    float invoke();
}
