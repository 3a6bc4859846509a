/*
 * Singleton sensor kind with code 1510 and label SENSOR_POWER, whose decoder comes from
 * ToIntOrNullFunction.Companion.
 */
package app.sensor2;

import kotlin.jvm.functions.Function1;

public final class SensorPower extends SensorType {
    public static final SensorPower INSTANCE = new SensorPower(1510, "SENSOR_POWER", ToIntOrNullFunction.Companion.getINSTANCE());

    public SensorPower(int i, String str, Function1 function1) {
        super(i, str, function1);
    }
}
