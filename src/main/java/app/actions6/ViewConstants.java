/*
 * Abstract holder of a single compile-time constant, VALUE, set to 0.
 */
package app.actions6;

public abstract class ViewConstants {
    public static final int VALUE = 0;
}
