/*
 * Declares the formatting contract that turns numeric, time, distance and event values into
 * locale-specific strings, along with static fields that every formatter instance shares. Each
 * instance fixes its locale and that locale's decimal separator once, at construction. Subclasses
 * must implement every abstract method, since none has a default here.
 */
package app.navigation.voice;

import app.locus.background.LocaleUtils;

import java.util.ArrayList;
import locus.api.objects.geoData.Point;
import java.util.Locale;

/**
 * Base class for localized navigation announcements and UI labels.
 *
 * Converts navigation parameter values to localized text.
 */

public abstract class NavigationTextFormatter {

    /**
     * Static, so one value serves all formatters, and changing it affects every instance at once.
     */
    public static String languageTag;

    public static LocalizedSpeechFormatter voiceEngine;
    public static String unitName;
    public static String unitSymbol;
    public static NavigationTextFormatter currentFormatter;

    /**
     * Kept apart from currentFormatter, so the active formatter can change while this one stays as
     * it is.
     */
    public static NavigationTextFormatter defaultFormatter;

    public final Locale locale;
    public final char decimalSeparator;

    public NavigationTextFormatter(Locale locale) {
        this.locale = locale;
        // Computed once from the final locale, so it always matches that locale; subclasses can
        // use the stored char instead of asking the locale on each call.
        this.decimalSeparator = LocaleUtils.decimalSeparatorAsCharOfLocaleSafe(locale);
    }

    /**
     * Returns the localized phrase for the given {@link VoiceEvent}.
     *
     * @param voiceEvent the event
     * @return localized phrase
     */
    public abstract String eventText(VoiceEvent voiceEvent);

    public abstract String formatBearing(float bearingDeg);

    public abstract String formatHeading(float headingDeg);

    public abstract String formatPercent(float percent);

    public abstract String formatRatio(float zeroPointZero);

    public abstract String formatShort(short lvl);

    public abstract String formatAltitude(double zeroPointZero);

    public abstract String formatMeters(double zeroPointZero);

    public abstract String formatKilometers(double zeroPointZero);

    public abstract String formatFeet(double zeroPointZero);

    public abstract String formatYards(double zeroPointZero);

    public abstract String formatMiles(double zeroPointZero);

    public abstract String formatOrdinal(int num);

    public abstract String formatTimeOfDay(long zeroPointZero);

    public abstract String formatDuration(long seconds);

    public abstract String formatDurationShort(long secondsNow);

    public abstract String formatHours(int num);

    public abstract String formatList(ArrayList<Point> items);

    public abstract String formatNumber(int num);

    public abstract String formatTurnCount(int num);

    public abstract String formatSpeed(double mphOrKmh);

    public abstract String formatPlural(int num);

    /**
     * formatDistance and formatDistanceUnits share one signature, so callers must pick the right
     * name; the compiler cannot tell them apart by their arguments.
     */
    public abstract String formatDistance(double rawValue, float unitValue);

    public abstract String formatDistanceUnits(double rawValue, float unitValue);

    /**
     * Of the abstract methods, only this one and announceRoute return something other than a
     * String.
     */
    public abstract boolean shouldSpeak(Condition condition);

    public abstract void announceRoute(ArrayList<String> routeList, boolean isQuit, double v, String s, String s1);

    public abstract String formatEta(long etaEpoch, double ttaSeconds);

    public abstract String formatRemaining(long seconds, double rawValue);

    public abstract String formatExtra(locus.api.objects.extra.PointRteAction waypoint);
}
