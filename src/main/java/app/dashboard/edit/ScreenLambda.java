/*
 * Replays one stored composable call when the composition runtime invokes it with a Composer and
 * an Integer. Each dedicated constructor fixes kind and puts its arguments into the four object
 * slots, not always in parameter order. The two generic constructors accept any kind. invoke casts
 * each slot back to the type that the chosen kind expects, so a slot that does not match its kind
 * throws ClassCastException only at invoke time. The int flags is usually ORed with 1 and passed
 * through ComposerUtils.updateChangedFlags, though several kinds forward it as a plain argument
 * instead. Every call returns Unit2.INSTANCE.
 */
package app.dashboard.edit;

import androidx.lifecycle.LifecycleOwner;

import app.actions2.MapContentFragment;

import app.dialog.BaseDrawerActivity;
import app.dashboard3.VariableDef;
import app.geocaching.RoutePlannerHolder;
import app.geocaching.SensorScreenModel;
import app.geocaching.SensorScreens;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.PaddingValues;
import app.values.Unit2;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.ContentHolder;
import app.ui6.ResourceImage;
import app.profile.ItemCountViewModel;
import app.profile.UserProfileFragment;
import app.auth4.LocusWorldUser;
import androidx.compose.foundation.lazy.LazyListState;
import app.review.ReviewsFragment;
import app.actions3.TrackRecPrefsKt;
import app.ui.common.CommonUtils;
import app.colorpicker.ColorPickerKt;
import app.ui.actions.PointMapContent;
import app.ui.actions.PointDetailViewModel;
import app.ui.filter.FilterSections;
import app.map.search.SearchUi;
import app.map.search.SearchViewModel;
import app.callback3.DirectionsSource;
import app.routeplanner.ui.SetupDirectionsProfileFragment;
import app.channel.DevToolsFragment;
import app.content.DebugToolsScreen;
import app.dataimport.DataImportFragment;
import app.dataimport.AnalyzerState;
import androidx.compose.runtime.internal.ComposableLambda;
import app.about.ActionsMenuFragment;
import app.compose.screens.WikipediaComposables;
import app.compose.screens.WikipediaViewModel;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.android.library.dbData.domain.model.FolderItem;
import com.dradenia.android.sensors.SensorInfo;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;
import com.dradenia.locus.features.backup.BackupFile;
import com.dradenia.locus.features.backup.BackupManagerActivity;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import androidx.compose.ui.Modifier;


import androidx.compose.foundation.ScrollState;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds the captured arguments of a composable call and replays the call selected by {@code kind}.
 */
public final class ScreenLambda implements Function2 {
    /**
     * Chooses the switch case in invoke; values without a case fall to the default branch.
     */
    public final int kind;
    /**
     * The four slots are typed only by the case that reads them; the same slot holds an activity
     * in one kind and a list in another.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * For kinds 1, 4, 8, 9 and 19 this is an ordinary argument of the target call, which then gets
     * a fixed value through updateChangedFlags; the other cases treat it as the flags to mark.
     */
    public final int flags;

