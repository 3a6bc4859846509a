/*
 * Singleton sensor kind with code 1508 and label SENSOR_ASSIST_MODE, whose decoder is a new
 * ActionDispatcher built with argument 27.
 */
package app.sensor2;

import layout.measure.ActionDispatcher;

import kotlin.jvm.functions.Function1;

public final class SensorAssistMode extends SensorType {
    public static final SensorAssistMode INSTANCE = new SensorAssistMode(1508, "SENSOR_ASSIST_MODE", new ActionDispatcher(27));

    public SensorAssistMode(int i, String str, Function1 function1) {
        super(i, str, function1);
    }
}
