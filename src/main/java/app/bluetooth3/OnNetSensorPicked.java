/*
 * Immutable event pairing a device id with a sensor type id, compared by value. Two instances are
 * equal when both fields match. The hash is 31 times the id's hash plus the long's hash. deviceId
 * must be non-null, because equals and hashCode call methods on it.
 */
package app.bluetooth3;

import v1.HashUtils;

public final /* data */ class OnNetSensorPicked {
    public final String deviceId;
    public final long sensorTypeId;

    public OnNetSensorPicked(String deviceId, long sensorTypeId) {

        this.deviceId = deviceId;
        this.sensorTypeId = sensorTypeId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof OnNetSensorPicked) {
                OnNetSensorPicked picked = (OnNetSensorPicked) other;
                if (this.deviceId.equals(picked.deviceId) && this.sensorTypeId == picked.sensorTypeId) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.deviceId.hashCode();
        return (result * 31) + Long.hashCode(this.sensorTypeId);
    }

    @Override
    public final String toString() {
        return HashUtils.startBuilder("OnNetSensorPicked(deviceId=", this.deviceId, ", sensorTypeId=", this.sensorTypeId, "").append(")").toString();
    }
}
