package app.sensor;

/**
 * How a sensor or adapter device is connected to the phone.
 */
public enum ConnectionType {
    /** ANT+ radio */
    ANT,
    /** classic Bluetooth (adapter manifests: "BT3") */
    BLUETOOTH_3,
    /** Bluetooth Low Energy (adapter manifests: "BT4") */
    BLUETOOTH_4,
    /** a sensor built into the phone */
    INTERNAL,
    /** over the network (e.g. an NTRIP / TCP source) */
    NETWORK,
    /** USB (serial) device */
    USB
}
