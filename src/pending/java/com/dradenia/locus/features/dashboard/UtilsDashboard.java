/*
 * Utilities for the dashboard feature, built around numeric item layout codes. getItemTitle and
 * getItemIcon turn a code into a caption and a drawable, and createDashboardItems uses both to
 * build the grouped picker list. A second path finds saved dashboards: getDashboardNames scans the
 * dashboard folder, loadDashboardInfo reads each file, loadDashboardItems turns them into list
 * rows, createDashboardAdapter wraps those rows, and showDashboardSelector shows them in a dialog
 * or offers the default dashboards when none load. The setter family formats a number into full
 * text, short text and unit before handing them to a DashboardItemView, and the apply and create
 * helpers build DashboardItem definitions. The only shared state is three static stroke paints set
 * once when the class loads.
 */
package com.dradenia.locus.features.dashboard;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.dradenia.locus.data.impor.ImportFiles;
import com.dradenia.locus.gui.custom.lists.ExtendedListAdapter;
import com.dradenia.locus.settings.AppSettings;
import com.dradenia.locus.utils.FormatUtils;
import com.dradenia.locus.utils.Logger;
import com.dradenia.locus.utils.ResourceUtils;
import com.dradenia.locus.utils.notify.UtilsNotify;
import locus.api.objects.extra.Location;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import weltatra.android.locus.core.R;
import weltatra.android.locus.core.gui.extension.CustomActivity;
import weltatra.android.locus.core.gui.extension.CustomDialog;
import weltatra.android.locus.core.gui.extension.DialogUtils;
import weltatra.android.locus.core.gui.extension.ListItem;
import app.context.AppContextHolder;
import weltatra.android.locus.core.utils.DisplayUtils;
import weltatra.android.locus.core.utils.DrawableUtils;
import weltatra.android.locus.core.utils.FileUtils;

public final class UtilsDashboard  {

    public enum ObjectSizeType {
	    WEIGTH, ABSOLUTE
    }

    // stroke paints
    protected static Paint redPaint;
    protected static Paint bluePaint;
    protected static Paint grayPaint;

    static {
        // The paints are built once in the static initializer. Red is an opaque stroke with width
        // 0, which Android draws as a hairline one pixel wide at any scale.
        redPaint = new Paint();
        redPaint.setStyle(Paint.Style.STROKE);
        redPaint.setColor(0xffff0000);
        redPaint.setStrokeWidth(0f);
        // The copy constructor gives blue and gray red's stroke style and width, so only their
        // color needs setting. A change to red's style or width here therefore also changes the
        // other two.
        bluePaint = new Paint(redPaint);
        bluePaint.setColor(0xff0000ff);
        grayPaint = new Paint(redPaint);
        grayPaint.setColor(0xffcccccc);
    }

