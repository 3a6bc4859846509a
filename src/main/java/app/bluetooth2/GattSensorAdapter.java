/*
 * Connects a sensor described by a BluetoothLeDescriptor configuration over GATT and routes
 * traffic between the device and a SensorAdapterBridge. The constructor collects the configured
 * characteristic UUIDs in lower case. When GATT connects, each discovered characteristic that
 * matches a configured one is subscribed to, queued for a read, or kept for later writes,
 * according to its mode. Incoming data for configured UUIDs goes to the bridge through
 * handleCharacteristic2, and sendData writes outgoing bytes to a kept write characteristic.
 * connect starts the bridge, and onConnectionReleased stops it before the base class releases the
 * connection.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import app.bluetooth3.SensorValue;
import app.device2.AdapterDescriptor;
import app.device2.BluetoothLeDescriptor;
import app.device2.CharacteristicDescriptor;
import app.dispatch20.PathUtils;
import app.layout.compose.ErrorReporter;
import app.logging.LogCategories;
import app.map.controls.SwitchedTask;
import app.sensor.SensorController;
import app.sensor2.ConnectionMode;
import app.sensor3.SensorAdapter;
import app.sensor3.SensorAdapterBridge;
import ble.gatt.GattUtils;
import ble.gatt.CharacteristicUuid;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import kotlin.Result;
import kotlin.Unit;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import kotlinx.coroutines.CoroutineScope;

public final class GattSensorAdapter extends GattSessionBase implements SensorAdapter {
    public final BluetoothLeDescriptor config;
    public final SensorAdapterBridge handler;
    /**
     * Holds the lower-cased UUID of every configured characteristic, whatever its mode; duplicate
     * UUIDs collapse into one entry.
     */
    public final Set<String> writableUuids;
    /**
     * Holds the write-mode characteristics found on the connected device, keyed by lower-cased
     * UUID string. It is rebuilt on each GATT connection and read by sendData.
     */
    public final ConcurrentHashMap<String, BluetoothGattCharacteristic> writeCharacteristics;

    public GattSensorAdapter(SensorController sensor, AdapterDescriptor descriptor, BluetoothLeDescriptor config) {
        super(sensor);
        this.config = config;
        this.handler = new SensorAdapterBridge(descriptor, config, this);
        List characteristics = config.characteristics;
        // The list is presized from the configuration's size, with 10 as the fallback when the
        // size is not known.
        ArrayList<String> uuids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(characteristics, 10));
        for (CharacteristicDescriptor item : (ArrayList<CharacteristicDescriptor>) characteristics) {
            // Lower-casing with Locale.ROOT keeps matching independent of the device language.
            String lowerCase = item.getUuid().toLowerCase(Locale.ROOT);
            uuids.add(lowerCase);
        }
        this.writableUuids = CollectionsKt.toSet(uuids);
        this.writeCharacteristics = new ConcurrentHashMap<>();
    }

    // Gives code outside this class access to the inherited connect implementation.
    public static final void callSuperConnect(GattSensorAdapter adapter, Context context) {
        adapter.superConnect(context);
    }

    @Override
    public final void onConnectionReleased() {
        this.handler.stop();
        super.onConnectionReleased();
    }

    @Override
    public final void onGattConnected(BluetoothGatt gatt) {
        List emptyList = EmptyList.INSTANCE;
        // Characteristics from an earlier connection are dropped, so sendData cannot write to
        // objects from a previous GATT session.
        this.writeCharacteristics.clear();
        List characteristics = this.config.characteristics;
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(characteristics, 10));
        // Maps each lower-cased UUID to its configured descriptor. Capacity never drops below 16,
        // and when two configured entries share a UUID, the later one wins.
        LinkedHashMap<String, Object> descriptorMap = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (Object item : characteristics) {
            String key = ((CharacteristicDescriptor) item).getUuid().toLowerCase(Locale.ROOT);
            descriptorMap.put(key, item);
        }
        List<BluetoothGattService> services = gatt.getServices();
        // Null service or characteristic lists are treated as empty, so a device with no
        // discovered services is subscribed to nothing.
        for (Iterator iterator = (services == null ? emptyList : services).iterator(); iterator.hasNext();) {
            BluetoothGattService service = (BluetoothGattService) iterator.next();
            List serviceCharacteristics = service.getCharacteristics();
            if (serviceCharacteristics == null) {
                serviceCharacteristics = emptyList;
            }
            for (BluetoothGattCharacteristic gattChar : (List<BluetoothGattCharacteristic>) serviceCharacteristics) {
                String uuidStr = gattChar.getUuid().toString();
                String key = uuidStr.toLowerCase(Locale.ROOT);
                // Characteristics that the configuration does not mention are skipped.
                CharacteristicDescriptor cd = (CharacteristicDescriptor) descriptorMap.get(key);
                if (cd == null) {
                    continue;
                }
                LogCategory category = LogCategories.sensors;
                if (category.minPriority.getValue() <= 3) {
                    ILogger iLogger = Logger.instance;
                    if (iLogger == null) {
                        iLogger = LoggerDefault.INSTANCE;
                    }
                    String tag = Logger.buildTag(category, null);
                    UUID uuid = gattChar.getUuid();
                    ConnectionMode mode = cd.getMode();
                    iLogger.debug(tag, "Bt4SensorAdapter subscribing characteristic " + uuid + " mode=" + mode, null);
                }
                // The mode is chosen by ordinal: 0 enables notifications, 1 queues a read with no
                // delay, and 2 stores the characteristic for writes.
                int ordinal = cd.getMode().ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal == 2) {
                            String it = gattChar.getUuid().toString();
                            String lowerCase = it.toLowerCase(Locale.ROOT);
                            this.writeCharacteristics.put(lowerCase, gattChar);
                            continue;
                        }
                        // Any other mode reports an unmatched branch and returns, so
                        // characteristics after it in discovery order are not handled.
                        ErrorReporter.unmatchedBranch();
                        return;
                    }
                    addActionReadCharacteristics(0L, gattChar);
                    continue;
                }
                addActionSetCharacteristicNotification(gattChar);
            }
        }
    }

    @Override
    public final CharacteristicUuid[] getRequiredCharacteristics() {
        // No characteristic is required up front; everything used comes from
        // config.characteristics.
        return new CharacteristicUuid[0];
    }

    @Override
    public final SensorValue[] getRequiredValues() {
        // The required values are the handlers the bridge reports.
        return this.handler.getHandlers();
    }

    @Override
    public final boolean handleCharacteristic2(BluetoothGattCharacteristic characteristic, byte[] data) {
        // Only data from configured UUIDs is accepted, write-mode ones included, and the bridge
        // receives it with the lower-cased key. Any other characteristic returns false.
        String uuidStr = characteristic.getUuid().toString();
        String key = uuidStr.toLowerCase(Locale.ROOT);
        if (!this.writableUuids.contains(key)) {
            return false;
        }
        this.handler.onDataReceived(key, data);
        return true;
    }

    @Override
    public final Object sendData(String characteristicId, byte[] data, kotlin.coroutines.Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        ILogger fallback = LoggerDefault.INSTANCE;
        // The id is passed through GattUtils.toFullUuid first; when that yields null, the id
        // itself is lower-cased. Either way, the key must equal a lower-cased UUID string stored
        // in writeCharacteristics.
        String key = GattUtils.toFullUuid(characteristicId);
        if (key == null) {
            key = characteristicId.toLowerCase(Locale.ROOT);
        }
        BluetoothGattCharacteristic characteristic = this.writeCharacteristics.get(key);
        // If no kept write characteristic exists under that key, nothing is sent, and the caller
        // still gets Unit.
        if (characteristic == null) {
            LogCategory category = LogCategories.sensors;
            if (category.minPriority.getValue() <= 5) {
                ILogger iLogger = Logger.instance;
                (iLogger != null ? iLogger : fallback)
                        .warn(Logger.buildTag(category, null),
                        PathUtils.concat("Bt4SensorAdapter write-back to '", characteristicId,
                        "' ignored — no declared WRITE characteristic with that UUID is connected"), null);
                return unit;
            }
        } else {
            Object result;
            // Exceptions thrown while queuing are captured as a Result failure, so sendData does
            // not throw them.
            try {
                result = addActionWriteCharacteristics(characteristic, new byte[][]{data});
            } catch (Throwable th) {
                result = new kotlin.Result.Failure(th);
            }
            // A false result from addActionWriteCharacteristics is logged as dropped because the
            // sensor is closed.
            if (!(result instanceof kotlin.Result.Failure) && !(Boolean) result) {
                LogCategory category = LogCategories.sensors;
                if (category.minPriority.getValue() <= 5) {
                    ILogger iLogger = Logger.instance;
                    (iLogger == null ? fallback : iLogger)
                            .warn(Logger.buildTag(category, null),
                            PathUtils.concat("Bt4SensorAdapter write-back to '", characteristicId,
                            "' dropped — sensor is closed"), null);
                }
            }
            // A captured exception is logged as a warning together with its stack trace; in every
            // case the caller receives Unit.
            Throwable failure = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
            if (failure != null) {
                LogCategory category = LogCategories.sensors;
                if (category.minPriority.getValue() <= 5) {
                    ILogger iLogger = Logger.instance;
                    (iLogger != null ? iLogger : fallback)
                            .warn(Logger.buildTag(category, null),
                            PathUtils.concat("Bt4SensorAdapter write-back to '", characteristicId, "' failed"),
                            failure);
                }
            }
        }
        return unit;
    }

    @Override
    public final CoroutineScope getStatus() {
        return scope;
    }

    @Override
    public final String getName() {
        return getSensorRef().sensor.deviceId;
    }

    @Override
    public final void connect(Context context) {
        // The bridge gets the application context, while the task handed to it keeps the context
        // passed in.
        Context appContext = context.getApplicationContext();
        SwitchedTask task = new SwitchedTask(10, this, context);
        this.handler.start(appContext, (kotlin.jvm.functions.Function0) task);
    }

    private void superConnect(Context context) {
        // Calls GattSessionBase.connect directly, skipping this class's override, which starts the
        // bridge.
        super.connect(context);
    }
}
