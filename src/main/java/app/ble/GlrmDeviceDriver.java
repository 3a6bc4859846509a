/*
 * Subclass of HeartRateDevice that only passes its controller to the parent.
 */
package app.ble;

import app.sensor.SensorController;

public final class GlrmDeviceDriver extends HeartRateDevice {

    public GlrmDeviceDriver(SensorController sensorController) {
        super(sensorController);
    }
}
