/*
 * Runs one outgoing Bluetooth connection attempt for a BluetoothSensor on its own thread. run
 * cancels discovery, gets a socket from createSocket and blocks in connect();
 * owner.closeConnections can abort it from another thread by closing mmSocket. On failure it
 * closes the socket and, if it is still the owner's current attempt, puts the owner in LISTEN. On
 * success it checks again under the sensor lock that it is still current, clears
 * owner.connectThread, and then, under a lock on the owner, retires old connections, builds a
 * manager with createManager, launches it and passes the device name and address to
 * onDeviceConnected.
 */
package app.bluetooth.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.logging.LogCategories;
import app.coroutine.AppUtils;
import app.form.CoroutineLaunchers;
import app.locus.background.BackgroundTask;
import comm.StreamConnection;

/**
 * This thread runs while attempting to make an outgoing connection
 * with a device. It runs straight through; the connection either
 * succeeds or fails.
 */
public final class ConnectThread extends Thread {

    /**
     * The target device; its name is also used in the thread name.
     */
    public final BluetoothDevice mmDevice;
    /**
     * Set by run once createSocket returns, and read by BluetoothSensor.closeConnections from
     * another thread to abort the attempt; until then it is null.
     */
    public BluetoothSocket mmSocket;
    /**
     * The sensor whose connectThread and connectionManager fields this thread checks and updates.
     */
    public final BluetoothSensor owner;

    public ConnectThread(BluetoothSensor owner, BluetoothDevice device) {
        super();
        this.owner = owner;
        mmDevice = device;
        setName("Bt3Sensor-ConnectThread-" + device.getName());
    }

