/*
 * Holds one long value in a final public field named length.
 */
package app.events3;

public final class LengthHolder {
    public final long length;

    public LengthHolder(long args) {
        this.length = args;
    }
}
