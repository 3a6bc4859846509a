/*
 * Holds one definition object for each value or control that a dashboard cell can show, as static
 * constants. Each definition holds an int id, a title, an icon, an optional second text, an
 * optional unit object from FormatUtils and, for three entries, an ActionDispatcher. The static
 * initializer builds every object once, in declaration order. The upper-case aliases further down
 * point at those same objects under the names other screens use, so they must stay below their
 * targets. The ids fall into bands: 1 to 3, 1001 to 1026 and 1100 to 1104, 1199 to 1270, 1301 to
 * 1309, 1400 to 1418, 1500 to 1513, and 5000 to 5111. No two objects built here share an id. The
 * nested FixedCell type is a separate id holder for a cell that its own screen fills.
 */
package app.dashboard3;

import app.context.FormatUtils;
import app.sensor.ActionDispatcher;
import app.ui6.AnnotatedText;
import app.ui6.ResourceImage;

import weltatra.android.locus.R;

/**
 * Definitions of the variables that can be placed into dashboard cells.
 */
public abstract class DashboardItems {

    /**
     * Id 1 opens the band 1 to 3 of entries that carry no measured value. Its title is built from
     * the literal-text constructor of AnnotatedText, not from a string resource. Its
     * resource-backed text, dashboard_empty_cell, is passed as the fourth argument. The entry
     * passes no units and no action.
     */
    public static final VariableDef emptyCell = new VariableDef(1, new AnnotatedText("", null, 0L, 0L, null, 254), new ResourceImage(R.drawable.var_empty, 6, null), new AnnotatedText(R.string.dashboard_empty_cell, new AnnotatedText[0], 0L, 252), null, null, 112);

    /**
     * Built in the same shape as emptyCell: a literal-text title, a string resource in the fourth
     * argument, and no units or action. Only the id (2 against 1) and the icon differ, so any code
     * that must tell the two apart has to use the id.
     */
    public static final VariableDef textLabel = new VariableDef(2, new AnnotatedText("", null, 0L, 0L, null, 254), new ResourceImage(R.drawable.ic_symbol_text, 6, null), new AnnotatedText(R.string.text_label, new AnnotatedText[0], 0L, 252), null, null, 112);

    /**
     * Id 3 closes the band of non-measured entries. Unlike the two above, it has a resource-string
     * title and leaves the fourth argument, the units and the action all null. It also has no
     * upper-case alias below.
     */
    public static final VariableDef various = new VariableDef(3, new AnnotatedText(R.string.various, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.var_empty, 6, null), null, null, null, 120);

    /**
     * Inside the 1001 to 1026 band the ids are not declared in numeric order: 1012 follows 1002,
     * and 1005 comes after 1103. Code that needs these entries sorted must sort them by id itself.
     * Like every latitude, longitude and coordinate entry in this class, latitude passes no unit
     * object.
     */
    public static final VariableDef latitude = new VariableDef(1001, new AnnotatedText(R.string.latitude, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_latitude, 6, null), null, null, null, 120);

    public static final VariableDef longitude = new VariableDef(1002, new AnnotatedText(R.string.longitude, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_longitude, 6, null), null, null, null, 120);

    /**
     * Id 1012 shares its title string with coordinatesOneLine and coordinatesTwoLines (1020,
     * 1021). It has no fourth argument and uses the var_empty icon that emptyCell and various also
     * use. It is the one coordinate entry with no upper-case alias.
     */
    public static final VariableDef coordinates = new VariableDef(1012, new AnnotatedText(R.string.coordinates, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.var_empty, 6, null), null, null, null, 120);

    /**
     * Id 1100 starts a short run of ids (1100 to 1104) kept apart from the 1001 to 1026 entries.
     * This same object is also reachable as GPS_FIX and as GPS_TIME_SATELLITES.
     */
    public static final VariableDef gpsFix = new VariableDef(1100, new AnnotatedText(R.string.gps_fix, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_last_gps_fix, 6, null), null, null, null, 120);

    /**
     * FormatUtils.getSpeedUnits() is called here once, while the class initializes. Each
     * definition below that needs speed units makes its own call, so each holds whatever its own
     * call returned at that moment.
     */
    public static final VariableDef speed = new VariableDef(1101, new AnnotatedText(R.string.speed, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_speed, 6, null), null, FormatUtils.getSpeedUnits(), null, 104);

    /**
     * The title is assembled by chaining plus over four pieces: the speed string, the literal "
     * (", the vertical string and the literal ")". Most qualified titles below use the same
     * four-piece chain with a different qualifier. The chart titles instead append one literal
     * such as " (1)".
     */
    public static final VariableDef speedWithVertical = new VariableDef(1102, new AnnotatedText(R.string.speed, new AnnotatedText[0], 0L, 252).plus(new AnnotatedText(" (", null, 0L, 0L, null, 254)).plus(new AnnotatedText(R.string.vertical, new AnnotatedText[0], 0L, 252)).plus(new AnnotatedText(")", null, 0L, 0L, null, 254)), new ResourceImage(R.drawable.ic_symbol_speed_ele, 6, null), null, FormatUtils.getSpeedUnits(), null, 104);

    /**
     * Pace is declared before slope, although its id, 1104, is one higher. It reuses the cadence
     * icon and has the same title string, icon and unit getter as paceAverage (1216). Only the id
     * separates the two.
     */
    public static final VariableDef pace = new VariableDef(1104, new AnnotatedText(R.string.pace, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_cadence, 6, null), null, FormatUtils.getPaceUnits(), null, 104);

    /**
     * Id 1103 sits between speedWithVertical (1102) and pace (1104) by number. It is the only
     * definition that takes getSlopeUnits().
     */
    public static final VariableDef slope = new VariableDef(1103, new AnnotatedText(R.string.slope, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_slope, 6, null), null, FormatUtils.getSlopeUnits(), null, 104);

    /**
     * The three satellite entries (1005, 1006, 1015) share one title string and one icon. They
     * differ only in id and in the fourth argument, which holds the used, visible or all string. A
     * lookup by title alone would match all three.
     */
    public static final VariableDef satellitesUsed = new VariableDef(1005, new AnnotatedText(R.string.satellites, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_satellites, 6, null), new AnnotatedText(R.string.satellites_used, new AnnotatedText[0], 0L, 252), null, null, 112);

