package nmea2;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.alarmstate.GnssConstellation;
import app.alarmstate.GnssSatellite;
import app.alarmstate.Signal;
import app.core5.GeocachingHelper;
import app.logging.LogCategories;
import app.nmea.GsaSentence;
import app.nmea.GstMessage;
import app.nmea.GsvSentence;
import app.nmea.NmeaMessage;
import app.nmea.SatelliteInfo2;
import app.nmea.parser.NmeaSentenceHandler;
import app.values.Pair2;
import locus.api.objects.extra.Location;

/**
 * Receiver of NMEA text from a GNSS device, a replayed NMEA file or another sentence source.
 * {@link #onData} splits the text into sentences, validates them, lets the first matching parser
 * of {@link #parsers} turn each into a message and hands every message to {@link #onMessage}.
 * On the way it keeps the satellite state the sentences describe: GSV groups give the satellites
 * in view (passed to {@link #onBatch} each time a constellation's group is complete), GSA the
 * satellites used in the fix and the dilutions of precision, GST the position error estimates.
 * {@link #onLocation} adds that state to a location the subclass made from a fix, before it is
 * published.
 */
public abstract class MessageListener {

    /** Satellite and error state older than this is not added to locations any more. */
    private static final long MAX_STATE_AGE_MS = 5000L;

    /** Longest unfinished text kept between two chunks of a stream. */
    private static final int MAX_PENDING_CHARS = 4096;

    /** Parsers tried in this order for every sentence; the owner adds them after construction. */
    public final ArrayList<NmeaSentenceHandler> parsers = new ArrayList<>();

    /** How sentences are validated: streamed sentences need a checksum, whole lines may lack it. */
    public final ParseMode parseMode;

    /** Start of a sentence whose end has not arrived yet (streams only). */
    private final StringBuilder pending = new StringBuilder();

    /** Parser of the previous sentence and the message it made. */
    private NmeaSentenceHandler lastParser;
    private NmeaMessage lastMessage;

    /** GSV satellites of the group being received, and of the last complete group. */
    private final Map<GnssConstellation, ArrayList<SatelliteInfo2>> gsvReceiving = new EnumMap<>(GnssConstellation.class);
    private final Map<GnssConstellation, ArrayList<SatelliteInfo2>> gsvComplete = new EnumMap<>(GnssConstellation.class);
    private final Map<GnssConstellation, GsvSentence> gsvLast = new EnumMap<>(GnssConstellation.class);

    /** Last GSA of each constellation, and the last GSA of any. */
    private final Map<GnssConstellation, GsaSentence> gsaLast = new EnumMap<>(GnssConstellation.class);
    private GsaSentence gsaLatest;

    /** Last GST (position error statistics). */
    private GstMessage gstLatest;

    /**
     * @param streamed true for a byte stream (Bluetooth, internal receiver) where sentences may be
     *                 cut between chunks and must carry a checksum; false when every call of
     *                 {@link #onData} brings whole lines that may come without a checksum
     */
    protected MessageListener(boolean streamed) {
        this.parseMode = streamed ? ParseMode.STANDARD : ParseMode.BY_LINE;
    }

    /** A parsed message (every kind the parsers make, satellite sentences included). */
    public abstract void onMessage(NmeaMessage message);

    /**
     * Satellites in view ({@link GnssSatellite}, used-in-fix flags from GSA), given each time one
     * constellation's GSV group is complete. Listeners that show no satellites keep this default.
     */
    public void onBatch(ArrayList satellites) {
    }

