/*
 * Singleton sensor kind with code 1501 and label SENSOR_CADENCE, whose decoder comes from
 * ToIntOrNullAdapter.Companion.
 */
package app.sensor2;

import kotlin.jvm.functions.Function1;

public final class SensorCadence extends SensorType {
    public static final SensorCadence INSTANCE = new SensorCadence(1501, "SENSOR_CADENCE", ToIntOrNullAdapter.Companion.getINSTANCE());

    public SensorCadence(int i, String str, Function1 function1) {
        super(i, str, function1);
    }
}