    /**
     * Id 1006 directly follows satellitesUsed. Its fourth argument is the satellites_visible
     * string, and like its two siblings it passes no units.
     */
    public static final VariableDef satellitesVisible = new VariableDef(1006, new AnnotatedText(R.string.satellites, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_satellites, 6, null), new AnnotatedText(R.string.satellites_visible, new AnnotatedText[0], 0L, 252), null, null, 112);

    /**
     * Id 1015 lies apart from the 1005/1006 pair. This object is also exposed below as both
     * SATELLITES_ALL and SATELLITES_INFO, so those two aliases compare equal with ==.
     */
    public static final VariableDef satellitesAll = new VariableDef(1015, new AnnotatedText(R.string.satellites, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_satellites, 6, null), new AnnotatedText(R.string.satellites_all, new AnnotatedText[0], 0L, 252), null, null, 112);

    /**
     * Both layout variants keep the plain coordinates title and put their qualifier into the
     * fourth argument, built from coordinates, " (", dashboard_coords_one_line and ")". The title
     * alone therefore matches 1012, 1020 and 1021 alike.
     */
    public static final VariableDef coordinatesOneLine = new VariableDef(1020, new AnnotatedText(R.string.coordinates, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_text, 6, null), new AnnotatedText(R.string.coordinates, new AnnotatedText[0], 0L, 252).plus(new AnnotatedText(" (", null, 0L, 0L, null, 254)).plus(new AnnotatedText(R.string.dashboard_coords_one_line, new AnnotatedText[0], 0L, 252)).plus(new AnnotatedText(")", null, 0L, 0L, null, 254)), null, null, 112);

    /**
     * Matches coordinatesOneLine except for its id (1021) and the dashboard_coords_two_lines
     * qualifier. Both use the ic_symbol_text icon, which textLabel, name and guidanceNextViaName
     * also use.
     */
    public static final VariableDef coordinatesTwoLines = new VariableDef(1021, new AnnotatedText(R.string.coordinates, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_text, 6, null), new AnnotatedText(R.string.coordinates, new AnnotatedText[0], 0L, 252).plus(new AnnotatedText(" (", null, 0L, 0L, null, 254)).plus(new AnnotatedText(R.string.dashboard_coords_two_lines, new AnnotatedText[0], 0L, 252)).plus(new AnnotatedText(")", null, 0L, 0L, null, 254)), null, null, 112);

    /**
     * getAltitudeUnits() is the unit getter for every height-like entry in this class: depth, min
     * and max altitude, the elevation totals and intervals, waypoint altitude and the two
     * to-target elevations.
     */
    public static final VariableDef altitude = new VariableDef(1003, new AnnotatedText(R.string.altitude, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_elevation, 6, null), null, FormatUtils.getAltitudeUnits(), null, 104);

    /**
     * Depth, id 1026, is the highest id in the 1000s band. It uses the diving type icon and takes
     * getAltitudeUnits(), the same unit getter that altitude uses.
     */
    public static final VariableDef depth = new VariableDef(1026, new AnnotatedText(R.string.depth, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_type_diving, 6, null), null, FormatUtils.getAltitudeUnits(), null, 104);

    /**
     * Horizontal and vertical accuracy (1004, 1009) each call getAccuracyUnits(). This horizontal
     * entry is the object behind the ACCURACY alias, whose name does not say horizontal.
     */
    public static final VariableDef horizontalAccuracy = new VariableDef(1004, new AnnotatedText(R.string.gnss_accuracy_hor, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_accuracy_hor, 6, null), null, FormatUtils.getAccuracyUnits(), null, 104);

    public static final VariableDef verticalAccuracy = new VariableDef(1009, new AnnotatedText(R.string.gnss_accuracy_ver, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_accuracy_ver, 6, null), null, FormatUtils.getAccuracyUnits(), null, 104);

    /**
     * The three dilution entries take ids in the order hdop 1023, pdop 1024, vdop 1025, and all
     * call getDilutionUnits(). Their aliases below are listed HDOP, VDOP, PDOP, but each alias
     * still points at the matching object.
     */
    public static final VariableDef hdop = new VariableDef(1023, new AnnotatedText(R.string.gnss_hdop, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_gnss_hdop, 6, null), null, FormatUtils.getDilutionUnits(), null, 104);

    public static final VariableDef pdop = new VariableDef(1024, new AnnotatedText(R.string.gnss_pdop, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_gnss_pdop, 6, null), null, FormatUtils.getDilutionUnits(), null, 104);

    public static final VariableDef vdop = new VariableDef(1025, new AnnotatedText(R.string.gnss_vdop, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_gnss_vdop, 6, null), null, FormatUtils.getDilutionUnits(), null, 104);

    /**
     * GNSS quality (1022) passes no unit object, unlike the dilution entries 1023 to 1025 next to
     * it by number. It has no upper-case alias.
     */
    public static final VariableDef gnssQuality = new VariableDef(1022, new AnnotatedText(R.string.gnss_quality, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_gnss_quality, 6, null), null, null, null, 120);

    /**
     * Declination, heading, course, pitch, roll, map rotation and azimuth all call
     * getAngleUnits(). No other definition here uses that getter.
     */
    public static final VariableDef declination = new VariableDef(1007, new AnnotatedText(R.string.declination, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_declination, 6, null), null, FormatUtils.getAngleUnits(), null, 104);

    /**
     * Heading (1008) and course (1018) share the bearing icon and the angle units. They differ
     * only in id and title string, so the icon alone cannot tell them apart.
     */
    public static final VariableDef heading = new VariableDef(1008, new AnnotatedText(R.string.heading, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_bearing, 6, null), null, FormatUtils.getAngleUnits(), null, 104);

    public static final VariableDef course = new VariableDef(1018, new AnnotatedText(R.string.course, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_bearing, 6, null), null, FormatUtils.getAngleUnits(), null, 104);

    /**
     * Pitch and roll (1010, 1011) share the angle-sensor icon. Pitch takes its title from the
     * orientation_pitch string, while roll uses the plain roll string.
     */
    public static final VariableDef pitch = new VariableDef(1010, new AnnotatedText(R.string.orientation_pitch, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_angle_sensor, 6, null), null, FormatUtils.getAngleUnits(), null, 104);

    public static final VariableDef roll = new VariableDef(1011, new AnnotatedText(R.string.roll, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_angle_sensor, 6, null), null, FormatUtils.getAngleUnits(), null, 104);

