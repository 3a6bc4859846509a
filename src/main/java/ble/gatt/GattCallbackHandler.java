/*
 * Handles Android GATT callbacks for one connection session. Each callback is logged, checked
 * against the session token where needed, and its data or outcome is passed to the wrapped
 * GattSessionBase. GATT operations run one at a time. processQueue takes queued GattOperation
 * entries in order, and one that does not finish at once stays in pendingAction until a read,
 * write or descriptor-write callback clears it and calls processQueue again. A successful service
 * discovery queues reads and notification setup for the required characteristics, then reports the
 * device as connected. A disconnect closes the sensor and empties the queue.
 */
package ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import app.bluetooth2.GattSessionBase;
import app.bluetooth2.MtuReport;
import app.bluetooth2.PendingGattRequest;
import app.bluetooth3.SensorHandler;
import app.error.ErrorInfo;
import app.form.CoroutineLaunchers;
import app.locus.core.AppHelpers;
import kotlin.collections.ArraysKt;
import app.logging.LogCategories;
import app.search3.ActionSuspendLambda;
import app.compose.BoundLambda;
import app.text2.ByteFormatter;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class GattCallbackHandler extends BluetoothGattCallback {

    /**
     * Session that receives characteristic data, events, errors and close calls; its current
     * pending request decides whether callbacks are stale.
     */
    public final GattSessionBase sensor;
    /**
     * Identity of the session this handler was made for; isCurrentSession compares it by
     * reference, not equals, with the payload of the session's pending request.
     */
    public final Object sessionToken;
    /**
     * Operation in flight; null means the next queued operation may start. Volatile so a value set
     * on one thread is seen by callbacks on another.
     */
    public volatile GattOperation pendingAction;
    /**
     * FIFO of GattOperation entries; every access here synchronizes on the list itself, and the
     * head is removed before it runs.
     */
    public final ArrayList actionQueue;

    public GattCallbackHandler(GattSessionBase gattSessionBase, Object session) {
        this.sensor = gattSessionBase;
        this.sessionToken = session;
        this.actionQueue = new ArrayList();
    }

    /**
     * Starts queued operations only when none is in flight. Each head is removed under the lock
     * but executed outside it. A true result means it already finished, so pendingAction is
     * cleared and the loop takes the next one. A false result leaves it as pendingAction and stops
     * until a completion callback arrives. Example: queue [A, B], A returns true, B returns false,
     * so the queue ends empty with B pending. An empty queue returns with pendingAction null.
     */
    public final void processQueue(BluetoothGatt gatt) {
        if (pendingAction == null) {
            Object head;
            while (true) {
                synchronized (actionQueue) {
                    ArrayList list = actionQueue;
                    head = list.isEmpty() ? null : list.remove(0);
                }
                if (head == null) return;
                pendingAction = (GattOperation) head;
                if (!((GattOperation) head).execute3(gatt)) {
                    break;
                }
                pendingAction = null;
            }
        } else {
            // With an operation in flight nothing runs and the queue is left as it is; the message
            // is built only when the category level admits debug output.
            LogCategory cat = LogCategories.sensors;
            if (cat.minLevel.priority <= 3) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                String tag = Logger.buildTag(cat, null);
                String msg = "execute(" + gatt + "), add to queue, "
                        + "other action '" + pendingAction + "' in progress";
                logger.debug(tag, msg, null);
            }
        }
    }

    /**
     * Returns true only when the sensor's pending request payload is this handler's token, the
     * same object; a null request counts as stale. The message provider is invoked only when the
     * warning is actually logged, so callers pass a lazy object instead of a built string.
     */
    public final boolean isCurrentSession(kotlin.jvm.functions.Function0 msgProvider) {
        PendingGattRequest pgr = (PendingGattRequest) sensor.gattSession.get();
        Object current = (pgr != null) ? pgr.payload : null;
        if (current == sessionToken) return true;
        LogCategory cat = LogCategories.sensors;
        if (cat.minLevel.priority <= 5) {
            ILogger logger = Logger.instance;
            if (logger == null) logger = LoggerDefault.INSTANCE;
            String tag = Logger.buildTag(cat, null);
            Object msg = msgProvider.invoke();
            logger.warn(tag, msg + ", stale session, ignored", null);
        }
        return false;
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Older callback form: reads the value from the characteristic and delegates, so both
        // platform signatures share one body.
        byte[] data = characteristic.getValue();
        this.onCharacteristicChanged(gatt, characteristic, data);
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
            byte[] value) {
        LogCategory cat = LogCategories.sensors;
        if (cat.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }

            String tag = Logger.buildTag(cat, null);
            String charDesc = GattUtils.describe(characteristic);
            String valueDesc = ByteFormatter.format(value);
            String msg = "onCharacteristicChanged(" + gatt + ", " + charDesc + ", " + valueDesc + ")";
            logger.debug(tag, msg, null);
        }

        // Notifications forward data only for the current session and leave pendingAction alone,
        // since they do not complete a queued operation.
        if (this.isCurrentSession(new CharacteristicLogMessage(characteristic, 0))) {
            this.sensor.handleData2(characteristic, value);
        }
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt,
                                           BluetoothGattCharacteristic characteristic, int status) {
        // Older callback form; the characteristic's current value is passed on to the
        // four-argument overload.
        byte[] data = characteristic.getValue();
        this.onCharacteristicRead(gatt, characteristic, data, status);
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt,
                                           BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        LogCategory cat = LogCategories.sensors;
        if (cat.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }
            String tag = Logger.buildTag(cat, null);
            String charDesc = GattUtils.describe(characteristic);
            StringBuilder msg = new StringBuilder()
                    .append("onCharacteristicRead(").append(gatt)
                    .append(", ").append(charDesc)
                    .append(", ");
            msg.append(ByteFormatter.format(value));
            msg.append(", ").append(status).append(")");
            logger.debug(tag, msg.toString(), null);
        }
        // Data is forwarded only for status 0 on the current session, but the in-flight operation
        // is cleared and the queue advanced in every case, so a failed or stale read does not
        // block later operations.
        if (status == 0 && this.isCurrentSession(new CharacteristicLogMessage(characteristic, 1))) {
            this.sensor.handleData2(characteristic, value);
        }
        this.pendingAction = null;
        this.processQueue(gatt);
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
            int status) {
        LogCategory logCat = LogCategories.sensors;
        if (logCat.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }
            String tag = Logger.buildTag(logCat, null);
            String msg = "onCharacteristicWrite(" + gatt + ", " + GattUtils.describe(characteristic) + ", " + status + ")";
            logger.debug(tag, msg, null);
        }
        // The base call comes first; then the write counts as completion of the in-flight
        // operation and the next one starts.
        super.onCharacteristicWrite(gatt, characteristic, status);
        this.pendingAction = null;
        this.processQueue(gatt);
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        LogCategory logCat = LogCategories.sensors;
        if (logCat.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }
            String tag = Logger.buildTag(logCat, null);
            String msg = "onConnectionStateChange(" + gatt + ", " + status + ", " + newState + ")";
            logger.debug(tag, msg, null);
        }

        // Stale sessions are ignored completely. The lazy message here uses kind 0, while the
        // logged event uses kind 1 with the new state first and the status second.
        if (this.isCurrentSession(new GattStateLogMessage(gatt, status, newState, 0))) {
            this.sensor.logEvent("gatt", new GattStateLogMessage(newState, status, this, gatt));
            // generic GATT error
            if (status == 133) {
                this.sensor.close();
            } else {
                // newState 0, the value of BluetoothProfile.STATE_DISCONNECTED, closes the sensor
                // and then drops all queued operations under the queue lock, so nothing queued for
                // this connection runs later.
                if (newState == 0) {
                    this.sensor.close();
                    synchronized (this.actionQueue) {
                        this.actionQueue.clear();
                    }
                } else if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // On connect, the follow-up work is launched on the IO coroutine launcher with
                    // this gatt and handler, so the callback itself returns at once.
                    CoroutineLaunchers.launchIo(new ActionSuspendLambda(gatt, this, null, 4));
                }
            }
        }
    }

    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        LogCategory logCat = LogCategories.sensors;
        if (logCat.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }

            String logTag = Logger.buildTag(logCat, null);
            UUID descUuid = descriptor.getUuid();
            BluetoothGattCharacteristic parentChar = descriptor.getCharacteristic();
            String description = GattUtils.describe(parentChar);
            logger.debug(logTag, "onDescriptorWrite(" + gatt + ", " + descUuid + ", " + status + ")"
                            + ", for characteristics: " + description,
                    null);
        }

        // Descriptor writes are not checked against the session: the event is logged and the queue
        // advances even for a stale session.
        this.sensor.logEvent("gatt", new BoundLambda(descriptor, status, 6));
        super.onDescriptorWrite(gatt, descriptor, status);
        this.pendingAction = null;
        this.processQueue(gatt);
    }

    @Override
    public final void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        // The base call runs before the session check, and a stale callback is dropped before any
        // logging. MTU results do not clear pendingAction or advance the queue.
        super.onMtuChanged(gatt, mtu, status);
        if (!this.isCurrentSession(new GattStateLogMessage(gatt, mtu, status, 2))) {
            return;
        }
        LogCategory logCat = LogCategories.sensors;
        if (logCat.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }
            String tag = Logger.buildTag(logCat, null);
            logger.debug(tag, "onMtuChanged(" + mtu + ", " + status + ")", null);
        }
        this.sensor.logEvent("gatt", new MtuReport(mtu, status));
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        LogCategory logCat = LogCategories.sensors;
        if (logCat.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }

            String tag = Logger.buildTag(logCat, null);
            String msg = "onServicesDiscovered(" + gatt.getDevice() + ", " + status + ")";
            logger.debug(tag, msg, null);
        }

        // count of services, null if it can't be read
        Object gattObj;
        // Counts services for the event log. If getServices throws, the failure is wrapped in a
        // Result.Failure and the count becomes null, so the event is still logged.
        try {
            gattObj = gatt.getServices().size();
        } catch (Throwable throwable) {
            gattObj = new kotlin.Result.Failure(throwable);
        }
        Integer servicesCount = (Integer) (gattObj instanceof kotlin.Result.Failure ? null : gattObj);
        this.sensor.logEvent("gatt", new BoundLambda(status, servicesCount, 5));

        // A non-zero discovery status logs a warning and closes the sensor; no service wiring
        // happens.
        if (status != 0) {
            logCat = LogCategories.sensors;
            if (logCat.minLevel.priority <= 5) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }

                String tag = Logger.buildTag(logCat, null);
                String msg = "onServicesDiscovered received: " + status;
                logger.warn(tag, msg, null);
            }

            this.sensor.close();
        } else if (this.sensor.getGatt() != gatt) {
            logCat = LogCategories.sensors;
            if (logCat.minLevel.priority <= 5) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }

                String tag = Logger.buildTag(logCat, null);
                String msg = "onServicesDiscovered(), sensor closed or reconnected, skipped";
                logger.warn(tag, msg, null);
            }
        } else if (!this.sensor.isGattValid(gatt)) {
            logCat = LogCategories.sensors;
            if (logCat.minLevel.priority <= 5) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }

                String tag = Logger.buildTag(logCat, null);
                String msg = "onServicesDiscovered: required service missing on "
                        + gatt.getDevice().getAddress() + ", closing";
                logger.warn(tag, msg, null);
            }

            SensorHandler sensorSvc = this.sensor;
            ErrorInfo errorInfo = new ErrorInfo(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null), null, 4);
            errorInfo.title = "";
            errorInfo.message = "";
            errorInfo.details = null;

            sensorSvc.setErrorValue(errorInfo);
            this.sensor.close();
        } else {
            GattSessionBase session = this.sensor;
            List services = gatt.getServices();
            logCat = LogCategories.sensors;
            if (logCat.minLevel.priority <= 3) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }

                String tag = Logger.buildTag(logCat, null);
                String msg = "connectToServices(), services: "
                        + String.valueOf(services != null ? Integer.valueOf(services.size()) : null);
                logger.debug(tag, msg, null);
            }

            if (services != null && !services.isEmpty()) {
                // The required set is the session's required characteristics plus device name and
                // battery level, so it has at least two entries; their UUIDs are collected for the
                // contains checks below.
                ArrayList requiredCharacteristics = (ArrayList) ArraysKt.toMutableList(session.getRequiredCharacteristics());
                requiredCharacteristics.add(CharacteristicUuid.DEVICE_NAME);
                requiredCharacteristics.add(CharacteristicUuid.BATTERY_LEVEL);

                ArrayList requiredUuids = new ArrayList<>(AppHelpers.sizeOrDefault(requiredCharacteristics, 10));
                for (CharacteristicUuid required : (ArrayList<CharacteristicUuid>) requiredCharacteristics) {
                    requiredUuids.add(required.uuid);
                }

                for (BluetoothGattService svc : (List<BluetoothGattService>) services) {
                    List<BluetoothGattCharacteristic> svcCharacteristics = svc.getCharacteristics();
                    LogCategory svcCat = LogCategories.sensors;
                    if (svcCat.minLevel.priority <= 3) {
                        ILogger logger = Logger.instance;
                        if (logger == null) {
                            logger = LoggerDefault.INSTANCE;
                        }

                        String tag = Logger.buildTag(svcCat, null);
                        UUID svcUuid = svc.getUuid();
                        // The service is named by its StandardService constant when one matches,
                        // otherwise by its raw UUID.
                        Object serviceName = GattUtils.findByUuid(svcUuid);
                        if (serviceName == null) {
                            serviceName = svc.getUuid();
                        }

                        int count = svcCharacteristics.size();
                        logger.debug(tag, "  service: " + serviceName + ", characteristics: " + count, null);
                    }

                    for (BluetoothGattCharacteristic characteristic : svcCharacteristics) {
                        LogCategory charCat = LogCategories.sensors;
                        if (charCat.minLevel.priority <= 3) {
                            ILogger logger = Logger.instance;
                            if (logger == null) {
                                logger = LoggerDefault.INSTANCE;
                            }

                            String tag = Logger.buildTag(charCat, null);
                            String msg = "    characteristic: " + GattUtils.describe(characteristic)
                                    + ", required: " + requiredUuids.contains(characteristic.getUuid());
                            logger.debug(tag, msg, null);
                        }

                        // skip characteristics that are not required
                        if (!requiredUuids.isEmpty() && !requiredUuids.contains(characteristic.getUuid())) {
                            continue;
                        }

                        // Only required characteristics reach here; their property bits decide
                        // which actions are queued.
                        int charProps = characteristic.getProperties();
                        if (charCat.minLevel.priority <= 3) {
                            ILogger logger = Logger.instance;
                            if (logger == null) {
                                logger = LoggerDefault.INSTANCE;
                            }

                            String tag = Logger.buildTag(charCat, null);
                            boolean supportsRead = (charProps
                                    & BluetoothGattCharacteristic.PROPERTY_READ) > 0;
                            boolean supportsWrite = (charProps
                                    & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0;
                            boolean supportsNotify = (charProps
                                    & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0;
                            boolean supportsIndicate = (charProps
                                    & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0;
                            String msg = "      read: " + supportsRead + ", " + "write: " + supportsWrite
                                    + ", notify: " + supportsNotify + ", indicate: " + supportsIndicate;
                            logger.debug(tag, msg, null);
                        }

                        // Each readable characteristic gets a read action queued. A characteristic
                        // with a client characteristic configuration descriptor also gets
                        // notification setup, so one characteristic may get both.
                        if ((charProps & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                            session.addActionReadCharacteristics(0L, characteristic);
                        }

                        if (characteristic.getDescriptor(StandardUuid.CLIENT_CHARACTERISTIC_CONFIG.uuid) != null) {
                            session.addActionSetCharacteristicNotification(characteristic);
                        }
                    }
                }
                // onGattConnected runs after every required characteristic has been queued, and
                // only when at least one service was found.
                session.onGattConnected(gatt);
                logCat = LogCategories.sensors;
                if (logCat.minLevel.priority <= 3) {
                    ILogger logger = Logger.instance;
                    if (logger == null) {
                        logger = LoggerDefault.INSTANCE;
                    }

                    String tag = Logger.buildTag(logCat, null);
                    logger.debug(tag, " services iteration done", null);
                }
            } else if (logCat.minLevel.priority <= 5) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }

                logger.warn(Logger.buildTag(logCat, null), "connectToServices(), no available services", null);
            }

            // The gatt is checked again because the session calls above may have closed or
            // replaced it. onDeviceConnected is called with the device's name and address only if
            // it is still current.
            if (this.sensor.getGatt() != gatt) {
                if (logCat.minLevel.priority <= 5) {
                    ILogger logger = Logger.instance;
                    if (logger == null) {
                        logger = LoggerDefault.INSTANCE;
                    }

                    String tag = Logger.buildTag(logCat, null);
                    String warnMsg = "onServicesDiscovered(), sensor closed while wiring services, skipped";
                    logger.warn(tag, warnMsg, null);
                }
                return;
            }

            SensorHandler sensorSvc = this.sensor;
            String name = gatt.getDevice().getName();
            String address = gatt.getDevice().getAddress();
            sensorSvc.onDeviceConnected(name, address);
        }
    }
}
