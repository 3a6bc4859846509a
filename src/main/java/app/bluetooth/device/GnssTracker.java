/*
 * Represents a Bluetooth GNSS/INS tracker. It combines a TrackState state machine with three
 * MeasureSensor buffers and opens a BluetoothDataReader on the socket. PositionListener is the
 * value that messageHandler lazily yields. It fills positionBuffer from GGA positions,
 * sampleBuffer from the chosen fused or fallback location, and trackingBuffer from point batches.
 * createHandlers exposes sampleBuffer and trackingBuffer together with the battery, state and tilt
 * sensors. onStateChanged passes each connection state to the state machine. On TRACKING_DATA it
 * launches two command sequences and keeps the second in pendingTask, so a later state change can
 * cancel it.
 */
package app.bluetooth.device;

import android.bluetooth.BluetoothSocket;

import app.bluetooth3.ConnectionState;
import app.bluetooth3.MeasureSensor;
import app.bluetooth3.SensorValue;
import app.coroutines2.CoroutineTaskRunner;
import app.error.ErrorInfo;
import app.filter.Callback2;
import app.sensor.SensorController;
import kotlinx.coroutines.Job;
import tracking.TrackState;
import tracking.TrackerCallback;
import app.values.LazyValue;
import comm.StreamConnection;

public final class GnssTracker extends BluetoothSensor implements TrackerCallback {
    public final LazyValue messageHandler;
    /**
     * Job of the latest sequence launched with argument 2. It is cancelled before a replacement
     * starts and whenever the state is not TRACKING_DATA.
     */
    public Job pendingTask;
    /**
     * Last location built from a GGA sentence. PositionListener reads its quality extra to pick
     * the fix status and quality indicator.
     */
    public final MeasureSensor positionBuffer;
    public final MeasureSensor sampleBuffer;
    public final TrackState stateMachine;
    public final MeasureSensor trackingBuffer;

    public GnssTracker(SensorController sensorController) {
        super(sensorController);
        this.sampleBuffer = new MeasureSensor(6, (byte) 0);
        this.trackingBuffer = new MeasureSensor(12, (byte) 0);
        // ServiceFactory with argument 0 produces the lazily created message handler, and a second
        // one with argument 1 goes to TrackState.
        this.messageHandler = new LazyValue(new ServiceFactory(this, 0));
        this.stateMachine = new TrackState(sensorController, new Callback2(this, 17), new ServiceFactory(this, 1));
        this.positionBuffer = new MeasureSensor(6, (byte) 0);
    }


    @Override
    public final StreamConnection createManager(BluetoothSocket bluetoothSocket) {
        return new BluetoothDataReader(this, bluetoothSocket, 5, false);
    }

    @Override
    public final MeasureSensor gnssStatusValue() {
        return this.trackingBuffer;
    }


    @Override
    public final ErrorInfo write(byte[] bytes, kotlin.coroutines.Continuation coroutineTaskRunner) {
        // The continuation is not used, and the result comes straight from
        // BluetoothSensor.writeData2.
        return BluetoothSensor.writeData2(this, bytes);
    }

    @Override
    public final boolean isActive() {
        return true;
    }


    @Override
    public final TrackState getTrackState() {
        return this.stateMachine;
    }

    @Override
    public final MeasureSensor locationValue() {
        return this.sampleBuffer;
    }


    @Override
    public final SensorValue[] createHandlers() {
        TrackState trackState = this.stateMachine;
        // The order is location, GNSS status, battery, track state, then tilt. positionBuffer is
        // not exposed here.
        return new SensorValue[]{this.sampleBuffer, this.trackingBuffer, this.getBatteryStatus(), trackState.stateSensor, trackState.tiltSensor};
    }


    @Override
    public final void onStateChanged(ConnectionState connectionState) {
        this.stateMachine.setConnectionState(connectionState);
        // On TRACKING_DATA, sequence 3 is launched and not tracked. Any earlier sequence 2 is then
        // cancelled before a new one replaces it, so only one sequence 2 job is held.
        if (connectionState == ConnectionState.TRACKING_DATA) {
            launchJob(new CommandSequence(this, null, 3));
            Job cancelableTask = this.pendingTask;
            if (cancelableTask != null) {
                cancelableTask.cancel(null);
            }
            this.pendingTask = launchJob(new CommandSequence(this, null, 2));
            return;
        }
        // Any other state stops the pending sequence. pendingTask keeps the cancelled job instead
        // of being set to null.
        Job cancelableTask2 = this.pendingTask;
        if (cancelableTask2 != null) {
            cancelableTask2.cancel(null);
        }
    }
}