    /**
     * Current time passes null units. This holds for every clock or duration entry here except
     * trackTime and movingTrackTime, the only two that call getDurationUnits().
     */
    public static final VariableDef currentTime = new VariableDef(1014, new AnnotatedText(R.string.current_time, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_time, 6, null), null, null, null, 120);

    /**
     * Battery level (1016) and bicycleBattery (1509) share the battery icon and getPercentUnits().
     * Only their id and title string separate them.
     */
    public static final VariableDef batteryLevel = new VariableDef(1016, new AnnotatedText(R.string.battery_level, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_battery, 6, null), null, FormatUtils.getPercentUnits(), null, 104);

    /**
     * getTemperatureUnits() is shared by this entry, temperatureMin, temperatureMax and
     * bicycleTemperature.
     */
    public static final VariableDef batteryTemperature = new VariableDef(1017, new AnnotatedText(R.string.battery_temp, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_battery_temp, 6, null), null, FormatUtils.getTemperatureUnits(), null, 104);

    /**
     * Ids 1301 to 1309 form the map band. Map latitude reuses the plain latitude string and icon,
     * with the map string appended in parentheses through the plus chain, so its title differs
     * from latitude only by that suffix.
     */
    public static final VariableDef mapLatitude = new VariableDef(1301, new AnnotatedText(R.string.latitude, new AnnotatedText[0], 0L, 252).plus(new AnnotatedText(" (", null, 0L, 0L, null, 254)).plus(new AnnotatedText(R.string.map, new AnnotatedText[0], 0L, 252)).plus(new AnnotatedText(")", null, 0L, 0L, null, 254)), new ResourceImage(R.drawable.ic_symbol_latitude, 6, null), null, null, null, 120);

    public static final VariableDef mapLongitude = new VariableDef(1302, new AnnotatedText(R.string.longitude, new AnnotatedText[0], 0L, 252).plus(new AnnotatedText(" (", null, 0L, 0L, null, 254)).plus(new AnnotatedText(R.string.map, new AnnotatedText[0], 0L, 252)).plus(new AnnotatedText(")", null, 0L, 0L, null, 254)), new ResourceImage(R.drawable.ic_symbol_longitude, 6, null), null, null, null, 120);

    /**
     * Map rotation (1303) is exposed as MAP_ROTATION. No definition in this class uses ids 1304 to
     * 1307.
     */
    public static final VariableDef mapRotationAngle = new VariableDef(1303, new AnnotatedText(R.string.rotate_map_angle, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_angle, 6, null), null, FormatUtils.getAngleUnits(), null, 104);

    public static final VariableDef mapZoom = new VariableDef(1308, new AnnotatedText(R.string.zoom, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_map_scale, 6, null), null, null, null, 120);

    /**
     * Id 1309 closes the map band and is the only map entry with length units. Its alias below is
     * MAP_SKEW, so code that refers to it through an alias must use that name.
     */
    public static final VariableDef distanceToGps = new VariableDef(1309, new AnnotatedText(R.string.distance_to_gps, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_distance, 6, null), null, FormatUtils.getLengthUnits(), null, 104);

    /**
     * Created takes 1199, one below the rest of the track band, and finished takes 1228, after
     * area. Both share the calendar icon, pass no units and have no alias.
     */
    public static final VariableDef created = new VariableDef(1199, new AnnotatedText(R.string.created, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_calendar, 6, null), null, null, null, 120);

    public static final VariableDef finished = new VariableDef(1228, new AnnotatedText(R.string.finished, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_calendar, 6, null), null, null, null, 120);

    /**
     * The all-track totals (distance, trackTime and averageSpeed) are the only entries here with
     * both a fourth argument and a unit object. Each keeps a short title and spells out the all
     * qualifier in the fourth argument. The downhill, uphill and movement variants instead put
     * their qualifier in the title and leave the fourth argument null.
     */
    public static final VariableDef distance = new VariableDef(1202, new AnnotatedText(R.string.distance, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_distance, 6, null), new AnnotatedText(R.string.distance, new AnnotatedText[0], 0L, 252).plus(new AnnotatedText(" (", null, 0L, 0L, null, 254)).plus(new AnnotatedText(R.string.all, new AnnotatedText[0], 0L, 252)).plus(new AnnotatedText(")", null, 0L, 0L, null, 254)), FormatUtils.getLengthUnits(), null, 96);

    /**
     * Downhill and uphill distance (1203, 1204) build their qualifier into the title, take length
     * units and use their own up or down icons.
     */
    public static final VariableDef distanceDownhill = new VariableDef(1203, new AnnotatedText(R.string.distance, new AnnotatedText[0], 0L, 252).plus(new AnnotatedText(" (", null, 0L, 0L, null, 254)).plus(new AnnotatedText(R.string.downhill, new AnnotatedText[0], 0L, 252)).plus(new AnnotatedText(")", null, 0L, 0L, null, 254)), new ResourceImage(R.drawable.ic_symbol_distance_down, 6, null), null, FormatUtils.getLengthUnits(), null, 104);

    public static final VariableDef distanceUphill = new VariableDef(1204, new AnnotatedText(R.string.distance, new AnnotatedText[0], 0L, 252).plus(new AnnotatedText(" (", null, 0L, 0L, null, 254)).plus(new AnnotatedText(R.string.uphill, new AnnotatedText[0], 0L, 252)).plus(new AnnotatedText(")", null, 0L, 0L, null, 254)), new ResourceImage(R.drawable.ic_symbol_distance_up, 6, null), null, FormatUtils.getLengthUnits(), null, 104);

    /**
     * Min and max altitude take 1205 and 1206, just before the elevation down/up pair 1207 and
     * 1208. All four use altitude units.
     */
    public static final VariableDef minAltitude = new VariableDef(1205, new AnnotatedText(R.string.min_altitude, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_altitude_min, 6, null), null, FormatUtils.getAltitudeUnits(), null, 104);

    public static final VariableDef maxAltitude = new VariableDef(1206, new AnnotatedText(R.string.max_altitude, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_altitude_max, 6, null), null, FormatUtils.getAltitudeUnits(), null, 104);

    public static final VariableDef elevationDownhill = new VariableDef(1207, new AnnotatedText(R.string.var_elevation_downhill, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_elevation_down, 6, null), null, FormatUtils.getAltitudeUnits(), null, 104);

