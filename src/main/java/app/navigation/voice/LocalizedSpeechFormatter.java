/*
 * Turns navigation values into localized phrases for speech, each built from Android string
 * resources resolved with the inherited locale. Point alerts turn a relative bearing into a clock
 * hour and cut the distance down to whole tens of meters. announceRoute appends the words of one
 * route step to a caller's list, and toDistanceValue picks feet and miles, yards and miles, or
 * meters and kilometers from the current length unit type. Durations are split into hours, minutes
 * and seconds, and route actions are mapped to phrases by enum ordinal. The remaining single-value
 * methods join a localized label, a space and a value from one of the FormatUtils unit formatters.
 */
package app.navigation.voice;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.context.FormatUtils;
import app.context.TextFormatUtils;
import app.context.ResourceUtils;

import app.locus.background.AppLanguage;
import app.locus.background.Language;
import app.net2.HtmlUtils;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Locale;

import locus.api.objects.extra.PointRteAction;
import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

import geometry.LocationUtils;
import altitude.LocationTracker;
import app.core5.ResultHandler;
import app.connectivity.StringUtils;
import ui.units.UnitFormatter;

/**
 * Speech formatter with support of localization.
 */
public final class LocalizedSpeechFormatter extends NavigationTextFormatter {

    /**
     * Passes the locale to the superclass and logs an init message containing it when
     * LogCategory.f permits it.
     */
    public LocalizedSpeechFormatter(Locale locale) {
        super(locale);

        // log only if the category allows this level
        LogCategory category = LogCategory.f;
        if (category.b.a <= 3) {
            // When Logger.a is null, the message goes to LoggerDefault.a instead, so a null
            // Logger.a does not stop the logging.
            ILogger logger = Logger.a;
            (logger == null ? LoggerDefault.a : logger).b(Logger.a(category, null), "init(" + locale + ")", null);
        }
    }

    @Override
    public boolean shouldSpeak(Condition alert) {
        // Every condition is spoken, and the argument is not inspected.
        return true;
    }

    /**
     * Adds 15 degrees to the bearing, normalizes it with normalizeAngle360, then divides by 10 and
     * by 3 with truncation. Each clock hour thus covers 30 degrees centred on its multiple of 30:
     * bearing 90 gives 105, then 10, then 3 o'clock, and 44 gives 59, then 5, then 1. The int cast
     * applies to meters before the integer division, so 9.9 m is spoken as 0.
     */
    @Override
    public String formatDistance(double meters, float bearing) {
        // convert angle to clock hours (30 degrees per hour)
        int bearingHours = (int) (FormatUtils.INSTANCE.normalizeAngle360(bearing + 360 / 24f) / 10f) / 3;
        // /correction of number 0 to 12 o'clock
        if (bearingHours == 0) {
            // Bearings near straight ahead, such as 0 or 10, give 15 or 25, then 1 or 2, then 0,
            // which is spoken as 12 o'clock.
            bearingHours = 12;
        }

        // unit system
        FormatUtils du = FormatUtils.INSTANCE;

        // output
        return ResourceUtils.getLocalizedStringFormat(R.string.X_on_Y_hours, locale,
                du.getLengthUnits().formatValue((int) meters / 10 * 10, true),
                String.valueOf(bearingHours));
    }

    @Override
    public String formatDistanceUnits(double meters, float bearing) {
        // Gives the same clock-hour and truncated-distance phrase as formatPointNotification, with
        // an empty title.
        return formatPointNotification("", meters, bearing);
    }

    @Override
    public String formatList(ArrayList<Point> list) {
        // An empty list produces an empty string rather than a count of zero.
        if (list.isEmpty()) {
            return "";
        }
        if (list.size() == 1) {
            Point point = list.get(0);
            // Distance and bearing are both measured from LocationTracker.getLastLocation(false)
            // to the point's G0 field.
            double distance = LocationUtils.distanceTo(LocationTracker.getLastLocation(false), point.G0);
            // Subtracting the current heading makes the bearing relative to the direction of
            // travel, so the difference can be negative before formatPointNotification normalizes
            // it.
            float bearing = (float) LocationUtils.bearingTo(LocationTracker.getLastLocation(false), point.G0) - LocationTracker.fixState.heading;
            // The title is point.b, passed through HtmlUtils.toSpannedDefault and turned back into
            // a string.
            return formatPointNotification(HtmlUtils.toSpannedDefault(point.b).toString(), distance, bearing);
        }

        // Two or more points are spoken only as their count, filled into tts_notify_point_multi.
        return ResourceUtils.getStringFormat(new Object[]{String.valueOf(list.size())}, R.string.tts_notify_point_multi);
    }