    /**
     * Maps a layout code to its caption through one case per code. The code ranges match the
     * section headers built in createDashboardItems: 1000s for GPS and various values, 1100s for
     * fix and speed, 1200s for track record, 1300s for map, 1400s for guiding and 1500s for
     * sensors. A code with no case returns the "T:Missing!" text. Any new code needs a case here
     * and in getItemIcon.
     */
    public static String getItemTitle(Context c, int layout, boolean listCompact) {
        switch (layout) {
        case 1:
            // With listCompact set, the empty and text-label items have no caption at all. The
            // full list shows their resource strings instead.
            return (listCompact) ? "" : c.getString(R.string.empty_item);
        case 2:
            return (listCompact) ? "" : c.getString(R.string.text_label);

        case 1001:
            return c.getString(R.string.latitude);
        case 1002:
            return c.getString(R.string.longitude);
        case 1003:
            return c.getString(R.string.altitude);
        case 1004:
            return c.getString(R.string.accuracy);
        case 1005:
            // The three satellite codes share one short caption in the compact list. In the full
            // list each gets a qualifier in parentheses. For example, 1005 gives the satellites
            // string followed by the used string in brackets, so the three rows can still be told
            // apart.
            return (listCompact) ? c.getString(R.string.satellites) : String.format(
                    "%s (%s)", c.getString(R.string.satellites), c.getString(R.string.used));
        case 1006:
            return (listCompact) ? c.getString(R.string.satellites) : String.format(
                    "%s (%s)", c.getString(R.string.satellites), c.getString(R.string.visible));
        case 1007:
            return c.getString(R.string.declination);
        case 1008:
            return c.getString(R.string.course);
        case 1010:
            return c.getString(R.string.pitch);
        case 1011:
            return c.getString(R.string.roll);
        case 1014:
            return c.getString(R.string.current_time);
        case 1015:
            return (listCompact) ? c.getString(R.string.satellites) : String.format(
                    "%s (%s)", c.getString(R.string.satellites), c.getString(R.string.all));
        case 1016:
            return c.getString(R.string.battery_level);
        case 1017:
            return c.getString(R.string.battery_temp);

        case 1100:
            return c.getString(R.string.gps_fix);
        case 1101:
            return c.getString(R.string.speed);
        case 1102:
            return String.format("%s (%s)", c.getString(R.string.speed),
                    c.getString(R.string.vertical));
        case 1103:
            return c.getString(R.string.slope);

        case 1202:
            return String.format("%s (%s)", c.getString(R.string.distance),
                    c.getString(R.string.all));
        case 1203:
            return String.format("%s (%s)", c.getString(R.string.distance),
                    c.getString(R.string.downhill));
        case 1204:
            return String.format("%s (%s)", c.getString(R.string.distance),
                    c.getString(R.string.uphill));
        case 1205:
            return c.getString(R.string.min_altitude);
        case 1206:
            return c.getString(R.string.max_altitude);
        case 1207:
            return String.format("%s (%s)", c.getString(R.string.elevation),
                    c.getString(R.string.downhill));
        case 1208:
            return String.format("%s (%s)", c.getString(R.string.elevation),
                    c.getString(R.string.uphill));
        case 1209:
            return String.format("%s (%s)", c.getString(R.string.elevation),
                    c.getString(R.string.all));
        case 1210:
            return String.format("%s (%s)", c.getString(R.string.track_time),
                    c.getString(R.string.all));
        case 1211:
            return String.format("%s (%s)", c.getString(R.string.track_time),
                    c.getString(R.string.movement));
        case 1212:
            return String.format("%s (%s)", c.getString(R.string.average_speed),
                    c.getString(R.string.all));
        case 1213:
            return String.format("%s (%s)", c.getString(R.string.average_speed),
                    c.getString(R.string.movement));
        case 1214:
            return c.getString(R.string.max_speed);
        case 1215:
            return c.getString(R.string.points_count);
        case 1216:
            return c.getString(R.string.pace);

        case 1301:
            return String.format("%s (%s)", c.getString(R.string.latitude),
                    c.getString(R.string.map));
        case 1302:
            return String.format("%s (%s)", c.getString(R.string.longitude),
                    c.getString(R.string.map));
        case 1303:
            return c.getString(R.string.rotate_map_angle);
        case 1308:
            return c.getString(R.string.zoom);
        case 1309:
            return c.getString(R.string.distance_to_gps);

        case 1400:
            return c.getString(R.string.name);
        case 1401:
            return String.format("%s (%s)", c.getString(R.string.latitude),
                    c.getString(R.string.point));
        case 1402:
            return String.format("%s (%s)", c.getString(R.string.longitude),
                    c.getString(R.string.point));
        case 1403:
            return String.format("%s (%s)", c.getString(R.string.altitude),
                    c.getString(R.string.point));
        case 1404:
            return c.getString(R.string.distance);
        case 1405:
            return c.getString(R.string.distance_to_target);
        case 1406:
            return c.getString(R.string.azimuth);
        case 1408:
            return c.getString(R.string.time_to_next_waypoint);
        case 1409:
            return c.getString(R.string.time_to_target);
        case 1410:
            return c.getString(R.string.distance_from_start);

        case 1500:
            return c.getString(R.string.heart_rate_monitor);
        case 1501:
            return c.getString(R.string.cadence);
        case 1502:
            return c.getString(R.string.speed);
        case 1504:
            return c.getString(R.string.strides_label);
        case 1505:
            return c.getString(R.string.temperature);

        // Reached for any code with no case above, including gaps in the ranges such as 1009 or
        // 1407.
        default:
            return "T:Missing!";
        }
    }

