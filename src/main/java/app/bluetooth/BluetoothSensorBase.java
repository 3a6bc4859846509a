/*
 * Base for Bluetooth sensor handlers that share the connection work with subclasses. connect reads
 * the sensor's deviceId and registers stateFilter for three adapter broadcasts. It then either
 * parks in LISTEN when the adapter is off, or resolves the remote device, moves to CONNECTING and
 * hands the device to onDeviceConnect. release runs the subclass's onConnectionReleased and then
 * unregisters stateFilter.
 */
package app.bluetooth;

import app.receivers.MultiReceiver;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.logging.LogCategories;
import app.coroutine.AppUtils;
import app.host.HostCallDispatcher;
import app.init.Initializer;
import app.values.LazyValue;
import zc.AppHelpers;
import app.sensor.SensorController;
import app.bluetooth3.ConnectionState;
import app.bluetooth3.SensorHandler;

import java.util.Timer;

public abstract class BluetoothSensorBase extends SensorHandler {
    /**
     * Created once per instance in the constructor; connect registers it and release unregisters
     * it.
     */
    public final MultiReceiver stateFilter;
    public Timer scanTimer;

    public static final LazyValue sharedTimerFactory = new LazyValue(new Initializer(1));

    /** The device's Bluetooth adapter, looked up on first use (BleScanner's scan start/stop). */
    public static final LazyValue bluetoothAdapter = new LazyValue(AppUtils::getBluetoothAdapter);

    public abstract void onConnectionReleased();

    public abstract void onDeviceConnect(BluetoothDevice device);

    public BluetoothSensorBase(SensorController parent) {
        super(parent);
        this.stateFilter = new MultiReceiver(this, 9);
    }

    @Override
    public void connect(Context context) {
        // An empty deviceId skips registration and goes to HostCallDispatcher.throwIllegalArgument
        // with the sensor.
        if (getSensorRef().sensor.deviceId.length() != 0) {
            AppHelpers.registerReceiverSafely(this.stateFilter, "android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
            AppHelpers.registerReceiverSafely(this.stateFilter, "android.bluetooth.adapter.action.SCAN_MODE_CHANGED");
            AppHelpers.registerReceiverSafely(this.stateFilter, "android.bluetooth.adapter.action.STATE_CHANGED");
            // Registration happens before this check, so a handler left in LISTEN still holds a
            // registered receiver that release must unregister.
            if (!AppUtils.getBluetoothAdapter().isEnabled()) {
                setState(ConnectionState.LISTEN);
                return;
            }
            // BluetoothAdapter.getRemoteDevice rejects an address that is not a valid hardware
            // address with IllegalArgumentException.
            BluetoothDevice remoteDevice = AppUtils.getBluetoothAdapter().getRemoteDevice(getSensorRef().sensor.deviceId);
            LogCategory sensors = LogCategories.sensors;
            // The message string is only built when the category's minimum priority is 3 or lower.
            if (sensors.minPriority.getValue() <= 3) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .debug(Logger.tagFor(sensors, null), "connectToDevice(), device: " + remoteDevice, null);
            }
            // State is set to CONNECTING before the subclass callback runs, so onDeviceConnect
            // starts from that state.
            setState(ConnectionState.CONNECTING);
            onDeviceConnect(remoteDevice);
            return;
        }
        HostCallDispatcher.throwIllegalArgument(getSensorRef().sensor, "Sensor without valid 'deviceId': ");
    }

    /**
     * Final, so subclasses put their cleanup in onConnectionReleased and cannot drop the
     * unregister step.
     */
    @Override
    public final void release() {
        LogCategory sensors = LogCategories.sensors;
        if (sensors.minPriority.getValue() <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger).debug(Logger.tagFor(sensors, null), "releaseConnection()", null);
        }
        try {
            onConnectionReleased();
        } finally {
            AppHelpers.unregisterReceiverSafely(this.stateFilter);
        }
    }
}
