/*
 * Table from ConnectionState ordinal to the case number used by showSensorState: ordinals 0 to 3
 * map to 1 to 4, and any further ordinal keeps 0, the no-match case.
 */
package app.geocaching;

import app.bluetooth3.ConnectionState;

/**
 * Switch cases for the ordinals of {@link ConnectionState}.
 */
public abstract class SensorStateOrdinals {
    public static final int[] $SwitchMap$connection$ConnectionState;

    static {
        int[] is = new int[ConnectionState.values().length];
        try {
            is[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[3] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$connection$ConnectionState = is;
    }
}
