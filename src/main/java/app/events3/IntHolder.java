/*
 * Holds a single int value, fixed once the constructor has run.
 */
package app.events3;

public final class IntHolder {
    public final int value;

    public IntHolder(int args) {
        this.value = args;
    }
}
