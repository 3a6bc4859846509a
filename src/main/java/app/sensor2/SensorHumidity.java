/*
 * Singleton sensor kind with code 1507 and label SENSOR_HUMIDITY, whose decoder comes from
 * ToFloatOrNullRef.Companion.
 */
package app.sensor2;

import kotlin.jvm.functions.Function1;

public final class SensorHumidity extends SensorType {
    public static final SensorHumidity INSTANCE = new SensorHumidity(1507, "SENSOR_HUMIDITY", ToFloatOrNullRef.Companion.getINSTANCE());

    public SensorHumidity(int i, String str, Function1 function1) {
        super(i, str, function1);
    }
}
