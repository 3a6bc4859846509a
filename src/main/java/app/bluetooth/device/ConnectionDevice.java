/*
 * Bluetooth sensor that reads text through BluetoothDataReader in mode 2 and exposes two measures
 * held by layerPair, whose tracker listener receives each chunk. layerPair is a
 * DeviceListenerAdapter of kind 0, so its release and location callbacks come back to this device.
 */
package app.bluetooth.device;

import android.bluetooth.BluetoothSocket;

import app.bluetooth3.MeasureSensor;
import app.bluetooth3.SensorValue;
import app.coroutines2.CoroutineTaskRunner;
import app.sensor.SensorController;
import comm.StreamConnection;
import app.error.ErrorInfo;
import tracking.TrackState;
import tracking.TrackerCallback;

public final class ConnectionDevice extends BluetoothSensor implements TrackerCallback {

    /** Holder of the primary and secondary sensor values. */
    public final DeviceListenerAdapter layerPair = new DeviceListenerAdapter(this, 0);
    
    /**
     * Constructor.
     */
    public ConnectionDevice(SensorController parent) {
        super(parent);
    }

    @Override
    public final StreamConnection createManager(BluetoothSocket bluetoothSocket2) {
        // The three-argument reader uses the 15000 ms default timeout.
        return new BluetoothDataReader(this, bluetoothSocket2, 2);
    }

    @Override
    public final MeasureSensor gnssStatusValue() {
        return (MeasureSensor) layerPair.primary;
    }

    @Override
    public final ErrorInfo write(byte[] data, kotlin.coroutines.Continuation task) {
        return BluetoothSensor.writeData2(this, data);
    }

    @Override
    public final boolean isActive() {
        // Reports active unconditionally.
        return true;
    }

    @Override
    public final TrackState getTrackState() {
        // Has no track state; callers get null.
        return null;
    }

    @Override
    public final MeasureSensor locationValue() {
        return (MeasureSensor) layerPair.secondary;
    }

    @Override
    public final SensorValue[] createHandlers() {
        // Location first, then GNSS status.
        return new SensorValue[]{locationValue(), gnssStatusValue()};
    }
}
