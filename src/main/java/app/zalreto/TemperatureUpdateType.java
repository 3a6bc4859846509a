/*
 * Kinds of temperature update, each with its raw code; UNRECOGNIZED uses -1.
 */
package app.zalreto;

public enum TemperatureUpdateType {
    LIVE_DATA(1),

    INITIAL_VALUE(2),

    ZERO_DETECTED(3),

    UNRECOGNIZED(-1);
    public int code;
    TemperatureUpdateType(int code) {
        this.code = code;
    }
}
