/*
 * Builds a new data handler for the owning SpecializedSensor each time it is invoked; the kind
 * fixed at construction selects the type. Kind 0 gives a StandardDataHandler, 1 an
 * ExtendedDataHandler and any other value a SpeedCadenceHandler. Each handler receives the owner's
 * fields as they are when invoke runs, and nothing is cached between calls.
 */
package app.ble;

import functions.NullaryFunction;

import sensor.ExtendedDataHandler;
import sensor.SpeedCadenceHandler;
import sensor.StandardDataHandler;

public final class StateSupplier implements NullaryFunction {
    public final int kind;
    public final SpecializedSensor owner;

    public StateSupplier(SpecializedSensor specializedSensor, int kind) {
        this.kind = kind;
        this.owner = specializedSensor;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        SpecializedSensor specializedSensor = this.owner;
        switch (kind) {
            case 0:
                return new StandardDataHandler(specializedSensor.cadence, specializedSensor.speed, specializedSensor.slope, specializedSensor.wheelSize, specializedSensor.lightLevel, specializedSensor.motorTemperature, specializedSensor.batteryHealth, specializedSensor.batteryTemperature, specializedSensor.batteryChargeCycles);
            case 1:
                return new ExtendedDataHandler(specializedSensor.cadence, specializedSensor.speed, specializedSensor.power, specializedSensor.slope, specializedSensor.wheelSize, specializedSensor.pedalPower, specializedSensor.lightLevel, specializedSensor.motorTemperature, specializedSensor.batteryHealth, specializedSensor.batteryTemperature, specializedSensor.batteryChargeCycles, specializedSensor.speedUnit, specializedSensor.elevationGain, specializedSensor.elevationDescent, specializedSensor.gradient);
            default:
                // Unlike the other two, this handler also gets the current data of the nested
                // sensor, read at invoke time.
                return new SpeedCadenceHandler(specializedSensor.power, specializedSensor.pedalPower, specializedSensor.sensor.sensor.getData());
        }
    }
}
