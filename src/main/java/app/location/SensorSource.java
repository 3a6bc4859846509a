/*
 * Contract for a sensor source: supply the connect-dialog setup and a handler for a given
 * controller. Sensor-info updates are optional and ignored by default.
 */
package app.location;

import com.dradenia.android.sensors.SensorInfo;

import app.bluetooth3.SensorHandler;
import app.sensor.SensorController;
import app.sensor.dialog.ConnectSensorDialogSetup;

public interface SensorSource {

    ConnectSensorDialogSetup getProvider();

    SensorHandler resolveState(SensorController controller);

    default void onSensorInfo(SensorInfo sensorInfo) {
    }
}