    /**
     * Returns a drawable resource id for a layout code, using the same code set as getItemTitle.
     * Several codes share one icon: the three satellite codes, pitch and roll, and the map and GPS
     * latitude and longitude pairs. Unknown codes fall back to the empty drawable used for code 1,
     * so every call gets a valid resource id.
     */
    public static int getItemIcon(int layout) {
        switch (layout) {
        case 1:
            return R.drawable.var_empty_48;
        case 2:
            return R.drawable.ic_symbol_text_dark;

        case 1001:
            return R.drawable.ic_symbol_latitude_dark;
        case 1002:
            return R.drawable.ic_symbol_longitude_dark;
        case 1003:
            return R.drawable.ic_symbol_elevation_dark;
        case 1004:
            return R.drawable.ic_symbol_accuracy_dark;
        case 1006:
            return R.drawable.ic_symbol_satellites_dark;
        case 1005:
            return R.drawable.ic_symbol_satellites_dark;
        case 1007:
            return R.drawable.ic_symbol_declination_dark;
        case 1008:
            return R.drawable.ic_symbol_bearing_dark;
        case 1010:
            return R.drawable.ic_symbol_angle_sensor_dark;
        case 1011:
            return R.drawable.ic_symbol_angle_sensor_dark;
        case 1014:
            return R.drawable.ic_symbol_time_dark;
        case 1015:
            return R.drawable.ic_symbol_satellites_dark;
        case 1016:
            return R.drawable.ic_symbol_battery_dark;
        case 1017:
            return R.drawable.ic_symbol_battery_temp_dark;

        case 1100:
            return R.drawable.ic_symbol_last_gps_fix_dark;
        case 1101:
            return R.drawable.ic_symbol_speed_dark;
        case 1102:
            return R.drawable.ic_symbol_speed_ele_dark;
        case 1103:
            return R.drawable.ic_symbol_slope_dark;

        case 1202:
            return R.drawable.ic_symbol_distance_dark;
        case 1203:
            return R.drawable.ic_symbol_distance_down_dark;
        case 1204:
            return R.drawable.ic_symbol_distance_up_dark;
        case 1205:
            return R.drawable.ic_symbol_altitude_min_dark;
        case 1206:
            return R.drawable.ic_symbol_altitude_max_dark;
        case 1207:
            return R.drawable.ic_symbol_elevation_down_dark;
        case 1208:
            return R.drawable.ic_symbol_elevation_up_dark;
        case 1209:
            return R.drawable.ic_symbol_elevation_dark;
        case 1210:
            return R.drawable.ic_symbol_track_time_dark;
        case 1211:
            return R.drawable.ic_symbol_track_time_move_dark;
        case 1212:
            return R.drawable.ic_symbol_speed_avg_dark;
        case 1213:
            return R.drawable.ic_symbol_speed_avg_move_dark;
        case 1214:
            return R.drawable.ic_symbol_speed_max_dark;
        case 1215:
            return R.drawable.ic_symbol_points_dark;
        case 1216:
            return R.drawable.ic_symbol_cadence_dark;

        case 1301:
            return R.drawable.ic_symbol_latitude_dark;
        case 1302:
            return R.drawable.ic_symbol_longitude_dark;
        case 1303:
            return R.drawable.ic_symbol_angle_dark;
        case 1308:
            return R.drawable.ic_symbol_map_scale_dark;
        case 1309:
            return R.drawable.ic_symbol_distance_dark;

        case 1400:
            return R.drawable.ic_symbol_text_dark;
        case 1401:
            return R.drawable.ic_symbol_wpt_latitude_dark;
        case 1402:
            return R.drawable.ic_symbol_wpt_longitude_dark;
        case 1403:
            return R.drawable.ic_symbol_wpt_altitude_dark;
        case 1404:
            return R.drawable.ic_symbol_wpt_distance_dark;
        case 1405:
            return R.drawable.ic_symbol_distance_to_end_dark;
        case 1406:
            return R.drawable.ic_symbol_azimuth_dark;
        case 1408:
            return R.drawable.ic_symbol_wpt_time_dark;
        case 1409:
            return R.drawable.ic_symbol_time_dark;
        case 1410:
            return R.drawable.ic_symbol_distance_to_start_dark;

        case 1500:
            return R.drawable.ic_symbol_heart_dark;
        case 1504:
            return R.drawable.ic_symbol_steps_dark;
        case 1501:
            return R.drawable.ic_symbol_cadence_dark;
        case 1502:
            return R.drawable.ic_symbol_speed_dark;
        case 1505:
            return R.drawable.ic_symbol_temperature_dark;
        // The same drawable as code 1, so an unknown code shows as an empty item and does not
        // fail.
        default:
            return R.drawable.var_empty_48;
        }
    }

    /**
     * Get file for given dashboard theme name
     * @param name dashboard name
     * @return file reference
     */
    public static File getDashboardFile(String name) {
        // The path is built by plain string concatenation, so FileUtils.rootDir must end with a
        // separator. For example, the name "alpine" gives rootDir + "data/dashboard/alpine.lb".
        // getUniqueDashboardFile and getDashboardNames build the same folder string, so all three
        // must change together.
        return new File(FileUtils.rootDir + "data/dashboard/" + name + ".lb");
    }

