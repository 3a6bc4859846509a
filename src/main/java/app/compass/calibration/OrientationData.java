/*
 * Captures one orientation reading with its creation time and picks the heading to show. The mode
 * comes from the orientation-source preference and is forced to 1 when the device lacks
 * orientation sensors. Mode 0 uses the sensor heading, mode 2 uses it only while average speed is
 * below the preference's auto-change speed, and any other mode uses the GNSS bearing. When a
 * navigation exists and can navigate, its best vector bearing may replace that choice and is also
 * stored in bearingGuide. equals and hashCode cover time, sensor heading, pitch, roll and GNSS
 * bearing, not the derived heading or bearingGuide.
 */
package app.compass.calibration;

import app.locus.util2.LocusUtils;
import app.location.guidance.TrackNavigator;
import app.notify2.SqliteHelper;
import vector.VectorResult;

import altitude.LocationTracker;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.locus.settings.Prefs;
import com.dradenia.locus.settings.PrefsExpert;
import com.dradenia.locus.settings.dialogs.PrefOrientationSource;

import kotlin.Lazy;

import hashing.HashUtils;

public final class OrientationData {
    /**
     * Set only when a navigation that could navigate was found during construction; null
     * otherwise.
     */
    public Float bearingGuide;
    public final long time;
    public final float pitch;
    public final float headingSensor;
    public final float roll;
    public final float bearingGnss;
    public final float heading;

    public OrientationData(float headingSensor, float pitch, float roll, float bearingGnss) {
        long now = System.currentTimeMillis();
        this.time = now;
        this.headingSensor = headingSensor;
        this.pitch = pitch;
        this.roll = roll;
        this.bearingGnss = bearingGnss;
        PrefOrientationSource pref = Prefs.orientationSource;
        pref.getClass();
        boolean hasSensors = DeviceUtils.hasOrientationSensors();
        int mode = hasSensors ? pref.getOrientationSource() : 1;
        boolean useHeadingSensor = true;
        if (mode != 0) {
            if (mode == 2) {
                // Example: an auto-change speed of 5 with an average speed of 3 selects the sensor
                // heading, while an average of 5 or more selects the GNSS bearing.
                float speed = LocationTracker.getAverageSpeed();
                useHeadingSensor = speed < pref.getAutoChangeSpeed();
            } else {
                useHeadingSensor = false;
            }
        }
        float selected = useHeadingSensor ? headingSensor : bearingGnss;
        TrackNavigator nav = LocusUtils.getCache().getCurrentNavigation();
        if (nav != null) {
            // canNavigate and bestVr are both read while holding TrackNavigator.stateLock.
            synchronized (TrackNavigator.stateLock) {
                if (nav.canNavigate()) {
                    Float bearing;
                    if (useHeadingSensor) {
                        VectorResult vr = nav.bestVr;
                        // Without a best vector, the bearing stays the sensor heading, and that
                        // value then also becomes bearingGuide.
                        if (vr != null) {
                            Number num = Double.valueOf(vr.getBear12());
                            bearing = num.floatValue();
                        } else {
                            bearing = selected;
                        }
                        selected = bearing;
                    } else {
                        // from its callers: the expert "compass and GPS separate" switch
                        // (KEY_B_COMPASS_AND_GPS_SEPARATE, read by no other file) keeps the GNSS
                        // bearing apart from the navigation's guide bearing.
                        PrefBoolean pref2 = (PrefBoolean) PrefsExpert.INSTANCE.getMapSettingsPref18().getValue();
                        if ((Boolean) pref2.get()) {
                            selected = bearingGnss;
                        } else {
                            VectorResult vr = nav.bestVr;
                            if (vr != null) {
                                Number num = Double.valueOf(vr.getBear12());
                                bearing = num.floatValue();
                            } else {
                                bearing = selected;
                            }
                            selected = bearing;
                        }
                    }
                    this.bearingGuide = selected;
                }
            }
        }
        // heading is the chosen value after any navigation override.
        this.heading = selected;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OrientationData)) {
            return false;
        }
        OrientationData that = (OrientationData) obj;
        // Two readings taken in different milliseconds are never equal, even with identical
        // angles.
        return this.time == that.time
                && Float.compare(this.headingSensor, that.headingSensor) == 0
                && Float.compare(this.pitch, that.pitch) == 0
                && Float.compare(this.roll, that.roll) == 0
                && Float.compare(this.bearingGnss, that.bearingGnss) == 0;
    }

    @Override
    public final int hashCode() {
        int result = Long.hashCode(this.time);
        result = HashUtils.hashFloat(result * 31, this.headingSensor, 31);
        result = HashUtils.hashFloat(result, this.pitch, 31);
        result = HashUtils.hashFloat(result, this.roll, 31);
        return result + Float.hashCode(this.bearingGnss);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("OrientationData[time: ");
        sb.append(this.time);
        sb.append(", headingSensor: ");
        sb.append(this.headingSensor);
        SqliteHelper.appendFloats(this.heading, this.pitch, ", heading: ", ", pitch: ", sb);
        SqliteHelper.appendFloats(this.roll, this.bearingGnss, ", roll: ", ", bearingGnss: ", sb);
        sb.append(", bearingGuide: ");
        sb.append(this.bearingGuide);
        sb.append("]");
        return sb.toString();
    }
}
