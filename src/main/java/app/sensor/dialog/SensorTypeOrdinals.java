/*
 * Fills constant int lookup tables indexed by enum ordinal when the class loads. The public table
 * maps SensorType.INTERNAL_PEDOMETER to 1 and every other SensorType to 0; the ConnectionType
 * table gives ANT through USB the values 1 to 6 in the order listed.
 */
package app.sensor.dialog;

import app.sensor.ConnectionType;
import app.sensor.SensorType;

public abstract class SensorTypeOrdinals {
    public static final int[] $SwitchMap$app$sensor$SensorType;

    static {
        int[] sensorTypes = new int[SensorType.values().length];
        // NoSuchFieldError is swallowed, so a constant missing at runtime leaves its slot at 0
        // instead of failing class initialization.
        try {
            sensorTypes[SensorType.INTERNAL_PEDOMETER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
            // constant absent at runtime
        }
        $SwitchMap$app$sensor$SensorType = sensorTypes;
        int[] connectionTypes = new int[ConnectionType.values().length];
        try {
            connectionTypes[ConnectionType.ANT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            connectionTypes[ConnectionType.BLUETOOTH_3.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            connectionTypes[ConnectionType.BLUETOOTH_4.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            connectionTypes[ConnectionType.INTERNAL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            connectionTypes[ConnectionType.NETWORK.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            connectionTypes[ConnectionType.USB.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