    public static final VariableDef elevationUphill = new VariableDef(1208, new AnnotatedText(R.string.var_elevation_uphill, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_elevation_up, 6, null), null, FormatUtils.getAltitudeUnits(), null, 104);

    /**
     * Together with movingTrackTime just below, this is one of the only two definitions that call
     * getDurationUnits().
     */
    public static final VariableDef trackTime = new VariableDef(1210, new AnnotatedText(R.string.track_time, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_track_time, 6, null), new AnnotatedText(R.string.track_time, new AnnotatedText[0], 0L, 252).plus(new AnnotatedText(" (", null, 0L, 0L, null, 254)).plus(new AnnotatedText(R.string.all, new AnnotatedText[0], 0L, 252)).plus(new AnnotatedText(")", null, 0L, 0L, null, 254)), FormatUtils.getDurationUnits(), null, 96);

    public static final VariableDef movingTrackTime = new VariableDef(1211, new AnnotatedText(R.string.track_time, new AnnotatedText[0], 0L, 252).plus(new AnnotatedText(" (", null, 0L, 0L, null, 254)).plus(new AnnotatedText(R.string.movement, new AnnotatedText[0], 0L, 252)).plus(new AnnotatedText(")", null, 0L, 0L, null, 254)), new ResourceImage(R.drawable.ic_symbol_track_time_move, 6, null), null, FormatUtils.getDurationUnits(), null, 104);

    /**
     * Average speed 1212 and average moving speed 1213 use different base strings. The moving one
     * still appends the movement qualifier, so its title names movement twice over: once in the
     * base string and once in the suffix.
     */
    public static final VariableDef averageSpeed = new VariableDef(1212, new AnnotatedText(R.string.average_speed, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_speed_avg, 6, null), new AnnotatedText(R.string.average_speed, new AnnotatedText[0], 0L, 252).plus(new AnnotatedText(" (", null, 0L, 0L, null, 254)).plus(new AnnotatedText(R.string.all, new AnnotatedText[0], 0L, 252)).plus(new AnnotatedText(")", null, 0L, 0L, null, 254)), FormatUtils.getSpeedUnits(), null, 96);

    public static final VariableDef averageMovingSpeed = new VariableDef(1213, new AnnotatedText(R.string.average_moving_speed, new AnnotatedText[0], 0L, 252).plus(new AnnotatedText(" (", null, 0L, 0L, null, 254)).plus(new AnnotatedText(R.string.movement, new AnnotatedText[0], 0L, 252)).plus(new AnnotatedText(")", null, 0L, 0L, null, 254)), new ResourceImage(R.drawable.ic_symbol_speed_avg_move, 6, null), null, FormatUtils.getSpeedUnits(), null, 104);

    public static final VariableDef maxSpeed = new VariableDef(1214, new AnnotatedText(R.string.max_speed, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_speed_max, 6, null), null, FormatUtils.getSpeedUnits(), null, 104);

    public static final VariableDef pointsCount = new VariableDef(1215, new AnnotatedText(R.string.points_count, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_points, 6, null), null, null, null, 120);

    public static final VariableDef paceAverage = new VariableDef(1216, new AnnotatedText(R.string.pace, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_cadence, 6, null), null, FormatUtils.getPaceUnits(), null, 104);

    /**
     * The aggregates from 1217 to 1226 (heart rate, energy, cadence, power and temperature) each
     * take their own unit getter, and none of them carries a fourth argument.
     */
    public static final VariableDef heartRateAverage = new VariableDef(1217, new AnnotatedText(R.string.heart_rate_avg, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_heart_avg, 6, null), null, FormatUtils.getHeartRateUnits(), null, 72);

    public static final VariableDef heartRateMax = new VariableDef(1218, new AnnotatedText(R.string.heart_rate_max, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_heart_max, 6, null), null, FormatUtils.getHeartRateUnits(), null, 72);

    public static final VariableDef energyBurned = new VariableDef(1219, new AnnotatedText(R.string.energy_burned, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_energy, 6, null), null, FormatUtils.getEnergyUnits(), null, 72);

    public static final VariableDef cadenceAverage = new VariableDef(1220, new AnnotatedText(R.string.cadence_avg, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_cadence_avg, 6, null), null, FormatUtils.getCadenceUnits(), null, 72);

    public static final VariableDef cadenceMax = new VariableDef(1221, new AnnotatedText(R.string.cadence_max, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_cadence_max, 6, null), null, FormatUtils.getCadenceUnits(), null, 72);

    /**
     * Steps (1222) and bicycleSteps (1504) share their title string, icon and getStepUnits(). Only
     * their id separates them.
     */
    public static final VariableDef steps = new VariableDef(1222, new AnnotatedText(R.string.steps_label, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_steps, 6, null), null, FormatUtils.getStepUnits(), null, 104);

    public static final VariableDef powerAverage = new VariableDef(1223, new AnnotatedText(R.string.power_avg, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_power, 6, null), null, FormatUtils.getPowerUnits(), null, 72);

    public static final VariableDef powerMax = new VariableDef(1224, new AnnotatedText(R.string.power_max, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_power, 6, null), null, FormatUtils.getPowerUnits(), null, 72);

    public static final VariableDef temperatureMin = new VariableDef(1225, new AnnotatedText(R.string.temperature_min, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_temperature, 6, null), null, FormatUtils.getTemperatureUnits(), null, 72);

    public static final VariableDef temperatureMax = new VariableDef(1226, new AnnotatedText(R.string.temperature_max, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_temperature, 6, null), null, FormatUtils.getTemperatureUnits(), null, 72);

    /**
     * Area, 1227, is the only entry that calls getAreaUnits(). It uses ic_compute_area rather than
     * an ic_symbol icon, and it has no alias.
     */
    public static final VariableDef area = new VariableDef(1227, new AnnotatedText(R.string.area, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_compute_area, 6, null), null, FormatUtils.getAreaUnits(), null, 104);

    /**
     * The interval entries use ids 1252 to 1270 with gaps, and they are not declared in id order:
     * 1269 and 1270 come before 1260. None of the eight has an upper-case alias.
     */
    public static final VariableDef distanceInterval = new VariableDef(1252, new AnnotatedText(R.string.var_distance_interval, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_distance, 6, null), null, FormatUtils.getLengthUnits(), null, 104);

