/*
 * Holds one long time value, fixed at construction.
 */
package app.events3;

public final class TimeHolder {
    public final long time;

    public TimeHolder(long args) {
        this.time = args;
    }
}