    /**
     * Get unique file for given name
     * @param name dashboard name
     * @param override flag passed to the unique file lookup
     * @return file reference
     */
    public static File getUniqueDashboardFile(String name, boolean override) {
        // Hands the name, the dashboard folder and the ".lb" suffix to ImportFiles.getUniqueFile.
        // The path it returns is wrapped in a File.
        return new File(ImportFiles.getUniqueFile(name,
                FileUtils.rootDir + "data/dashboard/" , ".lb", override));
    }

    /**
     * Create new dashboard adapter, with list of theme
     * @param a parent activity
     * @param itemsOnly if false, first item is set as checked
     * @return created dashboard adapter or null if no dashboard exists
     */
    public static ExtendedListAdapter createDashboardAdapter(CustomActivity a, boolean itemsOnly) {
        // Returns null both when no dashboard files exist and when every file failed to load. In
        // the second case loadDashboardItems returns an empty list, which the size check catches.
        ArrayList<ListItem> items = loadDashboardItems();
        if (items == null || items.size() == 0) {
            return null;
        }

        // create adapter
        ExtendedListAdapter ea = new ExtendedListAdapter(a, items, (View) null);
        // Every row gets a fixed width of 100, converted to pixels by DisplayUtils.toPixels.
        ea.setItemWidth((int)DisplayUtils.toPixels(100.0f));
        // Position 0 is the first loaded dashboard in alphabetical file-name order, because the
        // names are sorted before the items are built.
        if (!itemsOnly) {
            ea.setItemChecked(0, true);
        }
        return ea;
    }

    public static ArrayList<ListItem> loadDashboardItems() {
        // load name of all available dashboards
        ArrayList<String> dashboards = getDashboardNames();
        // With no files, this returns null rather than an empty list, so callers must check for
        // null.
        if (dashboards.size() == 0) {
            return null;
        }

        // load item for each dashboard
        ArrayList<ListItem> items = new ArrayList<>();
        // Each ListItem id is the index in the sorted name list, not the position in items. If the
        // names are [a, b, c] and b fails to load, the two rows get ids 0 and 2.
        for (int i = 0; i < dashboards.size(); i++) {
            // load dashboard info
            DashboardInfo di = loadDashboardInfo(dashboards.get(i));
            // A file that cannot be read is skipped, so one broken dashboard does not hide the
            // others.
            if (di == null) {
                // unable to load info
                continue;
            }

            // create info text
            StringBuilder sb = new StringBuilder();
            // The subtitle joins whichever parts are present. The title and version are separated
            // by " / ", and the description goes after an HTML line break. For a title "Alpine",
            // version "2" and no description, the subtitle is "Alpine / " plus the version label,
            // ": " and "2".
            if (!TextUtils.isEmpty(di.title)) {
                sb.append(di.title);
            }
            if (!TextUtils.isEmpty(di.version)) {
                // A separator is added only when something came before it, so a missing title
                // never leaves a leading " / ".
                if (sb.length() > 0) {
                    sb.append(" / ");
                }
                sb.append(ResourceUtils.getString(R.string.version)).
                        append(": ").append(di.version);
            }
            if (!TextUtils.isEmpty(di.description)) {
                if (sb.length() > 0) {
                    // The description goes on its own line with an HTML break tag, and only when a
                    // title or version came before it.
                    sb.append("<br />");
                }
                sb.append(di.description);
            }

            // create item
            ListItem li = new ListItem(i, di.name, sb.toString(),
                    (di.icon == null) ?
                            DrawableUtils.getDrawable(R.drawable.ic_dashboard_view_alt) :
                            di.icon);
            // A dashboard with no title of its own is listed under its file name.
            if (TextUtils.isEmpty(li.getTitle())) {
                li.setTitle(dashboards.get(i));
            }
            // The tag always holds the file name, not the displayed title, so anything that reads
            // the tag can pass it straight back to getDashboardFile.
            li.tag = dashboards.get(i);

            // add item to list
            items.add(li);
        }
        return items;
    }

