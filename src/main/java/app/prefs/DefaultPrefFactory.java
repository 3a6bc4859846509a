/*
 * Builds one value per integer index through Function0.invoke: route planner preferences, a few
 * flags, action and screen objects, the ordered list of backup items, resource-backed integers and
 * booleans, a reflected SQLiteDatabase method and a random id. The index is fixed at construction
 * and switched on at every call. RoutePlannerPrefHolder wraps indexes 0 to 4 in LazyValue fields.
 * Some indexes run a side effect or throw instead of building a value, and every index outside 0
 * to 28 falls to the default branch.
 */
package app.prefs;

import app.actions4.AuthActivity2;
import app.actions4.ExternalAppActions;
import app.actions4.RecordingMode;
import app.actions4.SettingsCategories;
import app.backup.AttachmentsBackup;
import app.backup.CustomOnlineMapsBackup;
import app.backup.DashboardBackup;
import app.backup.ElevationDataBackup;
import app.backup.FieldNotesBackup;
import app.backup.IconsBackup;
import app.backup.InterpolatorsBackup;
import app.backup.MapItemsBackup;
import app.backup.MapVectorThemesBackup;
import app.backup.MapsVectorBackupTask;
import app.backup.PersonalMapsBackup;
import app.backup.PresetsBackup;
import app.backup.RouterProfilesBackup;
import app.backup.SettingsBackup;
import app.backup2.MainDataBackupItem;
import app.context.ResourceUtils;
import app.directions.DirectionsKt;
import app.dispatch3.AbstractPreference;
import app.layout.compose.ErrorReporter;
import app.getlocation.LocationPreferences;
import app.manual.ManualLinks;
import app.receivers.ServiceException;
import java.util.UUID;
import app.values.Unit2;
import kotlin.jvm.functions.Function0;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefInteger;

import java.lang.reflect.Method;
import java.util.ArrayList;

import weltatra.android.locus.R;

public final class DefaultPrefFactory implements Function0 {
    /**
     * Switched on at every invoke, and nothing here caches what invoke returns.
     */
    public final int index;

    public DefaultPrefFactory(int i) {
        this.index = i;
    }

    public DefaultPrefFactory(Object obj, int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        // Stays null unless both reflection steps in case 19 succeed; only that branch returns it.
        Method method = null;
        // Returned by the branch that exists only for its effect (12) and by the one that does
        // nothing (23).
        Unit2 unit = Unit2.INSTANCE;
        switch (i) {
            case 0:
                return new PrefBoolean("KEY_B_ROUTE_PLANNER_SAVE_RESTORE_PLAN", R.string.route_planner_save_restore_plan, R.string._empty, 16, true);
            case 1:
                return new PrefBoolean("PREF_B_ROUTE_PLANNER_SHOW_ZOOM_BUTTONS", R.string.rp_zoom_buttons_visible, R.string._empty, 16, true);
            case 2:
                // Cases 2 to 4 use the key-and-default constructors, with no title or summary; the
                // scaffold page starts at 0.
                return new PrefBoolean("PREF_B_ROUTE_PLANNER_ONBOARDING", true);
            case 3:
                return new PrefInteger("PREF_I_ROUTE_PLANNER_SCAFFOLD_PAGE", 0);
            case 4:
                return new PrefBoolean("PREF_B_ROUTE_PLANNER_BOTTOM_SHEET_EXPANDED", true);
            case 5:
                return new ExternalAppActions();
            case 6:
                return new SettingsCategories();
            case 7:
                return new AuthActivity2();
            case 8:
                // A new list of 15 backup items is built on each call, in this fixed insertion
                // order.
                ArrayList list = new ArrayList();
                list.add(new SettingsBackup());
                list.add(new AttachmentsBackup());
                list.add(new MainDataBackupItem());
                list.add(new DashboardBackup());
                list.add(new IconsBackup());
                list.add(new PresetsBackup());
                list.add(new FieldNotesBackup());
                list.add(new CustomOnlineMapsBackup());
                list.add(new PersonalMapsBackup());
                list.add(new MapsVectorBackupTask());
                list.add(new MapVectorThemesBackup());
                list.add(new MapItemsBackup());
                list.add(new ElevationDataBackup());
                list.add(new InterpolatorsBackup());
                list.add(new RouterProfilesBackup());
                return list;
            case 9:
                return new RecordingMode();
            case 10:
                return new DirectionsKt();
            case 11:
                return new ManualLinks(1);
            case 12:
                // Sets the boolean preference held by LocationPreferences.settingsPref to false,
                // so this index is used for its effect, not its value.
                AbstractPreference.setValueWithDefaults((PrefBoolean) LocationPreferences.settingsPref.getValue(), Boolean.valueOf(false), false, false, 14);
                return unit;
            case 13:
                // Yields a new random UUID string on every call, so any stable id depends on the
                // caller keeping the first result.
                return UUID.randomUUID().toString();
            case 14:
                // The report is sent before the throw, so every call to this index is logged and
                // then fails with ServiceException.
                ErrorReporter.report("Unexpected call to default provider");
                throw new ServiceException(14, (byte) 0);
            case 15:
                throw new IllegalStateException("CompositionLocal LocalHostDefaultProvider not present");
            case 16:
                // Cases 16 to 18 read guiding-point notification integers from resources and box
                // them.
                return Integer.valueOf(ResourceUtils.getIntRes(R.integer.VALUE_GUIDING_PT_NOTIFY_ON_DISTANCE));
            case 17:
                return Integer.valueOf(ResourceUtils.getIntRes(R.integer.VALUE_GUIDING_PT_NOTIFY_ON_DISTANCE_REPEAT));
            case 18:
                return Integer.valueOf(ResourceUtils.getIntRes(R.integer.VALUE_GUIDING_PT_NOTIFY_INCREASE_WHEN_CLOSER));
            case 19:
                try {
                    // Looks up the non-public no-argument getThreadSession and opens access to it;
                    // any Throwable from either step leaves the result null, so callers must check
                    // for null.
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", new Class[0]);
                    declaredMethod.setAccessible(true);
                    method = declaredMethod;
                } catch (Throwable ignored) {
                }
                return method;
            case 20:
                // No site builds index 20 (androidx.sqlite's beginTransaction lookup); its lines
                // stand in DefaultPrefFactoryLibraryCopies.
                throw new IllegalStateException("index 20 is not built");
            case 21:
            case 22:
                // No site builds indexes 21 and 22; their lines stand in
                // DefaultPrefFactoryLibraryCopies.
                throw new IllegalStateException("index " + index + " is not built");
            case 23:
                return unit;
            case 24:
                // Cases 24 to 26 read boolean resource flags, passing true as the second argument
                // of getBooleanRes.
                return Boolean.valueOf(ResourceUtils.getBooleanRes(R.bool.param_state_debug_logs, true));
            case 25:
                return Boolean.valueOf(ResourceUtils.getBooleanRes(R.bool.param_access_to_google_play, true));
            case 26:
                return Boolean.valueOf(ResourceUtils.getBooleanRes(R.bool.param_access_to_amazon_app_store, true));
            case 27:
                return new PrefBoolean("PP_STNEIN", false);
            case 28:
                return new PrefBoolean("PP_STUP", false);
            default:
                // Reached by index 29 and by any other value outside 0 to 28, negatives included,
                // and builds an integer preference starting at 0.
                return new PrefInteger("PP_STCO", 0);
        }
    }
}
