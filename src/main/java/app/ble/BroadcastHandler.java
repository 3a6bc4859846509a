/*
 * Carries out one of three GLRM device tasks on the owning GlrmDevice, chosen by the kind fixed at
 * construction. Kind 0 parses a broadcast JSON string into a BroadcastObject and, by its subtype,
 * publishes a position as a Location, a satellite list, a tilt-adjusted copy of the last position,
 * or a tilt-compensation status. Kind 1 reads a configuration response, logs rejected sections and
 * turns tilt tracking off when that section is unsupported. Any other kind takes a rod height and
 * sends a tilt-compensation enable request. Position messages store the last location that tilt
 * messages later copy, and tilt and status messages both read and write the device's TrackState
 * (codec) and headerBuffer, so these message types affect each other through that shared state.
 */
package app.ble;

import android.os.SystemClock;

import app.bluetooth3.SensorValue;

import com.dradenia.android.sensors.bluetooth.bt4.devices.gnssGlrm.BroadcastObject;
import com.dradenia.android.sensors.bluetooth.bt4.devices.gnssGlrm.SatelliteInfo;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.hardware.location.gnss.GnssQualityIndicator;

import app.config.ConfigFactory;

import app.core3.ActionDispatcher;

import v1.HashUtils;

import kotlin.jvm.functions.Function1;

import app.alarmstate.GnssConstellation;
import app.alarmstate.GnssQualityLookup;
import app.alarmstate.GnssSatellite;
import app.alarmstate.Signal;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Set;

import json.JsonObject;

import app.values.LazyValue;
import kotlin.Unit;

import locus.api.objects.extra.Location;

import app.logging.LogCategories;

import com.squareup.moshi.Moshi;

import java.util.Collections;

import parser.JsonParser;

import app.dispatch20.PathUtils;

import pointer.PointerUtils;

import app.dispatch3.AbstractPreference;

import app.json.JsonFactory;

import kotlin.Lazy;

import kotlin.text.StringsKt;

import tracking.FixStatus;
import tracking.TrackState;
import tracking.TrackerCallback;

import app.locus.util2.LocusUtils;

public final class BroadcastHandler implements Function1 {
    /**
     * kind selects the branch taken in invoke; owner is the device whose state every branch reads
     * or updates.
     */
    public final int kind;
    public final GlrmDevice owner;

    public BroadcastHandler(GlrmDevice glrmDevice, int kind) {
        this.kind = kind;
        this.owner = glrmDevice;
    }

