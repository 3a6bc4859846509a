package handlers

import app.sensor.SensorType

/**
 * The group of a sensor type, as the add-sensor dialog groups the types (GPS devices, heart rate
 * monitors, bike radars, speed and cadence, power meters, e-bikes, thermometers, others) and the
 * external adapters apart. ActionHandler's case 21 reports it as the "item_category" of the
 * "sensor used" analytics event, by [name].
 */
internal enum class SensorCategory {
    GPS_DEVICES,
    HRM,
    BIKE_RADARS,
    BIKE_SPEED_CADENCE,
    POWER_METERS,
    E_BIKES,
    THERMOMETERS,
    EXTERNAL_ADAPTERS,
    OTHERS,
}

/** The add-sensor dialog's group of this type; a type that no group names is one of the others. */
internal val SensorType.category: SensorCategory
    get() = when (this) {
        SensorType.BT3_ADAPTER, SensorType.BT4_ADAPTER, SensorType.USB_ADAPTER ->
            SensorCategory.EXTERNAL_ADAPTERS
        SensorType.HEART_RATE_BELT, SensorType.HEART_RATE_MONITOR, SensorType.HEART_RATE_STRAP,
        SensorType.HEART_RATE_WATCH -> SensorCategory.HRM
        SensorType.ANT_BIKE_SPEED, SensorType.CADENCE_SENSOR, SensorType.SPEED_CADENCE_COMBO,
        SensorType.SPEED_CADENCE_SENSOR -> SensorCategory.BIKE_SPEED_CADENCE
        SensorType.ANT_BIKE_POWER, SensorType.CYCLING_POWER -> SensorCategory.POWER_METERS
        SensorType.EBIKE, SensorType.SHIMANO_STEPS, SensorType.CYCLING_POWER_CSC,
        SensorType.SPECIALIZED -> SensorCategory.E_BIKES
        SensorType.ANT_TEMPERATURE, SensorType.THERMOMETER -> SensorCategory.THERMOMETERS
        else -> when {
            // radars and radar detectors are the threat sensors
            isThreat -> SensorCategory.BIKE_RADARS
            // GNSS receivers are the types with an antenna offset
            hasAntennaOffset -> SensorCategory.GPS_DEVICES
            else -> SensorCategory.OTHERS
        }
    }