    /**
     * Same clock-hour conversion as formatDistance, and the distance is likewise cut down to whole
     * tens of meters: 1234.7 m gives 1230.
     */
    public String formatPointNotification(String title, double meters, float bearing) {
        // convert angle to clock hours (30 degrees per hour)
        int bearingHours = (int) (FormatUtils.INSTANCE.normalizeAngle360(bearing + 360 / 24f) / 10f) / 3;

        // /correction of number 0 to 12 o'clock
        if (bearingHours == 0) {
            bearingHours = 12;
        }

        // unit system
        FormatUtils du = FormatUtils.INSTANCE;

        // output
        return ResourceUtils.getLocalizedStringFormat(R.string.tts_notify_point_single, locale, title,
                du.getLengthUnits().formatValue((int) meters / 10 * 10, true),
                String.valueOf(bearingHours));
    }

    @Override
    public String formatDuration(long milliseconds) {
        // Labels the duration with var_time_interval. The hour part is left out when it is zero.
        return ResourceUtils.getLocalizedString(R.string.var_time_interval, locale)
                + " "
                + formatDuration(milliseconds, false);
    }

    @Override
    public String formatDurationShort(long milliseconds) {
        // Gives the same duration text as formatDuration(long), labelled with track_time instead.
        return ResourceUtils.getLocalizedString(R.string.track_time, locale)
                + " "
                + formatDuration(milliseconds, false);
    }

    @Override
    public String formatTimeOfDay(long milliseconds) {
        // force24Format is true here, so the hour is always spoken, even when zero, and the
        // seconds never are.
        return ResourceUtils.getLocalizedString(R.string.current_time, locale)
                + " "
                + formatDuration(milliseconds, true);
    }

    /**
     * Works on whole seconds, dropping the sub-second part. Once the hour is written, minutes
     * always follow and seconds are left out. For example, 3,725,000 ms gives 1 h and 2 min,
     * 65,000 ms gives 1 min and 5 s, and 0 ms gives only 0 s.
     */
    public String formatDuration(long milliseconds, boolean force24Format) {
        final long secondsOverall = milliseconds / 1000;
        // get values
        final int hours = (int) (secondsOverall / 3600);
        // hours * 3600 is int arithmetic, so it stays exact only while hours is below about
        // 596,523.
        final int minutes = (int) ((secondsOverall - (hours * 3600)) / 60);
        final int seconds = (int) (secondsOverall - (hours * 3600) - (minutes * 60));
        // format text
        final StringBuilder sb = new StringBuilder();
        // hours value
        boolean isImportant = false;
        // isImportant records that an hour part was written. It forces the minutes and suppresses
        // the seconds below.
        if (hours > 0 || force24Format) {
            sb.append(ResourceUtils.getLocalizedStringFormat(R.string.format_time_hours, locale, hours));
            isImportant = true;
        }
        // minutes value
        if (minutes > 0 || isImportant) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(ResourceUtils.getLocalizedStringFormat(R.string.format_time_minutes, locale, minutes));
        }
        // seconds value
        if (!isImportant) {
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(ResourceUtils.getLocalizedStringFormat(R.string.format_time_seconds, locale, seconds));
        }

