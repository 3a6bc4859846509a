package ble.gatt;

import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.UUID;

/**
 * GATT characteristics the sensor sessions read or subscribe to: the standard Bluetooth SIG
 * 16-bit assigned numbers placed on the common base UUID (the same values BtConnManagerLe uses).
 */
public enum CharacteristicUuid {
    /** Device Name (0x2A00): the sensor's own name. */
    DEVICE_NAME(Objects.requireNonNull(UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb"))),
    /** Battery Level (0x2A19): one unsigned byte, percent. */
    BATTERY_LEVEL(Objects.requireNonNull(UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb"))),
    /** Manufacturer Name String (0x2A29). */
    MANUFACTURER_NAME(Objects.requireNonNull(UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb"))),
    /** Heart Rate Measurement (0x2A37). */
    HEART_RATE_MEASUREMENT(Objects.requireNonNull(UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb"))),
    /** CSC Measurement (0x2A5B): cumulative wheel / crank revolutions of a speed and cadence sensor. */
    CSC_MEASUREMENT(Objects.requireNonNull(UUID.fromString("00002a5b-0000-1000-8000-00805f9b34fb"))),
    /** RSC Measurement (0x2A53): speed, cadence and optional stride length / total distance of a running speed and cadence sensor. */
    RSC_MEASUREMENT(Objects.requireNonNull(UUID.fromString("00002a53-0000-1000-8000-00805f9b34fb"))),
    /** Cycling Power Measurement (0x2A63). */
    PWR_MEASUREMENT(Objects.requireNonNull(UUID.fromString("00002a63-0000-1000-8000-00805f9b34fb"))),
    /**
     * TX characteristic of the Nordic UART Service (notify, device to phone): the text a generic
     * BLE receiver sends, such as NMEA sentences.
     */
    GENERIC_DATA(Objects.requireNonNull(UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"))),
    /**
     * Radar data of a Garmin Varia rear-view radar (notify), in its radar service
     * 6a4e3200-667b-11e3-949a-0800200c9a66: a flags byte, then three bytes (id, range, speed) per
     * threat.
     */
    GARMIN_VARIA(Objects.requireNonNull(UUID.fromString("6a4e3203-667b-11e3-949a-0800200c9a66"))),
    /**
     * Periodic Information (0x2AC1 on Shimano's base UUID) of the Shimano Information Service
     * (0x18EF): the STEPS drive unit's speed, assist mode, cadence and travel data (notify).
     */
    SHIMANO_STEPS_DATA(Objects.requireNonNull(UUID.fromString("00002ac1-5348-494d-414e-4f5f424c4500"))),
    /*
     * Specialized Turbo e-bikes: short ids 0x0011 (read / notify) and 0x0021 (write) of the request
     * service 0x0001, and 0x0013 (notify) of the data service 0x0003, on the GIGATRONIK base
     * 000000xx-0000-4b49-4e4f-525441474947 (TCU1, Levo) or the TURBOHMI base
     * 000000xx-3731-3032-494d-484f42525554 (TCX).
     */
    /** TCU1: motor, battery and settings data the bike pushes ([sender][channel][value]). */
    SPECIALIZED_LEVO_DATA(Objects.requireNonNull(UUID.fromString("00000013-0000-4b49-4e4f-525441474947"))),
    /** TCU1: value of the last request, read after writing it to {@link #SPECIALIZED_LEVO_REQUEST_WRITE}. */
    SPECIALIZED_LEVO_REQUEST_READ(Objects.requireNonNull(UUID.fromString("00000011-0000-4b49-4e4f-525441474947"))),
    /** TCU1: request of one value (sender and channel). */
    SPECIALIZED_LEVO_REQUEST_WRITE(Objects.requireNonNull(UUID.fromString("00000021-0000-4b49-4e4f-525441474947"))),
    /**
     * Bosch eBike Flow data (notify) in {@link ServiceUuid#BOSCH_EBIKE_FLOW}: frames of
     * [0x30][length][16-bit big-endian data id][varint fields], several per notification.
     */
    BOSCH_EBIKE_FLOW_DATA(Objects.requireNonNull(UUID.fromString("00000011-eaa2-11e9-81b4-2a2ae2dbcce4"))),
    /**
     * Bosch eBike LDI live data (notify), 0xEB21 in {@link ServiceUuid#BOSCH_EBIKE_LDI}: protobuf
     * fields (speed, cadence, rider power, battery, odometer, ...).
     */
    BOSCH_EBIKE_LIVE_DATA(Objects.requireNonNull(UUID.fromString("0000eb21-eaa2-11e9-81b4-2a2ae2dbcce4"))),
    /** TCX: telemetry parameters the bike pushes (20-byte CRC-framed packets). */
    SPECIALIZED_TCX_DATA(Objects.requireNonNull(UUID.fromString("00000013-3731-3032-494d-484f42525554"))),
    /** TCX: answers to parameter queries (notify). */
    SPECIALIZED_TCX_REQUEST_READ(Objects.requireNonNull(UUID.fromString("00000011-3731-3032-494d-484f42525554"))),
    /*
     * GLRM GNSS receiver: location broadcast frames (notify), configuration answers (notify) and
     * correction data (write). The maker publishes no UUIDs for them, so these are name-based
     * stand-ins that no device offers: the receiver is listed but never connects (README).
     */
    GLRM_GNSS_BROADCAST(UUID.nameUUIDFromBytes("GLRM_GNSS_BROADCAST".getBytes(StandardCharsets.UTF_8))),
    GLRM_GNSS_CONFIGURATION(UUID.nameUUIDFromBytes("GLRM_GNSS_CONFIGURATION".getBytes(StandardCharsets.UTF_8))),
    GLRM_GNSS_CORRECTION_DATA(UUID.nameUUIDFromBytes("GLRM_GNSS_CORRECTION_DATA".getBytes(StandardCharsets.UTF_8))),
    /*
     * QStarz GNSS receiver: its state packets (notify; app.ble.QStarzGnssParser). No file gives its
     * UUID, so this is a name-based stand-in as for GLRM: the receiver is listed but never connects
     * (README).
     */
    QSTARZ_GNSS_DATA(UUID.nameUUIDFromBytes("QSTARZ_GNSS_DATA".getBytes(StandardCharsets.UTF_8)));

    public final UUID uuid;

    CharacteristicUuid(UUID uuid) {
        this.uuid = uuid;
    }
}
