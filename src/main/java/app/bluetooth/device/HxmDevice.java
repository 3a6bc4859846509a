package app.bluetooth.device;

import android.bluetooth.BluetoothSocket;

import app.bluetooth3.ConfiguredSensor;
import app.bluetooth3.SensorValue;
import app.sensor.SensorController;
import comm.StreamConnection;

public final class HxmDevice extends BluetoothSensor {

    public final ConfiguredSensor heartRateData;

    public final ConfiguredSensor batteryData;

    public final ConfiguredSensor cadenceData;

    public HxmDevice(SensorController sensor) {
        super(sensor);
        this.heartRateData = new ConfiguredSensor('\u0000', 4);
        this.batteryData = new ConfiguredSensor(false, 2);
        this.cadenceData = new ConfiguredSensor(2, 7);
    }

    @Override
    public StreamConnection createManager(BluetoothSocket socket) {
        socket.getClass();
        return new HxmReader(this, socket);
    }

    @Override
    public SensorValue[] createHandlers() {
        return new SensorValue[]{heartRateData, batteryData, cadenceData, getBatteryStatus()};
    }
}