        return sb.toString();
    }

    /**
     * The first argument is the distance already expressed in the small unit and is compared with
     * metricLimit in that same unit. Below the limit, meterRes gets the rounded value. Otherwise
     * kmMileRes gets convertedMetric formatted with 1 as the decimal count and the inherited
     * decimal separator.
     */
    public String formatDistanceWithUnit(double meters, double convertedMetric,
            int meterRes, int kmMileRes, double metricLimit) {
        if (meters < metricLimit) {
            return ResourceUtils.getLocalizedStringFormat(meterRes, locale,
                    ResultHandler.formatRounded(meters, decimalSeparator));
        } else {
            return ResourceUtils.getLocalizedStringFormat(kmMileRes, locale,
                    TextFormatUtils.INSTANCE.formatDecimal(convertedMetric, 1, decimalSeparator));
        }
    }

    @Override
    public void announceRoute(ArrayList<String> out, boolean first, double meters,
            String unit, String instruction) {

        // A null or empty unit ends the call with nothing added. A unit of only spaces passes this
        // check but is skipped by the blank checks below.
        if (unit == null || unit.length() == 0) {
            return;
        }

        // With no positive distance, only the unit is added, with no distance words.
        if (meters > 0) {
            // If the value is not speakable, nothing at all is added for this step, not even the
            // unit or the instruction.
            SpokenDistance value = toDistanceValue(meters);
            if (value.isSpeakable()) {
                // Hungarian places the "after" word behind the distance, so it is added after
                // value.addTo(out) instead of before.
                boolean useSuffix = AppLanguage.currentLanguage() == Language.HU_HU;
                // For a first step, the order is the after word, the distance words, the unit and
                // the instruction. Later steps start with the THEN text, and only when that text
                // is not empty.
                if (first && !useSuffix) {
                    out.add(ResourceUtils.getLocalizedString(R.string.after, locale));
                } else if (!first) {
                    String then = eventText(VoiceEvent.THEN);
                    if (StringUtils.isNotEmpty(then)) {
                        out.add(then);
                    }
                }
                value.addTo(out);
                if (first && useSuffix) {
                    out.add(ResourceUtils.getLocalizedString(R.string.after, locale));
                }
                // The unit passed the empty check above but may still be blank, so it is checked
                // again here.
                if (!StringsKt.isBlank(unit)) {
                    out.add(unit);
                }
                if (instruction != null && !StringsKt.isBlank(instruction)) {
                    out.add(instruction);
                }
            }
        } else {
            if (!StringsKt.isBlank(unit)) {
                out.add(unit);
            }
        }
    }

    /**
     * Returns a new SpokenDistance whose text depends on the length unit type from FormatUtils.
     */
    public SpokenDistance toDistanceValue(double meters) {
        final SpokenDistance ret = new SpokenDistance();

        // pick units by the length format
        FormatUtils du = FormatUtils.INSTANCE;
        switch (du.getLengthUnits().getUnitType()) {
            case 2:
            case 3:
                // Unit types 2 and 3 switch to miles at 1000 feet. 200 m is 656.16 ft and stays in
                // feet, while 400 m is 1312.32 ft and becomes about 0.25 miles.
                ret.text = formatDistanceWithUnit(meters * 3.2808, meters / 1609.344, R.string.x_feet, R.string.x_miles, 1000);
                break;

            case 4:
            case 5:
                // Unit types 4 and 5 switch to miles at 1609.344 yards. 1000 m is 1093.61 yd and
                // stays in yards, while 1500 m is 1640.4 yd and becomes about 0.93 miles.
                ret.text = formatDistanceWithUnit(meters * 1.09361, meters / 1609.344, R.string.x_yards, R.string.x_miles, 1609.344);
                break;

            default:
                // Any other unit type uses meters below 1000 and kilometers from 1000 on. So 999 m
                // stays in meters and 1000 m is spoken in kilometers.
                ret.text = formatDistanceWithUnit(meters, meters / 1000, R.string.x_meters, R.string.x_kilometers, 1000);
                break;
        }

        return ret;
    }

    @Override
    public String eventText(VoiceEvent id) {
        // Only THEN, SPECIAL_COMMA, SPECIAL_PERIOD and RECALCULATED have text. Every other event
        // gives an empty string, never null.
        switch (id) {

            case THEN:
                return ResourceUtils.getLocalizedString(R.string.then, locale);

            case SPECIAL_COMMA:
                return ", ";
            case SPECIAL_PERIOD:
                return ". ";

            case RECALCULATED:
                return ResourceUtils.getLocalizedString(R.string.process_successful, locale);

            default:
                return "";
        }
    }

    @Override
    public String formatExtra(PointRteAction action) {
        // Switches on the ordinal of PointRteAction, so the mapping follows the enum's declaration
        // order. Inserting or reordering constants changes which phrase each action gets.
        switch (action.ordinal()) {

            case 21:
            case 22:
            case 23:
                return ResourceUtils.getLocalizedString(R.string.take_motorway, locale);

            case 28:
                return ResourceUtils.getLocalizedString(R.string.exit_first, locale);

            case 29:
                return ResourceUtils.getLocalizedString(R.string.exit_second, locale);

            case 30:
                return ResourceUtils.getLocalizedString(R.string.exit_third, locale);

            case 31:
                return ResourceUtils.getLocalizedString(R.string.exit_fourth, locale);

            case 32:
                return ResourceUtils.getLocalizedString(R.string.exit_fifth, locale);

            case 33:
                return ResourceUtils.getLocalizedString(R.string.exit_sixth, locale);

            case 34:
                return ResourceUtils.getLocalizedString(R.string.exit_seventh, locale);

            case 35:
                return ResourceUtils.getLocalizedString(R.string.exit_eight, locale);

            case 5:
                return ResourceUtils.getLocalizedString(R.string.turn_left, locale);

            case 8:
                return ResourceUtils.getLocalizedString(R.string.turn_right, locale);

            case 2:
                return ResourceUtils.getLocalizedString(R.string.straight, locale);

            case 6:
                return ResourceUtils.getLocalizedString(R.string.sharp_left, locale);
            case 4:
                return ResourceUtils.getLocalizedString(R.string.bear_left, locale);
            case 9:
                return ResourceUtils.getLocalizedString(R.string.sharp_right, locale);
            case 7:
                return ResourceUtils.getLocalizedString(R.string.bear_right, locale);

            case 17:
                return ResourceUtils.getLocalizedString(R.string.take_exit_right, locale);

            case 16:
                return ResourceUtils.getLocalizedString(R.string.take_exit_left, locale);

            case 10:
                return ResourceUtils.getLocalizedString(R.string.stay_on_left_lane, locale);

            case 11:
                return ResourceUtils.getLocalizedString(R.string.stay_on_right_lane, locale);

            // Ordinal 12 shares the straight phrase with ordinal 2.
            case 12:
                return ResourceUtils.getLocalizedString(R.string.straight, locale);

            case 36:
                return ResourceUtils.getLocalizedString(R.string.via_point, locale);

            case 25:
            case 26:
            case 27:
                return ResourceUtils.getLocalizedString(R.string.you_have_reached_your_destination, locale);

            case 13:
            case 14:
            case 15:
                return ResourceUtils.getLocalizedString(R.string.u_turn, locale);

            // Ordinals without a case, namely 0, 1, 3, 18, 19, 20, 24 and anything above 36,
            // produce an empty string.
            default:
                return "";
        }
    }

    @Override
    public String formatMeters(double meters) {
        // Uses the same unit thresholds as announceRoute through toDistanceValue, and asText
        // returns the result as one string.
        return ResourceUtils.getLocalizedString(R.string.var_distance_interval, locale)
                + " "
                + toDistanceValue(meters).asText();
    }

    @Override
    public String formatKilometers(double kilometers) {
        // The argument goes unchanged to toDistanceValue, which treats it as meters, and the
        // result is labelled with distance.
        return ResourceUtils.getLocalizedString(R.string.distance, locale)
                + " "
                + toDistanceValue(kilometers).asText();
    }

    @Override
    public String formatFeet(double meters) {
        // Labels an altitude-unit value with var_elevation_downhill_interval. The next four
        // methods follow the same pattern with other labels.
        return ResourceUtils.getLocalizedString(R.string.var_elevation_downhill_interval, locale)
                + " "
                + FormatUtils.getAltitudeUnits().formatValue(meters, true);
    }

    @Override
    public String formatYards(double feet) {
        return ResourceUtils.getLocalizedString(R.string.var_elevation_downhill, locale)
                + " "
                + FormatUtils.getAltitudeUnits().formatValue(feet, true);
    }

    @Override
    public String formatMiles(double miles) {
        return ResourceUtils.getLocalizedString(R.string.var_elevation_uphill_interval, locale)
                + " "
                + FormatUtils.getAltitudeUnits().formatValue(miles, true);
    }

    @Override
    public String formatAltitude(double altitude) {
        return ResourceUtils.getLocalizedString(R.string.var_elevation_uphill, locale)
                + " "
                + FormatUtils.getAltitudeUnits().formatValue(altitude, true);
    }

    @Override
    public String formatSpeed(double speed) {
        return ResourceUtils.getLocalizedString(R.string.altitude, locale)
                + " "
                + FormatUtils.getAltitudeUnits().formatValue(speed, true);
    }

    @Override
    public String formatEta(long durationMillis, double meters) {
        // Computes seconds per meter: 300,000 ms over 1000 m gives 0.3. Because the division is in
        // double, zero meters yields Infinity, or NaN when the duration is also zero, rather than
        // an exception.
        return ResourceUtils.getLocalizedString(R.string.var_pace_interval, locale)
                + " "
                + FormatUtils.getPaceUnits().formatValue(durationMillis / 1000.0 / meters, false);
    }

    @Override
    public String formatRemaining(long durationMillis, double meters) {
        // Gives the same seconds-per-meter value as formatEta, labelled with pace.
        return ResourceUtils.getLocalizedString(R.string.pace, locale)
                + " "
                + FormatUtils.getPaceUnits().formatValue(durationMillis / 1000.0 / meters, false);
    }

    @Override
    public String formatBearing(float bearing) {
        // Formats with the humidity units, passing false as the second argument, then labels the
        // result with humidity.
        String bearingText = FormatUtils.getHumidityUnits().formatValue(bearing, false);
        return ResourceUtils.getLocalizedString(R.string.humidity, locale)
                + " "
                + bearingText;
    }

    @Override
    public String formatTurnCount(int turns) {
        // Labels the value with energy_burned after formatting it with the energy units.
        return ResourceUtils.getLocalizedString(R.string.energy_burned, locale)
                + " "
                + FormatUtils.getEnergyUnits().formatValue(turns, true);
    }

    @Override
    public String formatPlural(int plural) {
        // Formats with the heart-rate units, like formatShort, under the
        // var_heart_rate_avg_interval label.
        return ResourceUtils.getLocalizedString(R.string.var_heart_rate_avg_interval, locale)
                + " "
                + FormatUtils.getHeartRateUnits().formatValue(plural, true);
    }

    @Override
    public String formatHeading(float heading) {
        // Formats with the speed units under var_speed_avg_interval, as formatPercent does under
        // average_speed.
        return ResourceUtils.getLocalizedString(R.string.var_speed_avg_interval, locale)
                + " "
                + FormatUtils.getSpeedUnits().formatValue(heading, true);
    }

    @Override
    public String formatHours(int hours) {
        // Formats with the percent units under the battery label.
        return ResourceUtils.getLocalizedString(R.string.battery, locale)
                + " "
                + FormatUtils.getPercentUnits().formatValue(hours, true);
    }

    @Override
    public String formatOrdinal(int ordinal3) {
        // Formats with the cadence units under var_cadence_avg_interval.
        return ResourceUtils.getLocalizedString(R.string.var_cadence_avg_interval, locale)
                + " "
                + FormatUtils.getCadenceUnits().formatValue(ordinal3, true);
    }

    @Override
    public String formatShort(short shortInt) {
        return ResourceUtils.getLocalizedString(R.string.var_heart_rate, locale)
                + " "
                + FormatUtils.getHeartRateUnits().formatValue(shortInt, true);
    }

    @Override
    public String formatPercent(float percent) {
        return ResourceUtils.getLocalizedString(R.string.average_speed, locale)
                + " "
                + FormatUtils.getSpeedUnits().formatValue(percent, true);
    }

    @Override
    public String formatRatio(float ratio) {
        // Formats with the temperature units, passing false as the second argument, then labels
        // the result with temperature.
        String ratioText = FormatUtils.getTemperatureUnits().formatValue(ratio, false);
        return ResourceUtils.getLocalizedString(R.string.temperature, locale)
                + " "
                + ratioText;
    }

    @Override
    public String formatNumber(int number) {
        // Formats with the same cadence units as formatOrdinal, but under the cadence label.
        return ResourceUtils.getLocalizedString(R.string.cadence, locale)
                + " "
                + FormatUtils.getCadenceUnits().formatValue(number, true);
    }
}