    public static final VariableDef elevationDownhillInterval = new VariableDef(1269, new AnnotatedText(R.string.var_elevation_downhill_interval, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_elevation_down, 6, null), null, FormatUtils.getAltitudeUnits(), null, 104);

    public static final VariableDef elevationUphillInterval = new VariableDef(1270, new AnnotatedText(R.string.var_elevation_uphill_interval, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_elevation_up, 6, null), null, FormatUtils.getAltitudeUnits(), null, 104);

    /**
     * Time interval (1260) passes no unit object, unlike every distance, elevation, speed, pace,
     * heart-rate and cadence interval entry around it.
     */
    public static final VariableDef timeInterval = new VariableDef(1260, new AnnotatedText(R.string.var_time_interval, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_track_time, 6, null), null, null, null, 120);

    public static final VariableDef speedAverageInterval = new VariableDef(1262, new AnnotatedText(R.string.var_speed_avg_interval, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_speed_avg, 6, null), null, FormatUtils.getSpeedUnits(), null, 104);

    public static final VariableDef paceInterval = new VariableDef(1266, new AnnotatedText(R.string.var_pace_interval, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_cadence, 6, null), null, FormatUtils.getPaceUnits(), null, 104);

    public static final VariableDef heartRateAverageInterval = new VariableDef(1267, new AnnotatedText(R.string.var_heart_rate_avg_interval, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_heart_avg, 6, null), null, FormatUtils.getHeartRateUnits(), null, 104);

    public static final VariableDef cadenceAverageInterval = new VariableDef(1268, new AnnotatedText(R.string.var_cadence_avg_interval, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_cadence, 6, null), null, FormatUtils.getCadenceUnits(), null, 104);

    /**
     * Ids 1400 to 1418 form the waypoint and guidance band. This entry has the plain name string
     * as its title with no qualifier, and its only alias is WAYPOINT_NAME.
     */
    public static final VariableDef name = new VariableDef(1400, new AnnotatedText(R.string.name, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_text, 6, null), null, null, null, 120);

    /**
     * Waypoint latitude and longitude follow the map-latitude pattern, with the point string as
     * the qualifier in parentheses and their own waypoint icons.
     */
    public static final VariableDef waypointLatitude = new VariableDef(1401, new AnnotatedText(R.string.latitude, new AnnotatedText[0], 0L, 252).plus(new AnnotatedText(" (", null, 0L, 0L, null, 254)).plus(new AnnotatedText(R.string.point, new AnnotatedText[0], 0L, 252)).plus(new AnnotatedText(")", null, 0L, 0L, null, 254)), new ResourceImage(R.drawable.ic_symbol_wpt_latitude, 6, null), null, null, null, 120);

    public static final VariableDef waypointLongitude = new VariableDef(1402, new AnnotatedText(R.string.longitude, new AnnotatedText[0], 0L, 252).plus(new AnnotatedText(" (", null, 0L, 0L, null, 254)).plus(new AnnotatedText(R.string.point, new AnnotatedText[0], 0L, 252)).plus(new AnnotatedText(")", null, 0L, 0L, null, 254)), new ResourceImage(R.drawable.ic_symbol_wpt_longitude, 6, null), null, null, null, 120);

    /**
     * Waypoint altitude is the only entry in this band with altitude units. Its title carries the
     * point qualifier, so it differs from altitude (1003) by that suffix.
     */
    public static final VariableDef waypointAltitude = new VariableDef(1403, new AnnotatedText(R.string.altitude, new AnnotatedText[0], 0L, 252).plus(new AnnotatedText(" (", null, 0L, 0L, null, 254)).plus(new AnnotatedText(R.string.point, new AnnotatedText[0], 0L, 252)).plus(new AnnotatedText(")", null, 0L, 0L, null, 254)), new ResourceImage(R.drawable.ic_symbol_wpt_altitude, 6, null), null, FormatUtils.getAltitudeUnits(), null, 104);

    /**
     * Waypoint distance (1404) has the bare distance title string. The track total (1202) and
     * DIRECTION_DISTANCE (1417) use the same string, so only the id and icon separate them.
     */
    public static final VariableDef waypointDistance = new VariableDef(1404, new AnnotatedText(R.string.distance, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_wpt_distance_fly, 6, null), null, FormatUtils.getLengthUnits(), null, 104);

    /**
     * Azimuth (1406) is exposed as WAYPOINT_BEARING. No definition in this class uses id 1407.
     */
    public static final VariableDef azimuth = new VariableDef(1406, new AnnotatedText(R.string.azimuth, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_azimuth, 6, null), null, FormatUtils.getAngleUnits(), null, 104);

    public static final VariableDef timeToNextWaypoint = new VariableDef(1408, new AnnotatedText(R.string.time_to_next_waypoint, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_wpt_time, 6, null), null, null, null, 120);

    public static final VariableDef distanceFromStart = new VariableDef(1410, new AnnotatedText(R.string.distance_from_start, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_distance_to_start, 6, null), null, FormatUtils.getLengthUnits(), null, 104);

    /**
     * The guidance entries are not declared in id order: 1405 follows 1410, and 1415/1416 come
     * before 1412 to 1414.
     */
    public static final VariableDef distanceToTarget = new VariableDef(1405, new AnnotatedText(R.string.distance_to_target, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_distance_to_end, 6, null), null, FormatUtils.getLengthUnits(), null, 104);

    /**
     * Time to target, time of arrival and the next-via time all pass null units. Only the
     * distance-like values in this band take getLengthUnits().
     */
    public static final VariableDef timeToTarget = new VariableDef(1409, new AnnotatedText(R.string.time_to_target, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_time, 6, null), null, null, null, 120);

    public static final VariableDef timeOfArrival = new VariableDef(1411, new AnnotatedText(R.string.time_of_arrival, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_time, 6, null), null, null, null, 120);

    public static final VariableDef elevationDownToTarget = new VariableDef(1415, new AnnotatedText(R.string.elevation_down_to_target, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_elevation_down, 6, null), null, FormatUtils.getAltitudeUnits(), null, 104);

    public static final VariableDef elevationUpToTarget = new VariableDef(1416, new AnnotatedText(R.string.elevation_up_to_target, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_elevation_up, 6, null), null, FormatUtils.getAltitudeUnits(), null, 104);

