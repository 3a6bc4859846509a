/*
 * Picker entry for one sensor type. Equality compares type by identity, and hashCode and toString
 * add a constant true flag, so two items are equal exactly when they hold the same SensorType
 * instance.
 */
package app.sensor.dialog;

import app.sensor.SensorType;

public final class SensorItem extends ConnectSensorItem {
    public final SensorType type;

    public SensorItem(SensorType type) {
        this.type = type;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof SensorItem) && this.type == ((SensorItem) obj).type;
    }

    @Override
    public final int hashCode() {
        return (this.type.hashCode() * 31) + Boolean.hashCode(true);
    }

    @Override
    public final String toString() {
        return "Sensor(type=" + this.type + ", displayProtocol=true)";
    }
}
