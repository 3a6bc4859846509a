/*
 * Manages the connection of one USB serial sensor. connect(Context) finds the attached device
 * whose key matches the sensor's deviceId, then either connects at once or requests USB permission
 * and waits in LISTEN. connectToDevice probes a driver, opens the device and its first port with
 * the sensor's serial settings, and builds the subclass's I/O manager. onConnected then checks
 * that setup, starts the manager and reports the device. The fields connection, driver, port and
 * ioManager are the state shared by these steps: release and cancelConnection clear connection and
 * ioManager, and writeData sends through the port held by ioManager.
 */
package app.usbstate;

import app.receivers.MultiReceiver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbManager;

import com.dradenia.android.sensors.SensorInfo;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;

import kotlin.collections.EmptyList;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

import app.bluetooth3.ConnectionState;
import app.bluetooth3.SensorHandler;

import text.StringChecks;

import usbtools.AppHelpers;

import app.premium.PremiumActions;

import app.values.LazyValue;

import app.form.CoroutineLaunchers;

import app.services.BackgroundTask;

import app.listeners2.Utils;

import app.host.HostCallDispatcher;

import app.sensor.SensorController;

import app.logging.LogCategories;

import system.ReceiverHelper;

import app.error.ErrorInfo;

import usbio.UsbIoManager;

public abstract class UsbSerialSensor extends SensorHandler {
    // lazily resolved system USB manager
    public static final LazyValue USB_MANAGER = new LazyValue(new PremiumActions(23));
    /**
     * Registered in connect(Context) just before USB permission is requested, and unregistered in
     * release.
     */
    public final MultiReceiver permissionReceiver = new MultiReceiver(this, 17);
    /**
     * Set by openDevice in connectToDevice and nulled in release; null also means the open failed.
     */
    public UsbDeviceConnection connection;
    public UsbSerialDriver driver;
    /**
     * Created once the port is configured; cancelConnection flags it stopped and drops it.
     */
    public UsbIoManager ioManager;
    /**
     * Always the first port of the driver; release closes it but leaves the reference in place.
     */
    public UsbSerialPort port;

    public UsbSerialSensor(SensorController controller) {
        super(controller);
    }

    /**
     * Returns ErrorInfo.ok() only when an I/O manager exists and the whole array is written within
     * 5000 ms without an exception. With no manager (never connected, or after cancelConnection)
     * it returns an error with code -1 and a null exception. A failed write is logged at error
     * level and returns the same kind of error carrying the exception.
     */
    public static ErrorInfo writeData(UsbSerialSensor sensor, byte[] dataBinary) {
        ErrorInfo errorInfo;
        UsbIoManager usbIoManager = sensor.ioManager;
        if (usbIoManager != null) {
            try {
                // Writes go through the port held by the manager, not through this.port.
                UsbSerialPort mPort = (UsbSerialPort) usbIoManager.serialPort;
                mPort.write(dataBinary, 5000);
                return ErrorInfo.Companion.ok();
            } catch (Exception e) {
                LogCategory category = LogCategories.geocaching;
                // The log call is built only when the category's minimum level lets error messages
                // through.
                if (category.minLevel.priority <= 6) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .error(Logger.tag(category, null), "writeData()", e);
                }
                ErrorInfo errorInfo2 = new ErrorInfo(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
                errorInfo2.title = "";
                errorInfo2.message = "";
                errorInfo2.exception = e;
                return errorInfo2;
            }
        }
        errorInfo = new ErrorInfo(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
        errorInfo.title = "";
        errorInfo.message = "";
        errorInfo.exception = null;
        return errorInfo;
    }

    /** Writes the bytes unchanged through the current port, see writeData(UsbSerialSensor, byte[]). */
    public final ErrorInfo writeData(byte[] data) {
        return writeData(this, data);
    }

    /**
     * Only stops the I/O manager; the port and connection stay open until release closes them.
     */
    public final void cancelConnection() {
        LogCategory category = LogCategories.geocaching;
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .debug(Logger.tag(category, null), "cancelConnection()", null);
        }
        UsbIoManager usbIoManager = this.ioManager;
        if (usbIoManager != null) {
            // The flag is set before the reference is dropped so the running manager can see it;
            // onConnected sets it back to false when a new manager starts.
            usbIoManager.stopped = true;
        }
        this.ioManager = null;
    }

