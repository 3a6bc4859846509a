/*
 * Static helpers for geocache points: a point detail dialog, a menu of ways to add a waypoint,
 * opening the log screen, and filling log text templates. Point-based helpers first check that the
 * point supports geocaching or is stored in the database, and otherwise show a short warning toast
 * and return. Templates take cache fields plus a running counter kept in a shared string
 * preference, and adjustCounterPref moves that counter without letting it drop below zero. Three
 * composable lambdas are built once as shared constants.
 */
package app.geocache4;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.browse.ComposableContent;
import app.locus.lambda.DispatchLambda;
import androidx.compose.runtime.internal.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import app.prefs.AppPrefs;
import app.compass.calibration.DeviceUtils;
import app.settings.AppSettings;
import app.geocache5.GeocachePointFragment;
import app.description2.GeoDataUtils;
import geometry.GeometryUtils;
import app.util10.AppHelpers;
import app.values.LazyValue;
import app.listing.ListItemParams;
import app.camera4.CameraUtils;
import o.Logger;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.geocaching2.GeocachingUtils;
import app.geo.intent.PointUtils;
import app.dispatch3.AbstractPreference;
import locus.api.objects.Storable;
import app.connectivity.StringUtils;
import app.text2.StringUtils2;
import app.geocache4.MultiTaskHandler;
import app.dialog.AppDialog;
import app.dialog.BaseDrawerActivity;
import app.dialog.DialogBuilder;
import app.context.FormatUtils;
import app.context.ResourceUtils;
import app.geocache.WaypointUtils;

import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.android.library.geocaching.view.model.GcaSize;
import com.dradenia.locus.basic.geocaching.gui.LogGeocacheActivity;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import locus.api.objects.geoData.Point;
import locus.api.objects.geocaching.GeocachingData;
import locus.api.objects.geocaching.GeocachingWaypoint;

import weltatra.android.locus.R;

/**
 * Abstract and holding only static members, so it is used without instances.
 */
public abstract class GeocacheUtils {

    /**
     * Created once when the class loads and shared by every caller.
     */
    public static final ComposableLambda emptyFilter = ComposableLambdaFactory.instance(new ComposableContent(29), false, -115840794);
    public static final ComposableLambda firstFilter = ComposableLambdaFactory.instance(new WaypointPanelLambda(0), false, 1216749111);
    public static final ComposableLambda secondFilter = ComposableLambdaFactory.instance(new WaypointPanelLambda(1), false, 1483922933);

    /**
     * Whether a field note of this log type is a final-location type (0, 11 or 14), as
     * {@link WaypointUtils#isFinalLocationType(int)} tells.
     */
    public static boolean isFinalLocationType(int type) {
        return WaypointUtils.isFinalLocationType(type);
    }

