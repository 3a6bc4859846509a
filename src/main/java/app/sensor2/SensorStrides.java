/*
 * Singleton sensor kind with code 1504 and label SENSOR_STRIDES, whose decoder comes from
 * ToLongOrNullRef.Companion.
 */
package app.sensor2;

import kotlin.jvm.functions.Function1;

public final class SensorStrides extends SensorType {
    public static final SensorStrides INSTANCE = new SensorStrides(1504, "SENSOR_STRIDES", ToLongOrNullRef.Companion.getINSTANCE());

    public SensorStrides(int i, String str, Function1 function1) {
        super(i, str, function1);
    }
}
