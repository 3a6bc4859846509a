package location.source;

import app.bluetooth.device.ThreatsSensorA;
import app.bluetooth.device.ThreatsSensorB;
import app.bluetooth3.NmeaPair;
import app.connectivity.StringUtils;
import app.locus.util.AppHelpers;
import app.locus.util2.LocusUtils;
import app.logging.LogCategories;
import app.nmea.GgaMessage;
import app.nmea.NmeaMessage;
import app.nmea.parser.NmeaSentenceParser;
import app.sound.SoundPlayer;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import deferred.DeferredValue;
import handlers.FixBeepHandler;

import java.util.ArrayList;

import locus.api.objects.extra.Location;

import weltatra.android.locus.R;

import nmea.NmeaLogLoc2Message;
import nmea.NmeaLogLoc3Message;
import nmea.NmeaLogTlt3Message;
import nmea2.MessageListener;
import nmea2.TrackerConstants;

/**
 * The mode selects the behaviour. Mode 0 forwards GGA fixes to a SimulationLocationSource, and
 * modes 1 and 2 feed sensors. Mode 3, set by the no-argument constructor, and any other mode only
 * publish the geoid offset.
 */
public final class NmeaLocationSource extends MessageListener {
    public final int mode;
    public final Object target;

    public NmeaLocationSource() {
        mode = 3;
        super(true);
        // Three sentence parsers are registered, with indexes 0, 1 and 2.
        NmeaSentenceParser parser = new NmeaSentenceParser(0);
        parsers.add(parser);
        NmeaSentenceParser parser2 = new NmeaSentenceParser(1);
        parsers.add(parser2);
        NmeaSentenceParser parser3 = new NmeaSentenceParser(2);
        parsers.add(parser3);
        FixBeepHandler fixBeepHandler = new FixBeepHandler(this, 6);
        target = new DeferredValue(fixBeepHandler);
    }

    /**
     * The target must match the mode, because onMessage casts it by mode.
     */
    public NmeaLocationSource(Object object, int n) {
        mode = n;
        target = object;
        super(false);
    }

    private final void addNoParsers(ArrayList list) {}

    private final void addNoExtraParsers(ArrayList list) {}

    @Override
    public final void onMessage(NmeaMessage nmeaMessage) {
        switch (this.mode) {
            case 0:
                if (nmeaMessage instanceof GgaMessage) {
                    Location location = AppHelpers.toLocation((GgaMessage) nmeaMessage);
                    // The fix time is replaced with network time before the location is handled.
                    location.Y = LocusUtils.getNetworkTime();
                    // Local handling runs first, then the simulation source processes the location
                    // as new.
                    onLocation(location);
                    ((SimulationLocationSource) this.target).processLocation(location, true);
                }
                return;
            case 1: {
                ThreatsSensorA sensor = (ThreatsSensorA) this.target;
                LogCategory logCategory = LogCategory.Companion.getCORE();
                if (logCategory.getMinPriority().getValue() <= 3) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .debug(Logger.buildTag(logCategory, null), "handleNewNmeaMessage(" + nmeaMessage + ")", null);
                }
                // Only TLT3 messages are queued, and each one queued triggers one beep.
                if (nmeaMessage instanceof NmeaLogTlt3Message) {
                    sensor.messages.offer(nmeaMessage);
                    sensor.notifyChanged();
                    SoundPlayer.play(R.raw.sound_beep_01, 1);
                }
                return;
            }
            case 2: {
                ThreatsSensorB sensor = (ThreatsSensorB) this.target;
                LogCategory logCategory = LogCategory.Companion.getCORE();
                if (logCategory.getMinPriority().getValue() <= 3) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .debug(Logger.buildTag(logCategory, null), "handleNewNmeaMessage(" + nmeaMessage + ")", null);
                }
                // Only the latest part of each kind is kept. A newer part replaces an older
                // unpaired one.
                if (nmeaMessage instanceof NmeaLogLoc2Message) {
                    sensor.pendingLoc2 = (NmeaLogLoc2Message) nmeaMessage;
                } else if (nmeaMessage instanceof NmeaLogLoc3Message) {
                    sensor.pendingLoc3 = (NmeaLogLoc3Message) nmeaMessage;
                }
                NmeaLogLoc2Message loc2 = sensor.pendingLoc2;
                NmeaLogLoc3Message loc3 = sensor.pendingLoc3;
                // both parts of a location arrived, emit them as a pair
                if (loc2 != null && loc3 != null) {
                    // Both parts are cleared before offering, so each part is used in at most one
                    // pair.
                    sensor.pendingLoc2 = null;
                    sensor.pendingLoc3 = null;
                    sensor.pairs.offer(new NmeaPair(loc2, loc3));
                    sensor.notifyChanged();
                    SoundPlayer.play(R.raw.sound_beep_01, 1);
                }
                return;
            }
            default: {
                LogCategory logCategory = LogCategories.location;
                if (logCategory.getMinPriority().getValue() <= 3) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .debug(Logger.buildTag(logCategory, null), "onNewMessage(" + nmeaMessage + ")", null);
                }
                if (nmeaMessage instanceof GgaMessage) {
                    GgaMessage ggaMessage = (GgaMessage) nmeaMessage;
                    // The geoid offset is published only when it is a valid float.
                    if (StringUtils.isValidFloat(ggaMessage.geoidOffset)) {
                        float geoidOffset = ggaMessage.geoidOffset;
                        TrackerConstants.geoidSeparation.set(geoidOffset);
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onBatch(ArrayList list) {
        // Only mode 0 adds location parsers here. Every other mode adds none.
        switch (mode) {
            case 0:
                LocationSource.Companion.notifyGnssStatus(list);
                return;
            default:
                return;
        }
    }
}
