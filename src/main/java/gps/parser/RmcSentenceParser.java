/*
 * Turns a tokenized sentence whose first token begins with PKWDWPL into a waypoint message
 * carrying name, UTC time, coordinates, course, speed and altitude. matches selects the sentence,
 * and parse then builds a fresh NmeaMessagePkwdwpl from the tokens. The date token only sets the
 * day base for the time-of-day token. The shared ddMMyy formatter is fixed to UTC, so that base
 * does not shift with the device time zone.
 */
package gps.parser;

import app.convert.LooseValueParser;

import kotlin.collections.ArraysKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.text.StringsKt;
import app.text2.StringUtils2;

import app.nmea.NmeaMessage;
import app.nmea.parser.NmeaSentenceHandler;

import nmea.NmeaMessagePkwdwpl;

import nmea2.NmeaUtils;

public final class RmcSentenceParser extends NmeaSentenceHandler {
    public final SimpleDateFormat dateFormat;

    public RmcSentenceParser() {
        super(7);
        // Locale.ROOT keeps digit parsing independent of the default locale, and UTC makes a
        // parsed ddMMyy value fall at midnight UTC.
        var f = new SimpleDateFormat("ddMMyy", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateFormat = f;
    }

    @Override
    public boolean matches(String[] tokens) {
        return StringUtils2.startsWith(tokens[0], "PKWDWPL", false);
    }

    /**
     * Parse sentence. Used tokens:
     * 1) Time
     * 3) Latitude, 4) its hemisphere
     * 5) Longitude, 6) its direction
     * 7) Course
     * 8) Speed
     * 9) Date in format ddMMyy
     * 10) Altitude
     * 11) Waypoint name
     */
    @Override
    public NmeaMessage parse(String[] tokens, NmeaMessage out) throws ParseException {
        var ret = (NmeaMessagePkwdwpl) out;

        String nameToken = ArraysKt.getOrNull(tokens, 11);
        // A sentence with fewer than 12 tokens gets an empty name instead of failing.
        String name = nameToken == null ? "" : nameToken;
        String message = name;
        String timePart = tokens[1];

        Date date = null;
        String maybeDatePart = ArraysKt.getOrNull(tokens, 9);
        // Only a non-blank six-character token is tried; for example, 1503 has four characters and
        // is skipped. A parse error is swallowed and date stays null.
        if (maybeDatePart != null && !StringsKt.isBlank(maybeDatePart) && maybeDatePart.length() == 6) {
            try {
                date = dateFormat.parse(maybeDatePart);
            } catch (Exception ignored) {}
        }

        // Without a usable date, the current date serves as the day base for the time token.
        long time = NmeaUtils.parseUtcTimeMillis(timePart, date == null ? new Date() : date);

        // Unlike the optional tokens, indexes 3 to 6 are read directly, so an array shorter than 7
        // throws ArrayIndexOutOfBoundsException.
        double lon = NmeaUtils.parseLongitude(tokens[5], tokens[6]);
        var lat = NmeaUtils.parseLatitude(tokens[3], tokens[4]);

        // Optional values go through getOrNull, so absent tokens reach the parser as null instead
        // of throwing.
        float course = LooseValueParser.parseFloatOrNaN(ArraysKt.getOrNull(tokens, 7));
        float speed = LooseValueParser.parseFloatOrNaN(ArraysKt.getOrNull(tokens, 8));
        double alt = LooseValueParser.parseDoubleOrNaN(ArraysKt.getOrNull(tokens, 10));

        return new NmeaMessagePkwdwpl(message, time, lon, lat, course, speed, alt);
    }
}
