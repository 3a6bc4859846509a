package app.crs3;

import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView;

import app.about.ActionsMenuFragment;
import app.about.AppInfoDashboardFragment;
import app.about.DeviceInfoFragment;

import app.actions6.CopyItemsFragment;
import app.actions6.DeleteDataFragment;
import app.actions6.MoveItemsFragment;

import addons.AddonsFragment;

import app.cache.dialog.ClearDataFragment;

import app.ui6.ComponentsKt;

import app.crashreport2.CrashReportScreen;

import app.datepicker.DatePickerFragment;
import app.datepicker.DateRangePickerFragment;

import app.dbsync.DbSyncSettingsFragment;

import app.values.z_2;

import app.filter.ui.DataFilterFragment;

import g3.r_2;

import app.geocache4.WaypointEditFragment;

import app.flow3.GeoNamesSearchFragment;

import app.getstring.GetStringFragment;

import java.util.List;

import app.menu.ui.MenuScreen;

import app.optimize.OptimizeDbFragment;

import permission.ui.PermissionsFragment;

import app.ui.actions.PointScreenFragment;

import app.resource.FileItem;

import app.share2.ShareDataFragment;

import app.sound.AudioRecordingDialog;

import app.storeupdate.CheckForUpdatesFragment;

import w3.o_2;

import app.elnevia.W3wShareFragment;

import app.compose.screens.WikipediaLanguageSelectionFragment;

/**
 * Re-invokes one composable with the captured receiver, argument and changed flags; kind chooses
 * the target and the casts applied. Kinds 0 through 28 each have their own case. Every other
 * value, including negatives, treats the receiver as a DateRangePickerFragment. A receiver or
 * argument that does not match its kind fails with ClassCastException only when invoked, not at
 * construction.
 */
public final class RecomposeLambda implements uk0.n_2 {
    public final int kind;
    public final Object receiver;
    public final Object argument;
    public final int changed;

