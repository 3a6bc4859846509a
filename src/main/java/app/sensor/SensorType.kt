package app.sensor

import app.context.ResourceUtils
import app.ui6.ResourceImage
import weltatra.android.locus.R

// Feature bits of SensorType.features.
private const val CIRCUMFERENCE = 1
private const val GNSS = 2
private const val GAR_VAR = 4
private const val THREAT = 8
private const val OWN_SERIAL_PARAMS = 16
private const val BONDED = 32
private const val KEEP_ALIVE = 64
private const val NO_HANDLER = 128

/**
 * Every kind of sensor the sensor manager can add and drive. The declaration order is what
 * SensorDeviceProvider.resolveState switches on (by ordinal), so a constant is never inserted
 * or moved; [id] is what a stored sensor keeps and what dialogs pass as "sensorTypeId".
 *
 * Ordinals 0-7 are ANT+ profiles, 8-20 classic Bluetooth, 21-34 Bluetooth LE, 35 the phone's own
 * step counter, 36 network, 37 USB and 38-40 devices served by an external adapter app.
 * [DEFAULT] and [BT3_LEGACY] have no handler and are not offered anywhere. [ENVIRONMENT_SENSOR]
 * and [BAROMETER], named by the add-sensor dialog, have no handler either: their flavor flags are
 * false, so the dialog leaves them out.
 */