    public abstract void onConnectionClosed();

    /**
     * Runs the connect steps in order. A null driver or a null connection ends the attempt in
     * CLOSED, and any exception, including the IOException from onConnected, is logged and handed
     * to onDevicesChanged.
     */
    public final void connectToDevice(UsbDevice usbDevice) {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        try {
            LogCategory geocaching = LogCategories.geocaching;
            if (geocaching.minLevel.priority <= 3) {
                ILogger current = Logger.instance;
                ILogger logger = current == null ? defaultLogger : current;
                String tag = Logger.tag(geocaching, null);
                // These parameters are parsed here only for the debug line. A non-numeric value
                // throws NumberFormatException, which the catch below turns into a failed connect;
                // the same values are read again at setParameters.
                String string1 = getSensorRef().sensor.getParameter("usbBaudRate");
                int baudRate = string1 != null ? Integer.parseInt(string1) : 4800;
                String string2 = getSensorRef().sensor.getParameter("usbDataBits");
                int dataBits = string2 != null ? Integer.parseInt(string2) : 8;
                String string3 = getSensorRef().sensor.getParameter("usbStopBits");
                int stopBits = string3 != null ? Integer.parseInt(string3) : 1;
                String string4 = getSensorRef().sensor.getParameter("usbParity");
                int parity = string4 != null ? Integer.parseInt(string4) : 0;
                logger.debug(tag, "connectToDevice(" + usbDevice + "), usb params: " + baudRate + ", " + dataBits + ", "
                        + stopBits + ", " + parity, null);
            }
            ConnectionState connecting = ConnectionState.CONNECTING;
            // The state moves to CONNECTING before probing, so each failure below can move it on
            // to CLOSED.
            setState(connecting);
            if ((this.driver = probeDriver(usbDevice)) == null) {
                if (geocaching.minLevel.priority <= 5) {
                    ILogger current = Logger.instance;
                    (current == null ? defaultLogger : current)
                            .warn(Logger.tag(geocaching, null),
                            "connectToDevice(" + usbDevice + "), unable to detect device by the prober", null);
                }
                setState(ConnectionState.CLOSED);
                return;
            }
            UsbManager usbM = (UsbManager) USB_MANAGER.getValue();
            UsbSerialDriver driver2 = this.driver;
            if ((this.connection = usbM.openDevice(driver2.getDevice())) == null) {
                if (geocaching.minLevel.priority <= 5) {
                    ILogger current = Logger.instance;
                    (current == null ? defaultLogger : current)
                            .warn(Logger.tag(geocaching, null),
                            "connectToDevice(" + usbDevice + "), unable to connect to the device", null);
                }
                setState(ConnectionState.CLOSED);
                return;
            }
            // Only port 0 is used; a driver that lists no ports throws here, and the catch below
            // handles it.
            this.port = (UsbSerialPort) this.driver.getPorts().get(0);
            UsbSerialPort port = this.port;

            // The port has to be opened on the connection before setParameters can configure it.
            port.open(connection);

            port = this.port;

            // With no parameters set this gives 4800 baud, 8 data bits, 1 stop bit and parity 0.
            port.setParameters(getBaudRate(), getDataBits(), getStopBits(), getParity());

            // The manager is created only after the port is open and configured, so it starts from
            // a ready port.
            this.ioManager = createIoManager(connection, this.driver, this.port);

            // Throws IOException when connection, driver or port is missing.
            onConnected();
        } catch (Exception e) {
            LogCategory geocaching = LogCategories.geocaching;
            if (geocaching.minLevel.priority <= 6) {
                ILogger current = Logger.instance;
                (current != null ? current : defaultLogger)
                        .error(Logger.tag(geocaching, null), "connectToDevice(" + usbDevice + ")", e);
            }
            onDevicesChanged();
        }
    }

    /**
     * Answers a failed connection attempt: releases whatever of the device was opened and closes
     * the sensor, so it ends in CLOSED like a connect that finds no device.
     */
    public void onDevicesChanged() {
        close();
    }

