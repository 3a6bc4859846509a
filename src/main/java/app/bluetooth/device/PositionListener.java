/*
 * Converts decoded NMEA messages from the tracker into locations and fix status. A GGA message
 * updates the shared geoid separation and becomes the raw position, which goes to the handler, the
 * track state, the tracker callback, positionBuffer and location listeners. An INS navigation
 * message is logged, its status bits are mapped to a FixStatus, roll and pitch become tilt, and a
 * fused location is built. That location is accepted only when it is valid and ready; otherwise a
 * copy of the last GGA position is used. Log messages are only written to the debug log. onBatch
 * stores point lists in trackingBuffer.
 */
package app.bluetooth.device;

import android.os.SystemClock;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.hardware.location.gnss.GnssQualityIndicator;

import java.util.ArrayList;

import app.alarmstate.GnssQualityLookup;
import app.connectivity.StringUtils;
import app.locus.util.AppHelpers;
import app.logging.LogCategories;
import app.nmea.GgaMessage;
import app.nmea.NmeaMessage;
import tracking.FixStatus;
import tracking.TrackState;
import tracking.TrackerCallback;
import geometry.LocationUtils;
import nmea.NmeaMessageToknavInsNavi;
import nmea.NmeaToknavLogInsNaviMessage;
import nmea2.MessageListener;
import nmea2.TrackerConstants;
import locus.api.objects.extra.Location;

public final class PositionListener extends MessageListener {
    public final GnssTracker tracker;

    public PositionListener(GnssTracker tracker) {
        super(true);
        this.tracker = tracker;
    }