    /**
     * Adds what the satellite sentences told to a location made from a fix: PDOP, VDOP (and HDOP
     * when missing) of the last GSA, the count of satellites in view, and the horizontal and
     * vertical accuracy of the last GST. Only state received in the last few seconds is used,
     * and values the location already has are kept.
     */
    public synchronized void onLocation(Location location) {
        if (location == null) {
            return;
        }
        long now = System.currentTimeMillis();
        GsaSentence gsa = this.gsaLatest;
        if (gsa != null && now - gsa.timeMillis <= MAX_STATE_AGE_MS) {
            if (isValid(gsa.pdop) && location.e(Location.KEY_GNSS_PDOP) == null) {
                location.t(Location.KEY_GNSS_PDOP, gsa.pdop);
            }
            if (isValid(gsa.vdop) && location.e(Location.KEY_GNSS_VDOP) == null) {
                location.t(Location.KEY_GNSS_VDOP, gsa.vdop);
            }
            if (isValid(gsa.hdop) && location.e(Location.KEY_GNSS_HDOP) == null) {
                location.t(Location.KEY_GNSS_HDOP, gsa.hdop);
            }
        }
        int inView = 0;
        boolean anyView = false;
        for (GsvSentence gsv : gsvLast.values()) {
            if (now - gsv.timeMillis <= MAX_STATE_AGE_MS) {
                inView += gsv.satsInView;
                anyView = true;
            }
        }
        if (anyView && location.f(Location.KEY_GNSS_SATS_VISIBLE) == null) {
            location.w(Location.KEY_GNSS_SATS_VISIBLE, (short) inView);
        }
        GstMessage gst = this.gstLatest;
        if (gst != null && now - gst.timeMillis <= MAX_STATE_AGE_MS) {
            if (isValid(gst.sigmaLat) && isValid(gst.sigmaLon) && !location.hasAccuracy()) {
                location.setAccuracyHor((float) Math.sqrt(gst.sigmaLat * gst.sigmaLat + gst.sigmaLon * gst.sigmaLon));
            }
            if (isValid(gst.sigmaAlt) && location.getAccuracyVer() == null) {
                location.setAccuracyVer(gst.sigmaAlt);
            }
        }
    }

    /**
     * Received text: one or more sentences. In a stream a sentence runs from its '$' to the two
     * checksum digits after its '*', whatever chunks it came in: the unfinished rest is kept and
     * continued by the next call. Whole lines (no stream) are split at line ends and each line is
     * one sentence.
     */
    public synchronized void onData(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        if (parseMode != ParseMode.STANDARD) {
            for (String line : text.split("[\r\n]+")) {
                String sentence = line.trim();
                if (!sentence.isEmpty()) {
                    handleSentence(sentence);
                }
            }
            return;
        }
        pending.append(text);
        while (true) {
            int start = pending.indexOf("$");
            if (start < 0) {
                // nothing that starts a sentence: line ends and noise between sentences
                pending.setLength(0);
                return;
            }
            if (start > 0) {
                pending.delete(0, start);
            }
            int star = pending.indexOf("*");
            int lineEnd = firstLineEnd(pending);
            int nextStart = pending.indexOf("$", 1);
            // a sentence cut by a line end or by the next '$' before its checksum is broken
            int cut = lineEnd;
            if (nextStart >= 0 && (cut < 0 || nextStart < cut)) {
                cut = nextStart;
            }
            if (star >= 0 && (cut < 0 || star < cut)) {
                if (star + 2 >= pending.length()) {
                    // checksum digits not received yet
                    break;
                }
                handleSentence(pending.substring(0, star + 3));
                pending.delete(0, star + 3);
                continue;
            }
            if (cut >= 0) {
                // handed to the validator, which rejects it (and logs why)
                handleSentence(pending.substring(0, cut).trim());
                pending.delete(0, cut);
                continue;
            }
            break;
        }
        // a runaway text that never completes a sentence is dropped
        if (pending.length() > MAX_PENDING_CHARS) {
            pending.setLength(0);
        }
    }

