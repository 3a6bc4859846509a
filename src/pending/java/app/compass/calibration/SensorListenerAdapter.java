/*
 * A SensorListener whose kind decides where orientation readings go: kind 0 forwards the sensor
 * heading to a v_2 target, and any other kind rotates a MapContent. unregister removes the adapter
 * from the shared OrientationSensor, creating that singleton first if needed. getRequirement tells
 * SensorRequirements how strongly the adapter needs orientation sensing.
 */
package app.compass.calibration;

import app.map.action.GestureMode;
import app.map.action.MapContent;
import app.map.camera.CameraState;
import app.map.camera.RotationMode;

import app.waiter.v_2;

public final class SensorListenerAdapter implements SensorListener {
    public final int kind;
    public final Object target;

    public SensorListenerAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public void unregister() {
        if (OrientationSensor.instance == null) {
            synchronized (OrientationSensor.lock) {
                if (OrientationSensor.instance == null) {
                    OrientationSensor.instance = new OrientationSensor();
                }
            }
        }
        OrientationSensor manager = OrientationSensor.instance;
        SensorListener l = this;
        manager.getClass();
        manager.removeListener(l);
    }

    @Override
    public final void onOrientation(OrientationData data) {
        switch (kind) {
            case 0:
                v_2 channel = (v_2) target;
                channel.c(data.headingSensor);
                break;
            default:
                float sensorHeading = data.headingSensor;
                MapContent mapContent = (MapContent) target;
                CameraState camera = mapContent.cameraState;
                // MANUAL rotation passes the camera's current rotation, BY_PREFERENCE passes the
                // heading chosen in OrientationData, and MOVEMENT_ONLY passes the navigation
                // bearing when set, otherwise the GNSS bearing. Any other mode makes no call.
                if (camera.rotateMode == RotationMode.MANUAL) {
                    mapContent.onRotationChanged(sensorHeading, camera.rotation);
                } else {
                    GestureMode mode = mapContent.locationState.getMode();
                    if (mode == GestureMode.BY_PREFERENCE) {
                        mapContent.onRotationChanged(sensorHeading, data.heading);
                    } else if (mapContent.locationState.getMode() == GestureMode.MOVEMENT_ONLY) {
                        Float bearingGuide = data.bearingGuide;
                        float bearing = bearingGuide != null ? bearingGuide.floatValue() : data.bearingGnss;
                        mapContent.onRotationChanged(sensorHeading, bearing);
                    }
                }
                break;
        }
    }

    @Override
    public final SensorRequirement getRequirement() {
        switch (kind) {
            case 0:
                return SensorRequirement.REQUIRED_SENSOR;
            default:
                MapContent mapContent = (MapContent) target;
                // With GPS enabled the sensor is demanded outright. Otherwise REQUIRED leaves it
                // to the orientation-source preference, which counts only for modes 0 and 2.
                return mapContent.locationState.isGpsEnabled() ? SensorRequirement.REQUIRED_SENSOR : SensorRequirement.REQUIRED;
        }
    }
}