    /**
     * Points that can't show geocaching get a warning toast and nothing else; otherwise the whole
     * point goes into the fragment's arguments under "ptFull" and the fragment is shown as a
     * dialog over the activity.
     */
    public static void showPointFragment(BaseDrawerActivity activity, Point point) {
        try {
            if (!PointUtils.canShowGeocaching(point)) {
                String text = ResourceUtils.getStringRes(R.string.geocaches_only_support_this_function);
                text.getClass();
                ToastBuilder toastBuilder = new ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4);
                toastBuilder.text = text;
                toastBuilder.show(0L);
                return;
            }
            // the fragment is created reflectively; any failure is rethrown unchanged
            Object fragmentObject = WaypointsFragment.class.newInstance();
            // The reflected instance is cast to GeocachePointFragment, so WaypointsFragment must
            // be one.
            androidx.fragment.app.Fragment geocachePointFragment = (GeocachePointFragment) fragmentObject;
            Bundle bundle = new Bundle();
            PointUtils.putPointInBundle(bundle, "ptFull", point);
            geocachePointFragment.setArguments(bundle);
            fragmentObject.getClass();
            GeocachingUtils.showDialogForClass((GeocachePointFragment) fragmentObject, activity);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Builds a list dialog of ways to add a waypoint: a new blank waypoint (id 1), an entry for
     * the special label, projection from the cache (id 100), a clipboard entry, then one
     * projection entry for each waypoint that has a valid position.
     */
    public static void showAddWaypointMenu(BaseDrawerActivity activity, Point point) {
        Point point2 = point;
        long j = point2.a;
        // only points stored in the database can get new waypoints
        if (j >= 1000000000 || j < 0) {
            String text = ResourceUtils.getStringRes(R.string.point_not_stored_in_db);
            text.getClass();
            ToastBuilder toastBuilder = new ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4);
            toastBuilder.text = text;
            toastBuilder.show(0L);
            return;
        }
        ArrayList listNames = new ArrayList();
        ArrayList list = new ArrayList();
        // The point must carry geocaching data; the next line throws NullPointerException when it
        // is null.
        GeocachingData geocachingData = point2.H0;
        geocachingData.getClass();
        ListItemParams listItemParams = new ListItemParams(1);
        listItemParams.title = R.string.add_new_waypoint;
        listItemParams.extra = R.drawable.ic_point_add;
        listNames.add(listItemParams);
        listNames.add(DeviceUtils.textMessage(R.string.special));
        ListItemParams listItemParams2 = new ListItemParams(100);
        listItemParams2.title = R.string.add_new_waypoint_project_from_cache;
        listItemParams2.extra = GeoDataUtils.getIconBitmap(point, 0);
        // The project-from-cache entry is not added to listNames directly here; it is handed to
        // CameraUtils.addAndCreate with 200L, and the entry that call returns becomes the
        // clipboard item.
        ListItemParams listItemParams3 = CameraUtils.addAndCreate(listNames, listItemParams2, 200L);
        listItemParams3.title = R.string.add_new_waypoint_clipboard;
        listItemParams3.extra = R.drawable.ic_clipboard;
        listNames.add(listItemParams3);
        // Waypoint entries use id 1000 plus the waypoint's index in S0, so ids follow the original
        // positions even when invalid waypoints are skipped: if waypoint 0 has no valid position,
        // waypoint 1 still gets id 1001.
        for (int i2 = 0; i2 < geocachingData.S0.size(); i2++) {
            GeocachingWaypoint geocachingWaypoint = (GeocachingWaypoint) geocachingData.S0.get(i2);
            if (GeometryUtils.isValidPosition(geocachingWaypoint.Y, geocachingWaypoint.X, false)) {
                list.add(geocachingWaypoint);
                ListItemParams listItemParams4 = new ListItemParams(i2 + 1000);
                String stringFormat = ResourceUtils.getStringFormat(new Object[]{geocachingWaypoint.b}, R.string.add_new_waypoint_project_from_X);
                stringFormat.getClass();
                listItemParams4.title = stringFormat;
                listItemParams4.extra = WaypointUtils.getWaypointIcon(geocachingWaypoint.e);
                listItemParams4.payload = geocachingWaypoint;
                listNames.add(listItemParams4);
            }
        }
        DialogBuilder dialogBuilder = new DialogBuilder(activity, true);
        dialogBuilder.setTitle(R.string.add_new_waypoint, R.drawable.ic_add);
        Object defaultConfig = AppDialog.CLOSE;
        // What happens on selection is left to the DispatchLambda, which receives the activity,
        // the point and its geocaching data.
        AppDialog.showListDialog(dialogBuilder, listNames, new DispatchLambda(29, activity, point, geocachingData));
    }

    /**
     * Any mode other than 3 goes through logsFeature.runIfUnlocked under the
     * "geocaching_log_online" key, which is given a GeocacheLogsScreen holding all four arguments.
     */
    public static void openLogGeocache(Activity activity, Point point, int i, long j) {
        // The point must be non-null; getClass throws NullPointerException otherwise.
        point.getClass();
        // log mode 3 opens the log screen directly
        if (i == 3) {
            startLogGeocacheActivity(activity, point, i, j);
            return;
        }
        AppSettings.logsFeature.runIfUnlocked("geocaching_log_online", activity, new GeocacheLogsScreen(activity, point, i, j));
    }

    /**
     * Sends the log mode, the field-note id, the geocaching data and the owner flag to
     * LogGeocacheActivity as intent extras; a point that can't show geocaching is only written to
     * the log, with nothing shown to the user.
     */
    public static void startLogGeocacheActivity(Activity activity, Point point, int i, long j) {
        if (!PointUtils.canShowGeocaching(point)) {
            String str = "Invalid parameters, act: " + activity + ", pt: " + point;
            Logger.log(Logger.getTag(0), str);
            return;
        }
        Intent intent = new Intent(activity, LogGeocacheActivity.class);
        intent.putExtra("EXTRA_I_LOG_MODE", i);
        intent.putExtra("EXTRA_L_FIELD_NOTES_ID", j);
        Storable styleCopy = point.H0;
        styleCopy.getClass();
        // The geocaching data travels as the byte array from getAsBytes, since the extra holds
        // bytes rather than the object.
        intent.putExtra("EXTRA_BA_CACHE_DATA", styleCopy.getAsBytes());
        intent.putExtra("EXTRA_B_IS_OWNER", WaypointUtils.isCacheOwned(point));
        activity.startActivity(intent);
    }