    /**
     * The next-via name is a text value, so it reuses ic_symbol_text and passes no units.
     */
    public static final VariableDef guidanceNextViaName = new VariableDef(1412, new AnnotatedText(R.string.guidance_next_via_name, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_text, 6, null), null, null, null, 120);

    public static final VariableDef guidanceNextViaDistance = new VariableDef(1413, new AnnotatedText(R.string.guidance_next_via_dist, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_wpt_distance, 6, null), null, FormatUtils.getLengthUnits(), null, 104);

    public static final VariableDef guidanceNextViaTime = new VariableDef(1414, new AnnotatedText(R.string.guidance_next_via_time, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_wpt_time, 6, null), null, null, null, 120);

    /**
     * Ids 1500 to 1513 form the external sensor band. Only assistProfile, assistMode and
     * bicycleGear pass an ActionDispatcher, each built with its own int. Every other definition in
     * this class leaves that argument null.
     */
    public static final VariableDef assistProfile = new VariableDef(1513, new AnnotatedText(R.string.assist_profile, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_type_ebike, 6, null), null, null, new ActionDispatcher(9), 56);

    /**
     * Assist mode (1508) and assist profile (1513) share the e-bike type icon and both take a
     * dispatcher, but their ids are not adjacent.
     */
    public static final VariableDef assistMode = new VariableDef(1508, new AnnotatedText(R.string.assist_mode, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_type_ebike, 6, null), null, null, new ActionDispatcher(10), 56);

    public static final VariableDef bicycleBattery = new VariableDef(1509, new AnnotatedText(R.string.bicycle_battery, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_battery, 6, null), null, FormatUtils.getPercentUnits(), null, 104);

    /**
     * The gear entry is the third and last one with a dispatcher. Like the two assist entries, it
     * passes no units.
     */
    public static final VariableDef bicycleGear = new VariableDef(1511, new AnnotatedText(R.string.bicycle_gear, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_gear, 6, null), null, null, new ActionDispatcher(11), 56);

    /**
     * Bicycle cadence (1501) and heart rate (1500) are declared in reverse id order. Each reuses
     * the unit getter of the matching track aggregate.
     */
    public static final VariableDef bicycleCadence = new VariableDef(1501, new AnnotatedText(R.string.cadence, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_cadence, 6, null), null, FormatUtils.getCadenceUnits(), null, 72);

    public static final VariableDef heartRate = new VariableDef(1500, new AnnotatedText(R.string.var_heart_rate, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_heart, 6, null), null, FormatUtils.getHeartRateUnits(), null, 72);

    public static final VariableDef humidity = new VariableDef(1507, new AnnotatedText(R.string.humidity, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_humidity, 6, null), null, FormatUtils.getHumidityUnits(), null, 104);

    /**
     * Bicycle power (1510) and the three-second power (1506) share the power icon and
     * getPowerUnits(), but they differ in title string.
     */
    public static final VariableDef bicyclePower = new VariableDef(1510, new AnnotatedText(R.string.power, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_power, 6, null), null, FormatUtils.getPowerUnits(), null, 104);

    public static final VariableDef power3Sec = new VariableDef(1506, new AnnotatedText(R.string.power_3sec, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_power, 6, null), null, FormatUtils.getPowerUnits(), null, 104);

    /**
     * Range (1512) uses the distance icon and length units, like the distance entries in the track
     * band.
     */
    public static final VariableDef range = new VariableDef(1512, new AnnotatedText(R.string.range, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_distance, 6, null), null, FormatUtils.getLengthUnits(), null, 104);

    /**
     * Bicycle speed shares its title string, icon and unit getter with speed. The ids, 1101 and
     * 1502, are the only way to tell the two apart.
     */
    public static final VariableDef bicycleSpeed = new VariableDef(1502, new AnnotatedText(R.string.speed, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_speed, 6, null), null, FormatUtils.getSpeedUnits(), null, 104);

    public static final VariableDef bicycleSteps = new VariableDef(1504, new AnnotatedText(R.string.steps_label, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_steps, 6, null), null, FormatUtils.getStepUnits(), null, 104);

    public static final VariableDef bicycleTemperature = new VariableDef(1505, new AnnotatedText(R.string.temperature, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_temperature, 6, null), null, FormatUtils.getTemperatureUnits(), null, 104);

    /**
     * Ids 5000 to 5003 are the track-control entries. None passes units, a fourth argument or a
     * dispatcher, so each is defined here only by its id, title and icon.
     */
    public static final VariableDef start = new VariableDef(5000, new AnnotatedText(R.string.start, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_text_record, 6, null), null, null, null, 120);

    public static final VariableDef stop = new VariableDef(5001, new AnnotatedText(R.string.stop, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_text_stop, 6, null), null, null, null, 120);

    public static final VariableDef pause = new VariableDef(5002, new AnnotatedText(R.string.pause, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_text_pause, 6, null), null, null, null, 120);

    public static final VariableDef addNewPoint = new VariableDef(5003, new AnnotatedText(R.string.add_new_point, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_point_add_to_track, 6, null), null, null, null, 120);

    /**
     * Ids 5100 to 5111 are chart entries. Each appends a single literal piece, " (1)" or " (2)",
     * to the chart string instead of the four-piece qualifier chain.
     */
    public static final VariableDef chartOne = new VariableDef(5100, new AnnotatedText(R.string.chart, new AnnotatedText[0], 0L, 252).plus(new AnnotatedText(" (1)", null, 0L, 0L, null, 254)), new ResourceImage(R.drawable.ic_chart_type, 6, null), null, null, null, 120);

    public static final VariableDef chartTwo = new VariableDef(5101, new AnnotatedText(R.string.chart, new AnnotatedText[0], 0L, 252).plus(new AnnotatedText(" (2)", null, 0L, 0L, null, 254)), new ResourceImage(R.drawable.ic_chart_type, 6, null), null, null, null, 120);

    public static final VariableDef chartOneAlt = new VariableDef(5110, new AnnotatedText(R.string.chart, new AnnotatedText[0], 0L, 252).plus(new AnnotatedText(" (1)", null, 0L, 0L, null, 254)), new ResourceImage(R.drawable.ic_chart_type, 6, null), null, null, null, 120);

    public static final VariableDef chartTwoAlt = new VariableDef(5111, new AnnotatedText(R.string.chart, new AnnotatedText[0], 0L, 252).plus(new AnnotatedText(" (2)", null, 0L, 0L, null, 254)), new ResourceImage(R.drawable.ic_chart_type, 6, null), null, null, null, 120);

