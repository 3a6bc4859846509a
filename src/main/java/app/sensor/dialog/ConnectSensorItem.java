package app.sensor.dialog;

/**
 * An entry of the connect-sensor list: a category (CategoryItem), a sensor type (SensorItem) or a
 * device found by an adapter (AdapterDeviceItem). The list renders and handles each kind by its
 * class.
 */
public abstract class ConnectSensorItem {
}