    /**
     * Fills a log template by putting cache values in for short and long placeholders. For
     * example, with a stored counter of 4, z true and cache name Foo, "#{c} {cn}" becomes "#5
     * Foo". An empty template returns an empty string.
     */
    public static String replaceCacheTemplateVars(String str, boolean z, String str2, String str3, String str4, String str5, float f, float f2, GcaSize gcaSize) {
        // str, str3, str4 and gcaSize must be non-null, since getClass throws NullPointerException
        // for null; str2 and str5 are not checked here.
        str.getClass();
        str3.getClass();
        str4.getClass();
        gcaSize.getClass();
        if (StringUtils.isNotEmpty(str)) {
            // The counter is stored as a string preference and read back through getInt.
            int i = ((PrefString) AppPrefs.counterPref.getValue()).getInt();
            if (z) {
                // Only the value placed in the text goes up; the stored counter itself is left
                // unchanged here.
                i++;
            }
            int i2 = i;
            // each value replaces both the short and the long form of its placeholder
            MultiTaskHandler[] replacements = new MultiTaskHandler[]{new MultiTaskHandler(String.valueOf(i2), new String[]{"{c}", "{count}"}), new MultiTaskHandler(str2, new String[]{"{co}", "{cache_owner}"}), new MultiTaskHandler(str3, new String[]{"{cc}", "{cache_code}"}), new MultiTaskHandler(str4, new String[]{"{cn}", "{cache_name}"}), new MultiTaskHandler(str5, new String[]{"{ct}", "{cache_type}"}), new MultiTaskHandler(FormatUtils.formatDecimal(f, 1), new String[]{"{cdi}", "{cache_diff}"}), new MultiTaskHandler(FormatUtils.formatDecimal(f2, 1), new String[]{"{ctr}", "{cache_terr}"}), new MultiTaskHandler(ResourceUtils.getStringRes(gcaSize.getLabel()), new String[]{"{csi}", "{cache_size}"})};
            // Replacements run in array order, each call working on the previous result, so text
            // put in by an earlier value, such as an owner name containing "{cn}", is also
            // replaced by a later pass.
            for (MultiTaskHandler multiTaskHandler : replacements) {
                for (String key : (String[]) multiTaskHandler.secondary) {
                    str = StringUtils2.replaceText(str, key, (String) multiTaskHandler.primary, false);
                }
            }
            return str;
        }
        return "";
    }

    /**
     * Replaces {t} and {time} in str with time j formatted by pattern str2 in the US locale and
     * the default time zone; for example, pattern "HH:mm" turns "Found at {t}" into "Found at
     * 14:05" when j falls at 14:05.
     */
    public static String formatTimeTemplate(long j, String str, String str2) {
        // Only the pattern is null-checked; str is not checked here.
        str2.getClass();
        Format simpleDateFormat;
        try {
            simpleDateFormat = new SimpleDateFormat(str2, Locale.US);
        } catch (Exception unused) {
            // SimpleDateFormat throws on an invalid pattern, and this fixed pattern is used
            // instead.
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd 'at' HH:mm", Locale.US);
        }
        Format format = simpleDateFormat;
        // Format.format accepts a Long as milliseconds since the epoch, which is why j is boxed.
        for (MultiTaskHandler multiTaskHandler : new MultiTaskHandler[]{new MultiTaskHandler(format.format(Long.valueOf(j)), new String[]{"{t}", "{time}"})}) {
            for (String key : (String[]) multiTaskHandler.secondary) {
                str = StringUtils2.replaceText(str, key, (String) multiTaskHandler.primary, false);
            }
        }
        return str;
    }

    /**
     * Adds i, which may be negative, to the stored counter and saves the sum back as a string,
     * never below zero: a counter of 2 with i = -5 stores 0.
     */
    public static void adjustCounterPref(int i) {
        LazyValue lazyValue = AppPrefs.counterPref;
        int i2 = ((PrefString) lazyValue.getValue()).getInt() + i;
        // A sum that overflows past the int maximum wraps negative and so is also stored as 0.
        if (i2 < 0) {
            i2 = 0;
        }
        AbstractPreference.setValueWithDefaults((PrefString) lazyValue.getValue(), String.valueOf(i2), false, false, 14);
    }

    // rethrows any throwable without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable leave without being declared; the
        // method never returns, and its RuntimeException return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
