/*
 * Acts as an NMEA message listener whose behaviour depends on `mode`. The no-argument constructor
 * sets mode 3, registers sentence parsers 0, 1 and 2, and wraps a `FixBeepHandler` in a
 * `DeferredValue` as `target`. The other constructor takes `target` and `mode` from the caller. In
 * mode 0 each GGA message becomes a location passed to a `SimulationLocationSource`, and batches
 * go to the GNSS status notifier. Any other mode logs each message and records the geoid offset
 * from GGA messages.
 */
package location.source;

import app.connectivity.StringUtils;
import app.locus.util.AppHelpers;
import app.locus.util2.LocusUtils;
import app.logging.LogCategories;
import app.nmea.GgaMessage;
import app.nmea.NmeaMessage;
import app.nmea.parser.NmeaSentenceParser;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import deferred.DeferredValue;
import handlers.FixBeepHandler;

import java.util.ArrayList;

import locus.api.objects.extra.Location;


import nmea2.MessageListener;
import nmea2.TrackerConstants;

public final class NmeaLocationSource extends MessageListener {
    public final int mode;
    public final Object target;

    public NmeaLocationSource() {
        super(true);
        mode = 3;
        NmeaSentenceParser parser = new NmeaSentenceParser(0);
        // `parsers` comes from `MessageListener`. The three parsers are added in index order.
        parsers.add(parser);
        NmeaSentenceParser parser2 = new NmeaSentenceParser(1);
        parsers.add(parser2);
        NmeaSentenceParser parser3 = new NmeaSentenceParser(2);
        parsers.add(parser3);
        FixBeepHandler fixBeepHandler = new FixBeepHandler(this, 6);
        target = new DeferredValue(fixBeepHandler);
    }

    public NmeaLocationSource(Object object, int n) {
        super(false);
        mode = n;
        target = object;
    }

    private final void addNoParsers(ArrayList list) {}

    private final void addNoExtraParsers(ArrayList list) {}

    @Override
    public final void onMessage(NmeaMessage nmeaMessage) {
        switch (this.mode) {
            case 0:
                // In mode 0, messages that are not GGA are ignored.
                if (nmeaMessage instanceof GgaMessage) {
                    Location location = AppHelpers.toLocation((GgaMessage) nmeaMessage);
                    // The GGA time is replaced by the network time before the location is handed
                    // on.
                    location.Y = LocusUtils.getNetworkTime();
                    onLocation(location);
                    ((SimulationLocationSource) this.target).processLocation(location, true);
                }
                return;
            default: {
                LogCategory logCategory = LogCategories.location;
                if (logCategory.minPriority.level <= 3) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .debug(Logger.buildTag(logCategory, null), "onNewMessage(" + nmeaMessage + ")", null);
                }
                if (nmeaMessage instanceof GgaMessage) {
                    GgaMessage ggaMessage = (GgaMessage) nmeaMessage;
                    // The shared geoid separation is updated only when `StringUtils.isValidFloat`
                    // accepts the offset. Otherwise the previous value stays.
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
        switch (mode) {
            case 0:
                // Only mode 0 passes the batch on. Every other mode drops it.
                LocationSource.Companion.notifyGnssStatus(list);
                return;
            default:
                return;
        }
    }
}