    /*
     * The same items under the constant names that the dashboard editor's item pages
     * (app.dashboard5.DashboardPagerAdapter) use.
     */
    public static final VariableDef EMPTY_CELL = emptyCell;
    /**
     * Every alias is the same object as its target, not a copy, so TEXT_LABEL == textLabel is
     * true. Each alias must stay below its target, because Java rejects an initializer that reads
     * a later-declared static field by simple name. The entries with no alias here are various,
     * coordinates, gnssQuality, created, finished, area and the eight interval entries.
     */
    public static final VariableDef TEXT_LABEL = textLabel;
    public static final VariableDef LATITUDE = latitude;
    public static final VariableDef LONGITUDE = longitude;
    /**
     * POSITION_ONE_LINE and POSITION_TWO_LINES map to ids 1020 and 1021. The plain coordinates
     * entry (1012) is not reachable through any alias.
     */
    public static final VariableDef POSITION_ONE_LINE = coordinatesOneLine;
    public static final VariableDef POSITION_TWO_LINES = coordinatesTwoLines;
    public static final VariableDef ALTITUDE = altitude;
    public static final VariableDef DEPTH = depth;
    /**
     * ACCURACY names the horizontal entry (1004). The vertical one is reached through its own
     * VERTICAL_ACCURACY alias.
     */
    public static final VariableDef ACCURACY = horizontalAccuracy;
    public static final VariableDef VERTICAL_ACCURACY = verticalAccuracy;
    /**
     * HDOP, VDOP and PDOP are listed in a different order from their ids (1023, 1025, 1024), but
     * each points at the definition whose name matches.
     */
    public static final VariableDef HDOP = hdop;
    public static final VariableDef VDOP = vdop;
    public static final VariableDef PDOP = pdop;
    public static final VariableDef GPS_FIX = gpsFix;
    public static final VariableDef SPEED = speed;
    public static final VariableDef SPEED_WITH_VERTICAL = speedWithVertical;
    public static final VariableDef PACE = pace;
    public static final VariableDef SLOPE = slope;
    public static final VariableDef SATELLITES_USED = satellitesUsed;
    public static final VariableDef SATELLITES_VISIBLE = satellitesVisible;
    public static final VariableDef SATELLITES_ALL = satellitesAll;
    /*
     * The satellites screen (app.compass.SatellitesFragment) binds its satellites and GPS-time
     * views under these names; its other version binds the same views to 1015 and 1100.
     */
    public static final VariableDef SATELLITES_INFO = satellitesAll;
    /**
     * GPS_TIME_SATELLITES is the gpsFix object, id 1100, which GPS_FIX also names.
     */
    public static final VariableDef GPS_TIME_SATELLITES = gpsFix;
    /*
     * The satellites screen binds its altitude view under one of these names by the altitude unit;
     * its other versions bind 1003 (altitude), whose formatter already follows the unit setting.
     */
    public static final VariableDef ALTITUDE_FT = altitude;
    /**
     * ALTITUDE_FT, ALTITUDE_M and ALTITUDE are one object (id 1003). Whichever unit-named alias a
     * caller picks, it gets the same definition and the same units object from getAltitudeUnits().
     */
    public static final VariableDef ALTITUDE_M = altitude;
    public static final VariableDef DECLINATION = declination;
    public static final VariableDef HEADING = heading;
    public static final VariableDef COURSE = course;
    public static final VariableDef PITCH = pitch;
    public static final VariableDef ROLL = roll;
    public static final VariableDef CURRENT_TIME = currentTime;
    public static final VariableDef BATTERY_LEVEL = batteryLevel;
    public static final VariableDef BATTERY_TEMPERATURE = batteryTemperature;
    /**
     * DISTANCE is the all-track total (1202), not waypointDistance (1404) or DIRECTION_DISTANCE
     * (1417), even though both share its title string.
     */
    public static final VariableDef DISTANCE = distance;
    public static final VariableDef DISTANCE_DOWN = distanceDownhill;
    public static final VariableDef DISTANCE_UP = distanceUphill;
    /**
     * ELEVATION_DOWN and ELEVATION_UP are the track totals 1207 and 1208. The to-target versions
     * are the GUIDANCE_ELEVATION aliases, and the interval versions have no alias.
     */
    public static final VariableDef ELEVATION_DOWN = elevationDownhill;
    public static final VariableDef ELEVATION_UP = elevationUphill;
    /**
     * MIN_ELEVATION and MAX_ELEVATION point at minAltitude and maxAltitude (1205, 1206): the alias
     * and the field use different words for the same objects.
     */
    public static final VariableDef MIN_ELEVATION = minAltitude;
    public static final VariableDef MAX_ELEVATION = maxAltitude;
    /**
     * TRACK_TOTAL is the total track time (1210), a duration, and TRACK_MOVING is the moving time
     * (1211).
     */
    public static final VariableDef TRACK_TOTAL = trackTime;
    public static final VariableDef TRACK_MOVING = movingTrackTime;
    public static final VariableDef SPEED_AVERAGE = averageSpeed;
    public static final VariableDef SPEED_AVERAGE_MOVING = averageMovingSpeed;
    public static final VariableDef SPEED_MAX = maxSpeed;
    public static final VariableDef POINTS_COUNT = pointsCount;
    public static final VariableDef PACE_AVERAGE = paceAverage;
    public static final VariableDef HEART_RATE_AVG = heartRateAverage;
    public static final VariableDef HEART_RATE_MAX = heartRateMax;
    public static final VariableDef ENERGY_BURNED = energyBurned;
    public static final VariableDef CADENCE_AVG = cadenceAverage;
    public static final VariableDef CADENCE_MAX = cadenceMax;
    public static final VariableDef POWER_AVG = powerAverage;
    public static final VariableDef POWER_MAX = powerMax;
    public static final VariableDef TEMPERATURE_MIN = temperatureMin;
    public static final VariableDef TEMPERATURE_MAX = temperatureMax;
    public static final VariableDef STEPS = steps;
    public static final VariableDef MAP_LATITUDE = mapLatitude;
    public static final VariableDef MAP_LONGITUDE = mapLongitude;
    public static final VariableDef MAP_ROTATION = mapRotationAngle;
    public static final VariableDef MAP_ZOOM = mapZoom;
    /**
     * MAP_SKEW points at distanceToGps (1309), the only map-band entry with length units.
     */
    public static final VariableDef MAP_SKEW = distanceToGps;
    /**
     * WAYPOINT_NAME names the generic name entry 1400.
     */
    public static final VariableDef WAYPOINT_NAME = name;
    public static final VariableDef WAYPOINT_LATITUDE = waypointLatitude;
    public static final VariableDef WAYPOINT_LONGITUDE = waypointLongitude;
    public static final VariableDef WAYPOINT_ELEVATION = waypointAltitude;
    /**
     * The waypoint aliases follow ids 1401 to 1404 in order. WAYPOINT_BEARING and WAYPOINT_TIME
     * then skip to 1406 and 1408.
     */
    public static final VariableDef WAYPOINT_DISTANCE = waypointDistance;
    public static final VariableDef WAYPOINT_BEARING = azimuth;
    public static final VariableDef WAYPOINT_TIME = timeToNextWaypoint;
    /**
     * DISTANCE_FROM_START and GUIDANCE_SIXTH, declared further down, are the same object (1410).
     */
    public static final VariableDef DISTANCE_FROM_START = distanceFromStart;
    public static final VariableDef DISTANCE_TO = distanceToTarget;
    public static final VariableDef TIME_TO = timeToTarget;
    public static final VariableDef TIME_ARRIVAL = timeOfArrival;
    public static final VariableDef GUIDANCE_ELEVATION_DOWN = elevationDownToTarget;
    public static final VariableDef GUIDANCE_ELEVATION_UP = elevationUpToTarget;
    /**
     * GUIDANCE_NEXT_VIA names the text entry 1412. Its distance and time siblings are 1413 and
     * 1414.
     */
    public static final VariableDef GUIDANCE_NEXT_VIA = guidanceNextViaName;
    public static final VariableDef GUIDANCE_NEXT_VIA_DISTANCE = guidanceNextViaDistance;
    public static final VariableDef GUIDANCE_NEXT_VIA_TIME = guidanceNextViaTime;
    /**
     * HRM_HEART_RATE is the sensor value 1500. It is distinct from the track aggregates
     * HEART_RATE_AVG (1217) and HEART_RATE_MAX (1218).
     */
    public static final VariableDef HRM_HEART_RATE = heartRate;
    public static final VariableDef BICYCLE_CADENCE = bicycleCadence;
    public static final VariableDef BICYCLE_SPEED = bicycleSpeed;
    public static final VariableDef BICYCLE_STEPS = bicycleSteps;
    public static final VariableDef BICYCLE_TEMPERATURE = bicycleTemperature;
    /**
     * BICYCLE_HUMIDITY names humidity (1507), whose field name has no bicycle prefix even though
     * it sits in the 1500 band.
     */
    public static final VariableDef BICYCLE_HUMIDITY = humidity;
    public static final VariableDef BICYCLE_BATTERY = bicycleBattery;
    public static final VariableDef BICYCLE_GEAR = bicycleGear;
    /**
     * ASSIST_PROFILE, ASSIST_MODE and BICYCLE_GEAR above are the only aliases whose objects carry
     * a dispatcher.
     */
    public static final VariableDef ASSIST_PROFILE = assistProfile;
    public static final VariableDef ASSIST_MODE = assistMode;
    public static final VariableDef RANGE = range;
    public static final VariableDef BICYCLE_POWER = bicyclePower;
    public static final VariableDef POWER_3SEC = power3Sec;
    /**
     * The track-control aliases cover 5000 to 5003 in order: start, stop, pause and add.
     */
    public static final VariableDef TRACK_START = start;
    public static final VariableDef TRACK_STOP = stop;
    public static final VariableDef TRACK_PAUSE = pause;
    public static final VariableDef TRACK_ADD = addNewPoint;
    /**
     * TRACK_CHART_1 and TRACK_CHART_1_ALT are different objects with equal titles and icons; the
     * same holds for the two chart-2 aliases. Within each pair, only the id separates them: 5100
     * against 5110, and 5101 against 5111.
     */
    public static final VariableDef TRACK_CHART_1 = chartOne;
    public static final VariableDef TRACK_CHART_2 = chartTwo;
    public static final VariableDef TRACK_CHART_1_ALT = chartOneAlt;
    public static final VariableDef TRACK_CHART_2_ALT = chartTwoAlt;

