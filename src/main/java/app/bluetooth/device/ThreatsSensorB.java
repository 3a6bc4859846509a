/*
 * A BluetoothSensor that is also a TrackerCallback. Writes from the callback side go straight to
 * BluetoothSensor.writeData2, and its status and location values come from the
 * DeviceListenerAdapter built in the constructor. It exposes settingsHolder as its only handler
 * and reads each connected socket with a BluetoothDataReader.
 */
package app.bluetooth.device;

import android.bluetooth.BluetoothSocket;

import weltatra.android.locus.R;

import app.sensor.SensorController;
import app.bluetooth3.MeasureSensor;
import app.bluetooth3.SensorValue;
import app.values.LazyValue;
import app.ui5.DeferredFactory;
import app.coroutines2.CoroutineTaskRunner;
import comm.StreamConnection;
import nmea.NmeaLogLoc3Message;
import nmea.NmeaLogTlt3Message;
import app.error.ErrorInfo;
import tracking.TrackState;
import tracking.TrackerCallback;

public final class ThreatsSensorB extends BluetoothSensor implements TrackerCallback {

    public final DeviceListenerAdapter actions;
    public final MeasureSensor settingsHolder;
    public final LazyValue lazyHolder;

    public NmeaLogLoc3Message chartA;
    public NmeaLogTlt3Message chartB;

    public ThreatsSensorB(SensorController controller) {
        super(controller);
        this.actions = new DeviceListenerAdapter(this, 1);
        this.settingsHolder = new MeasureSensor(R.string.sen_threats, null, 0L, false, false, 124, 14);
        this.lazyHolder = new LazyValue(new DeferredFactory(this, 20));
    }

    @Override
    public final ErrorInfo write(byte[] bytes, kotlin.coroutines.Continuation callback) {
        // The continuation is not used: the blocking write runs on the caller's thread and its
        // ErrorInfo is returned directly, a failure when no connection is up.
        return BluetoothSensor.writeData2(this, bytes);
    }

    @Override
    public final boolean isActive() {
        // Reports active whether or not a connection exists.
        return true;
    }

    @Override
    public final SensorValue[] createHandlers() {
        return new SensorValue[]{
                settingsHolder
        };
    }

    @Override
    public final StreamConnection createManager(BluetoothSocket socket) {
        return new BluetoothDataReader(this, socket, 7);
    }

    @Override
    public final MeasureSensor gnssStatusValue() {
        // Cast from the adapter's primary value; if that holds another type, a ClassCastException
        // follows, and the same holds for locationValue with secondary.
        return (MeasureSensor) actions.primary;
    }

    @Override
    public final MeasureSensor locationValue() {
        return (MeasureSensor) actions.secondary;
    }

    @Override
    public final TrackState getTrackState() {
        // No track state is kept here; callers always get null.
        return null;
    }

}
