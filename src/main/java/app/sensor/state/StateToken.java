/*
 * Wraps one immutable long value so it can be passed as an object.
 */
package app.sensor.state;

public final class StateToken {

    public final long value;

    public StateToken(long token) {
        value = token;
    }
}
