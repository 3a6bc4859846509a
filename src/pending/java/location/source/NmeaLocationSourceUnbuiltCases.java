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

/** Modes 1 and 2 of NmeaLocationSource (the ThreatsSensor feeds); no site of the program builds them (lines as the first commit wrote them). */
final class NmeaLocationSourceUnbuiltCases {
    public int mode;
    public Object target;

    public final void onMessage(NmeaMessage nmeaMessage) {
        switch (this.mode) {
            case 1: {
                ThreatsSensorA sensor = (ThreatsSensorA) this.target;
                LogCategory logCategory = LogCategory.CORE;
                if (logCategory.minPriority.getValue() <= 3) {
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
                LogCategory logCategory = LogCategory.CORE;
                if (logCategory.minPriority.getValue() <= 3) {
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
        }
    }
}