    private static int firstLineEnd(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n' || c == '\r') {
                return i;
            }
        }
        return -1;
    }

    private void handleSentence(String sentence) {
        Pair2 checked = GeocachingHelper.parseMessageParams(sentence, parseMode);
        String[] values = (String[]) checked.getFirst();
        if (values == null) {
            // invalid checksum, no checksum in a stream, or too few fields
            lastParser = null;
            lastMessage = null;
            return;
        }
        NmeaSentenceHandler parser = null;
        for (NmeaSentenceHandler candidate : parsers) {
            boolean match;
            try {
                match = candidate.matches(values);
            } catch (RuntimeException e) {
                // a parser that reads a field the sentence does not have does not match it
                match = false;
            }
            if (match) {
                parser = candidate;
                break;
            }
        }
        if (parser == null) {
            lastParser = null;
            lastMessage = null;
            return;
        }
        NmeaMessage message;
        try {
            message = parser.parse(values, parser == lastParser ? lastMessage : null);
        } catch (Exception e) {
            LogCategory category = LogCategories.location;
            if (category.minPriority.getValue() <= 5) {
                ILogger logger = Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .warn(Logger.buildTag(category, null), "handleSentence(" + sentence + "), unable to parse", e);
            }
            message = null;
        }
        lastParser = parser;
        lastMessage = message;
        if (message == null) {
            return;
        }
        if (message instanceof GsvSentence) {
            handleGsv((GsvSentence) message);
        } else if (message instanceof GsaSentence) {
            GsaSentence gsa = (GsaSentence) message;
            if (gsa.constellation != null) {
                gsaLast.put(gsa.constellation, gsa);
            }
            gsaLatest = gsa;
        } else if (message instanceof GstMessage) {
            gstLatest = (GstMessage) message;
        }
        onMessage(message);
    }

    private void handleGsv(GsvSentence gsv) {
        GnssConstellation constellation = gsv.constellation;
        if (constellation == null) {
            return;
        }
        gsvLast.put(constellation, gsv);
        ArrayList<SatelliteInfo2> receiving = gsvReceiving.get(constellation);
        // the first sentence of a group (or a lost sentence before it) starts a new list
        if (gsv.messageNumber <= 1 || receiving == null) {
            receiving = new ArrayList<>();
            gsvReceiving.put(constellation, receiving);
        }
        if (gsv.satellites != null) {
            receiving.addAll(gsv.satellites);
        }
        if (!gsv.isLast()) {
            return;
        }
        gsvComplete.put(constellation, receiving);
        gsvReceiving.remove(constellation);
        onBatch(buildSatellites());
    }

    /** Satellites of every constellation's last complete GSV group, marked used by its GSA. */
    private ArrayList<GnssSatellite> buildSatellites() {
        ArrayList<GnssSatellite> result = new ArrayList<>();
        for (Map.Entry<GnssConstellation, ArrayList<SatelliteInfo2>> entry : gsvComplete.entrySet()) {
            GnssConstellation constellation = entry.getKey();
            GsaSentence gsa = gsaLast.get(constellation);
            for (SatelliteInfo2 info : entry.getValue()) {
                GnssSatellite satellite = new GnssSatellite(info.prn, constellation);
                satellite.setElevation(info.elevation);
                satellite.setAzimuth(info.azimuth);
                boolean used;
                if (gsa != null) {
                    used = gsa.satellitePrns.contains(info.prn);
                } else {
                    // receivers that send one combined GSA list the PRNs of all systems there
                    used = false;
                    for (GsaSentence any : gsaLast.values()) {
                        if (any.satellitePrns.contains(info.prn)) {
                            used = true;
                            break;
                        }
                    }
                }
                satellite.setUsedInFix(used);
                // a satellite in view but not tracked has no SNR and no signal
                if (info.snr > 0) {
                    satellite.addSignal(new Signal((float) info.snr));
                }
                result.add(satellite);
            }
        }
        return result;
    }

    private static boolean isValid(float value) {
        return !Float.isNaN(value) && !Float.isInfinite(value) && value > 0.0f;
    }
}
