package app.sensor2;

/**
 * How a sensor's GATT characteristic is used once the device is connected: its notifications are
 * subscribed to, it is read once, or it is kept for writing commands (sendData).
 */
public enum ConnectionMode {
    NOTIFY,
    READ,
    WRITE
}
