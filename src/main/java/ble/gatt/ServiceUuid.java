package ble.gatt;

import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.UUID;

/**
 * GATT services the sensor handlers look up on a connected device or filter a BLE scan by: the
 * standard ones as {@link StandardService} lists them, and the makers' own services of the
 * devices the app drives.
 */
public enum ServiceUuid {
    /** Cycling Power (0x1818). */
    CYCLING_POWER(StandardService.CYCLING_POWER.uuid),
    /** Cycling Speed and Cadence (0x1816). */
    CYCLING_SPEED_CADENCE(StandardService.CYCLING_SPEED_AND_CADENCE.uuid),
    /** Running Speed and Cadence (0x1814). */
    RUNNING_SPEED_CADENCE(StandardService.RUNNING_SPEED_AND_CADENCE.uuid),
    /** Nordic UART Service of generic BLE receivers. */
    NORDIC_UART(StandardService.NORDIC_UART.uuid),
    /** Radar service of Garmin Varia rear-view radars, which they also advertise. */
    GARMIN_VARIA(Objects.requireNonNull(UUID.fromString("6a4e3200-667b-11e3-949a-0800200c9a66"))),
    /** Shimano Information Service (0x18EF on Shimano's base UUID), advertised by STEPS drive units. */
    SHIMANO_STEPS_ADV(Objects.requireNonNull(UUID.fromString("000018ef-5348-494d-414e-4f5f424c4500"))),
    /** Specialized Turbo TCU1 (Levo): request service 0x0001 on the GIGATRONIK base. */
    SPECIALIZED_LEVO_REQUEST(Objects.requireNonNull(UUID.fromString("00000001-0000-4b49-4e4f-525441474947"))),
    /**
     * Bosch eBike (smart system) service the Bosch Flow app talks to: notifications of
     * 0x30-framed data messages on {@link CharacteristicUuid#BOSCH_EBIKE_FLOW_DATA}.
     */
    BOSCH_EBIKE_FLOW(Objects.requireNonNull(UUID.fromString("00000010-eaa2-11e9-81b4-2a2ae2dbcce4"))),
    /**
     * Bosch eBike Live Data Interface (LDI, Bosch's published spec V1.0): service 0xEB20 on the
     * same Bosch base UUID, with the protobuf live data on
     * {@link CharacteristicUuid#BOSCH_EBIKE_LIVE_DATA}.
     */
    BOSCH_EBIKE_LDI(Objects.requireNonNull(UUID.fromString("0000eb20-eaa2-11e9-81b4-2a2ae2dbcce4"))),
    /** Specialized Turbo TCX: request service 0x0001 on the TURBOHMI base. */
    SPECIALIZED_TCX_REQUEST(Objects.requireNonNull(UUID.fromString("00000001-3731-3032-494d-484f42525554"))),
    /**
     * GLRM GNSS receiver service. The maker publishes no UUID for it: a name-based stand-in that no
     * device offers, so the receiver never connects (README).
     */
    GLRM_GNSS(UUID.nameUUIDFromBytes("GLRM_GNSS".getBytes(StandardCharsets.UTF_8)));

    public final UUID uuid;

    ServiceUuid(UUID uuid) {
        this.uuid = uuid;
    }
}