    /*
     * Values of the navigation panel (app.bottombar.NavigationPanel) that no dashboard shows: the
     * distance to the next turn under its direction icon and the distance to the next route
     * warning. They take the next free ids of the waypoint and guidance group.
     */
    public static final VariableDef DIRECTION_DISTANCE = new VariableDef(1417, new AnnotatedText(R.string.distance, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_symbol_wpt_distance, 6, null), null, FormatUtils.getLengthUnits(), null, 104);
    /**
     * The warning entry also takes getLengthUnits() and uses the warning icon. Together with
     * DIRECTION_DISTANCE, it is one of the only two upper-case VariableDef constants here that
     * build their own object instead of aliasing one.
     */
    public static final VariableDef UPCOMING_ALERT = new VariableDef(1418, new AnnotatedText(R.string.warning, new AnnotatedText[0], 0L, 252), new ResourceImage(R.drawable.ic_warning, 6, null), null, FormatUtils.getLengthUnits(), null, 104);

    /** The sixth value of the panel's guidance group: the distance travelled from the start. */
    public static final VariableDef GUIDANCE_SIXTH = distanceFromStart;

    /**
     * A dashboard cell that its screen fills itself (title and value), not a dashboard variable:
     * it is not registered in VariableDef.all, so no dashboard offers it.
     */
    public static final class FixedCell {
        /**
         * Set once by the constructor; this is the only state a FixedCell holds.
         */
        public final int id;

        /**
         * The constructor is package-private, so only code in app.dashboard3 can create a
         * FixedCell. DIFFICULTY is the only one created in this class.
         */
        FixedCell(int id) {
            // Stores the id as given with no range check, so any int, 0 included, is accepted.
            this.id = id;
        }
    }

    /*
     * From its caller (StoreItemDetailFragment's route details, which sets the cell's title and its
     * easy / medium / hard value): the route-difficulty cell. Its id is 0, which no variable has
     * (their ids start at 1), so no variable's or action's data is drawn in it.
     */
    public static final FixedCell DIFFICULTY = new FixedCell(0);
}