    /**
     * Load all available dashboard names from disk
     * @return sorted list of dashboard names
     */
    public static ArrayList<String> getDashboardNames() {
        // A missing dashboard folder gives an empty list, not null.
        ArrayList<String> arl = new ArrayList<>();
        File dashboardDir = new File(FileUtils.rootDir + "data/dashboard/");
        if (dashboardDir.exists()) {
            Vector<File> dashboards = FileUtils.listFiles(
                    dashboardDir.getAbsolutePath(), new DashboardFileFilter());
            for (int i = 0; i < dashboards.size(); i++) {
                // Drops the last three characters, which match the ".lb" suffix added by
                // getDashboardFile. For example, "alpine.lb" becomes "alpine", so the result can
                // be passed back to getDashboardFile as it is.
                arl.add(dashboards.get(i).getName().substring(0,
                        dashboards.get(i).getName().length() - 3));
            }
            // The sort puts the names in natural String order, which is case-sensitive. This order
            // is the row order in the selector and decides which dashboard sits at position 0.
            Collections.sort(arl);
        }
        return arl;
    }

    /**
     * Load info from theme for given name
     * @param name requested name
     * @return loaded theme info
     */
    private static DashboardInfo loadDashboardInfo(String name) {
        // Builds a DebugFlags from the dashboard file and returns its info field, which may be
        // null. Any exception is logged under the dashboard name and null is returned, so
        // loadDashboardItems treats a read failure and a missing info the same way.
        try {
            File dashboardFile = getDashboardFile(name);
            DebugFlags df = new DebugFlags(dashboardFile);
            return df.info;
        } catch (Exception e) {
            Logger.error("UtilsDashboard", "getDashboardInfo(" + name + ")", e);
        }
        return null;
    }
    
    public static void showDashboardSelector(CustomActivity a) {
        // create skin adapter
        ExtendedListAdapter ea = createDashboardAdapter(a, false);
        if (ea == null) {
            // no stored skins
            installDefaultDashboards(a);
            UtilsNotify.showEmphasized(R.string.no_stored_themes);
            return;
        }

        // create custom view
        ListView lv = DialogUtils.createListView(a);
        lv.setAdapter(ea);

        // create dialog itself
        CustomDialog.CustomDialogBuilder builder = new CustomDialog.CustomDialogBuilder(a, true).
                setTitleWithIcon(R.string.choose_skin, R.drawable.ic_import_alt).
                setSecondButton(R.drawable.ic_favorites_alt, new ImportSkinListener(a)).
                setCancelButton();
        // The list view must be set on the builder before create(), because the dialog is built
        // from the builder's state at that point.
        builder.listView = lv;
        // The dialog is created before the click listener is attached, because
        // SkinItemClickListener needs the finished dialog instance. The list click is handled
        // there and not in the builder.
        final CustomDialog cd = builder.create();

        // specify click listener
        lv.setOnItemClickListener(new SkinItemClickListener(cd));

        // show dialog
        cd.show();
    }

    /**
     * Call dialog for importing default dashboard into Locus.
     * @param a activity for proper mapping
     */
    public static void installDefaultDashboards(final CustomActivity a) {
        // Shows a confirmation dialog with the install-defaults message. InstallDefaultsCallback,
        // bound to the activity, and an EmptyCallback are its two callbacks.
        DialogUtils.showDialog(a, R.string.install_default_skins,
                new InstallDefaultsCallback(a), new EmptyCallback());
    }

    /**
     * Passes the same formatted distance as both full and short text with an empty unit, so the
     * unit must come inside the formatted string. A null view is ignored.
     */
    public static void setDistanceValue(DashboardItemView div, double value) {
        if (div != null) {
            setTextValue(div, value, FormatUtils.formatDistance(value));
        }
    }

    public static void setElevationValue(DashboardItemView div, double value) {
        if (div != null) {
            setTextValue(div, value, FormatUtils.formatElevation(value));
        }
    }

    /**
     * Set value formatted by given type, with unit
     */
    public static void setValueWithUnit(DashboardItemView div, int type, double value) {
        if (div != null) {
            // Full text, short text and unit all come from FormatUtils with the same type code.
            // The returned CharSequences are converted to String before they reach the view.
            setValues(div, value,
                    FormatUtils.formatValue(type, value).toString(),
                    FormatUtils.formatValueShort(type, value).toString(),
                    FormatUtils.formatUnit(type).toString());
        }
    }

    public static void setExtraValue(DashboardItemView div, Location gp) {
        // Reads speed and its presence flag from the location. Without a speed, the view is
        // cleared to dashes rather than showing zero.
        setSpeedValue(div, gp.getSpeed(), gp.hasSpeed());
    }

    public static void setSpeedValue(DashboardItemView div, float value, boolean hasValue) {
        if (div != null) {
            // With no value, the view shows dashes. Otherwise the long and short speed texts
            // differ only by the flag passed to formatSpeed, and the unit comes from
            // formatSpeedUnit.
            if (!hasValue) {
                clearValue(div);
            } else {
                setValues(div, value, FormatUtils.formatSpeed(value, false),
                        FormatUtils.formatSpeed(value, true), FormatUtils.formatSpeedUnit());
            }
        }
    }

