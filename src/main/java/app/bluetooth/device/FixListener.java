/*
 * Turns NMEA messages from a SicDevice into position updates, fix status, tilt and GNSS quality on
 * that device and its TrackState. A GGA message becomes a Location, which is pushed in order to
 * the device's lazily created listener, the track state, TrackerCallback, locationData and the
 * device's dispatch. A PSIC message is used only while the track state is active. It derives a fix
 * status from three flags, takes tilt from the larger of roll and pitch, reads quality from the
 * last GGA location, and builds a second Location that feeds speedData. Batches are stored in
 * trackData.
 */
package app.bluetooth.device;

import android.os.SystemClock;

import com.dradenia.locus.hardware.location.gnss.GnssQualityIndicator;

import java.util.ArrayList;

import app.alarmstate.GnssQualityLookup;
import app.bluetooth3.SensorValue;
import app.connectivity.StringUtils;
import app.description2.GeoDataUtils;
import app.locus.util.AppHelpers;
import app.nmea.GgaMessage;
import app.nmea.NmeaMessage;
import geometry.LocationUtils;
import locus.api.objects.extra.Location;
import nmea.NmeaMessagePsic;
import nmea2.MessageListener;
import nmea2.TrackerConstants;
import tracking.FixStatus;
import tracking.TrackState;
import tracking.TrackerCallback;

/**
 * MessageListener for SIC devices.
 */
public final class FixListener extends MessageListener {

    public final SicDevice device;

    public FixListener(SicDevice device) {
        super(true);
        this.device = device;
    }

    @Override
    public void onMessage(NmeaMessage msg) {
        SicDevice device = this.device;
        SensorValue locationData = device.locationData;
        TrackState status = device.getTrackState();

        if (msg instanceof GgaMessage) {
            GgaMessage gps = (GgaMessage) msg;
            float geoidSep = gps.geoidOffset;
            // Geoid separation is stored globally only when it is valid, so a GGA without it keeps
            // the previous value.
            if (StringUtils.isValidFloat(geoidSep)) {
                TrackerConstants.geoidSeparation.set(geoidSep);
            }

            Location loc = AppHelpers.toLocation(gps);
            ((FixListener) device.lazyListener.getValue()).onLocation(loc);
            status.updateLocation(loc);
            TrackerCallback.handleLocation(device, loc);
            locationData.setValue(loc);
            device.dispatchLocation(device, loc);

        } else if (msg instanceof NmeaMessagePsic) {
            status.getClass();
            // The message time is stamped before the active check, so it is refreshed even when
            // the rest of the message is ignored.
            status.lastMessageTime = SystemClock.elapsedRealtime();
            if (!status.isActive()) {
                return;
            }

            NmeaMessagePsic psic = (NmeaMessagePsic) msg;
            // The last location stored by a GGA message; it is null until one arrives.
            Location location = (Location) locationData.value;

            int altInitFlat = psic.altInitFlat;
            int errorCode = psic.errorCode;
            int tiltMeasureFlag = psic.tiltMeasureFlag;

            FixStatus newFix;
            // Only three exact combinations of (altInitFlat, tiltMeasureFlag, errorCode) map
            // directly: (0,0,0) needs a fix, (1,0,8) needs shaking and (2,1,0) is ready. Any other
            // combination is UNKNOWN when the last GGA location carries the RTK quality id under
            // key 51, and NEED_FIX otherwise.
            if (altInitFlat == 0 && tiltMeasureFlag == 0 && errorCode == 0) {
                newFix = FixStatus.NEED_FIX;
            } else if (altInitFlat == 1 && tiltMeasureFlag == 0 && errorCode == 8) {
                newFix = FixStatus.NEED_SHAKING;
            } else if (altInitFlat == 2 && tiltMeasureFlag == 1 && errorCode == 0) {
                newFix = FixStatus.READY;
            } else if (location != null) {
                Short quality = location.f((byte) 51);
                if (quality != null && quality == GnssQualityIndicator.RTK.getId()) {
                    newFix = FixStatus.UNKNOWN;
                } else {
                    newFix = FixStatus.NEED_FIX;
                }
            } else {
                newFix = FixStatus.NEED_FIX;
            }
            status.setFixStatus(newFix);

            // Tilt is the larger magnitude of roll and pitch: roll -3 and pitch 2 give 3.
            status.tiltData.setValue(Math.max(Math.abs(psic.rollAngle), Math.abs(psic.pitchAngle)));

            Short qualityId;
            short quality;
            // Quality comes from the GGA location, not the PSIC message, and falls back to NO_FIX
            // when there is no location or no quality entry.
            if (location != null && (qualityId = location.f((byte) 51)) != null) {
                quality = qualityId;
            } else {
                quality = GnssQualityIndicator.NO_FIX.getId();
            }
            status.setQuality(GnssQualityLookup.findQualityIndicator(quality));

            Location location2 = new Location();
            location2.Y = psic.time;
            location2.B("gps");
            location2.A(psic.longitude);
            location2.y(psic.latitude);
            double alt = psic.altitude;
            if (StringUtils.isValidDouble(alt)) {
                location2.p(alt);
            }
            float eastSigma = psic.eastSigma;
            float northSigma = psic.northSigma;
            // Horizontal accuracy combines both sigmas: north 3 and east 4 give 5.
            location2.n((float) Math.sqrt(northSigma * northSigma + eastSigma * eastSigma));
            location2.o(psic.heightSigma);

            // An invalid PSIC position is dropped. The last GGA location is then copied, and only
            // the track state sees the copy, not the lazy listener or TrackerCallback.
            if (!LocationUtils.isValid(location2)) location2 = null;
            if (location2 != null){
                ((FixListener) device.lazyListener.getValue()).onLocation(location2);
                status.updateLocation(location2);
                TrackerCallback.handleLocation(device, location2);
            } else if (location != null) {
                location2 = GeoDataUtils.copyLocation(location);
                status.updateLocation(location2);
            }
            // speedData and the change notice follow only when some location exists, either from
            // PSIC or from the fallback copy.
            if (location2 != null) {
                device.speedData.setValue(location2);
                device.notifyDataChanged();
            }
        }
    }

    /**
     * Batches bypass the track state and go straight to trackData.
     */
    @Override
    public void onBatch(ArrayList list) {
        SicDevice device = this.device;
        device.trackData.setValue(list);
        device.notifyDataChanged();
    }
}
