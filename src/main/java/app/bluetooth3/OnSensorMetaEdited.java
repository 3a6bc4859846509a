/*
 * Immutable event carrying one SensorInfo, with equality, hash and text all delegated to that
 * object. A null sensorInfo makes hashCode throw, and also equals when it is compared with another
 * OnSensorMetaEdited.
 */
package app.bluetooth3;

import com.dradenia.android.sensors.SensorInfo;

public final /* data */ class OnSensorMetaEdited {
    public final SensorInfo sensorInfo;

    public OnSensorMetaEdited(SensorInfo sensorInfo) {

        this.sensorInfo = sensorInfo;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof OnSensorMetaEdited) || !this.sensorInfo.equals(((OnSensorMetaEdited) other).sensorInfo)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.sensorInfo.hashCode();
    }

    @Override
    public final String toString() {
        return "OnSensorMetaEdited(sensorInfo=" + this.sensorInfo + ")";
    }
}
