/*
 * Holds one public mutable int with no logic or checks around it.
 */
package app.model;

public final class ValueHolder2 {
    public int value;
}
