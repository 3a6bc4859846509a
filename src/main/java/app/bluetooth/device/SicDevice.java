/*
 * Represents a Bluetooth sensor that streams NMEA data and keeps fix state, tilt, position and
 * batch data. The socket is read through a BluetoothDataReader, and parsed messages update
 * speedData, trackData, locationData and the TrackState held here. When the connection reaches
 * TRACKING_DATA, two InitCommandsCoroutine jobs start. Only the second is kept in job, so it can
 * be cancelled on the next state change.
 */
package app.bluetooth.device;

import android.bluetooth.BluetoothSocket;

import app.bluetooth3.ConnectionState;
import app.bluetooth3.MeasureSensor;
import app.bluetooth3.SensorValue;
import app.coroutines2.CoroutineTaskRunner;
import app.filter.Callback2;
import app.sensor.SensorController;
import app.values.LazyValue;
import comm.StreamConnection;
import app.error.ErrorInfo;
import tracking.TrackState;
import tracking.TrackerCallback;
import kotlinx.coroutines.Job;

public final class SicDevice extends BluetoothSensor implements TrackerCallback {

    public final MeasureSensor speedData;
    public final MeasureSensor trackData;
    public final TrackState status;
    public final MeasureSensor locationData;
    public final String infoCommand;
    public final String powerCommand;
    public final String versionCommand;
    public Job job;
    public static final int DEFAULT_MODE;
    /**
     * Built on first use by DeviceInitializer kind 0; FixListener casts its value to FixListener.
     */
    public final LazyValue lazyListener;

    static {
        DEFAULT_MODE = 0;
    }

    public SicDevice(SensorController sensor) {
        super(sensor);
        this.speedData = new MeasureSensor(6, (byte) 0);
        this.trackData = new MeasureSensor(12, (byte) 0);
        DeviceInitializer initializer = new DeviceInitializer(this, 0);
        this.lazyListener = new LazyValue(initializer);
        Callback2 callback = new Callback2(this, 15);
        DeviceInitializer powerCallback = new DeviceInitializer(this, 1);
        // The TrackState receives a Callback2 and a second DeviceInitializer, kind 1, both bound
        // to this device.
        this.status = new TrackState(sensor, callback, powerCallback);
        this.locationData = new MeasureSensor(6, (byte) 0);
        this.infoCommand = "#SIC,,GET,DEVICE.INFO";
        this.powerCommand = "#SIC,,GET,DEVICE.POWER_FREE";
        this.versionCommand = "#SIC,,GET,DEVICE.SIC_VERSION";
    }

    @Override
    public StreamConnection createManager(BluetoothSocket socket) {
        socket.getClass();
        return new BluetoothDataReader(this, socket, 3, false);
    }

    /**
     * The GNSS status value is trackData, the same value that FixListener.onBatch fills with
     * batches.
     */
    @Override
    public MeasureSensor gnssStatusValue() {
        return this.trackData;
    }

    @Override
    public ErrorInfo write(byte[] data, kotlin.coroutines.Continuation scope) {
        return BluetoothSensor.writeData2(this, data);
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public TrackState getTrackState() {
        return this.status;
    }

    /**
     * The location value is speedData, which FixListener fills from PSIC messages; locationData,
     * filled from GGA, is not returned here.
     */
    @Override
    public MeasureSensor locationValue() {
        return this.speedData;
    }

    /**
     * Exposes four values; locationData is not among them.
     */
    @Override
    public SensorValue[] createHandlers() {
        final TrackState status = this.status;
        MeasureSensor stateData = status.stateData;
        MeasureSensor tiltData = status.tiltData;
        return new SensorValue[]{this.speedData, this.trackData, stateData, tiltData};
    }

    @Override
    public void onStateChanged(ConnectionState state) {
        this.status.updateState(state);
        if (state == ConnectionState.TRACKING_DATA) {
            // The kind 2 job runs without a kept handle, so later state changes do not cancel it.
            this.launchJob(new InitCommandsCoroutine(this, null, 2));
            if (this.job != null) {
                Job previousJob = this.job;
                previousJob.cancel((java.util.concurrent.CancellationException) null);
            }
            // The kept job is cancelled first, so at most one kind 1 job is tracked at a time.
            this.job = this.launchJob(new InitCommandsCoroutine(this, null, 1));
            return;
        }
        // Any other state cancels the kept job; the field still refers to it afterwards.
        if (this.job != null) {
            Job previousJob = this.job;
            previousJob.cancel((java.util.concurrent.CancellationException) null);
        }
    }
}
