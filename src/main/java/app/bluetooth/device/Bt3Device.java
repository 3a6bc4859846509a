package app.bluetooth.device;

import android.bluetooth.BluetoothSocket;

import app.bluetooth3.ConfiguredSensor;
import app.bluetooth3.SensorValue;
import app.sensor.SensorController;
import comm.StreamConnection;

public final class Bt3Device extends BluetoothSensor {

    public final ConfiguredSensor sampleData;

    public Bt3Device(SensorController sensor) {
        super(sensor);
        this.sampleData = new ConfiguredSensor('\u0000', 4);
    }

    @Override
    public StreamConnection createManager(BluetoothSocket socket) {
        socket.getClass();
        return new Bt3Reader(this, socket);
    }

    @Override
    public SensorValue[] createHandlers() {
        SensorValue sample = this.sampleData;
        return new SensorValue[]{sample, this.getBatteryStatus()};
    }
}
