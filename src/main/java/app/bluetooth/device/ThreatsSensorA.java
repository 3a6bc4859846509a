/*
 * A BluetoothSensor whose only handler is one MeasureSensor, and which reads each connected socket
 * with a BluetoothDataReader built from this sensor and that socket.
 */
package app.bluetooth.device;

import android.bluetooth.BluetoothSocket;

import weltatra.android.locus.R;

import app.sensor.SensorController;
import app.bluetooth3.MeasureSensor;
import app.bluetooth3.SensorValue;
import app.values.LazyValue;
import app.ui5.DeferredFactory;
import comm.StreamConnection;

public final class ThreatsSensorA extends BluetoothSensor {

    public final MeasureSensor threatsSetting = new MeasureSensor(R.string.sen_threats, null, 0L, false, false, 124, 13);
    public final LazyValue threatsLazy;

    public ThreatsSensorA(SensorController controller) {
        super(controller);
        this.threatsLazy = new LazyValue(new DeferredFactory(this, 19));
    }

    @Override
    public final SensorValue[] createHandlers() {
        return new SensorValue[]{
                this.threatsSetting
        };
    }

    @Override
    public final StreamConnection createManager(BluetoothSocket socket) {
        // ConnectThread calls this once per successful connection, so each connection gets a fresh
        // reader.
        return new BluetoothDataReader(this, socket);
    }

}