    /** Connects to a device whose USB permission was just granted (MultiReceiver). */
    public final void connect(UsbDevice usbDevice) {
        connectToDevice(usbDevice);
    }

    /**
     * Gives up on the device (USB permission denied while waiting in LISTEN): releases the port,
     * the connection and the permission receiver, and closes the sensor.
     */
    public final void disconnect() {
        close();
    }

    public abstract UsbIoManager createIoManager(UsbDeviceConnection connection, UsbSerialDriver driver,
            UsbSerialPort port);

    /**
     * Runs under the instance lock. It needs connection, driver and port all set; if they are, it
     * restarts the manager and reports the product name and device key, otherwise it throws.
     */
    public final void onConnected() {
        synchronized (this) {
            LogCategory geocaching = LogCategories.geocaching;

            if (geocaching.minLevel.priority <= 3) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                String tag = Logger.tag(geocaching, null);
                UsbSerialPort usbSerialPort = this.port;
                String input;
                UsbEndpoint readEndpoint;
                // A missing port or endpoint is logged as null rather than failing.
                if (usbSerialPort != null && (readEndpoint = usbSerialPort.getReadEndpoint()) != null) {
                    input = AppHelpers.describeEndpoint(readEndpoint);
                } else {
                    input = null;
                }

                UsbSerialPort port = this.port;
                String output;
                UsbEndpoint writeEndpoint;
                if (port != null && (writeEndpoint = port.getWriteEndpoint()) != null) {
                    output = AppHelpers.describeEndpoint(writeEndpoint);
                } else {
                    output = null;
                }
                logger.debug(tag, "connected(), port: " + usbSerialPort + ", input: " + input + ", output: " + output,
                        null);
            }

            UsbSerialDriver mDriver = this.driver;

            UsbDeviceConnection mConnection = this.connection;

            if (mConnection != null && mDriver != null && this.port != null) {
                UsbIoManager usbIoManager = this.ioManager;
                if (usbIoManager != null) {
                    // Cleared because an earlier cancelConnection on the same manager may have set
                    // it.
                    usbIoManager.stopped = false;
                    CoroutineLaunchers.launchMain(new BackgroundTask(usbIoManager, null, 7));
                }

                String string = getSensorRef().sensor.getParameter("name_orig");

                // A name_orig holding a raw device path, such as /dev/bus/usb/001/002, is cleared
                // to an empty string before the device is reported.
                if (StringChecks.startsWith(string == null ? "" : string, "/dev/bus/usb/", false)) {
                    SensorInfo info = getSensorRef().sensor;
                    info.setParameter("name_orig", "");
                }
                String productName = mDriver.getDevice().getProductName();
                UsbDevice device = mDriver.getDevice();
                onDeviceConnected(productName, AppHelpers.getDeviceKey(device));
            } else {
                UsbSerialPort mPort = this.port;
                String str9 = "Problem with setup of correct sensor endpoints, connection: " + mConnection
                        + ", driver: " + mDriver + ", port: " + mPort;
                // The checked IOException leaves without a throws clause; connectToDevice catches
                // it.
                throw sneakyThrow(new IOException(str9));
            }
        }
    }

    /**
     * Baud rate from the usbBaudRate parameter, or 4800 when it is absent; a non-numeric value
     * throws NumberFormatException.
     */
    public int getBaudRate() {
        SensorInfo info = getSensorRef().sensor;
        String s = info.getParameter("usbBaudRate");

        if (s != null) {
            return Integer.parseInt(s);
        } else {
            return 4800;
        }
    }

    /**
     * Data bits from usbDataBits, or 8 when it is absent.
     */
    public int getDataBits() {
        SensorInfo info = getSensorRef().sensor;
        String s = info.getParameter("usbDataBits");

        if (s != null) {
            return Integer.parseInt(s);
        } else {
            return 8;
        }
    }

    /**
     * Parity from usbParity, or 0 (UsbSerialPort.PARITY_NONE) when it is absent.
     */
    public int getParity() {
        SensorInfo info = getSensorRef().sensor;
        String parameter = info.getParameter("usbParity");

        if (parameter != null) {
            return Integer.parseInt(parameter);
        } else {
            return 0;
        }
    }

    /**
     * Stop bits from usbStopBits, or 1 (UsbSerialPort.STOPBITS_1) when it is absent.
     */
    public int getStopBits() {
        SensorInfo info = getSensorRef().sensor;
        String stopBits = info.getParameter("usbStopBits");

        if (stopBits != null) {
            return Integer.parseInt(stopBits);
        } else {
            return 1;
        }
    }

    /**
     * Subclasses may override this; a null result makes connectToDevice end in CLOSED.
     */
    public UsbSerialDriver probeDriver(UsbDevice usbDevice) {
        return AppHelpers.probeUsbSerialDriver(usbDevice, EmptyList.INSTANCE);
    }

    @Override
    public void connect(Context context) {
        // An empty deviceId skips everything and throws at the end of the method.
        if (getSensorRef().sensor.deviceId.length() != 0) {
            // Any manager from an earlier attempt is stopped before a new search starts.
            this.cancelConnection();
            Collection<UsbDevice> values = ((UsbManager) USB_MANAGER.getValue()).getDeviceList().values();

            Iterator<UsbDevice> iterator = values.iterator();

            Object iteratorNext = null;

            // Linear search for the first device whose key equals deviceId. The iterator value is
            // reset to null when the list runs out, so no match yields null.
            while (true) {
                if (iterator.hasNext()) {
                    iteratorNext = iterator.next();
                    UsbDevice candidate = (UsbDevice) iteratorNext;
                    if (AppHelpers.getDeviceKey(candidate).equals(getSensorRef().sensor.deviceId)) break;
                } else {
                    iteratorNext = null;
                    break;
                }
            }

            UsbDevice device = (UsbDevice) iteratorNext;

            if (device == null) {
                LogCategory geocaching = LogCategories.geocaching;
                if (geocaching.minLevel.priority <= 5) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .warn(Logger.tag(geocaching, null),
                            "openImpl(" + context + "), unable to detect required device", null);
                }
                setState(ConnectionState.CLOSED);
                return;
            }

            LazyValue var5 = USB_MANAGER;
            // Without permission the connection waits for the system's answer instead of opening
            // now.
            boolean hasPerm = ((UsbManager) var5.getValue()).hasPermission(device);

            if (hasPerm) {
                this.connectToDevice(device);
                return;
            }

            // The receiver is registered before the request is made, so the permission broadcast
            // cannot arrive before anything is listening.
            this.setState(ConnectionState.LISTEN);
            MultiReceiver mReceiver = permissionReceiver;
            ReceiverHelper.register(mReceiver, "com.dradenia.android.sensors.usb.USB_PERMISSION");

            String permission = "com.dradenia.android.sensors.usb.USB_PERMISSION";

            // setPackage limits the broadcast to this app.
            Intent intent = new Intent(permission).setPackage(context.getPackageName());

            // 33554432 is PendingIntent.FLAG_MUTABLE, so the system can attach the permission result
            PendingIntent miscShortcuts = Utils.getBroadcastPendingIntent(intent, null, 0, 33554432, 3);

            ((UsbManager) var5.getValue()).requestPermission(device, miscShortcuts);
            return;
        }

        // Reached only when deviceId is empty.
        HostCallDispatcher.throwIllegalArgument(getSensorRef().sensor, "Sensor without valid 'deviceId': ");
    }

    @Override
    public final void release() {
        UsbSerialPort port = this.port;
        if (port != null && port.isOpen()) {
            UsbSerialPort mPort = this.port;

            if (mPort != null) {
                try {
                    mPort.close();
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
            }

        }
        UsbDeviceConnection connect = this.connection;

        if (connect != null) {
            connect.close();
        }

        connection = null;

        // Called after connection is nulled, so the subclass sees the sensor as already
        // disconnected.
        onConnectionClosed();

        cancelConnection();

        MultiReceiver mReceiver = this.permissionReceiver;
        ReceiverHelper.unregister(mReceiver);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception object is thrown as it is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
