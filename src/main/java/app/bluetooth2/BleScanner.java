/*
 * Runs a Bluetooth LE scan for one device on behalf of a sensor, and writes scan events into the
 * sensor's raw capture. onDeviceConnect stops any earlier scan, puts a new DeviceScanCallback into
 * activeCallback and starts the system scanner. stopScanning and onConnectionReleased take that
 * callback back out and stop it. activeCallback is the only state that starting and stopping
 * share, and both read the scanner from the shared BluetoothSensorBase.bluetoothAdapter.
 * Subclasses supply onDeviceResult and can turn on filtering by address through useDeviceFilter.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import app.bluetooth.BluetoothSensorBase;
import app.connection.CaptureSession;
import app.connection.SensorCapture;
import app.connection.SensorRawRecorder;
import app.coordinate.SwitchProvider;
import app.logging.LogCategories;
import app.map.controls.SwitchedTask;
import app.sensor.SensorController;

import com.dradenia.android.sensors.SensorInfo;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public abstract class BleScanner extends BluetoothSensorBase {
    /**
     * Holds the callback of the scan now running, or null when no scan runs. Starting and stopping
     * swap it atomically, so onDeviceConnect can detect a stop that races a start.
     */
    public final AtomicReference<DeviceScanCallback> activeCallback = new AtomicReference<>(null);

    public BleScanner(SensorController sensor) {
        super(sensor);
    }

    /**
     * Maps the device's bond state to a readable word. A null device, or any state other than
     * bonded, bonding or none, gives "unknown".
     */
    public static String bondStateName(BluetoothDevice device) {
        Integer state;
        if (device != null) {
            state = device.getBondState();
        } else {
            state = null;
        }
        if (state == null || state.intValue() != BluetoothDevice.BOND_BONDED) {
            if (state == null || state.intValue() != BluetoothDevice.BOND_BONDING) {
                if (state == null || state.intValue() != BluetoothDevice.BOND_NONE) {
                    return "unknown";
                }
                return "not bonded";
            }
            return "bonding";
        }
        return "bonded";
    }

    /**
     * Stops the given scan on the shared adapter's LE scanner. A null scanner makes this a no-op,
     * and any exception is caught and logged at error level instead of being thrown.
     */
    public static void stopScanCallback(DeviceScanCallback callback) {
        try {
            Object value = BluetoothSensorBase.bluetoothAdapter.getValue();
            BluetoothLeScanner scanner = ((BluetoothAdapter) value).getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(callback);
                return;
            }
        } catch (Exception e) {
            LogCategory category = LogCategories.sensors;
            if (category.minPriority.getValue() <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .error(Logger.buildTag(category, null), "stopScan(), failed", e);
            }
        }
    }

    @Override
    public void onConnectionReleased() {
        stopScanning();
    }

    @Override
    public void onDeviceConnect(BluetoothDevice device) {
        ILogger fallback = LoggerDefault.INSTANCE;
        stopScanning();
        // With the default useDeviceFilter the list stays empty, so no address filter is applied
        // to the scan.
        ArrayList<ScanFilter> filters = new ArrayList<>();
        if (useDeviceFilter()) {
            filters.add(new ScanFilter.Builder().setDeviceAddress(device.getAddress()).build());
        }
        ScanSettings settings = new ScanSettings.Builder().setScanMode(0).build();
        DeviceScanCallback callback = new DeviceScanCallback(this, device);
        // The callback is published before startScan, so a stopScanning that runs meanwhile can
        // find it and stop it.
        this.activeCallback.set(callback);
        try {
            Object value = BluetoothSensorBase.bluetoothAdapter.getValue();
            BluetoothLeScanner scanner = ((BluetoothAdapter) value).getBluetoothLeScanner();
            if (scanner != null) {
                scanner.startScan(filters, settings, callback);
            }
        } catch (Exception e) {
            LogCategory category = LogCategories.sensors;
            if (category.minPriority.getValue() <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? fallback : logger)
                        .error(Logger.buildTag(category, null), "startScan(), failed", e);
            }
        }
        LogCategory category = LogCategories.sensors;
        if (category.minPriority.getValue() <= 3) {
            ILogger it = Logger.instance;
            ILogger logger = it == null ? fallback : it;
            String tag = Logger.buildTag(category, null);
            Object value = BluetoothSensorBase.bluetoothAdapter.getValue();
            logger.debug(tag, "start scan, scanner: " + ((BluetoothAdapter) value).getBluetoothLeScanner(), null);
        }
        logEvent("scan", new SwitchedTask(9, device, this));
        // If activeCallback no longer holds this callback, a stop or a newer connect replaced it
        // while the scan was starting. The scan just begun is then marked stopped and halted, so
        // it does not keep running with nothing referring to it.
        if (this.activeCallback.get() != callback) {
            if (category.minPriority.getValue() <= 3) {
                ILogger logger = Logger.instance;
                (logger != null ? logger : fallback)
                        .debug(Logger.buildTag(category, null), "start scan, stopped meanwhile, scanner released", null);
            }
            callback.scannerStopped = true;
            stopScanCallback(callback);
        }
    }

    /**
     * Subclasses return true to limit the scan to the address of the connecting device.
     */
    public boolean useDeviceFilter() {
        return false;
    }

    public abstract void onDeviceResult(ScanResult scanResult);

    // Appends an event line to the raw capture of this sensor, if capturing is enabled for it.
    public final void logEvent(String event, kotlin.jvm.functions.Function0 message) {
        SensorInfo info = getSensorRef().sensor;
        if (!SensorCapture.isCaptureEnabled(info.createdAt)) {
            return;
        }
        CaptureSession capture;
        // Under the recorder lock a session is opened at most once per sensor id. If opening
        // returns null, the id goes into skippedIds, so later events for it return at once instead
        // of retrying.
        synchronized (SensorRawRecorder.lock) {
            Set failedIds = SensorRawRecorder.skippedIds;
            if (failedIds.contains(info.createdAt)) {
                return;
            }
            LinkedHashMap recorders = SensorRawRecorder.sessionsById;
            Long id = info.createdAt;
            Object existing = recorders.get(id);
            if (existing == null) {
                existing = SensorRawRecorder.openSession(info.createdAt, info.getName());
                if (existing == null) {
                    failedIds.add(info.createdAt);
                    return;
                }
                recorders.put(id, existing);
            }
            capture = (CaptureSession) existing;
        }
        // The message is built only once a session is known to exist, so a caller's lazy function
        // costs nothing while capture is off or has failed.
        String text = (String) message.invoke();
        StringBuilder builder = new StringBuilder(text.length() + 64);
        Object format = SensorRawRecorder.timeFormat.get();
        builder.append(((SimpleDateFormat) format).format(new Date()));
        builder.append(" - Event (");
        builder.append(event);
        builder.append("): ");
        // keep the line free of markup and control characters
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char character = text.charAt(i);
            if (character == '<' || character == '>' || Character.isISOControl(character)) {
                character = ' ';
            }
            builder.append(character);
        }
        // For event "scan" and text "a\nb<c>" the line reads "TIME - Event (scan): a b c ",
        // because the newline and both angle brackets become spaces.
        String line = builder.toString();
        // Appending happens outside the lock; only looking up and creating the session are
        // guarded.
        SensorRawRecorder.appendLine(info.createdAt, capture, line);
    }

    public final void stopScanning() {
        ILogger fallback = LoggerDefault.INSTANCE;
        // getAndSet hands the callback to exactly one caller. Repeated or concurrent stops
        // therefore stop the scan only once, and later calls just log that no scan is active.
        DeviceScanCallback callback = this.activeCallback.getAndSet(null);
        if (callback == null) {
            LogCategory category = LogCategories.sensors;
            if (category.minPriority.getValue() <= 3) {
                ILogger logger = Logger.instance;
                (logger != null ? logger : fallback)
                        .debug(Logger.buildTag(category, null), "stopScanning(), no active scanner", null);
            }
            return;
        }
        // The callback is marked stopped before the scanner is halted, in the same order
        // onDeviceConnect uses.
        callback.scannerStopped = true;
        LogCategory category = LogCategories.sensors;
        if (category.minPriority.getValue() <= 3) {
            ILogger logger = Logger.instance;
            (logger != null ? logger : fallback)
                    .debug(Logger.buildTag(category, null), "stopScanning(), callback: " + callback, null);
        }
        logEvent("scan", new SwitchProvider(7));
        stopScanCallback(callback);
    }
}
