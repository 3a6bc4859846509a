/*
 * Base for Bluetooth serial sensors. onDeviceConnect drops any earlier attempt and starts a
 * ConnectThread, and on success that thread stores the StreamConnection from createManager in
 * connectionManager. Writes go through writeData2, which uses that manager's output stream, so
 * each write returns a failure ErrorInfo until a connection is up. closeConnections is the one
 * teardown path: it runs before a new attempt, on release, and from ConnectThread before it
 * installs a new manager. The two public fields are shared with the connect thread, which compares
 * connectThread with itself to tell whether its attempt is still current.
 */
package app.bluetooth.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import app.logging.LogCategories;
import app.connection.SensorRawRecorder;
import app.bluetooth.BluetoothSensorBase;
import app.sensor.SensorController;
import comm.StreamConnection;
import nmea2.NmeaUtils;
import app.error.ErrorInfo;

public abstract class BluetoothSensor extends BluetoothSensorBase {

    /**
     * Serial Port Profile service UUID; ConnectThread.createSocket passes it to both the secure
     * and the insecure service-record socket factories.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * The attempt in progress, or null when none is running; ConnectThread clears it itself once
     * its connect succeeds.
     */
    public ConnectThread connectThread;
    /**
     * Manager of the live connection; it stays null until a connect succeeds and becomes null
     * again after closeConnections.
     */
    public StreamConnection connectionManager;

    @Override
    public final void onDeviceConnect(BluetoothDevice device) {
        LogCategory category = LogCategories.sensors;
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .debug(Logger.createTag(category, null), "connectToDevicePrivate(" + device + ")", null);
        }

        // cancel previous connection
        closeConnections();

        // start connecting
        ConnectThread connectThread = new ConnectThread(this, device);
        // Any older attempt and manager were closed just above, so the new thread does not compete
        // with them. Stored before start, as the thread checks it is still the current attempt.
        this.connectThread = connectThread;
        connectThread.start();
    }

    @Override
    public void onConnectionReleased() {
        LogCategory category = LogCategories.sensors;
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .debug(Logger.createTag(category, null), "closePrivate()", null);
        }

        // stop threads
        closeConnections();
    }

    /**
     * ConnectThread.run calls this with the connected socket while holding a lock on this sensor;
     * it sets busy to false on the returned manager and launches it before storing it here.
     */
    public abstract StreamConnection createManager(BluetoothSocket socket);

    /**
     * Ends both stages of a connection: it closes the socket of a pending attempt and retires the
     * running manager, leaving both fields null; with nothing open it only clears the fields.
     */
    public final void closeConnections() {
        LogCategory category = LogCategories.sensors;
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .debug(Logger.createTag(category, null), "cancelThreads()", null);
        }

        // stop connection thread
        ConnectThread connectThread = this.connectThread;

        if (connectThread != null) {
            if (category.minLevel.priority <= 3) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .debug(Logger.createTag(category, null), "close(), device: " + connectThread.mmDevice, null);
            }
            BluetoothSocket it;
            try {
                // Closing the socket makes the thread's blocking connect() throw; mmSocket is
                // still null if the thread has not created its socket yet, and then nothing is
                // closed.
                if ((it = connectThread.mmSocket) != null) {
                    it.close();
                }
            } catch (IOException e) {
                if (category.minLevel.priority <= 6) {
                    ILogger logger = Logger.instance;
                    (logger != null ? logger : LoggerDefault.INSTANCE)
                            .error(Logger.createTag(category, null), "close(), connect socket failed", e);
                }
            }
        }

        // Clearing the field marks the attempt as dropped: before it sets state or keeps a
        // connected socket, ConnectThread checks owner.connectThread == this, and it closes its
        // own socket if that check fails.
        this.connectThread = null;

        // close running data manager
        StreamConnection connectionManager = this.connectionManager;

        if (connectionManager != null) {
            // The old manager is only flagged busy and dropped from the field; ConnectThread sets
            // busy back to false on each new manager before launching it.
            connectionManager.busy = true;
        }
        this.connectionManager = null;
    }

    /**
     * Sends input after NmeaUtils.appendChecksum, encoded with NmeaUtils.ASCII; unlike writeLine,
     * it appends no line ending.
     */
    public final ErrorInfo writeString(String input) {

        String s = NmeaUtils.appendChecksum(input);
        byte[] msgToSend = s.getBytes(NmeaUtils.ASCII);
        return BluetoothSensor.writeData2(this, msgToSend);
    }

    /**
     * Never returns null. It returns the ok value after a written and flushed message, or a
     * failure whose exception field holds the cause, or a failure with a null exception when no
     * manager is connected.
     */
    public static ErrorInfo writeData2(BluetoothSensor sensor, byte[] array) {
        LogCategory category = LogCategories.sensors;
        ErrorInfo res;
        // The manager is read once into a local, so a concurrent closeConnections that clears the
        // field cannot cut this call short; the debug log below reads the field again and may show
        // null.
        StreamConnection it = sensor.connectionManager;
        if (it != null) {
            res = null;
            try {
                OutputStream it2 = (BufferedOutputStream) it.outputStream;
                // Any failure here, including a stream that is not a BufferedOutputStream, is
                // caught below; the flush right after the write sends the bytes out before the
                // call returns.
                it2.write(array);
                ((BufferedOutputStream) it.outputStream).flush();
            } catch (Exception e) {
                if (category.minLevel.priority <= 6) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .error(Logger.createTag(category, null), "writeData()", e);
                }
                ErrorInfo errorInfo = new ErrorInfo(-1,
                        com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
                errorInfo.title = "";
                errorInfo.message = "";
                errorInfo.exception = e;
                res = errorInfo;
            }
            if (res == null) {
                // Only successful writes are recorded, tagged "BT3", against the sensor of the
                // manager's owner.
                SensorRawRecorder.recordWrite(((BluetoothSensor) it.owner).getSensorRef().sensor, "BT3", array);
                res = ErrorInfo.Companion.ok();
            }
        } else {
            ErrorInfo errorInfo2 = new ErrorInfo(-1,
                    com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
            errorInfo2.title = "";
            errorInfo2.message = "";
            errorInfo2.exception = null;
            res = errorInfo2;
        }

        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            StringBuilder b = new StringBuilder().append("writeData(").append(array.length).append(
                    "b), manager: ").append(sensor.connectionManager).append(", msg: '").append(new String(array, kotlin.text.Charsets.UTF_8)).append("', result: ").append(res);
            (logger != null ? logger : LoggerDefault.INSTANCE)
                    .debug(Logger.createTag(category, null), b.toString(), null);
        }
        return res;
    }

    public static ErrorInfo writeLine(BluetoothSensor sensor, String line) {
        // Adds CRLF but no checksum: "ABC" becomes the 5 bytes A, B, C, CR, LF.
        String s = line + "\r\n";
        byte[] msgToSend = s.getBytes(NmeaUtils.ASCII);
        return BluetoothSensor.writeData2(sensor, msgToSend);
    }

    public BluetoothSensor(SensorController sensorM) {
        super(sensorM);
    }

}
