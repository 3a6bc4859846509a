package com.dradenia.locus.hardware.external;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenia.android.library.core.gui.DialogFragmentEx;
import com.dradenia.locus.core.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import common.ClassRef;
import common.NavResult;
import common.ReadingMap;
import common.WindowUtils;
import common.BtConnManager;
import common.GattConnectedTask;
import common.ConnectDeviceTask;
import common.StopScanTask;
import common.ReadAction;
import common.NotificationAction;
import common.ChooseDeviceTask;
import common.BtListener;
import common.DisableTask;
import common.ScanCallback;
import common.CancelClickListener;
import common.PostScanResultTask;
import common.ChooseItemListener;
import common.StopScanDelayed;
import common.AdapterClickListener;
import common.DeviceItem;
import common.BtConfig;
import common.ConnectionState;
import common.AppContext;
import app.context.ResourceUtils;
import common.DialogBuilder;
import o.Logger;
import common.Tasks;
import common.ItemParent;
import o.ListItem;
import o.ItemAdapter;
import app.connectivity.StringUtils;
import common.AppHolder;

/**
 * Bluetooth LE handler. This manager connects to Bluetooth LE capable device and handles certain
 * kind of BLE devices like heart rate monitors and similar.
 * <p>
 *
 * <b>Part from {@link BluetoothDevice} API</b>
 * <blockquote><em>Service</em> : A collection of characteristics and relationships to other Services that encapsulate
 *    the behavior of part of a device.<br/>
 * <em>Characteristic</em> : A basic data element that is used to construct a Service. </blockquote>.
 */
public class BtConnManagerLe extends BtConnManager {

    private static final String TAG = "BtConnManagerLe";

    /**
     * Standard Bluetooth SIG 16-bit assigned numbers placed on the common base UUID. Only the
     * characteristics accepted by isSupportedCharacteristic are ever subscribed to or read.
     */
    private static final UUID deviceNameUuid
            = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb");
    private static final UUID heartRateUuid
            = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
    private static final UUID cscMeasurementUuid
            = UUID.fromString("00002a5b-0000-1000-8000-00805f9b34fb");
    private static final UUID batteryLevelUuid
            = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    private static final UUID manufacturerNameUuid
           = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");

    /**
     * Client Characteristic Configuration descriptor. setNotification writes to it so that
     * notifications arrive over the air, not only locally.
     */
    private static final UUID clientConfigUuid
            = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Callback of current GATT connection.
     */
    private GattCallback gattCallback;
    /**
     * Non-null from connectGatt until closeGatt. Queued actions and connectToServices2 use this
     * field, not the gatt passed to them.
     */
    private BluetoothGatt gatt;
    /**
     * Passed to getLastDeviceAddress and stamped whenever a scan starts. closeGatt puts it back to
     * 0, the value of a fresh instance.
     */
    private long lastScanTime = 0;

    /**
     * Constructor.
     * @param config
     *            connection configuration
     * @param readHandler
     *            handler for handling read data from BT
     * @param listener
     *            connection handler
     */
    public BtConnManagerLe(BtConfig config, Handler readHandler, BtListener listener) {
        super(config, readHandler, listener);
    }

    // CONNECTION HANDLING
    // ================

    /**
     * Listen for callbacks from device chooser and connect to selected device.
     *
     * @param device Android bluetooth device
     */
    private void connectDevice(final BluetoothDevice device) {
        logDebug("connectToDevice(" + device + ")", "");
        // Hands the connection to the tasks thread, where connectGatt runs.
        Tasks.INSTANCE.post(new ConnectDeviceTask(this, device));
    }

    /**
     * Connect to device's gatt protocol.
     * Executed on tasks thread.
     *
     * @param device Android bluetooth device
     */
    private NavResult connectGatt(final BluetoothDevice device) {
        // prepare connection callback
        gattCallback = new GattCallback();
        // autoConnect is false, so this is a direct connection attempt. A new GattCallback per
        // connection keeps the previous connection's action queue out of it.
        gatt = device.connectGatt(
                AppHolder.getContext(),
                false,
                gattCallback);

        // return
        return NavResult.DONE;
    }