    /**
     * Tries up to four ways to get an RFCOMM socket and moves to the next only while the result is
     * still null; each failure is logged. The order is: secure socket for SPP_UUID,
     * createRfcommSocket(1) by reflection, insecure socket for SPP_UUID,
     * createInsecureRfcommSocket(1) by reflection.
     */
    public final BluetoothSocket createSocket() {
        LogCategory category = LogCategories.sensors;
        Method m;
        BluetoothSocket tmp = null;

        // create socket
        try {
            tmp = mmDevice.createRfcommSocketToServiceRecord(BluetoothSensor.SPP_UUID);
            if (category.minLevel.priority <= 3) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .debug(Logger.createTag(category, null), "getSocket(), v1: " + tmp, null);
            }
        } catch (IOException e) {
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .error(Logger.createTag(category, null), "Unable to get insecure connect.", e);
            }
        }

        // try diff method
        if (tmp == null) {
            try {
                Class[] classesType = new Class[1];
                classesType[0] = int.class;
                // The method is looked up by name on the device's runtime class with one int
                // parameter and called with channel 1; any exception, including a missing method,
                // is logged and leaves tmp null.
                tmp = (BluetoothSocket) mmDevice.getClass().getMethod("createRfcommSocket",
                        classesType).invoke(mmDevice, 1);
                if (category.minLevel.priority <= 3) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .debug(Logger.createTag(category, null), "getSocket(), v2: " + tmp, null);
                }
            } catch (Exception e) {
                if (category.minLevel.priority <= 6) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .error(Logger.createTag(category, null), "getSocket(), createRfcommSocket", e);
                }
            }
        }

        // try to get insecure connection
        if (tmp == null) {
            try {
                tmp = mmDevice.createInsecureRfcommSocketToServiceRecord(
                        BluetoothSensor.SPP_UUID);
                if (category.minLevel.priority <= 3) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .debug(Logger.createTag(category, null), "getSocket(), v3: " + tmp, null);
                }
            } catch (IOException e) {
                if (category.minLevel.priority <= 6) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .error(Logger.createTag(category, null), "Unable to get insecure connect.", e);
                }
            }
        }

        // try to get insecure connection (another way)
        if (tmp == null) {
            try {
                Class[] classesType = new Class[1];
                classesType[0] = int.class;
                m = mmDevice.getClass().getMethod("createInsecureRfcommSocket",
                        classesType);
                // The method is made accessible before the call; each listed reflection failure is
                // logged on its own, and every one of them leaves tmp null.
                m.setAccessible(true);
                tmp = (BluetoothSocket) m.invoke(mmDevice, 1);
                if (category.minLevel.priority <= 3) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .debug(Logger.createTag(category, null), "getSocket(), v4: " + tmp, null);
                }
            } catch (SecurityException e) {
                if (category.minLevel.priority <= 6) {
                    ILogger logger = Logger.instance;
                    (logger != null ? logger : LoggerDefault.INSTANCE)
                            .error(Logger.createTag(category, null), "Unable to get insecure connect.", e);
                }
            } catch (NoSuchMethodException e) {
                if (category.minLevel.priority <= 6) {
                    ILogger logger = Logger.instance;
                    (logger != null ? logger : LoggerDefault.INSTANCE)
                            .error(Logger.createTag(category, null), "Unable to get insecure connect.", e);
                }
            } catch (IllegalArgumentException e) {
                if (category.minLevel.priority <= 6) {
                    ILogger logger = Logger.instance;
                    (logger != null ? logger : LoggerDefault.INSTANCE)
                            .error(Logger.createTag(category, null), "Unable to get insecure connect.", e);
                }
            } catch (IllegalAccessException e) {
                if (category.minLevel.priority <= 6) {
                    ILogger logger = Logger.instance;
                    (logger != null ? logger : LoggerDefault.INSTANCE)
                            .error(Logger.createTag(category, null), "Unable to get insecure connect.", e);
                }
            } catch (InvocationTargetException e) {
                if (category.minLevel.priority <= 6) {
                    ILogger logger = Logger.instance;
                    (logger != null ? logger : LoggerDefault.INSTANCE)
                            .error(Logger.createTag(category, null), "Unable to get insecure connect.", e);
                }
            }
        }
        // Null means every way failed; run then goes down the failure path when it calls
        // connect().
        return tmp;
    }

    @Override
    public void run() {
        LogCategory category = LogCategories.sensors;
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .debug(Logger.createTag(category, null), "run(), device: " + mmDevice, null);
        }

        // Always cancel discovery
        android.bluetooth.BluetoothAdapter requireBluetoothAdapter = AppUtils.getBluetoothAdapter();
        // Discovery is cancelled before every attempt, whatever the adapter is doing.
        requireBluetoothAdapter.cancelDiscovery();

        BluetoothSocket socket = null;
        try {
            // createSocket() reports its own failures, this only keeps the handler below valid
            if (false) {
                throw new IOException();
            }
            socket = createSocket();
        } catch (IOException e) {
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .error(Logger.createTag(category, null), "run(" + mmDevice + "), "
                                + "get socket failed", e);
            }
        }
        // Stored before connect() blocks, so closeConnections can close it from another thread and
        // end the wait.
        mmSocket = socket;

        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .debug(Logger.createTag(category, null), "run(" + mmDevice + "), socket: " + mmSocket, null);
        }

        // Make a connection to the BluetoothSocket
        try {
            // This is a blocking call and will only return on a
            // successful connection or an exception
            mmSocket.connect();
        } catch (Exception e) {
            // If createSocket returned null, connect() throws NullPointerException, and this
            // handler takes that too, so a missing socket goes down the same failure path as a
            // refused one.
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .error(Logger.createTag(category, null), "unable to connect(), socket: " + mmSocket,
                                e);
            }
            // unable to connect; close the socket and get out
            try {
                // The null check covers the case where no socket was ever created.
                if (mmSocket != null) {
                    mmSocket.close();
                }
            } catch (Exception e2) {
                if (category.minLevel.priority <= 3) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .debug(Logger.createTag(category, null), "unable to close() socket during connection"
                                    + " failure", e2);
                }
            }

            // Reported on every failure, including a cancel through closeConnections().
            // owner.connectThread is not cleared on this path.
            // This version's sensors keep no failure listener: the failed attempt puts the sensor back
            // to LISTEN (not connected, as connect() does with Bluetooth off), unless closeConnections()
            // already dropped this attempt (a newer attempt or the release owns the state then).
            if (owner.connectThread == this) owner.setState(app.bluetooth3.ConnectionState.LISTEN);
            return;
        }

        // Reset the ConnectThread
        synchronized (owner.getSensorRef().sensor) {
            // A newer attempt or the release already dropped this attempt; it owns the state then.
            if (owner.connectThread != this) {
                // The connect succeeded, but the attempt was dropped in the meantime, so the
                // socket is closed here instead of being handed to a manager.
                try {
                    mmSocket.close();
                } catch (IOException e) {
                    if (category.minLevel.priority <= 3) {
                        ILogger logger = Logger.instance;
                        (logger == null ? LoggerDefault.INSTANCE : logger)
                                .debug(Logger.createTag(category, null), "unable to close() dropped socket", e);
                    }
                }
                return;
            }
            // Cleared before owner.closeConnections below, so that call finds no pending attempt
            // and leaves this connected socket open.
            owner.connectThread = null;
        }

        // Start the connected data manager
        BluetoothSocket connectedSocket = mmSocket;
        BluetoothDevice device = mmDevice;
        // Holding the owner's lock keeps the retire, create, store and report steps together for
        // any other code that locks the owner.
        synchronized (owner) {
            if (category.minLevel.priority <= 3) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .debug(Logger.createTag(category, null), "connected(" + connectedSocket + ", " + device + ")", null);
            }
            // An older manager, if any, is dropped here before the new one takes its place.
            owner.closeConnections();
            StreamConnection manager = owner.createManager(connectedSocket);
            // busy is reset before launch; closeConnections sets it to true when it retires a
            // manager.
            manager.busy = false;
            CoroutineLaunchers.launch(new BackgroundTask(manager, null, 24));
            // Stored only after launch, so writeData2 reports no manager until this line runs.
            owner.connectionManager = manager;
            String name = device.getName();
            String address = device.getAddress();
            // The owner is told of the device only after the manager is in place, so writes made
            // from that callback can find it.
            owner.onDeviceConnected(name, address);
        }
    }
}
