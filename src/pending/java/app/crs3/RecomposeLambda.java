/*
 * Holds a deferred call that re-runs one composable with the same inputs, choosing among 30
 * branches by kind. The constructor stores a receiver, an argument, the caller's changed flags and
 * the kind. invoke receives a Composer and an Integer, casts the receiver and argument to the
 * types that kind expects, and null-checks the Integer without using its value. It then calls the
 * target with flags derived from the stored changed value. Most kinds call a screen's setupContent
 * with a Function0. Others call PlainContent with a FileItem, RatingBar, a ComposableLambda,
 * renderItems or m2.d_2.a.
 */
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

import kotlin.Unit;

import app.filter.ui.DataFilterFragment;

import runtime.ComposerUtils;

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

import androidx.compose.ui.Modifier;

import app.elnevia.W3wShareFragment;

import app.compose.screens.WikipediaLanguageSelectionFragment;

public final class RecomposeLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Values 0 to 28 each have their own branch. Any other value, negative ones included, falls
     * through to the DateRangePickerFragment branch.
     */
    public final int kind;
    /**
     * Typed as Object. Its real type must match what the kind's branch casts to, or invoke throws
     * ClassCastException.
     */
    public final Object receiver;
    public final Object argument;
    /**
     * All branches except kind 18 OR in bit 0 before calling updateChangedFlags. For example, 6
     * becomes 7.
     */
    public final int changed;

    /**
     * Parameter order is receiver, argument, changed, then kind. Swapping the two ints picks the
     * wrong branch: new RecomposeLambda(f, fn, 6, 3) runs kind 3 with changed 6.
     */
    public RecomposeLambda(Object obj, Object obj2, int i, int i2) {
        this.kind = i2;
        this.receiver = obj;
        this.argument = obj2;
        this.changed = i;
    }

    /**
     * obj must be a Composer and obj2 a non-null Integer. Every branch returns Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        Object argument = this.argument;
        Object receiver = this.receiver;
        switch (this.kind) {
            // Kind 0 hands CrsPickerFragment its stored Function0 again. The Composer is the one
            // passed to invoke and is never stored.
            case 0:
                CrsPickerFragment crsPickerFragment = (CrsPickerFragment) receiver;
                kotlin.jvm.functions.Function0 function0 = (kotlin.jvm.functions.Function0) argument;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                crsPickerFragment.setupContent(function0, composer, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 1 re-runs DataFilterFragment.setupContent. A receiver of another type throws
            // here before anything is composed.
            case 1:
                DataFilterFragment dataFilterFragment = (DataFilterFragment) receiver;
                kotlin.jvm.functions.Function0 function02 = (kotlin.jvm.functions.Function0) argument;
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                dataFilterFragment.setupContent(function02, composer2, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 2 targets GeoNamesSearchFragment.setupContent, with the same argument and flag
            // handling as kind 0.
            case 2:
                GeoNamesSearchFragment geoNamesSearchFragment = (GeoNamesSearchFragment) receiver;
                kotlin.jvm.functions.Function0 function03 = (kotlin.jvm.functions.Function0) argument;
                androidx.compose.runtime.Composer composer3 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                geoNamesSearchFragment.setupContent(function03, composer3, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 3 re-runs ActionsMenuFragment.setupContent with its Function0 and the flags
            // changed | 1.
            case 3:
                ActionsMenuFragment actionsMenuFragment = (ActionsMenuFragment) receiver;
                kotlin.jvm.functions.Function0 function04 = (kotlin.jvm.functions.Function0) argument;
                androidx.compose.runtime.Composer composer4 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                actionsMenuFragment.setupContent(function04, composer4, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 4 re-runs AppInfoDashboardFragment.setupContent.
            case 4:
                AppInfoDashboardFragment appInfoDashboardFragment = (AppInfoDashboardFragment) receiver;
                kotlin.jvm.functions.Function0 function05 = (kotlin.jvm.functions.Function0) argument;
                androidx.compose.runtime.Composer composer5 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                appInfoDashboardFragment.setupContent(function05, composer5, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 5 re-runs DeviceInfoFragment.setupContent. The argument must be a Function0, or
            // the cast fails.
            case 5:
                DeviceInfoFragment deviceInfoFragment = (DeviceInfoFragment) receiver;
                kotlin.jvm.functions.Function0 function06 = (kotlin.jvm.functions.Function0) argument;
                androidx.compose.runtime.Composer composer6 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                deviceInfoFragment.setupContent(function06, composer6, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 6 is not a setupContent call. The receiver is cast to g5.h_2 and the argument
            // to a List, and both go to m2.d_2.a with the usual flags.
            case 6:
                g5.h_2 text = (g5.h_2) receiver;
                List list = (List) argument;
                androidx.compose.runtime.Composer composer7 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                m2.d_2.a(text, list, composer7, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 7 re-runs AddonsFragment.setupContent.
            case 7:
                AddonsFragment addonsFragment = (AddonsFragment) receiver;
                kotlin.jvm.functions.Function0 function07 = (kotlin.jvm.functions.Function0) argument;
                androidx.compose.runtime.Composer composer8 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                addonsFragment.setupContent(function07, composer8, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 8 takes a Compose State as receiver and a Modifier as argument, and passes them
            // to ComponentsKt.RatingBar in that order.
            case 8:
                androidx.compose.runtime.State state = (androidx.compose.runtime.State) receiver;
                Modifier modifier = (Modifier) argument;
                androidx.compose.runtime.Composer composer9 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                ComponentsKt.RatingBar(state, modifier, composer9, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kinds 9 to 11 pass a FileItem to the receiver's PlainContent instead of a Function0.
            // Here the receiver is a CopyItemsFragment.
            case 9:
                CopyItemsFragment copyItemsFragment = (CopyItemsFragment) receiver;
                FileItem fileItem = (FileItem) argument;
                androidx.compose.runtime.Composer composer10 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                copyItemsFragment.PlainContent(fileItem, composer10, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 10 uses the same FileItem path for DeleteDataFragment.
            case 10:
                DeleteDataFragment deleteDataFragment = (DeleteDataFragment) receiver;
                FileItem fileItem2 = (FileItem) argument;
                androidx.compose.runtime.Composer composer11 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                deleteDataFragment.PlainContent(fileItem2, composer11, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 11 uses the same FileItem path for MoveItemsFragment.
            case 11:
                MoveItemsFragment moveItemsFragment = (MoveItemsFragment) receiver;
                FileItem fileItem3 = (FileItem) argument;
                androidx.compose.runtime.Composer composer12 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                moveItemsFragment.PlainContent(fileItem3, composer12, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 12 re-runs AudioRecordingDialog.setupContent.
            case 12:
                AudioRecordingDialog audioRecordingDialog = (AudioRecordingDialog) receiver;
                kotlin.jvm.functions.Function0 function08 = (kotlin.jvm.functions.Function0) argument;
                androidx.compose.runtime.Composer composer13 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                audioRecordingDialog.setupContent(function08, composer13, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 13 re-runs W3wShareFragment.setupContent.
            case 13:
                W3wShareFragment w3wShareFragment = (W3wShareFragment) receiver;
                kotlin.jvm.functions.Function0 function09 = (kotlin.jvm.functions.Function0) argument;
                androidx.compose.runtime.Composer composer14 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                w3wShareFragment.setupContent(function09, composer14, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 14 re-runs DbSyncSettingsFragment.setupContent.
            case 14:
                DbSyncSettingsFragment dbSyncSettingsFragment = (DbSyncSettingsFragment) receiver;
                kotlin.jvm.functions.Function0 function010 = (kotlin.jvm.functions.Function0) argument;
                androidx.compose.runtime.Composer composer15 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                dbSyncSettingsFragment.setupContent(function010, composer15, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 15 re-runs PermissionsFragment.setupContent with its Function0.
            case 15:
                PermissionsFragment permissionsFragment = (PermissionsFragment) receiver;
                kotlin.jvm.functions.Function0 function011 = (kotlin.jvm.functions.Function0) argument;
                androidx.compose.runtime.Composer composer16 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                String str = PermissionsFragment.REQUEST_TAG;
                permissionsFragment.setupContent(function011, composer16, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 16 re-runs WikipediaLanguageSelectionFragment.setupContent.
            case 16:
                WikipediaLanguageSelectionFragment wikipediaLanguageSelectionFragment = (WikipediaLanguageSelectionFragment) receiver;
                kotlin.jvm.functions.Function0 function012 = (kotlin.jvm.functions.Function0) argument;
                androidx.compose.runtime.Composer composer17 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                wikipediaLanguageSelectionFragment.setupContent(function012, composer17, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 17 re-runs CheckForUpdatesFragment.setupContent.
            case 17:
                CheckForUpdatesFragment checkForUpdatesFragment = (CheckForUpdatesFragment) receiver;
                kotlin.jvm.functions.Function0 function013 = (kotlin.jvm.functions.Function0) argument;
                androidx.compose.runtime.Composer composer18 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                checkForUpdatesFragment.setupContent(function013, composer18, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 18 calls ComposableLambda.b with the argument uncast. Unlike every other
            // branch, bit 0 is ORed in after updateChangedFlags, so the value passed always has
            // bit 0 set whatever that call returns. With changed 6, the call gets
            // updateChangedFlags(6) | 1.
            case 18:
                androidx.compose.runtime.internal.ComposableLambda composableLambda = (androidx.compose.runtime.internal.ComposableLambda) receiver;
                androidx.compose.runtime.Composer composer19 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                composableLambda.b(argument, composer19, ComposerUtils.updateChangedFlags(this.changed) | 1);
                return unit;
            // Kind 19 re-runs TopAppBarView.renderItems, with the argument cast to d2.e2_2.
            case 19:
                TopAppBarView topAppBarView = (TopAppBarView) receiver;
                d2.e2_2 scope = (d2.e2_2) argument;
                androidx.compose.runtime.Composer composer20 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                int i = TopAppBarView.$stable;
                topAppBarView.renderItems(scope, composer20, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 20 re-runs WaypointEditFragment.setupContent.
            case 20:
                WaypointEditFragment waypointEditFragment = (WaypointEditFragment) receiver;
                kotlin.jvm.functions.Function0 function014 = (kotlin.jvm.functions.Function0) argument;
                androidx.compose.runtime.Composer composer21 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                waypointEditFragment.setupContent(function014, composer21, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 21 re-runs CrashReportScreen.setupContent.
            case 21:
                CrashReportScreen crashReportScreen = (CrashReportScreen) receiver;
                kotlin.jvm.functions.Function0 function015 = (kotlin.jvm.functions.Function0) argument;
                androidx.compose.runtime.Composer composer22 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                crashReportScreen.setupContent(function015, composer22, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 22 re-runs ClearDataFragment.setupContent.
            case 22:
                ClearDataFragment clearDataFragment = (ClearDataFragment) receiver;
                kotlin.jvm.functions.Function0 function016 = (kotlin.jvm.functions.Function0) argument;
                androidx.compose.runtime.Composer composer23 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                clearDataFragment.setupContent(function016, composer23, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 23 re-runs ShareDataFragment.setupContent.
            case 23:
                ShareDataFragment shareDataFragment = (ShareDataFragment) receiver;
                kotlin.jvm.functions.Function0 function017 = (kotlin.jvm.functions.Function0) argument;
                androidx.compose.runtime.Composer composer24 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                shareDataFragment.setupContent(function017, composer24, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 24 re-runs GetStringFragment.setupContent.
            case 24:
                GetStringFragment getStringFragment = (GetStringFragment) receiver;
                kotlin.jvm.functions.Function0 function018 = (kotlin.jvm.functions.Function0) argument;
                androidx.compose.runtime.Composer composer25 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                getStringFragment.setupContent(function018, composer25, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 25 re-runs MenuScreen.setupContent.
            case 25:
                MenuScreen menuScreen = (MenuScreen) receiver;
                kotlin.jvm.functions.Function0 function019 = (kotlin.jvm.functions.Function0) argument;
                androidx.compose.runtime.Composer composer26 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                menuScreen.setupContent(function019, composer26, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 26 re-runs OptimizeDbFragment.setupContent.
            case 26:
                OptimizeDbFragment optimizeDbFragment = (OptimizeDbFragment) receiver;
                kotlin.jvm.functions.Function0 function020 = (kotlin.jvm.functions.Function0) argument;
                androidx.compose.runtime.Composer composer27 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                optimizeDbFragment.setupContent(function020, composer27, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 27 re-runs PointScreenFragment.setupContent.
            case 27:
                PointScreenFragment pointScreenFragment = (PointScreenFragment) receiver;
                kotlin.jvm.functions.Function0 function021 = (kotlin.jvm.functions.Function0) argument;
                androidx.compose.runtime.Composer composer28 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                pointScreenFragment.setupContent(function021, composer28, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Kind 28 re-runs DatePickerFragment.setupContent.
            case 28:
                DatePickerFragment datePickerFragment = (DatePickerFragment) receiver;
                kotlin.jvm.functions.Function0 function022 = (kotlin.jvm.functions.Function0) argument;
                androidx.compose.runtime.Composer composer29 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                datePickerFragment.setupContent(function022, composer29, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
            // Every kind not matched above ends here and must carry a DateRangePickerFragment
            // receiver and a Function0 argument.
            default:
                DateRangePickerFragment dateRangePickerFragment = (DateRangePickerFragment) receiver;
                kotlin.jvm.functions.Function0 function023 = (kotlin.jvm.functions.Function0) argument;
                androidx.compose.runtime.Composer composer30 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                dateRangePickerFragment.setupContent(function023, composer30, ComposerUtils.updateChangedFlags(this.changed | 1));
                return unit;
        }
    }
}