    /**
     * Execute connected callback from tasks.
     */
    private void onGattConnected() {
        // Called from the GATT callback; service discovery itself runs on the tasks thread.
        Tasks.INSTANCE.post(new GattConnectedTask(this));
    }

    /**
     * Discover services.
     * Executed on tasks thread.
     */
    private NavResult startServiceDiscovery() {
        logDebug("discoverServices()", "btGatt:" + gatt);
        // gatt is null if closeGatt ran before the connection came up.
        if (gatt == null) {
            Logger.w(TAG, "discoverServices(), gatt do not exists");
            return NavResult.DONE;
        }

        // request for start discovery
        gatt.discoverServices();

        // return
        return NavResult.DONE;
    }

    // OPERATION HANDLING
    // ================

    /**
     * Disable connection manager and release all references.
     */
    @Override
    public void disable() {
        // Release goes through Tasks, on the same path as connect and discovery, and not on the
        // caller's thread.
        Tasks.INSTANCE.post(new DisableTask(this));
    }

    /**
     * Internal task for freeing resources again.
     */
    private NavResult closeGatt() {
        // release references
        logDebug("disablePrivate()", "btGatt:" + gatt);
        // Disconnect first, then close to free the client. After close the object can't be reused,
        // so the field is dropped as well.
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        gatt = null;

        // release GATT callback
        gattCallback = null;

        // release last scan time
        lastScanTime = 0;

        // return state
        return NavResult.DONE;
    }