    public static void setBearingValue(DashboardItemView div, double value) {
        // The index comes from AppSettings.bearingFormat on every call, so a change to that
        // setting applies from the next update.
        setIndexedValue(div, AppSettings.bearingFormat, value);
    }

    /**
     * Set value formatted by given type
     */
    public static void setIndexedValue(DashboardItemView div, int type, double value) {
        if (div != null) {
            setValues(div, value,
                    FormatUtils.formatIndexed(type, value, false),
                    FormatUtils.formatIndexed(type, value, true),
                    FormatUtils.formatIndexedUnit(type, value));
        }
    }

    public static void setExtraAltValue(DashboardItemView div, Location gp) {
        // Routes altitude and its presence flag through setFlaggedDoubleValue, which clears the
        // view to dashes when the location has no altitude.
        setFlaggedDoubleValue(div, gp.getAltitude(), gp.hasAltitude());
    }
    
    public static void setFlaggedDoubleValue(DashboardItemView div, double value, boolean hasValue) {
        if (div != null) {
            if (!hasValue) {
                clearValue(div);
            } else {
                setValues(div, value, FormatUtils.formatDouble(value, true),
                        FormatUtils.formatDouble(value, false), FormatUtils.formatDoubleUnit());
            }
        }
    }

    public static void setExtraTimeValue(DashboardItemView div, Location gp) {
        // Passes the location's accuracy and its presence flag to setFlaggedFloatValue. A location
        // without accuracy clears the view.
        setFlaggedFloatValue(div, gp.getAccuracy(), gp.hasAccuracy());
    }
    
    public static void setFlaggedFloatValue(DashboardItemView div, float value, boolean hasValue) {
        if (div != null) {
            if (!hasValue) {
                clearValue(div);
            } else {
                setValues(div, value, FormatUtils.formatFloat(value, false),
                        FormatUtils.formatFloat(value, true), FormatUtils.formatFloatUnit(value));
            }
        }
    }
    
    public static void setAltitudeValue(DashboardItemView div, float value, boolean hasValue) {
        if (div != null) {
            // Unlike the flagged setters, a missing value is not turned into dashes here. The
            // hasValue flag goes to formatAltitude, which decides what text to show.
            setTextValue(div, value, FormatUtils.formatAltitude(value, hasValue));
        }
    }

    public static void setDurationValue(DashboardItemView div, long duration) {
        if (div != null) {
            // Zero and negative durations clear the view, so a duration that has not started shows
            // "-" and not "0". A positive duration is formatted twice, with true for the full text
            // and false for the short text, and has no separate unit.
            if (duration <= 0) {
                clearValue(div);
            } else {
                setValues(div, duration, FormatUtils.formatDuration(
                        false, duration, true), FormatUtils.formatDuration(
                        false, duration, false), "");
            }
        }
    }

    public static void setTotalDurationValue(DashboardItemView div, long duration) {
        if (div != null) {
            if (duration <= 0) {
                clearValue(div);
            } else {
                setValues(div, duration, FormatUtils.formatTotalDuration(duration, true),
                        FormatUtils.formatTotalDuration(duration, false), "");
            }
        }
    }

    /**
     * Set int value
     */
    public static void setIntValue(DashboardItemView div, int type) {
        if (div != null) {
            // The int argument is used both as the stored numeric value and as the input to each
            // formatter.
            setValues(div, type, FormatUtils.formatIntValue(type), FormatUtils.formatIntValueAlt(type),
                    FormatUtils.formatIntUnit());
        }
    }

    /**
     * Set int alt value
     */
    public static void setIntAltValue(DashboardItemView div, int type) {
        if (div != null) {
            setValues(div, type, FormatUtils.formatIntAlt(type), FormatUtils.formatIntAltValue(type),
                    FormatUtils.formatIntAltUnit());
        }
    }

    /**
     * Set float value
     */
    public static void setFloatValue(DashboardItemView div, float value) {
        if (div != null) {
            setValues(div, value, FormatUtils.formatFloatShort(value), FormatUtils.formatFloatAlt(value),
                    FormatUtils.formatFloatSuffix());
        }
    }


    /**
     * Set int alt two value
     */
    public static void setIntAltTwoValue(DashboardItemView div, int type) {
        if (div != null) {
            setValues(div, type, FormatUtils.formatIntTwo(type), FormatUtils.formatIntTwoAlt(type),
                    FormatUtils.formatIntTwoUnit());
        }
    }