    /**
     * Arguments are receiver, argument, changed, then kind. The two ints share a type, so swapping
     * them compiles and selects a different case.
     */
    public RecomposeLambda(Object obj, Object obj2, int i, int i2) {
        this.kind = i2;
        this.receiver = obj;
        this.argument = obj2;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        z_2 unit = z_2.a;
        Object argument = this.argument;
        Object receiver = this.receiver;
        switch (this.kind) {
            case 0:
                CrsPickerFragment crsPickerFragment = (CrsPickerFragment) receiver;
                uk0.a_2 function0 = (uk0.a_2) argument;
                g3.l_2 composer = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                // getClass on obj2 only forces a NullPointerException for null; its value is never
                // used. The lowest bit of changed is set before r_2.G, so 4 becomes 5 and 5 stays
                // 5, whatever was captured.
                crsPickerFragment.setupContent(function0, composer, r_2.G(this.changed | 1));
                return unit;
            case 1:
                DataFilterFragment dataFilterFragment = (DataFilterFragment) receiver;
                uk0.a_2 function02 = (uk0.a_2) argument;
                g3.l_2 composer2 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                dataFilterFragment.setupContent(function02, composer2, r_2.G(this.changed | 1));
                return unit;
            case 2:
                GeoNamesSearchFragment geoNamesSearchFragment = (GeoNamesSearchFragment) receiver;
                uk0.a_2 function03 = (uk0.a_2) argument;
                g3.l_2 composer3 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                geoNamesSearchFragment.setupContent(function03, composer3, r_2.G(this.changed | 1));
                return unit;
            case 3:
                ActionsMenuFragment actionsMenuFragment = (ActionsMenuFragment) receiver;
                uk0.a_2 function04 = (uk0.a_2) argument;
                g3.l_2 composer4 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                actionsMenuFragment.setupContent(function04, composer4, r_2.G(this.changed | 1));
                return unit;
            case 4:
                AppInfoDashboardFragment appInfoDashboardFragment = (AppInfoDashboardFragment) receiver;
                uk0.a_2 function05 = (uk0.a_2) argument;
                g3.l_2 composer5 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                appInfoDashboardFragment.setupContent(function05, composer5, r_2.G(this.changed | 1));
                return unit;
            case 5:
                DeviceInfoFragment deviceInfoFragment = (DeviceInfoFragment) receiver;
                uk0.a_2 function06 = (uk0.a_2) argument;
                g3.l_2 composer6 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                deviceInfoFragment.setupContent(function06, composer6, r_2.G(this.changed | 1));
                return unit;
            case 6:
                g5.h_2 text = (g5.h_2) receiver;
                List list = (List) argument;
                g3.l_2 composer7 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                // Kind 6 is the one case whose receiver and argument are a g5.h_2 and a List
                // rather than a screen and a callback.
                m2.d_2.a(text, list, composer7, r_2.G(this.changed | 1));
                return unit;
            case 7:
                AddonsFragment addonsFragment = (AddonsFragment) receiver;
                uk0.a_2 function07 = (uk0.a_2) argument;
                g3.l_2 composer8 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                addonsFragment.setupContent(function07, composer8, r_2.G(this.changed | 1));
                return unit;
            case 8:
                g3.k2_2 state = (g3.k2_2) receiver;
                o_2 modifier = (o_2) argument;
                g3.l_2 composer9 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                // Kind 8 passes a g3.k2_2 state and a modifier to RatingBar.
                ComponentsKt.RatingBar(state, modifier, composer9, r_2.G(this.changed | 1));
                return unit;
            case 9:
                CopyItemsFragment copyItemsFragment = (CopyItemsFragment) receiver;
                FileItem fileItem = (FileItem) argument;
                g3.l_2 composer10 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                // Kinds 9 to 11 take a FileItem argument and call PlainContent instead of
                // setupContent.
                copyItemsFragment.PlainContent(fileItem, composer10, r_2.G(this.changed | 1));
                return unit;
            case 10:
                DeleteDataFragment deleteDataFragment = (DeleteDataFragment) receiver;
                FileItem fileItem2 = (FileItem) argument;
                g3.l_2 composer11 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                deleteDataFragment.PlainContent(fileItem2, composer11, r_2.G(this.changed | 1));
                return unit;
            case 11:
                MoveItemsFragment moveItemsFragment = (MoveItemsFragment) receiver;
                FileItem fileItem3 = (FileItem) argument;
                g3.l_2 composer12 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                moveItemsFragment.PlainContent(fileItem3, composer12, r_2.G(this.changed | 1));
                return unit;
            case 12:
                AudioRecordingDialog audioRecordingDialog = (AudioRecordingDialog) receiver;
                uk0.a_2 function08 = (uk0.a_2) argument;
                g3.l_2 composer13 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                audioRecordingDialog.setupContent(function08, composer13, r_2.G(this.changed | 1));
                return unit;
            case 13:
                W3wShareFragment w3wShareFragment = (W3wShareFragment) receiver;
                uk0.a_2 function09 = (uk0.a_2) argument;
                g3.l_2 composer14 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                w3wShareFragment.setupContent(function09, composer14, r_2.G(this.changed | 1));
                return unit;
            case 14:
                DbSyncSettingsFragment dbSyncSettingsFragment = (DbSyncSettingsFragment) receiver;
                uk0.a_2 function010 = (uk0.a_2) argument;
                g3.l_2 composer15 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                dbSyncSettingsFragment.setupContent(function010, composer15, r_2.G(this.changed | 1));
                return unit;
            case 15:
                PermissionsFragment permissionsFragment = (PermissionsFragment) receiver;
                uk0.a_2 function011 = (uk0.a_2) argument;
                g3.l_2 composer16 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                String str = PermissionsFragment.REQUEST_TAG;
                permissionsFragment.setupContent(function011, composer16, r_2.G(this.changed | 1));
                return unit;
            case 16:
                WikipediaLanguageSelectionFragment wikipediaLanguageSelectionFragment = (WikipediaLanguageSelectionFragment) receiver;
                uk0.a_2 function012 = (uk0.a_2) argument;
                g3.l_2 composer17 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                wikipediaLanguageSelectionFragment.setupContent(function012, composer17, r_2.G(this.changed | 1));
                return unit;
            case 17:
                CheckForUpdatesFragment checkForUpdatesFragment = (CheckForUpdatesFragment) receiver;
                uk0.a_2 function013 = (uk0.a_2) argument;
                g3.l_2 composer18 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                checkForUpdatesFragment.setupContent(function013, composer18, r_2.G(this.changed | 1));
                return unit;
            case 18:
                q3.d_2 composableLambda = (q3.d_2) receiver;
                g3.l_2 composer19 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                // The argument is passed through as Object without a cast, so its type is checked
                // only by the receiver.
                composableLambda.b(argument, composer19, r_2.G(this.changed) | 1);
                return unit;
            case 19:
                TopAppBarView topAppBarView = (TopAppBarView) receiver;
                d2.e2_2 scope = (d2.e2_2) argument;
                g3.l_2 composer20 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                int i = TopAppBarView.DEFAULT_STYLE_FLAGS;
                // Kind 19 passes a d2.e2_2 scope to renderItems.
                topAppBarView.renderItems(scope, composer20, r_2.G(this.changed | 1));
                return unit;
            case 20:
                WaypointEditFragment waypointEditFragment = (WaypointEditFragment) receiver;
                uk0.a_2 function014 = (uk0.a_2) argument;
                g3.l_2 composer21 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                waypointEditFragment.setupContent(function014, composer21, r_2.G(this.changed | 1));
                return unit;
            case 21:
                CrashReportScreen crashReportScreen = (CrashReportScreen) receiver;
                uk0.a_2 function015 = (uk0.a_2) argument;
                g3.l_2 composer22 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                crashReportScreen.setupContent(function015, composer22, r_2.G(this.changed | 1));
                return unit;
            case 22:
                ClearDataFragment clearDataFragment = (ClearDataFragment) receiver;
                uk0.a_2 function016 = (uk0.a_2) argument;
                g3.l_2 composer23 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                clearDataFragment.setupContent(function016, composer23, r_2.G(this.changed | 1));
                return unit;
            case 23:
                ShareDataFragment shareDataFragment = (ShareDataFragment) receiver;
                uk0.a_2 function017 = (uk0.a_2) argument;
                g3.l_2 composer24 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                shareDataFragment.setupContent(function017, composer24, r_2.G(this.changed | 1));
                return unit;
            case 24:
                GetStringFragment getStringFragment = (GetStringFragment) receiver;
                uk0.a_2 function018 = (uk0.a_2) argument;
                g3.l_2 composer25 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                getStringFragment.setupContent(function018, composer25, r_2.G(this.changed | 1));
                return unit;
            case 25:
                MenuScreen menuScreen = (MenuScreen) receiver;
                uk0.a_2 function019 = (uk0.a_2) argument;
                g3.l_2 composer26 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                menuScreen.setupContent(function019, composer26, r_2.G(this.changed | 1));
                return unit;
            case 26:
                OptimizeDbFragment optimizeDbFragment = (OptimizeDbFragment) receiver;
                uk0.a_2 function020 = (uk0.a_2) argument;
                g3.l_2 composer27 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                optimizeDbFragment.setupContent(function020, composer27, r_2.G(this.changed | 1));
                return unit;
            case 27:
                PointScreenFragment pointScreenFragment = (PointScreenFragment) receiver;
                uk0.a_2 function021 = (uk0.a_2) argument;
                g3.l_2 composer28 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                pointScreenFragment.setupContent(function021, composer28, r_2.G(this.changed | 1));
                return unit;
            case 28:
                DatePickerFragment datePickerFragment = (DatePickerFragment) receiver;
                uk0.a_2 function022 = (uk0.a_2) argument;
                g3.l_2 composer29 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                datePickerFragment.setupContent(function022, composer29, r_2.G(this.changed | 1));
                return unit;
            default:
                DateRangePickerFragment dateRangePickerFragment = (DateRangePickerFragment) receiver;
                uk0.a_2 function023 = (uk0.a_2) argument;
                g3.l_2 composer30 = (g3.l_2) obj;
                ((Integer) obj2).getClass();
                dateRangePickerFragment.setupContent(function023, composer30, r_2.G(this.changed | 1));
                return unit;
        }
    }
}