    /**
     * Called when Gatt system is ready to connect desired services.
     * @param gattCallback GATT callback
     */
    private void connectToServices2(GattCallback gattCallback) {
        // Filled only after a successful discovery. With no services, nothing is queued and
        // runNextAction isn't called, yet onServicesDiscovered still reports the device as
        // connected.
        List<BluetoothGattService> svcList = gatt.getServices();
        if (svcList == null || svcList.size() == 0) {
            Logger.w(TAG, "connectToServices(), no available services");
            return;
        }

        // discover all possible services
        List<BluetoothGattCharacteristic> chList;
        for (BluetoothGattService s: svcList) {
            chList = s.getCharacteristics();
            logDebug("  ", "service:" + s.getUuid() + ", chars:" + chList.size());

            // do iteration over characteristics
            BluetoothGattCharacteristic c;
            for (int i = 0; i < chList.size(); i++) {
                c = chList.get(i);
                logDebug("    ", "characteristic:" + c.getUuid()
                        + ", required:" + isSupportedCharacteristic(c));
                if (!isSupportedCharacteristic(c)) {
                    continue;
                }

                // check what kind of action we want to allocate
                int allowed = c.getProperties();
                if ((allowed & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                    // Notification characteristics also get a read queued behind the descriptor
                    // write (see enqueueNotification).
                    enqueueNotification(gattCallback, c, true);
                } else if ((allowed & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                    enqueueRead(gattCallback, c);
                }
            }
        }

        // execute queued actions, we are done here
        logDebug(" ", "services iteration done, now execute connections");
        // Starts the queue. Each action that waits for a response resumes it from its GATT
        // callback.
        gattCallback.runNextAction(gatt);
    }

    /**
     * Check if defined characteristic is supported.
     *
     * @param ch characteristic to check
     * @return <code>true</code> if characteristic is supported
     */
    private boolean isSupportedCharacteristic(BluetoothGattCharacteristic ch) {
        // Exactly four UUIDs are accepted. Any other characteristic is neither subscribed to nor
        // read.
        UUID uuid = ch.getUuid();
        if (uuid.equals(deviceNameUuid)) {
            return true;
        } else if (uuid.equals(heartRateUuid)) {
            return true;
        } else if (uuid.equals(cscMeasurementUuid)) {
            return true;
        } else if (uuid.equals(batteryLevelUuid)) {
            return true;
        }

        return false;
    }

    /**
     * Enqueue enable notification action for defined characteristic.
     * @param gattCallback callback
     * @param ch selected characteristic
     * @param enable if notifications from characteristics should be enabled or not.
     */
    private void enqueueNotification(
            GattCallback gattCallback,
            BluetoothGattCharacteristic ch,
            boolean enable) {
        // The notification action comes first, so its descriptor write finishes before the read of
        // the same characteristic is sent. The read delivers the current value before any
        // notification does.
        gattCallback.enqueueAction(new NotificationAction(this, ch, enable));
        enqueueRead(gattCallback, ch);
    }

    /**
     * Set notification status.
     * @param ch characteristic to set value
     * @param enable notification status
     * @return <code>true</code> if action is complete and next action can be execute or <code>
     *     false</code> connection receive some asynchronous response and we can't run until it will
     *     be received.
     */
    private boolean setNotification(
            BluetoothGattCharacteristic ch,
            boolean enable,
            BluetoothGatt gatt) {
        logDebug("execute(), set characteristics notification set for " +
                ch.getUuid() + ", " + enable, "");
        // This only enables local delivery. The remote device sends nothing until the descriptor
        // below is written.
        this.gatt.setCharacteristicNotification(ch, enable);

        // null when the characteristic has no client config descriptor.
        BluetoothGattDescriptor descriptor = ch.getDescriptor(clientConfigUuid);
        logDebug("execute()", "descriptor:" + descriptor);
        if (descriptor != null) {
            // enable notifications
            descriptor.setValue(enable
                    ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            this.gatt.writeDescriptor(descriptor);
            // false keeps this action current until onDescriptorWrite clears it and runs the next
            // one.
            return false;
        }

        // enable state change immediately
        return true;
    }

    /**
     * Request read of defined characteristic.
     * @param ch characteristic to read
     */
    private void enqueueRead(GattCallback gattCallback, BluetoothGattCharacteristic ch) {
        gattCallback.enqueueAction(new ReadAction(this, ch));
    }

    /**
     * Read characteristic from device.
     * @param ch characteristic to read
     * @return <code>true</code> if action is complete and next action can be execute or <code>
     *     false</code> connection receive some asynchronous response and we can't run until it will
     *     be received
     */
    private boolean readCharacteristic(
            BluetoothGattCharacteristic ch,
            BluetoothGatt gatt) {
        logDebug("execute()", "read request send");
        // Always waits. onCharacteristicRead clears the action whatever its status.
        this.gatt.readCharacteristic(ch);
        return false;
    }

    /**
     * Handle received data from defined characteristic.
     *
     * @param ch characteristic with received data
     */
    private void handleData2(BluetoothGattCharacteristic ch) {
        try {
            // Debug-only log. Any reflection failure is rethrown unchecked through sneakyThrow.
            if (((Class<?>) ClassRef.resolve(4, 4, '\u90f6')).getField("\u027f").getBoolean(null)) {
                logDebug("handleData(" + ch + ")", "handle ch:" + ch.getUuid() + ", value:" + Arrays.toString(ch.getValue()));
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }

        ReadingMap dataMap = new ReadingMap();
        UUID uuid = ch.getUuid();
        // The name is stored and nothing is sent to the read handler.
        if (deviceNameUuid.equals(uuid)) {
            setDeviceName(ch.getStringValue(0));
            return;
        }
        // check type of incoming characteristics
        if (heartRateUuid.equals(uuid)) {
            // check format of heart rate - if rate 8bit or 16bit allocated
            int format = -1;
            // The value starts at offset 1, after the one-byte flags field. It is 16-bit when bit
            // 0 is set, otherwise 8-bit.
            if ((ch.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0) & 0x01) != 0) {
                format = BluetoothGattCharacteristic.FORMAT_UINT16;
            } else {
                format = BluetoothGattCharacteristic.FORMAT_UINT8;
            }
            // get heart rate value
            int heartRate = ch.getIntValue(format, 1);
            // send value
            dataMap.put("hrm", heartRate);

        } else if (cscMeasurementUuid.equals(uuid)) {
            // parse data
            int flags = ch.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            // Flags byte at offset 0. Bit 0 means wheel data, bit 1 means crank data. Example with
            // flags 0x03: wheel revolutions uint32 at 1..4, wheel time uint16 at 5..6, crank
            // revolutions at 7..8, crank time at 9..10, 11 bytes in total. With flags 0x02 the
            // crank fields start at offset 1.
            boolean hasCrankData = (flags & 0b00000010) != 0;
            boolean hasWheelData = (flags & 0b00000001) != 0;
            int valueOffset = 1;

            // check if wheel revolution data is present
            if (hasWheelData) {
                // valueOffset advances only by the fields that are present, so the crank offsets
                // depend on hasWheelData.
                long cumWheelRevo = ch.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, valueOffset).intValue();
                valueOffset += 4;
                long lastWheelEventTime = ch.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, valueOffset).intValue();
                valueOffset += 2;
                dataMap.put("cumWheelRevo", cumWheelRevo);
                dataMap.put("lastWheelEventTime", lastWheelEventTime);
            }

            // check if wheel crank data is present
            if (hasCrankData) {
                // No offset advance after the crank time, because it is the last field read.
                int cumCrankRevo = ch.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, valueOffset);
                valueOffset += 2;
                long lastCrankEventTime = ch.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, valueOffset).intValue();
                dataMap.put("cumCrankRevo", cumCrankRevo);
                dataMap.put("lastCrankEventTime", lastCrankEventTime);
            }

        } else if (batteryLevelUuid.equals(uuid)) {
            // get battery level
            dataMap.put("batValue", ch.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0).intValue());

        } else {
            // Only reached for a UUID that passed isSupportedCharacteristic but has no branch
            // here.
            Logger.w(TAG, "unhandled ch '" + describeValue(ch) + "'");
        }

        // finally handle received bundle
        if (dataMap.size() > 0) {
            // convert to bytes
            byte[] data = dataMap.serialize().getBytes();
            // prepare message
            logDebug("handleData()", "sendMsgRead:" + dataMap.serialize());
            // send message
            sendReadMessage(0, data.length, data);

        } else {
            // For example CSC data with neither flag bit set leaves the map empty, and nothing is
            // sent.
            Logger.w(TAG, "handleData(), no read data");
        }
    }

    /**
     * Hex dump for logging, each byte followed by a space: {0x06, 0x48} gives "06 48 ". Returns
     * null for a null or empty value.
     */
    private String describeValue(BluetoothGattCharacteristic characteristic) {
        byte data[] = characteristic.getValue();
        if (data != null && data.length > 0) {
            final StringBuilder stringBuilder = new StringBuilder(data.length);
            for (byte byteChar : data) {
                stringBuilder.append(String.format("%02X ", byteChar));
            }
            return stringBuilder.toString();
        }
        return null;
    }

    // TASKS IMPLEMENTATION
    // =================================================================================================================

    /**
     * Check if we should select Bluetooth device and create connection or if we should send result
     * about already connected device.
     *
     * @param context application context for creating device chooser
     */
    @Override
    public void selectDevice(final Context context) {
        logDebug("selectDevice()", "enabled: " + isBluetoothEnabled());

        // if Bluetooth is disabled don't do anything
        if (!isBluetoothEnabled()) {
            Logger.w(TAG, "selectBluetoothDevice() - Bluetooth disabled");
            return;
        }

        // connect to last used device if known, otherwise open device chooser
        String lastItem = getLastDeviceAddress(lastScanTime);
        // Known last address: scan for it and connect without the dialog. Otherwise the chooser
        // opens on the tasks thread.
        if (StringUtils.isNotEmpty((CharSequence) lastItem)) {
            lastScanTime = System.currentTimeMillis();

            connectLastUsedDevice(lastItem);
        } else {
            Tasks.INSTANCE.post(new ChooseDeviceTask(this));
        }
    }

    private NavResult showDeviceChooser() {
        lastScanTime = System.currentTimeMillis();

        // display and run BT chooser
        ChooseDevice deviceChooser = new ChooseDevice();
        deviceChooser.owner = this;
        if (AppContext.getCurrent() != null) {
            AppContext.getCurrent().showDialog(deviceChooser, ChooseDevice.TAG);
        }

        // return
        return NavResult.DONE;
    }

    private void connectLastUsedDevice(final String address) {
        logDebug("connectToLastUsedDevice(" + address + ")", "start auto-connect");
        BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {

            // LE scans report the same device many times. The flag keeps connectDevice to a single
            // call per scan.
            private boolean found = false;

            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                logDebug("onLeScan(" + device + ")", "");
                if (found) {
                    return;
                }
                if (device.getAddress().equals(address)) {
                    found = true;
                    logDebug("connectToLastUsedDevice, selected:" + address, "");

                    connectDevice(device);
                }
            }
        };
        // The stop is scheduled before the scan starts. The scan ends after 10 s whether or not
        // the device was found. The null UUID filter matches any advertiser.
        Tasks.INSTANCE.postDelayed(10000L, new StopScanTask(callback));

        // start scanning
        bluetoothAdapter.startLeScan(null, callback);
    }

    /**
     * Static because only the shared adapter and the callback are needed. The callback must be the
     * instance passed to startLeScan.
     */
    private static NavResult stopScan(BluetoothAdapter.LeScanCallback callback) {
        logDebug("connectToLastUsedDevice()", "stop scan");
        bluetoothAdapter.stopLeScan(callback);
        return NavResult.DONE;
    }

    // UTILITY METHODS
    // ================
    /**
     * Log debug message only if debug is enabled.
     *
     * @param method method from which is function called, can be empty
     * @param message custom message
     */
    private static void logDebug(String method, String message) {
        try {
            if (((Class<?>) ClassRef.resolve(4, 4, '\u90f6')).getField("\u027f").getBoolean(null)) {
                // The message is appended, after ", ", only when method is non-empty.
                Logger.d(TAG, method
                        + ((StringUtils.isNotEmpty((CharSequence) method))
                        ? ", " + message
                        : ""));
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // static entry points used by the task and action classes

    public static NavResult runShowDeviceChooser(BtConnManagerLe manager) {
        return manager.showDeviceChooser();
    }

    public static NavResult runCloseGatt(BtConnManagerLe manager) {
        return manager.closeGatt();
    }

    public static boolean runSetNotification(BtConnManagerLe manager, BluetoothGattCharacteristic ch,
            boolean enable, BluetoothGatt gatt) {
        return manager.setNotification(ch, enable, gatt);
    }

    public static boolean runReadCharacteristic(BtConnManagerLe manager, BluetoothGattCharacteristic ch,
            BluetoothGatt gatt) {
        return manager.readCharacteristic(ch, gatt);
    }

    public static NavResult runStopScan(BluetoothAdapter.LeScanCallback callback) {
        return stopScan(callback);
    }

    public static NavResult runServiceDiscovery(BtConnManagerLe manager) {
        return manager.startServiceDiscovery();
    }

    public static NavResult runConnectGatt(BtConnManagerLe manager, BluetoothDevice device) {
        return manager.connectGatt(device);
    }

    /**
     * Rethrows the given throwable without declaring checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so a checked exception escapes
        // undeclared. The return type lets callers write "throw sneakyThrow(e)" so the branch
        // visibly ends.
        throw (T) thrown;
    }

    // INTERNAL ENTITIES
    // ================

    /**
     * Simple callback for method calling
     */
    public interface GattAction  {

        /**
         * Execute task.
         * @param gatt GATT instance
         * @return true if action is complete and next action can be execute, false means we wait
         * for response and we can't continue until we receive it
         */
        boolean execute2(BluetoothGatt gatt);

    }

    /**
     * Our GATT protocol callback that allow us to communicate with classic standards defined in
     * GATT specification. This implementation is very similar to {@link BluetoothGattCallback} but
     * do not support some methods for now.
     */
    class GattCallback extends BluetoothGattCallback {

        /**
         * Android's BluetoothGatt serves one outstanding request at a time, so actions run
         * strictly one after another, in enqueue order.
         */
        private final LinkedList<GattAction> actionQueue = new LinkedList<>();
        /**
         * Non-null only while an action waits for its GATT callback. Every callback that ends a
         * request sets it to null before calling runNextAction.
         */
        private volatile GattAction currentAction;

        private GattCallback() {}

        /**
         * Add new action to execute queue.
         */
        void enqueueAction(GattAction action) {
            logDebug("addAction", "action:" + action);
            actionQueue.add(action);
        }

        /**
         * Execute next action in queue.
         * @param gatt Bluetooth gatt
         */
        public void runNextAction(BluetoothGatt gatt) {
            // first check if here is some action in execution
            if (currentAction != null) {
                // action is executed, we have to wait
                logDebug("execute()", "current action '" + currentAction + "' exists");
                // A request is still outstanding. The callback that answers it will call this
                // method again.
                return;
            }

            // get first action in the queue or just sync with current thread
            boolean isEmpty = actionQueue.isEmpty();
            // Runs actions that finish synchronously back to back. It stops at the first one that
            // waits, or when the queue is empty.
            while (!isEmpty) {
                // retrieve new action
                currentAction = actionQueue.pop();
                // The action stays current when it returns false.
                if (currentAction.execute2(gatt)) {
                    currentAction = null;

                    // execute another action
                    isEmpty = actionQueue.isEmpty();
                } else {
                    // finish, we are waiting for some response
                    break;
                }
            }
        }

        /**
         * Implementation of this method is same like implementation of
         * {@link BluetoothGattCallback}.
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            logDebug("onConnectionStateChange(" + gatt + ", " + status + ", " + newState + ")",
                    "");

            // This status is handled as a disconnect whatever newState is. Unlike the
            // STATE_DISCONNECTED branch, the queue is not cleared here.
            if (status == 0x85) {
                onDisconnected();
                return;
            }

            // check what to execute
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // connected to gatt, now discover services
                onGattConnected();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // disconnected, clear all actions from queue
                onDisconnected();
                // Pending actions belong to the dropped connection and must not run on a later
                // one.
                actionQueue.clear();
            }
        }

        /**
         * Implementation of this method is an bit modified version from
         * {@link BluetoothGattCallback} where developer has to decide at current implementation
         * what to do for specific characteristics. Here all its required implementation is hidden
         * under common method.
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            logDebug("onServicesDiscovered(" + gatt + ", " + status + ")", "");

            // check if services are discovered
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // connect to available services
                connectToServices2(this);

                // Services are queued and the queue started first. The device is reported after
                // that, even when nothing was queued.
                onDeviceConnected(gatt.getDevice());
            } else {
                Logger.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        /**
         * Implementation of this method is same like implementation of
         * {@link BluetoothGattCallback}.
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic ch,
                int status) {
            logDebug("onCharacteristicRead(" + gatt + ", " + ch
                    + ", " + status + ")", "");

            // check status
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // handle received data
                handleData2(ch);
            }

            // execute next action
            currentAction = null;
            // Cleared even when the status failed, so one failed read doesn't stall the rest of
            // the queue.
            runNextAction(gatt);
        }

        /**
         * Implementation of this method is same like implementation of
         * {@link BluetoothGattCallback}.
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic ch,
                                          int status) {
            logDebug("onCharacteristicWrite(" + gatt + ", " + ch
                    + ", " + status + ")", "");

            super.onCharacteristicWrite(gatt, ch, status);
            // No action in this class writes characteristics, but a completed write still frees
            // the queue.
            currentAction = null;
            runNextAction(gatt);
        }

        /**
         * Implementation of this method is the same like implementation of
         * {@link BluetoothGattCallback}.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic ch) {
            logDebug("onCharacteristicChanged(" + gatt + ", " + ch + ")",
                    "");
            // Notifications arrive here independently of the queue and never touch currentAction.
            handleData2(ch);
        }

        /**
         * Implementation of this method is same like implementation of
         * {@link BluetoothGattCallback}.
         */
        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                     int status) {
            logDebug("onDescriptorRead(" + gatt + ", " + descriptor
                    + ", " + status + ")", "");
        }

        /**
         * Implementation of this method is same like implementation of
         * {@link BluetoothGattCallback}.
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                      int status) {
            logDebug("onDescriptorWrite(" + gatt
                    + ", " + descriptor + ", " + status + ")", "");
            super.onDescriptorWrite(gatt, descriptor, status);
            // Answers the descriptor write started in setNotification.
            currentAction = null;
            runNextAction(gatt);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            logDebug("onReliableWriteCompleted(" + gatt + ", " + status + ")", "");
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            logDebug("onReadRemoteRssi(" + gatt + ", " + rssi + ", " + status + ")", "");
        }
    }

    /**
     * Device picker. It runs its own 10 s LE scan and lists each address once. owner must be set
     * before the dialog is shown.
     */
    public static final class ChooseDevice extends DialogFragmentEx {

        public static final String TAG = "DIALOG_TAG_CHOOSE_DEVICE";

        private BtConnManagerLe owner;
        /**
         * Backs the adapter. Each item's description holds the device address, which
         * addScannedDevice uses to avoid duplicates.
         */
        private final ArrayList<ListItem> foundDevices = new ArrayList<>();

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // inflate view
            View view = View.inflate(getActivity(), R.layout.view_bluetooth_le_search_device, null);

            // prepare basic items
            TextView textViewTitle = view.findViewById(R.id.text_view_title);
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view_container);

            // create adapter
            ItemAdapter adapter = new ItemAdapter(getActivity(), new ChooseItemListener(this));
            adapter.attachTo(recyclerView);

            // prepare scan callback
            ScanCallback mLeScanCallback
                    = new ScanCallback(this, textViewTitle, recyclerView);

            // start device scan
            new Handler(Looper.getMainLooper()).postDelayed(
                    new StopScanDelayed(this, mLeScanCallback, textViewTitle), 10000);
            // The stop is posted on the main looper first, so the scan ends after 10 s even if
            // nothing is found.
            BtConnManager.bluetoothAdapter.startLeScan(mLeScanCallback);
            logDebug("ChooseDevice.showDialog()", "start scan");

            // prepare dialog
            DialogBuilder.Builder builder = new DialogBuilder.Builder(getActivity(), false);
            builder.setTitle(R.string.available_devices, R.drawable.ic_bluetooth_manager);
            builder.setView(view, true);
            builder.setNegativeButton(R.string.cancel, new CancelClickListener(this));
            DialogBuilder dialog = builder.create();

            // set flags
            WindowUtils.setupWindow(dialog.getWindow());

            // return dialog
            return dialog;
        }

        private NavResult setupAdapter(ItemAdapter ia) {
            ia.setItems(foundDevices);
            ia.setOnItemClickListener(new AdapterClickListener(this));
            return NavResult.DONE;
        }

        private void onItemClick(ItemParent item, ListItem holder, int position) {
            try {
                // get device address
                String deviceAddress = holder.getContent().toString();
                // A failure to resolve or connect resets ConnectionState rather than leaving the
                // dialog in a half-connected state.
                logDebug("ChooseDevice, selected:" + deviceAddress, "");

                // connect and close dialog
                owner.connectDevice(BtConnManager.bluetoothAdapter.getRemoteDevice(deviceAddress));
                dismiss();

            } catch (Exception e) {
                Logger.e(BtConnManagerLe.TAG, "onClick()", e);
                ConnectionState.INSTANCE.reset();
            }
        }

        private void postScanResult(TextView textViewTitle,
                                    RecyclerView recyclerView,
                                    BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Scan results are forwarded to the tasks thread and end up in addScannedDevice.
            Tasks.INSTANCE.post(new PostScanResultTask(this, textViewTitle, device, recyclerView));
        }

        private boolean onConfirm(DialogBuilder dialog, View button, int which) {
            // cancel selection and close dialog
            owner.cancelSelection();
            dismiss();
            return true;
        }

        private NavResult addScannedDevice(
                TextView textViewTitle,
                BluetoothDevice device,
                RecyclerView recyclerView) {
            // check if activity still exists
            if (!isAdded()) {
                // The activity is gone, so the views must not be touched.
                return NavResult.DONE;
            }

            // set that title is no longer needed
            textViewTitle.setVisibility(View.GONE);

            // gather some basic data about device
            String deviceAddress = device.getAddress();
            boolean isFound = false;
            int size = foundDevices.size();
            for (int i = 0; i < size; i++) {
                // Linear scan by address. The list is bounded by what one 10 s scan finds.
                if (deviceAddress.equals(foundDevices.get(i).getDescription().toString())) {
                    isFound = true;
                    break;
                }
            }

            // fill item into array list
            if (!isFound) {
                logDebug("ChooseDevice.onLeScan()", "new device: " + device.getName());
                ListItem item = new ListItem(0L, new DeviceItem(device, deviceAddress));
                foundDevices.add(item);

                // notify adapter
                recyclerView.ɩ().ɩ();
            }

            // return result
            return NavResult.DONE;
        }

        private static NavResult fillDeviceItem(
                BluetoothDevice device,
                String deviceAddress,
                ListItem item) {
            // define text, if applicable
            String text;
            // Devices often advertise without a name, so a placeholder title is used.
            if (device.getName() != null) {
                text = device.getName();
            } else {
                text = ResourceUtils.getStringRes(R.string.unknown_device);
            }
            item.setTitle(text);
            // The address must stay in the description; the duplicate check in addScannedDevice
            // compares against it.
            item.setDescription(deviceAddress);

            // return result
            return NavResult.DONE;
        }

        private void stopScanning(BluetoothAdapter.LeScanCallback mLeScanCallback,
                                  TextView textViewTitle) {
            logDebug("ChooseDevice.showDialog()", "stop scan");
            // The scan is stopped before the activity check, so it ends even when the dialog is
            // gone.
            BtConnManager.bluetoothAdapter.stopLeScan(mLeScanCallback);

            // check activity still exists
            if (!isAdded()) {
                return;
            }

            // set special title for situation when there is no devices
            if (foundDevices.isEmpty()) {
                // Shown only when the whole scan found nothing. Otherwise addScannedDevice has
                // already hidden it.
                textViewTitle.setVisibility(View.VISIBLE);
                textViewTitle.setText(R.string.no_available_devices);
            } else {
                textViewTitle.setVisibility(View.GONE);
            }
        }

        // static entry points used by the listener and task classes

        public static void runItemClick(ChooseDevice chooser, ItemParent item, ListItem holder, int position) {
            chooser.onItemClick(item, holder, position);
        }

        public static NavResult runAddScannedDevice(ChooseDevice chooser, TextView textViewTitle,
                BluetoothDevice device, RecyclerView recyclerView) {
            return chooser.addScannedDevice(textViewTitle, device, recyclerView);
        }

        public static NavResult runSetupAdapter(ChooseDevice chooser, ItemAdapter ia) {
            return chooser.setupAdapter(ia);
        }

        public static boolean runConfirm(ChooseDevice chooser, DialogBuilder dialog, View button, int which) {
            return chooser.onConfirm(dialog, button, which);
        }

        public static NavResult runFillDeviceItem(BluetoothDevice device, String deviceAddress, ListItem item) {
            return fillDeviceItem(device, deviceAddress, item);
        }

        public static void runStopScanning(ChooseDevice chooser, BluetoothAdapter.LeScanCallback mLeScanCallback,
                TextView textViewTitle) {
            chooser.stopScanning(mLeScanCallback, textViewTitle);
        }

        public static void runPostScanResult(ChooseDevice chooser, TextView textViewTitle,
                RecyclerView recyclerView, BluetoothDevice device, int rssi, byte[] scanRecord) {
            chooser.postScanResult(textViewTitle, recyclerView, device, rssi, scanRecord);
        }
    }
}