    /**
     * Generic form: the slots are filled in parameter order, and the kinds without a dedicated
     * constructor, such as 2, 5, 7, 11 to 15, 18, 20 and 22 to 24, can only be built here or by
     * the boolean overload below.
     */
    public ScreenLambda(int flags, int kind, Object first, Object second, Object third, Object fourth) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.flags = flags;
    }

    /**
     * The trailing int is not stored; flags is later passed as the first argument of
     * FilterSections.filterSection.
     */
    public ScreenLambda(int flags, List list, Function2 function2, Function0 function0, Function0 function02, int defaults) {
        this.kind = 19;
        this.flags = flags;
        this.first = list;
        this.second = function2;
        this.third = function0;
        this.fourth = function02;
    }

    /**
     * The route planner goes into the fourth slot and the modifier into the third, which matches
     * the way case 4 reads them back; here flags is the last parameter, not the first.
     */
    public ScreenLambda(SensorInfo sensorInfo, SensorScreenModel sensorScreenModel, RoutePlannerHolder routePlannerHolder, Modifier modifier2, int defaults, int flags) {
        this.kind = 4;
        this.first = sensorInfo;
        this.second = sensorScreenModel;
        this.fourth = routePlannerHolder;
        this.third = modifier2;
        this.flags = flags;
    }

    /**
     * The callback goes into the fourth slot and the padding into the second, so case 6 passes
     * them to ProfilesSection in the order activity, callback, padding, modifier.
     */
    public ScreenLambda(BaseDrawerActivity activityContext, Function1 function1, PaddingValues composeSettingsScope, Modifier modifier2, int flags) {
        this.kind = 6;
        this.first = activityContext;
        this.fourth = function1;
        this.second = composeSettingsScope;
        this.third = modifier2;
        this.flags = flags;
    }

    /**
     * Unlike the generic constructor above, the third parameter fills the fourth slot and the
     * fourth parameter fills the third, so callers must pass the slot-four object in third
     * position; the boolean is not stored.
     */
    public ScreenLambda(Object first, Object second, Object fourth, Object third, int flags, int kind, boolean unused) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.third = third;
        this.flags = flags;
    }

    /**
     * The callbacks are stored as fourth, second and third, and case 8 reads them back in that
     * order, so colorItemList receives them in the same order as this constructor's parameters.
     */
    public ScreenLambda(List list, int flags, Function1 function1, Function1 function12, Function1 function13, int defaults) {
        this.kind = 8;
        this.first = list;
        this.flags = flags;
        this.fourth = function1;
        this.second = function12;
        this.third = function13;
    }

    public ScreenLambda(UserProfileFragment userProfileFragment, ItemCountViewModel itemCountViewModel, LocusWorldUser locusWorldUser, LazyListState itemState, int flags, int defaults) {
        this.kind = 9;
        this.first = userProfileFragment;
        this.second = itemCountViewModel;
        this.third = locusWorldUser;
        this.fourth = itemState;
        this.flags = flags;
    }

    /**
     * Case 1 passes flags as the first argument of HideAllButton, so here it carries a value of
     * that call and is not used as flags.
     */
    public ScreenLambda(MapContentFragment mapContentFragment, int flags, Function0 function0, MutableState mutableState, PrefBoolean prefBoolean, int defaults) {
        this.kind = 1;
        this.first = mapContentFragment;
        this.flags = flags;
        this.second = function0;
        this.third = mutableState;
        this.fourth = prefBoolean;
    }

    /**
     * p1 is always cast to Composer, and p2 is cast to Integer only so that a wrong or null second
     * argument fails before the target call runs.
     */
    @Override // lambda.function.Function2
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        int flags = this.flags;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Unit2 unit = Unit2.INSTANCE;
        Object first = this.first;
        // Handled kinds are 1, 2, 4 to 9, 11 to 15, 18 to 20 and 22 to 24; each case ends with
        // return, so no case falls through into the next.
        switch (kind) {
            case 1:
                MapContentFragment mapContentFragment = (MapContentFragment) first;
                Function0 function0 = (Function0) second;
                MutableState mutableState = (MutableState) third;
                PrefBoolean prefBoolean = (PrefBoolean) fourth;
                // The Integer's value is never read; every case dereferences it the same way and
                // then ignores it.
                Composer composer2 = (Composer) p1;
                ((Integer) p2).getClass();
                // The changed-flag argument here is a fixed value passed through
                // updateChangedFlags, and the stored flags is passed as an ordinary parameter.
                mapContentFragment.HideAllButton(flags, function0, mutableState, prefBoolean, composer2, ComposerUtils.updateChangedFlags(32769));
                return unit;
            case 2:
                SetupDirectionsProfileFragment setupDirectionsProfileFragment = (SetupDirectionsProfileFragment) first;
                ScrollState themeColors = (ScrollState) second;
                PaddingValues composeSettingsScope = (PaddingValues) third;
                DirectionsSource directionsSource = (DirectionsSource) fourth;
                Composer composer3 = (Composer) p1;
                ((Integer) p2).getClass();
                // ORing in bit 0 before the update means a stored 6 reaches updateChangedFlags as
                // 7, and a stored 1 stays 1.
                setupDirectionsProfileFragment.showProfileGroups(themeColors, composeSettingsScope, directionsSource, composer3, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            case 4:
                SensorInfo sensorInfo = (SensorInfo) first;
                SensorScreenModel sensorScreenModel = (SensorScreenModel) second;
                RoutePlannerHolder routePlannerHolder = (RoutePlannerHolder) fourth;
                Modifier modifier22 = (Modifier) third;
                Composer composer5 = (Composer) p1;
                ((Integer) p2).getClass();
                // The same flags value is passed here as the final argument after the changed
                // flags, and the changed flags themselves come from a fixed value.
                SensorScreens.showSensorScreen(sensorInfo, sensorScreenModel, routePlannerHolder, modifier22, composer5, ComposerUtils.updateChangedFlags(585), this.flags);
                return unit;
            case 5:
                ReviewsFragment reviewsFragment = (ReviewsFragment) first;
                LazyListState itemState = (LazyListState) second;
                PaddingValues composeSettingsScope2 = (PaddingValues) third;
                List list = (List) fourth;
                Composer composer6 = (Composer) p1;
                ((Integer) p2).getClass();
                // Slot four must hold the review list and slot two the list state, so the generic
                // constructor must be given them in the order fragment, state, padding, list.
                reviewsFragment.ReviewList(itemState, composeSettingsScope2, list, composer6, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            case 6:
                BaseDrawerActivity activityContext = (BaseDrawerActivity) first;
                Function1 function12 = (Function1) fourth;
                PaddingValues composeSettingsScope3 = (PaddingValues) second;
                Modifier modifier23 = (Modifier) third;
                Composer composer7 = (Composer) p1;
                ((Integer) p2).getClass();
                // The padding read from slot two is passed after the callback from slot four,
                // which follows the slot layout set by the kind-6 constructor.
                TrackRecPrefsKt.ProfilesSection(activityContext, function12, composeSettingsScope3, modifier23, composer7, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            case 7:
                ColumnScope $this$SelectAllButton = (ColumnScope) first;
                List list2 = (List) second;
                Function0 function02 = (Function0) third;
                Function0 function03 = (Function0) fourth;
                Composer composer8 = (Composer) p1;
                ((Integer) p2).getClass();
                // The column scope taken from slot one is passed as the receiver argument of
                // SelectAllButton.
                CommonUtils.SelectAllButton($this$SelectAllButton, list2, function02, function03, composer8, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            case 8:
                List list3 = (List) first;
                Function1 function13 = (Function1) fourth;
                Function1 function14 = (Function1) second;
                Function1 function15 = (Function1) third;
                Composer composer9 = (Composer) p1;
                ((Integer) p2).getClass();
                // flags goes in as colorItemList's second argument, right after the list, while
                // the changed-flag value is fixed.
                ColorPickerKt.colorItemList(list3, flags, function13, function14, function15, composer9, ComposerUtils.updateChangedFlags(3457));
                return unit;
            case 9:
                UserProfileFragment userProfileFragment = (UserProfileFragment) first;
                ItemCountViewModel itemCountViewModel = (ItemCountViewModel) second;
                LocusWorldUser locusWorldUser = (LocusWorldUser) third;
                LazyListState itemState2 = (LazyListState) fourth;
                Composer composer10 = (Composer) p1;
                ((Integer) p2).getClass();
                // flags goes in before the composer as an ordinary renderScaffold argument, and
                // the changed-flag value is fixed.
                userProfileFragment.renderScaffold(itemCountViewModel, locusWorldUser, itemState2, flags, composer10, ComposerUtils.updateChangedFlags(73));
                return unit;
            case 11:
                MyLibraryActivity myLibraryActivity = (MyLibraryActivity) first;
                ResourceImage resourceImage = (ResourceImage) second;
                ResourceImage resourceImage2 = (ResourceImage) fourth;
                Modifier modifier24 = (Modifier) third;
                Composer composer12 = (Composer) p1;
                ((Integer) p2).getClass();
                UUID uuid = MyLibraryActivity.folderUuid;
                // Slot four holds the second image and slot three the modifier, so a generic build
                // must place them in that order to match the cast types.
                myLibraryActivity.IconWithText(resourceImage, resourceImage2, modifier24, composer12, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            case 12:
                MyLibraryActivity myLibraryActivity2 = (MyLibraryActivity) first;
                FolderItem.Track track = (FolderItem.Track) second;
                Function1 function18 = (Function1) fourth;
                Function1 function19 = (Function1) third;
                Composer composer13 = (Composer) p1;
                ((Integer) p2).getClass();
                UUID uuid2 = MyLibraryActivity.folderUuid;
                // The two callbacks are passed fourth slot first, then third slot.
                myLibraryActivity2.renderTrackCard(track, function18, function19, composer13, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            case 13:
                MyLibraryActivity myLibraryActivity3 = (MyLibraryActivity) first;
                Folder folder = (Folder) second;
                FolderContent folderContent = (FolderContent) fourth;
                Modifier modifier25 = (Modifier) third;
                Composer composer14 = (Composer) p1;
                ((Integer) p2).getClass();
                UUID uuid3 = MyLibraryActivity.folderUuid;
                // The folder content comes from slot four and the modifier from slot three, the
                // same split used by kind 11.
                myLibraryActivity3.renderSelectMenu(folder, folderContent, modifier25, composer14, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            case 14:
                ActionsMenuFragment actionsMenuFragment = (ActionsMenuFragment) first;
                ArrayList arrayList = (ArrayList) second;
                LazyListState itemState4 = (LazyListState) third;
                PaddingValues composeSettingsScope5 = (PaddingValues) fourth;
                Composer composer15 = (Composer) p1;
                ((Integer) p2).getClass();
                // Slot two must be an ArrayList, not just any List, or the cast throws.
                actionsMenuFragment.renderItems(arrayList, itemState4, composeSettingsScope5, composer15, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            case 15:
                AnnotatedText annotatedText = (AnnotatedText) first;
                ContentHolder contentHolder = (ContentHolder) second;
                Modifier modifier26 = (Modifier) third;
                Function0 function05 = (Function0) fourth;
                Composer composer16 = (Composer) p1;
                ((Integer) p2).getClass();
                // The slots map straight onto categoryChip's parameters in order, so the generic
                // constructor's parameter order applies without swapping.
                ComponentsKt.categoryChip(annotatedText, contentHolder, modifier26, function05, composer16, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            case 18:
                ComposableLambda composableLambda3 = (ComposableLambda) first;
                Composer composer19 = (Composer) p1;
                ((Integer) p2).getClass();
                // Unlike the other cases, bit 0 is set after updateChangedFlags, so if the update
                // returns 4 the lambda receives 5.
                int changedFlags = ComposerUtils.updateChangedFlags(flags) | 1;
                // The three remaining slots are forwarded unchanged and uncast, so their types are
                // checked only by the stored lambda itself.
                composableLambda3.invoke(this.second, this.third, this.fourth, composer19, changedFlags);
                return unit;
            case 19:
                List list5 = (List) first;
                Function2 function2 = (Function2) second;
                Function0 function09 = (Function0) third;
                Function0 function010 = (Function0) fourth;
                Composer composer20 = (Composer) p1;
                ((Integer) p2).getClass();
                // The stored flags is filterSection's first argument, and the changed-flag value
                // is fixed at 1 before the update.
                FilterSections.filterSection(this.flags, list5, function2, function09, function010, composer20, ComposerUtils.updateChangedFlags(1));
                return unit;
            case 20:
                PointMapContent pointMapContent = (PointMapContent) first;
                Function0 function011 = (Function0) second;
                PointDetailViewModel pointDetailViewModel = (PointDetailViewModel) third;
                ComposableLambda composableLambda4 = (ComposableLambda) fourth;
                Composer composer21 = (Composer) p1;
                ((Integer) p2).getClass();
                // Slot four is cast to ComposableLambda first and then passed as a plain
                // Function2, so it must be a ComposableLambda even though the target accepts any
                // Function2.
                pointMapContent.renderContent(function011, pointDetailViewModel, (kotlin.jvm.functions.Function2) composableLambda4, composer21, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            case 22:
                BackupManagerActivity backupManagerActivity = (BackupManagerActivity) first;
                ScrollState themeColors2 = (ScrollState) second;
                PaddingValues composeSettingsScope7 = (PaddingValues) third;
                PaddingValues composeSettingsScope8 = (PaddingValues) fourth;
                Composer composer23 = (Composer) p1;
                ((Integer) p2).getClass();
                int requestCode = BackupManagerActivity.$stable;
                // Kinds 22 to 24 share the layout activity, scroll state, padding in the first
                // three slots and differ only in what slot four holds: padding, mutable state or a
                // backup file.
                backupManagerActivity.showRestoreState(themeColors2, composeSettingsScope7, composeSettingsScope8, composer23, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            case 23:
                BackupManagerActivity backupManagerActivity2 = (BackupManagerActivity) first;
                ScrollState themeColors3 = (ScrollState) second;
                PaddingValues composeSettingsScope9 = (PaddingValues) third;
                MutableState mutableState2 = (MutableState) fourth;
                Composer composer24 = (Composer) p1;
                ((Integer) p2).getClass();
                int requestCode2 = BackupManagerActivity.$stable;
                // Slot four must be a MutableState here, which the kind-23 caller has to supply
                // through a generic constructor.
                backupManagerActivity2.showBackupContentList(themeColors3, composeSettingsScope9, mutableState2, composer24, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            case 24:
                BackupManagerActivity backupManagerActivity3 = (BackupManagerActivity) first;
                ScrollState themeColors4 = (ScrollState) second;
                PaddingValues composeSettingsScope10 = (PaddingValues) third;
                BackupFile backupFile = (BackupFile) fourth;
                Composer composer25 = (Composer) p1;
                ((Integer) p2).getClass();
                int requestCode3 = BackupManagerActivity.$stable;
                // The selected backup file is read from slot four and passed after the padding.
                backupManagerActivity3.showBackupFileDetails(themeColors4, composeSettingsScope10, backupFile, composer25, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
            // Kinds 17, 21, 26 and 27: no site builds them; their cases stand in ScreenLambdaUnresolved.
            // Reached by every kind not listed above, including any value outside 0 to 27 passed
            // to a generic constructor.
            default:
                // Because any unmatched kind lands here, a wrongly numbered ScreenLambda fails
                // with ClassCastException on these casts rather than rendering another screen.
                DataImportFragment dataImportFragment = (DataImportFragment) first;
                AnalyzerState analyzerState = (AnalyzerState) second;
                ScrollState themeColors5 = (ScrollState) third;
                PaddingValues composeSettingsScope11 = (PaddingValues) fourth;
                Composer composer29 = (Composer) p1;
                ((Integer) p2).getClass();
                // The analyzer state from slot two, scroll state from slot three and padding from
                // slot four are passed to renderFileItem in that order.
                dataImportFragment.renderFileItem(analyzerState, themeColors5, composeSettingsScope11, composer29, ComposerUtils.updateChangedFlags(flags | 1));
                return unit;
        }
    }
}
