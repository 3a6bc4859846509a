/*
 * Declares one constant, defaultValue, whose value is 0.
 */
package app.actions6;

public abstract class MenuDefaults {
    public static final int defaultValue = 0;
}
