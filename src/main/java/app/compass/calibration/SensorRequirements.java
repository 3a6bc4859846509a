/*
 * Snapshots which sensors the current listeners of an OrientationSensor need, once, at
 * construction, while holding OrientationSensor.lock. Orientation is needed when some listener's
 * requirement demands it and the device has orientation sensors. Pressure and proximity are needed
 * when some listener asks for them and the SensorManager has a default sensor of that type. equals
 * and hashCode use the five flags and ignore the manager.
 */
package app.compass.calibration;

import app.layout.compose.ErrorReporter;
import app.camera4.CameraUtils;

import com.dradenia.locus.settings.dialogs.PrefOrientationSource;

import hashing.HashUtils;

import java.util.Iterator;

import text.StringUtils;

public final class SensorRequirements {
    public final boolean requireMotion;
    public final OrientationSensor manager;
    public final boolean requireOrientation;
    public final boolean requirePressure;
    public final boolean requireProximity;
    public final boolean requireThermo;

    public SensorRequirements(OrientationSensor manager) {
        this.manager = manager;
        synchronized (OrientationSensor.lock) {
            boolean needMotion = false;
            Iterator<SensorListener> iter1 = manager.listeners.iterator();
            while (iter1.hasNext()) {
                SensorListener l = iter1.next();
                l.getClass();
            }
            this.requireMotion = needMotion;

            this.requireOrientation = isOrientationRequired() && DeviceUtils.hasOrientationSensors();

            SensorListener found = null;
            Iterator<SensorListener> iter2 = manager.listeners.iterator();
            while (iter2.hasNext()) {
                SensorListener l = iter2.next();
                if (l.wantsUpdates()) {
                    found = l;
                    break;
                }
            }
            // Type 6 is Sensor.TYPE_PRESSURE. Pressure is requested only when some listener's
            // wantsUpdates returns true and the device has that sensor.
            boolean hasPressureSensor = found != null && DeviceUtils.getSensorManager().getDefaultSensor(6) != null;
            this.requirePressure = hasPressureSensor;

            boolean needThermo = false;
            Iterator<SensorListener> iter3 = manager.listeners.iterator();
            while (iter3.hasNext()) {
                SensorListener l = iter3.next();
                l.getClass();
            }
            this.requireThermo = needThermo;

            found = null;
            Iterator<SensorListener> iter4 = manager.listeners.iterator();
            while (iter4.hasNext()) {
                SensorListener l = iter4.next();
                if (l.isProximity()) {
                    found = l;
                    break;
                }
            }
            // Type 8 is Sensor.TYPE_PROXIMITY. It is requested only when some listener reports
            // isProximity, as ProximityListener does.
            boolean hasProxSensor = found != null && DeviceUtils.getSensorManager().getDefaultSensor(8) != null;
            this.requireProximity = hasProxSensor;

        }
    }

    /**
     * Returns true at the first listener that needs orientation. REQUIRED_SENSOR always does,
     * REQUIRED only when the orientation-source mode is 0 or 2 (mode is 1 without orientation
     * sensors), and NOT_REQUIRED never does. Example: listeners [REQUIRED, REQUIRED_SENSOR] with
     * mode 1 pass the first and return true at the second. An empty list gives false. The method
     * takes no lock itself; the constructor calls it inside one.
     */
    public final boolean isOrientationRequired() {
        Iterator<SensorListener> iter = manager.listeners.iterator();
        iter.getClass();
        while (iter.hasNext()) {
            SensorListener l = iter.next();
            l.getClass();
            SensorRequirement req = l.getRequirement();
            switch (req.ordinal()) {
                case 0:
                    break;
                case 1:
                    PrefOrientationSource pref = com.dradenia.locus.settings.Prefs.orientationSource;
                    boolean hasSensors = DeviceUtils.hasOrientationSensors();
                    int mode = hasSensors ? pref.getOrientationSource() : 1;
                    if (mode == 0 || mode == 2) {
                        return true;
                    }
                    continue;
                case 2:
                    return true;
                default:
                    ErrorReporter.reportUnexpectedBranch();
                    return false;
            }
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two snapshots with the same five flags are equal whatever manager they came from.
        if (!(obj instanceof SensorRequirements)) {
            return false;
        }
        SensorRequirements st = (SensorRequirements) obj;
        return this.requireMotion == st.requireMotion
                && this.requireOrientation == st.requireOrientation
                && this.requirePressure == st.requirePressure
                && this.requireThermo == st.requireThermo
                && this.requireProximity == st.requireProximity;
    }

    @Override
    public final int hashCode() {
        int h = Boolean.hashCode(this.requireMotion);
        h = HashUtils.hashBoolean(h * 31, 31, this.requireOrientation);
        h = HashUtils.hashBoolean(h, 31, this.requirePressure);
        h = HashUtils.hashBoolean(h, 31, this.requireThermo);
        return Boolean.hashCode(this.requireProximity) + h;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SensorRequirements [requireMotion: ");
        sb.append(this.requireMotion);
        sb.append(", requireOrientation: ");
        sb.append(this.requireOrientation);
        sb.append(", requirePressure: ");
        CameraUtils.appendBooleanPair(sb, this.requirePressure, ", requireProximity: ", this.requireProximity, ", requireThermo: ");
        return StringUtils.concatWithFlag("]", sb, this.requireThermo);
    }
}