enum class SensorType(
    @JvmField val id: Long,
    @JvmField val connectionType: ConnectionType,
    /** Display name (string resource). */
    @JvmField val nameRes: Int,
    /** Icon (drawable resource). */
    @JvmField val iconRes: Int,
    /** Flavor flag (bool resource `sen_param_support_…`) that enables this type. */
    @JvmField val enabledResId: Int,
    private val features: Int = 0,
) {
    HEART_RATE_BELT(1, ConnectionType.ANT, R.string.heart_rate_monitor, R.drawable.ic_ant_hrm_default,
        R.bool.sen_param_support_ant_heart_rate),
    ANT_BIKE_POWER(2, ConnectionType.ANT, R.string.power, R.drawable.ic_symbol_power,
        R.bool.sen_param_support_ant_bike_power),
    ANT_BIKE_SPEED(3, ConnectionType.ANT, R.string.bicycle_speed, R.drawable.ic_ant_bs_default,
        R.bool.sen_param_support_ant_bike_speed, CIRCUMFERENCE),
    CADENCE_SENSOR(4, ConnectionType.ANT, R.string.bicycle_cadence, R.drawable.ic_ant_bc_default,
        R.bool.sen_param_support_ant_bike_cadence),
    SPEED_CADENCE_COMBO(5, ConnectionType.ANT, R.string.bicycle_speed_cadence, R.drawable.ic_ant_bsc_default,
        R.bool.sen_param_support_ant_bike_speed_cadence, CIRCUMFERENCE),
    ANT_STRIDE(6, ConnectionType.ANT, R.string.stride_based_speed_distance, R.drawable.ic_ant_ssd_default,
        R.bool.sen_param_support_ant_stride),
    ANT_GEOCACHE(7, ConnectionType.ANT, R.string.geocache, R.drawable.ic_ant_manager,
        R.bool.sen_param_support_ant_geocache),
    ANT_TEMPERATURE(8, ConnectionType.ANT, R.string.temperature, R.drawable.ic_ant_temp_default,
        R.bool.sen_param_support_ant_temperature),
    APRS(9, ConnectionType.BLUETOOTH_3, R.string.aprs_tracker, R.drawable.ic_gnss_external,
        R.bool.sen_param_support_aprs),
    GPS_RECEIVER(10, ConnectionType.BLUETOOTH_3, R.string.pref_gps_bluetooth, R.drawable.ic_gnss_external,
        R.bool.sen_param_support_bt3_gnss, GNSS),
    HEART_RATE_MONITOR(11, ConnectionType.BLUETOOTH_3, R.string.zephyr_sensor, R.drawable.ic_bluetooth_zephyr,
        R.bool.sen_param_support_bt3_hxm),
    GPS_LOGGER(12, ConnectionType.BLUETOOTH_3, R.string.pref_gnss_external, R.drawable.ic_gnss_external,
        R.bool.sen_param_support_bt3_gnss_logger, GNSS),
    GPS_TRACKER(13, ConnectionType.BLUETOOTH_3, R.string.pref_gnss_external, R.drawable.ic_gnss_external,
        R.bool.sen_param_support_bt3_gnss_tracker, GNSS),
    GPS_MODULE(14, ConnectionType.BLUETOOTH_3, R.string.pref_gnss_external, R.drawable.ic_gnss_external,
        R.bool.sen_param_support_bt3_gnss_module, GNSS),
    SIC_GNSS(15, ConnectionType.BLUETOOTH_3, R.string.pref_gnss_external, R.drawable.ic_gnss_external,
        R.bool.sen_param_support_bt3_sic, GNSS),
    STONEX(16, ConnectionType.BLUETOOTH_3, R.string.pref_gnss_external, R.drawable.ic_gnss_external,
        R.bool.sen_param_support_bt3_stonex, GNSS),
    GNSS_INS(17, ConnectionType.BLUETOOTH_3, R.string.pref_gnss_external, R.drawable.ic_gnss_external,
        R.bool.sen_param_support_bt3_gnss_ins, GNSS),
    DEFAULT(18, ConnectionType.BLUETOOTH_3, R.string.sensor, R.drawable.ic_question_circle_outline,
        R.bool.sen_param_support_default, NO_HANDLER),
    BT3_LEGACY(19, ConnectionType.BLUETOOTH_3, R.string.sensor, R.drawable.ic_question_circle_outline,
        R.bool.sen_param_support_bt3_legacy, NO_HANDLER),
    RADAR(20, ConnectionType.BLUETOOTH_3, R.string.sen_threats, R.drawable.ic_bluetooth_manager,
        R.bool.sen_param_support_bt3_radar, THREAT or KEEP_ALIVE),
    RADAR_DETECTOR(21, ConnectionType.BLUETOOTH_3, R.string.sen_threats, R.drawable.ic_bluetooth_manager,
        R.bool.sen_param_support_bt3_radar_detector, THREAT or KEEP_ALIVE),
    GARMIN_VARIA(22, ConnectionType.BLUETOOTH_4, R.string.sen_category_bike_radars, R.drawable.ic_gnss_external,
        R.bool.sen_param_support_garmin_varia, THREAT or GAR_VAR or KEEP_ALIVE),
    EBIKE(23, ConnectionType.BLUETOOTH_4, R.string.activity_ebike, R.drawable.ic_type_ebike,
        R.bool.sen_param_support_bosch_ebike, BONDED),
    RUNNING_SPEED_CADENCE(24, ConnectionType.BLUETOOTH_4, R.string.stride_based_speed_distance, R.drawable.ic_symbol_steps,
        R.bool.sen_param_support_running_speed_cadence),
    SHIMANO_STEPS(25, ConnectionType.BLUETOOTH_4, R.string.activity_ebike, R.drawable.ic_type_ebike,
        R.bool.sen_param_support_shimano_steps),
    /** E-bike on the standard cycling power and CSC services that also reports its battery. */
    CYCLING_POWER_CSC(26, ConnectionType.BLUETOOTH_4, R.string.bicycle_battery, R.drawable.ic_type_ebike,
        R.bool.sen_param_support_cycling_power_csc, CIRCUMFERENCE),
    SPECIALIZED(27, ConnectionType.BLUETOOTH_4, R.string.activity_ebike, R.drawable.ic_type_ebike,
        R.bool.sen_param_support_specialized, CIRCUMFERENCE),
    NORDIC_UART(28, ConnectionType.BLUETOOTH_4, R.string.sensor, R.drawable.ic_bluetooth_manager,
        R.bool.sen_param_support_nordic_uart),
    GLRM_GNSS(29, ConnectionType.BLUETOOTH_4, R.string.pref_gnss_external, R.drawable.ic_gnss_external,
        R.bool.sen_param_support_glrm, GNSS),
    QSTARZ(30, ConnectionType.BLUETOOTH_4, R.string.pref_gnss_external, R.drawable.ic_gnss_external,
        R.bool.sen_param_support_qstarz, GNSS),
    HEART_RATE_STRAP(31, ConnectionType.BLUETOOTH_4, R.string.polar_sensor, R.drawable.ic_bluetooth_polar,
        R.bool.sen_param_support_heart_rate),
    HEART_RATE_WATCH(32, ConnectionType.BLUETOOTH_4, R.string.heart_rate_monitor, R.drawable.ic_symbol_heart,
        R.bool.sen_param_support_heart_rate_watch),
    CYCLING_POWER(33, ConnectionType.BLUETOOTH_4, R.string.power, R.drawable.ic_symbol_power,
        R.bool.sen_param_support_cycling_power, CIRCUMFERENCE),
    SPEED_CADENCE_SENSOR(34, ConnectionType.BLUETOOTH_4, R.string.bicycle_speed_cadence, R.drawable.ic_symbol_speed,
        R.bool.sen_param_support_cycling_speed_cadence, CIRCUMFERENCE),
    THERMOMETER(35, ConnectionType.BLUETOOTH_4, R.string.thermometer, R.drawable.ic_symbol_temperature,
        R.bool.sen_param_support_thermometer),
    INTERNAL_PEDOMETER(36, ConnectionType.INTERNAL, R.string.steps, R.drawable.ic_symbol_steps,
        R.bool.sen_param_support_internal_pedometer, KEEP_ALIVE),
    NETWORK_GNSS(37, ConnectionType.NETWORK, R.string.pref_gnss_external, R.drawable.ic_gnss_external,
        R.bool.sen_param_support_network, GNSS),
    USB_GNSS(38, ConnectionType.USB, R.string.pref_gnss_external, R.drawable.ic_gnss_external,
        R.bool.sen_param_support_usb, GNSS),
    BT3_ADAPTER(39, ConnectionType.BLUETOOTH_3, R.string.sen_category_external_adapters, R.drawable.ic_settings,
        R.bool.sen_param_support_bt3_adapter, GNSS),
    BT4_ADAPTER(40, ConnectionType.BLUETOOTH_4, R.string.sen_category_external_adapters, R.drawable.ic_settings,
        R.bool.sen_param_support_bt4_adapter, GNSS),
    USB_ADAPTER(41, ConnectionType.USB, R.string.sen_category_external_adapters, R.drawable.ic_settings,
        R.bool.sen_param_support_usb_adapter, GNSS or OWN_SERIAL_PARAMS),
    ENVIRONMENT_SENSOR(42, ConnectionType.BLUETOOTH_4, R.string.humidity, R.drawable.ic_symbol_humidity,
        R.bool.sen_param_support_environment_sensor, NO_HANDLER),
    BAROMETER(43, ConnectionType.BLUETOOTH_4, R.string.pressure, R.drawable.ic_symbol_altitude_max,
        R.bool.sen_param_support_barometer, NO_HANDLER);

    /** Wheel circumference applies (speed from wheel revolutions). */
    @JvmField val hasCircumference: Boolean = features and CIRCUMFERENCE != 0

    /** A GNSS antenna phase-center offset applies. */
    @JvmField val hasAntennaOffset: Boolean = features and GNSS != 0

    /** Recorded Z coordinate may be reduced by the measured antenna height. */
    @JvmField val hasGisReduce: Boolean = features and GNSS != 0

    /** Garmin Varia threat notifications (low/high/clear) apply. */
    @JvmField val hasGarVar: Boolean = features and GAR_VAR != 0

    /** Reports traffic threats (bike radars). */
    @JvmField val isThreat: Boolean = features and THREAT != 0

    /** The device sets its own serial line, so no USB baud rate, bits or parity are asked. */
    @JvmField val isUsbFtdi: Boolean = features and OWN_SERIAL_PARAMS != 0

    /** Chosen among the phone's bonded devices instead of by a BLE scan. */
    @JvmField val supportsBonded: Boolean = features and BONDED != 0

    /** Never stopped by the sensor timeout. */
    @JvmField val keepAlive: Boolean = features and KEEP_ALIVE != 0

    /** Settings form: the first checked input (circumference) is required. */
    @JvmField val needsFirst: Boolean = hasCircumference

    /** Settings form: the second checked input (antenna offset) is required. */
    @JvmField val needsSecond: Boolean = hasAntennaOffset

    /** Whether the type has a handler, so it can be added and shown. */
    fun isSupported(): Boolean = features and NO_HANDLER == 0

    /** Shown in the list of added sensors. */
    val visible: Boolean get() = isSupported()

    /** The serial parameters are the device's own (see [isUsbFtdi]). */
    fun isSupportedUsbParams(): Boolean = isUsbFtdi

    val isCircumEnabled: Boolean get() = hasCircumference
    val isAntennaOffsetEnabled: Boolean get() = hasAntennaOffset
    val isReduceZEnabled: Boolean get() = hasGisReduce

    /** Same as [connectionType]. */
    val connection: ConnectionType get() = connectionType

    /** Same as [id]: the stored type id. */
    val dbId: Long get() = id

    /** Same as [id]: the stored type id. */
    val typeId: Long get() = id

    /** Flavor flag resource that must be true for this type to be loaded. */
    val requirement: Int get() = enabledResId

    /** Icon resource, as list items take it. */
    val extra: Int get() = iconRes

    /** Icon (drawable resource), the name list rows and pickers read. */
    val icon: Int get() = iconRes

    /** Title string resource. */
    val titleRes: Int get() = nameRes

    val descriptor: Descriptor get() = Descriptor(ResourceImage(iconRes), nameRes)

    val appearance: Appearance get() = Appearance(iconRes)

    val strings: Strings get() = Strings(nameRes)

    /** Symbol image and label (string resource) of a type, as pickers show them. */
    class Descriptor(@JvmField val symbol: ResourceImage, @JvmField val label: Int)

    /** Icon (drawable resource) of a type. */
    class Appearance(@JvmField val icon: Int)

    /** Texts of a type. */
    class Strings(@JvmField val nameRes: Int) {
        val name: String get() = ResourceUtils.getStringRes(nameRes)
    }

    companion object {
        /** All types in declaration order. */
        @JvmField val allTypes: List<SensorType> = entries.toList()

        /** All types in declaration order. */
        @JvmField val ENTRIES: List<SensorType> = allTypes

        // Names the add-sensor dialog and the device choosers use for types declared above.
        @JvmField val BIKE_RADAR: SensorType = GARMIN_VARIA
        @JvmField val POWER_METER: SensorType = ANT_BIKE_POWER
        @JvmField val POWER_PEDALS: SensorType = CYCLING_POWER
        @JvmField val SPEED_SENSOR: SensorType = ANT_BIKE_SPEED
        @JvmField val FOOT_POD: SensorType = ANT_STRIDE
        @JvmField val STRIDE_SENSOR: SensorType = RUNNING_SPEED_CADENCE
        @JvmField val E_BIKE_DRIVE: SensorType = EBIKE
        @JvmField val E_BIKE_MOTOR: SensorType = SHIMANO_STEPS
        @JvmField val E_BIKE_DISPLAY: SensorType = SPECIALIZED
        @JvmField val E_BIKE_BATTERY: SensorType = CYCLING_POWER_CSC
        @JvmField val GENERIC_SENSOR: SensorType = NORDIC_UART
        // The device chooser scans for this type by its maker's advertising data, the way the
        // thermometer's handler reads it (advertising records, no connection).
        @JvmField val VENDOR_SPECIFIC: SensorType = THERMOMETER
    }
}