    public static void setTextValue(DashboardItemView div, double value, String text) {
        if (div != null) {
            // The same text is used for the full and short forms with an empty unit, so the view
            // shows it unchanged whatever space it has.
            setValues(div, value, text, text, "");
        }
    }

    private static void clearValue(DashboardItemView div) {
        // Callers check for a null view before calling this, because the method does not check
        // itself. It stores 0 as the value, a dash for both texts and an empty unit.
        div.setValues(0d, "-", "-", "");
    }

    protected static void setValues(DashboardItemView div, double value, String full,
            String part, String alt) {
        if (div != null) {
            // Every setter funnels through here. The order is value, full text, short text, unit,
            // and swapping the two text arguments would swap what the view shows in large and
            // small space.
            div.setValues(value, full, part, alt);
        }
    }

    // STANDALONE ITEM DEFINITIONS =============================================

    public static void applyDistanceItem(DashboardItemView div) {
        // Built directly rather than through createItem, so padding, icon and title visibility
        // keep DashboardItem's own initial values. Only the distance code 1404, a text size of 40
        // and a unit below the value are set.
        DashboardItem item = new DashboardItem();
        item.layoutVersion = 1404;
        item.textSize = 40.0f;
        item.unitAlign = DashboardItem.UnitAlign.BELOW;
        div.setItem(item);
    }

    public static void applyTrackItem(DashboardItemView div) {
        // Icon 0 makes createItem skip the icon. The padding of 4, visible title and right-hand
        // unit it sets are then overridden to 0, no title and a unit below.
        DashboardItem dataItem = createItem(3, 0);
        dataItem.unitAlign = DashboardItem.UnitAlign.BELOW;
        dataItem.padding = 0;
        dataItem.displayTitle = false;
        div.setItem(dataItem);
    }
    
    public static void applyStatisticItem(DashboardItemView div) {
        // Builds the same definition as applyTrackItem: layout 3 with no icon, no padding, no
        // title and the unit below the value.
        DashboardItem dataItem = createItem(3, 0);
        dataItem.unitAlign = DashboardItem.UnitAlign.BELOW;
        dataItem.padding = 0;
        dataItem.displayTitle = false;
        div.setItem(dataItem);
    }
    
    /**
     * Apply accuracy icon
     * @param div view that should contain accuracy icon
     */
    public static void applyAccuracyIcon(DashboardItemView div) {
        // Each apply...Icon method pairs a layout code with the light version of an icon.
        // getItemIcon uses the dark versions for the picker list.
        attachItem(div, 1004, R.drawable.ic_symbol_accuracy_light);
    }
    
    /**
     * Apply elevation icon
     * @param div view that should contain elevation icon
     */
    public static void applyElevationIcon(DashboardItemView div) {
        attachItem(div, 1003, R.drawable.ic_symbol_elevation_light);
    }
    
    /**
     * Apply bearing icon
     * @param div view that should contain bearing icon
     */
    public static void applyBearingIcon(DashboardItemView div) {
        attachItem(div, 1008, R.drawable.ic_symbol_bearing_light);
    }
    
    /**
     * Apply time icon
     * @param div view that should contain time icon
     */
    public static void applyTimeIcon(DashboardItemView div) {
        attachItem(div, 1408, R.drawable.ic_symbol_time_light);
    }

    /**
     * Apply satellites icon
     * @param div view that should contain satellites count
     */
    public static void applySatellitesIcon(DashboardItemView div) {
        attachItem(div, 1015, R.drawable.ic_symbol_satellites_light);
    }

    /**
     * Apply speed icon
     * @param div view that should contain speed icon
     */
    public static void applySpeedIcon(DashboardItemView div) {
        attachItem(div, 1101, R.drawable.ic_symbol_speed_light);
    }

    /**
     * Apply GPS fix icon
     * @param div view that should contain GPS fix icon
     */
    public static void applyGpsFixIcon(DashboardItemView div) {
        attachItem(div, 1100, R.drawable.ic_symbol_last_gps_fix_light);
    }

    // ========================================================================
    //  PRIVATE METHODS
    // ========================================================================