    @Override
    public final Object invoke(Object object) {
        // Every branch returns Unit.INSTANCE. The argument must be a String for kinds 0 and 1 and
        // a Float for any other kind, or the cast throws ClassCastException.
        switch (this.kind) {
            case 0: {
                GnssConstellation defaultCons = GnssConstellation.NAVSTAR;
                GlrmDevice glrmDevice = this.owner;
                String jsonString = (String) object;
                ILogger iLogger = LoggerDefault.INSTANCE;
                // Blank or whitespace-only input is ignored entirely and nothing is logged.
                if (!StringsKt.isBlank(jsonString)) {
                    Lazy factory = JsonFactory.lazyInstance;
                    Moshi jsonMapper = (Moshi) glrmDevice.cache.getValue();
                    Object json;
                    try {
                        // On a parse failure the warning records only the input length, and json
                        // becomes null; null matches none of the instanceof checks below, so it
                        // ends in the "not handled" debug log.
                        json = jsonMapper.adapter(BroadcastObject.class, Collections.emptySet(), null).fromJson(jsonString);
                    } catch (Exception exception) {
                        LogCategory core = LogCategory.CORE;
                        // Warnings are written when the category priority is 5 or lower and debug
                        // lines when it is 3 or lower; if Logger.instance is null,
                        // LoggerDefault.INSTANCE receives the message.
                        if (core.level.priority <= 5) {
                            ILogger me = Logger.instance;
                            (me == null ? iLogger : me)
                                    .warn(Logger.buildTag(core, null),
                                    HashUtils.format(jsonString.length(), "fromJson(BroadcastObject, ", " chars)"), exception);
                        }
                        json = null;
                    }
                    BroadcastObject broadcastObject = (BroadcastObject) json;
                    LogCategory lc = LogCategories.sensors;
                    if (lc.level.priority <= 3) {
                        ILogger me = Logger.instance;
                        (me == null ? iLogger : me)
                                .debug(Logger.buildTag(lc, null), "handleBroadcastData(" + jsonString + "), result: " + broadcastObject, null);
                    }
                    if (broadcastObject instanceof BroadcastObject.PositionObject) {
                        BroadcastObject.PositionObject positionObject = (BroadcastObject.PositionObject) broadcastObject;
                        Location location = new Location();
                        location.B("gps");
                        // The message time is seconds as a double, e.g. 1700000000.25 becomes
                        // 1700000000250 ms. A zero or negative result counts as no time, and the
                        // network time is used instead.
                        long timeMillis = (long) (positionObject.getTime() * 1000.0);
                        Long time = timeMillis;
                        if (timeMillis <= 0L) {
                            time = null;
                        }
                        location.Y = time != null ? time.longValue() : LocusUtils.getNetworkTime();
                        location.A(positionObject.getPos().getLon());
                        location.y(positionObject.getPos().getLat());
                        location.p((double) positionObject.getPos().getH());
                        // The east and north accuracy components are merged into one value, their
                        // Euclidean length, e.g. N=0.03 and E=0.04 give sqrt(0.0009+0.0016)=0.05;
                        // the up component is passed on by itself.
                        double accNorth = Math.pow(positionObject.getAcc().getN(), 2.0);
                        location.n((float) Math.sqrt(Math.pow(positionObject.getAcc().getE(), 2.0) + accNorth));
                        location.o(positionObject.getAcc().getU());
                        // Velocity is merged the same way from east and north only, e.g. 3 and 4
                        // give 5, so vertical speed is not part of this value.
                        double velNorth = Math.pow(positionObject.getVel().getN(), 2.0);
                        location.I((float) Math.sqrt(Math.pow(positionObject.getVel().getE(), 2.0) + velNorth));
                        // The three dilution-of-precision values P, H and V are stored under
                        // separate byte keys.
                        location.t((byte) 54, positionObject.getDop().getP());
                        location.t((byte) 52, positionObject.getDop().getH());
                        location.t((byte) 53, positionObject.getDop().getV());
                        // solution type: 1 = fix, 2 = float RTK, 3 = RTK, anything else = no fix
                        int sol = positionObject.getSol();
                        // Key 51 receives the quality id; sol 0 maps explicitly to NO_FIX. The
                        // status branch later reads this key back from the header location.
                        location.w((byte) 51,
                                sol != 0
                                ? sol != 1
                                ? sol != 2
                                ? sol != 3 ? Short.valueOf(GnssQualityIndicator.NO_FIX.getId())
                                : Short.valueOf(GnssQualityIndicator.RTK.getId())
                                : Short.valueOf(GnssQualityIndicator.FLOAT_RTK.getId())
                                : Short.valueOf(GnssQualityIndicator.FIX.getId())
                                : Short.valueOf(GnssQualityIndicator.NO_FIX.getId()));
                        double dage = positionObject.getDage();
                        Double dataAge = dage;
                        // A negative dage marks the age as absent, and nothing is stored. Zero is
                        // kept. Seconds become milliseconds, e.g. 1.5 becomes 1500.
                        if (dage < 0.0) {
                            dataAge = null;
                        }
                        if (dataAge != null) {
                            location.v((byte) 60, (long) (dataAge.doubleValue() * 1000.0));
                        }
                        // Key 56 gets the rover count plus the base count, e.g. 12 + 10 = 22, and
                        // key 55 gets the used count alone; both are narrowed to short.
                        int base = positionObject.getSat().getBase();
                        location.w((byte) 56, (short) (positionObject.getSat().getRover() + base));
                        location.w((byte) 55, (short) positionObject.getSat().getUsed());
                        // The location is stored as the device's last location after
                        // TrackerCallback receives it and before listeners are notified. The tilt
                        // branch copies this stored location, so a tilt message that arrives
                        // before any position only updates the tilt angle.
                        TrackerCallback.onLocation(glrmDevice, location);
                        glrmDevice.setLastLocation(location);
                        glrmDevice.notifyLocation(glrmDevice, location);
                    } else if (broadcastObject instanceof BroadcastObject.SatelliteInfoObject) {
                        BroadcastObject.SatelliteInfoObject satelliteInfoObject = (BroadcastObject.SatelliteInfoObject) broadcastObject;
                        SensorValue sensorValue = glrmDevice.dataBuffer;
                        SatelliteInfo[] satellites = satelliteInfoObject.getSat();
                        // The list is presized to the satellite count and gets one GnssSatellite
                        // per entry, in message order.
                        ArrayList<GnssSatellite> cons = new ArrayList<>(satellites.length);
                        for (SatelliteInfo satelliteInfo : satellites) {
                            int number = satelliteInfo.getNr();
                            GnssConstellation constellation;
                            // sys codes 2 to 6 name specific constellations, and every other code
                            // falls back to NAVSTAR.
                            switch (satelliteInfo.getSys()) {
                                case 2:
                                    constellation = GnssConstellation.GLONASS;
                                    break;
                                case 3:
                                    constellation = GnssConstellation.GALILEO;
                                    break;
                                case 4:
                                    constellation = GnssConstellation.BEIDOU;
                                    break;
                                case 5:
                                    constellation = GnssConstellation.QZSS;
                                    break;
                                case 6:
                                    constellation = GnssConstellation.NAVIC;
                                    break;
                                default:
                                    constellation = defaultCons;
                                    break;
                            }
                            GnssSatellite gnssSatellite = new GnssSatellite(number, constellation);
                            gnssSatellite.setElevation(satelliteInfo.getEvl());
                            gnssSatellite.setAzimuth(satelliteInfo.getAzi());
                            ArrayList<Integer> signals = new ArrayList<>();
                            // Only positive SNR entries become signals. A satellite whose SNR
                            // values are all zero still goes into the list, with no signals.
                            for (int snr : satelliteInfo.getSnr()) {
                                if (snr > 0) {
                                    signals.add(Integer.valueOf(snr));
                                }
                            }
                            for (Number signal : signals) {
                                float quality = signal.intValue();
                                gnssSatellite.addSignal(new Signal(quality));
                            }
                            cons.add(gnssSatellite);
                        }
                        // The whole list replaces the buffer value in one step, and then listeners
                        // are notified.
                        sensorValue.setValue(cons);
                        glrmDevice.notifyChanged();
                    } else if (broadcastObject instanceof BroadcastObject.TiltCompensatedPositionObject) {
                        BroadcastObject.TiltCompensatedPositionObject tiltCompensatedPositionObject = (BroadcastObject.TiltCompensatedPositionObject) broadcastObject;
                        TrackState trackState = glrmDevice.codec;
                        // The tilt angle is stored on every tilt message, even when no adjusted
                        // position is produced.
                        trackState.tiltAngle.setValue(tiltCompensatedPositionObject.getTilt_angle());
                        // An adjusted position is produced only when tilt tracking is enabled, the
                        // state is READY and a last location exists.
                        if (trackState.isEnabled() && trackState.stateValue.value == FixStatus.READY) {
                            Location lastLocation = glrmDevice.getLastLocation();
                            if (lastLocation != null) {
                                ActionDispatcher dispatcher = new ActionDispatcher(tiltCompensatedPositionObject, 13);
                                // The dispatcher built from the tilt message is invoked with the
                                // object returned by getCopy. That same object is then stamped
                                // with a fix time, applied to the TrackState and stored in
                                // headerBuffer.
                                Location copy = lastLocation.getCopy();
                                Location location = (Location) copy;
                                dispatcher.invoke(location);
                                // lastFixTime uses the elapsed-realtime clock, so wall-clock
                                // changes don't affect it; the status branch resets it to 0.
                                trackState.lastFixTime = SystemClock.elapsedRealtime();
                                trackState.apply(location);
                                glrmDevice.headerBuffer.setValue(location);
                                glrmDevice.notifyChanged();
                            }
                        }
                    } else if (broadcastObject instanceof BroadcastObject.TiltCompensationStatusObject) {
                        BroadcastObject.TiltCompensationStatusObject tiltCompensationStatusObject = (BroadcastObject.TiltCompensationStatusObject) broadcastObject;
                        // Any status other than 5 (READY) clears lastFixTime before the new state
                        // is set.
                        if (tiltCompensationStatusObject.getStatus() != 5) {
                            glrmDevice.codec.lastFixTime = 0L;
                        }
                        TrackState trackState = glrmDevice.codec;
                        FixStatus fixStatus;
                        // Codes 2 and 6 both give NEED_FIX, codes 3 and 4 both give NEED_SHAKING,
                        // and codes outside 0 to 6 give UNKNOWN.
                        switch (tiltCompensationStatusObject.getStatus()) {
                            case 0:
                                fixStatus = FixStatus.DISABLED;
                                break;
                            case 1:
                                fixStatus = FixStatus.NEED_STATIC;
                                break;
                            case 2:
                                fixStatus = FixStatus.NEED_FIX;
                                break;
                            case 3:
                            case 4:
                                fixStatus = FixStatus.NEED_SHAKING;
                                break;
                            case 5:
                                fixStatus = FixStatus.READY;
                                break;
                            case 6:
                                fixStatus = FixStatus.NEED_FIX;
                                break;
                            default:
                                fixStatus = FixStatus.UNKNOWN;
                                break;
                        }
                        trackState.setFixStatus(fixStatus);
                        glrmDevice.notifyChanged();
                        TrackState qualityState = glrmDevice.codec;
                        Location lastLocation = (Location) glrmDevice.headerBuffer.value;
                        Short quality;
                        short qualityId;
                        // Quality comes from key 51 of the header location that the tilt branch
                        // stores. If there is no header location, or no value under that key,
                        // NO_FIX's id is used.
                        if (lastLocation != null && (quality = lastLocation.f((byte) 51)) != null) {
                            qualityId = quality;
                        } else {
                            qualityId = GnssQualityIndicator.NO_FIX.getId();
                        }
                        qualityState.setQuality(GnssQualityLookup.findQualityIndicator(qualityId));
                        // The header location is applied again so the TrackState gets it together
                        // with the new status and quality; without one, only status and quality
                        // change.
                        Location currentLocation = (Location) glrmDevice.headerBuffer.value;
                        if (currentLocation != null) {
                            glrmDevice.codec.apply(currentLocation);
                        }
                    } else {
                        LogCategory core = LogCategory.CORE;
                        if (core.level.priority <= 3) {
                            ILogger me = Logger.instance;
                            (me != null ? me : iLogger)
                                    .debug(Logger.buildTag(core, null),
                                    "handleBroadcastData(" + jsonString + "), obj: " + broadcastObject + " not handled", null);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                GlrmDevice glrmDevice = this.owner;
                String jsonString = (String) object;
                ILogger iLogger = LoggerDefault.INSTANCE;
                // Configuration responses follow the same blank-input rule as broadcasts.
                if (!StringsKt.isBlank(jsonString)) {
                    LogCategory lc = LogCategories.sensors;
                    if (lc.level.priority <= 3) {
                        ILogger me = Logger.instance;
                        (me == null ? iLogger : me).debug(Logger.buildTag(lc, null), PathUtils.join("handleConfigurationData(", jsonString, ")"), null);
                    }
                    // A null result means the text could not be read as a JSON object, and the
                    // whole response is dropped with a single warning.
                    JsonObject configuration = JsonParser.parse(-8193, jsonString);
                    if (configuration == null) {
                        if (lc.level.priority <= 5) {
                            ILogger me = Logger.instance;
                            (me != null ? me : iLogger)
                                    .warn(Logger.buildTag(lc, null),
                                    "GLRM configuration response unparseable, dropped: ".concat(jsonString), null);
                        }
                    } else {
                        // Each top-level key names one configuration section, and values that are
                        // not objects are skipped.
                        for (String key : (Set<String>) configuration.keySet()) {
                            JsonObject section = ConfigFactory.getObject(configuration, key);
                            if (section == null) {
                                continue;
                            }
                            // Missing flags count as accepted: a section with neither supported
                            // nor success is treated as successful and logs nothing, and
                            // error-code defaults to 0.
                            boolean supported = ConfigFactory.getBoolean(section, "supported", true);
                            boolean success = ConfigFactory.getBoolean(section, "success", true);
                            int errorCode = ConfigFactory.getInt(section, "error-code", 0);
                            if (!supported) {
                                LogCategory sensors = LogCategories.sensors;
                                if (sensors.level.priority <= 5) {
                                    ILogger me = Logger.instance;
                                    if (me == null) {
                                        me = iLogger;
                                    }
                                    me.warn(Logger.buildTag(sensors, null),
                                            PathUtils.join("GLRM rejected '", key,
                                            "': not supported by this firmware/hardware"), null);
                                }
                                // Only an unsupported tilt_compensation section while tracking is
                                // enabled changes state: the preference is set to false, the state
                                // to DISABLED and the callback is invoked, in that order. Other
                                // unsupported sections are only logged.
                                if (key.equals("tilt_compensation") && glrmDevice.codec.isEnabled()) {
                                    TrackState trackState = glrmDevice.codec;
                                    AbstractPreference.setValueWithDefaults(trackState.preference, Boolean.FALSE, false, false, 14);
                                    trackState.stateValue.setValue(FixStatus.DISABLED);
                                    trackState.callback.invoke();
                                }
                                // continue skips the success check, so an unsupported section logs
                                // one warning rather than two.
                                continue;
                            }
                            if (!success) {
                                LogCategory sensors = LogCategories.sensors;
                                if (sensors.level.priority <= 5) {
                                    ILogger me = Logger.instance;
                                    if (me == null) {
                                        me = iLogger;
                                    }
                                    me.warn(Logger.buildTag(sensors, null), "GLRM rejected '" + key + "': error-code=" + errorCode, null);
                                }
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                GlrmDevice glrmDevice = this.owner;
                // The argument must be a non-null Float; null would throw NullPointerException
                // when unboxed.
                Float pheight = (Float) object;
                float pheightValue = pheight;
                ILogger iLogger = LoggerDefault.INSTANCE;
                // Zero, negative and NaN heights all fail this test, because NaN > 0 is false. The
                // request is still sent in those cases, just without pheight.
                boolean pheightValid = pheightValue > 0.0F;
                if (!pheightValid) {
                    LogCategory lc = LogCategories.sensors;
                    if (lc.level.priority <= 5) {
                        ILogger me = Logger.instance;
                        (me == null ? iLogger : me)
                                .warn(Logger.buildTag(lc, null),
                                PointerUtils.concatFloat("GLRM enableImuUnit: pheight=", pheightValue,
                                " is non-positive; omitting from the write so the device keeps its previous value (typically the gl-pole default). Caller should ensure a positive rod height is configured before enabling."),
                                null);
                    }
                }
                LogCategory lc = LogCategories.sensors;
                if (lc.level.priority <= 3) {
                    ILogger me = Logger.instance;
                    (me != null ? me : iLogger)
                            .debug(Logger.buildTag(lc, null),
                            "GLRM tilt_compensation enable \u2192 device "
                            .concat(pheightValid ? PointerUtils.concatFloat("pheight=", pheightValue, "m") : "(no pheight)"), null);
                }
                // The message has the form {"tilt_compensation": {"enabled": true, "pheight": h}},
                // e.g. h = 1.8 gives pheight 1.8; with an invalid height the inner object holds
                // only enabled.
                JsonObject jsonObject = new JsonObject();
                AbstractMap tiltCompensation = new JsonObject();
                tiltCompensation.put("enabled", Boolean.TRUE);
                if (pheightValid) {
                    tiltCompensation.put("pheight", pheight);
                }
                jsonObject.put("tilt_compensation", tiltCompensation);
                glrmDevice.sendConfiguration(jsonObject);
                return Unit.INSTANCE;
            }
        }
    }
}