    @Override
    public final void onMessage(NmeaMessage message) {
        GnssTracker trackerImpl = this.tracker;
        ILogger defaultLogger = LoggerDefault.a;
        if (message instanceof GgaMessage) {
            GgaMessage ggaMessage = (GgaMessage) message;
            // The geoid separation is stored only when the field parses as a float, so an empty
            // field keeps the previous value.
            if (StringUtils.isValidFloat(ggaMessage.geoidOffset)) {
                TrackerConstants.geoidSeparation.set(ggaMessage.geoidOffset);
            }
            Location location = AppHelpers.toLocation(ggaMessage);
            ((PositionListener) trackerImpl.messageHandler.getValue()).onLocation(location);
            trackerImpl.stateMachine.addLocation(location);
            TrackerCallback.notifyMessage(trackerImpl, location);
            // positionBuffer is updated after the other consumers. Later INS messages read its
            // quality extra.
            trackerImpl.positionBuffer.setValue(location);
            trackerImpl.notifyLocation(trackerImpl, location);
            return;
        }
        if (message instanceof NmeaToknavLogInsNaviMessage) {
            LogCategory category = LogCategories.sensors;
            // 3 = debug level
            if (category.b.a <= 3) {
                ILogger logger = Logger.a;
                (logger != null ? logger : defaultLogger).b(Logger.a(category, null), "handleNewNmeaMessage(" + message + ")", null);
                return;
            }
            return;
        }
        if (message instanceof NmeaMessageToknavInsNavi) {
            NmeaMessageToknavInsNavi nmeaMessageToknavInsNavi = (NmeaMessageToknavInsNavi) message;
            LogCategory category2 = LogCategories.sensors;
            if (category2.b.a <= 3) {
                ILogger logger = Logger.a;
                (logger == null ? defaultLogger : logger).b(Logger.a(category2, null), "handleNmeaInsNaviMessage(" + nmeaMessageToknavInsNavi + ")", null);
            }
            TrackState trackState = trackerImpl.stateMachine;
            // Every INS message counts as a fix update for timing, whatever its status bits say.
            trackState.lastFixTime = SystemClock.elapsedRealtime();
            // status is a bit field: bits 0 to 5 hold init and filter flags, bits 13 and 14 hold
            // the shaking directions, and bits 16 to 20 hold link and sync flags. For example,
            // status 8194 (8192 + 2) gives ready and shakeDir1 set and every other flag false.
            boolean fInit = (nmeaMessageToknavInsNavi.status & 1) != 0;
            boolean ready = (nmeaMessageToknavInsNavi.status & 2) != 0;
            boolean inaccurate = (nmeaMessageToknavInsNavi.status & 4) != 0;
            boolean tiltRejected = (nmeaMessageToknavInsNavi.status & 8) != 0;
            boolean gnssRejected = (nmeaMessageToknavInsNavi.status & 16) != 0;
            boolean filterReset = (nmeaMessageToknavInsNavi.status & 32) != 0;
            boolean shakeDir1 = (nmeaMessageToknavInsNavi.status & 8192) != 0;
            boolean shakeDir2 = (nmeaMessageToknavInsNavi.status & 16384) != 0;
            boolean gnssLost = (nmeaMessageToknavInsNavi.status & 65536) != 0;
            boolean fInitOk = (nmeaMessageToknavInsNavi.status & 131072) != 0;
            boolean ppsReady = (nmeaMessageToknavInsNavi.status & 262144) != 0;
            boolean syncReady = (nmeaMessageToknavInsNavi.status & 524288) != 0;
            boolean gnssConnect = (nmeaMessageToknavInsNavi.status & 1048576) != 0;
            // The summary string is built only when debug logging is enabled for the sensors
            // category.
            if (category2.b.a <= 3) {
                ILogger logger = Logger.a;
                ILogger target = logger != null ? logger : defaultLogger;
                String tag = Logger.a(category2, null);
                StringBuilder m3 = new StringBuilder("fInit: ");
                m3.append(fInit);
                m3.append(", ready: ");
                m3.append(ready);
                m3.append(", inaccurate: ");
                m3.append(inaccurate);
                m3.append(", tiltRejected: ");
                m3.append(tiltRejected);
                m3.append(", gnssRejected: ");
                m3.append(gnssRejected);
                m3.append(", filterReset: ");
                m3.append(filterReset);
                m3.append(", shakeDir1: ");
                m3.append(shakeDir1);
                m3.append(", shakeDir2: ");
                m3.append(shakeDir2);
                m3.append(", gnssLost: ");
                m3.append(gnssLost);
                m3.append(", fInitOk: ");
                m3.append(fInitOk);
                m3.append(", ppsReady: ");
                m3.append(ppsReady);
                m3.append(", syncReady: ");
                m3.append(syncReady);
                m3.append(", gnssConnect: ");
                m3.append(gnssConnect);
                target.b(tag, m3.toString(), null);
            }
            Location hasValue = (Location) trackerImpl.positionBuffer.value;
            // extra 51 holds the GNSS quality indicator id
            Short rtkQuality = hasValue != null ? hasValue.f((byte) 51) : null;
            // Without an RTK-quality GGA position the status is NEED_FIX whatever the INS bits
            // say. For example, before any GGA message arrives, hasValue is null and the result is
            // NEED_FIX.
            if (rtkQuality == null || rtkQuality.shortValue() != GnssQualityIndicator.RTK.getId()) {
                trackState.setStatus(FixStatus.NEED_FIX);
            } else if (fInit) {
                double degrees = Math.toDegrees(nmeaMessageToknavInsNavi.headingAngle);
                // The heading is converted from radians to degrees, and a value outside -180 to
                // 180 gives NEED_SHAKING. If the heading is in range and neither shake bit is set,
                // the status is left unchanged.
                if (degrees < -180.0d || degrees > 180.0d) {
                    trackState.setStatus(FixStatus.NEED_SHAKING);
                } else if (shakeDir1) {
                    trackState.setStatus(FixStatus.NEED_SHAKING_DIR1);
                } else if (shakeDir2) {
                    trackState.setStatus(FixStatus.NEED_SHAKING_DIR2);
                }
            } else if (inaccurate) {
                if (shakeDir1) {
                    trackState.setStatus(FixStatus.NEED_SHAKING_DIR1);
                } else if (shakeDir2) {
                    trackState.setStatus(FixStatus.NEED_SHAKING_DIR2);
                } else {
                    trackState.setStatus(FixStatus.NEED_SHAKING);
                }
            } else if (ready) {
                trackState.setStatus(FixStatus.READY);
            }
            // Tilt is the larger of absolute roll and absolute pitch, in degrees. For example,
            // roll -0.1 rad and pitch 0.05 rad give about 5.73.
            float degrees2 = (float) Math.toDegrees(Math.max(Math.abs(nmeaMessageToknavInsNavi.rollAngle), Math.abs(nmeaMessageToknavInsNavi.pitchAngle)));
            trackState.tiltSensor.setValue(degrees2);
            Short storedQuality;
            short qualityId;
            // If there is no GGA position or it has no quality extra, the indicator falls back to
            // NO_FIX's id.
            if (hasValue != null && (storedQuality = hasValue.f((byte) 51)) != null) {
                qualityId = storedQuality;
            } else {
                qualityId = GnssQualityIndicator.NO_FIX.getId();
            }
            trackState.setQualityIndicator(GnssQualityLookup.findQualityIndicator(qualityId));
            Location location2 = new Location();
            // The fused location is built from the INS message's time, coordinates and altitude.
            // Altitude is set only when it is a valid double.
            location2.Y = nmeaMessageToknavInsNavi.time;
            location2.B("gps");
            location2.A(nmeaMessageToknavInsNavi.longitude);
            location2.y(nmeaMessageToknavInsNavi.latitude);
            double d = nmeaMessageToknavInsNavi.altitude;
            if (StringUtils.isValidDouble(d)) {
                location2.p(d);
            }
            // The fused location is used only if it is valid, the ready bit is set and validFlag
            // is true. Otherwise a copy of the last GGA position is added to the track, but it is
            // not passed to the handler or the callback.
            Location location3 = !LocationUtils.isValidLocation(location2) || !ready || !((Boolean) trackState.validFlag.getValue()).booleanValue() ? null : location2;
            if (location3 != null) {
                ((PositionListener) trackerImpl.messageHandler.getValue()).onLocation(location3);
                trackState.addLocation(location3);
                TrackerCallback.notifyMessage(trackerImpl, location3);
            } else if (hasValue != null) {
                location3 = new Location(hasValue);
                trackState.addLocation(location3);
            }
            // sampleBuffer receives whichever location was chosen. If there is neither, nothing
            // changes and listeners are not notified.
            if (location3 != null) {
                trackerImpl.sampleBuffer.setValue(location3);
                trackerImpl.notifyDataChanged();
            }
        }
    }


    @Override
    public final void onBatch(ArrayList points) {
        GnssTracker trackerImpl = this.tracker;
        // Each batch replaces trackingBuffer's whole value and then notifies listeners.
        trackerImpl.trackingBuffer.setValue(points);
        trackerImpl.notifyDataChanged();
    }

}