    private static DashboardItem createItem(int layoutVersion, int icon) {
        DashboardItem dataItem = new DashboardItem();
        dataItem.layoutVersion = layoutVersion;
        dataItem.padding = 4;
        // Zero means no icon. The icon size of 20 and the bitmap load happen only for a non-zero
        // resource id, so definitions without an icon keep DashboardItem's initial icon fields.
        if (icon != 0) {
            dataItem.iconSize = 20;
            dataItem.iconBitmap = DrawableUtils.loadBitmap(icon);
        }

        dataItem.displayTitle = true;
        dataItem.textSize = 22;
        // Text size 22, a visible title and the unit to the right are the defaults for each item
        // made here. Callers such as applyTrackItem override them after creation.
        dataItem.unitAlign = DashboardItem.UnitAlign.RIGHT;
        return dataItem;
    }

    private static DashboardItem attachItem(DashboardItemView div, int layout, int icon) {
        // create item definition
        DashboardItem dataItem = createItem(layout, icon);
        // The definition is set on the view before it is returned, so any later change to the
        // returned object acts on the instance the view already holds.
        div.setItem(dataItem);
        return dataItem;
    }

    private static void addItem(ArrayList<ListItem> items, int layout) {
        // The title comes from the application context, not an activity, and always in the full
        // form, so the picker shows qualifiers such as the satellite variants. The row id is the
        // layout code itself, and the icon comes from getItemIcon.
        String name = UtilsDashboard.getItemTitle(AppContextHolder.getApp(), layout, false);
        items.add(new ListItem(layout, name, "", UtilsDashboard.getItemIcon(layout)));
    }

    protected static ArrayList<ListItem> createDashboardItems(CustomActivity activity) {
        // Builds the picker list in display order, which is not numeric order: for example, 1209
        // comes before 1207, and 1405 comes after 1410. Each code added here has a case in both
        // getItemTitle and getItemIcon.
        ArrayList<ListItem> arl = new ArrayList<>();

        addItem(arl, 1);
        addItem(arl, 2);

        // Section headers use the id Long.MAX_VALUE and a title only. No layout code uses that
        // value, so headers cannot collide with item ids.
        arl.add(new ListItem(Long.MAX_VALUE, activity.getString(R.string.gps)));

        addItem(arl, 1001);
        addItem(arl, 1002);
        addItem(arl, 1003);
        addItem(arl, 1004);
        addItem(arl, 1100);
        addItem(arl, 1101);
        addItem(arl, 1102);
        addItem(arl, 1103);
        addItem(arl, 1005);
        addItem(arl, 1006);
        addItem(arl, 1015);

        arl.add(new ListItem(Long.MAX_VALUE, activity.getString(R.string.various)));

        addItem(arl, 1007);
        addItem(arl, 1008);
        addItem(arl, 1010);
        addItem(arl, 1011);
        addItem(arl, 1014);
        addItem(arl, 1016);
        addItem(arl, 1017);

        arl.add(new ListItem(Long.MAX_VALUE, activity.getString(R.string.track_record)));

        // The track-record rows are ordered distance first, then elevation totals, minimum and
        // maximum altitude, times, speeds, point count and pace.
        addItem(arl, 1202);
        addItem(arl, 1203);
        addItem(arl, 1204);
        addItem(arl, 1209);
        addItem(arl, 1207);
        addItem(arl, 1208);
        addItem(arl, 1205);
        addItem(arl, 1206);
        addItem(arl, 1210);
        addItem(arl, 1211);
        addItem(arl, 1212);
        addItem(arl, 1213);
        addItem(arl, 1214);
        addItem(arl, 1215);
        addItem(arl, 1216);

        arl.add(new ListItem(Long.MAX_VALUE, activity.getString(R.string.map)));

        addItem(arl, 1301);
        addItem(arl, 1302);
        addItem(arl, 1303);
        addItem(arl, 1308);
        addItem(arl, 1309);

        arl.add(new ListItem(Long.MAX_VALUE, activity.getString(R.string.guiding)));

        addItem(arl, 1400);
        addItem(arl, 1401);
        addItem(arl, 1402);
        addItem(arl, 1403);
        addItem(arl, 1404);
        addItem(arl, 1406);
        addItem(arl, 1408);
        addItem(arl, 1410);
        // Distance and time to target come after the distance from start, at the end of the
        // guiding section.
        addItem(arl, 1405);
        addItem(arl, 1409);

        arl.add(new ListItem(Long.MAX_VALUE, activity.getString(R.string.sensor)));
        
        // The sensor section lists 1500, 1501, 1502, 1504 and 1505. No 1503 row is added, and
        // getItemTitle has no case for it.
        addItem(arl, 1500);
        addItem(arl, 1501);
        addItem(arl, 1502);
        addItem(arl, 1504);
        addItem(arl, 1505);

        return arl;
    }

}
