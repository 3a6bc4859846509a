/*
 * Captures every argument of one composable call so that it can be run again later with a new
 * Composer. Three constructors fill the same five fields: one takes caseIndex directly, one fixes
 * case 14, and one fills the DataFilterFragment shape with a caller-chosen case. invoke takes the
 * Composer from obj, unboxes and drops the integer in obj2, and forwards changedFlags to the
 * chosen call. Most cases pass changedFlags | 1 through ComposerUtils.updateChangedFlags, while
 * cases 10, 11, 14 and 19 use changedFlags in other ways. Every case returns Unit2.INSTANCE.
 */
package app.ui.compose;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.geocaching.view.model.GcaAttributeType;
import com.dradenia.android.library.loMedia.domain.model.dto.UserMetadata;
import com.dradenia.android.library.drariNoV2.data.network.model.UserIdentity;
import com.dradenia.android.library.drariNoV2.domain.model.LabelsData;
import java.lang.Object;

import app.actionmode.ActionModeParams;
import app.actions5.ActionSource;
import app.browse.FolderViewsKt;
import app.compose3.ActionDialogKt;
import app.compose3.BaseTaskScreen;
import androidx.compose.foundation.ScrollState;
import app.coroutines.layout.PageSettings;
import app.dialog.BaseDrawerActivity;
import app.error.ErrorInfo;
import app.filter.ui.DataFilterFragment;
import app.filters.FilterState;
import app.filters.FilterViews;
import app.folder.AddEditFolderFragment;
import app.fullscreen.AddMapsBackAction;
import app.fullscreen.ErrorState;
import app.fullscreen.FullscreenConfig;
import app.fullscreen.ScaffoldState;
import app.geocache4.WaypointEditFragment;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.internal.ComposableLambda;
import app.resource.FileItem;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import app.saveable.StateHolder;
import androidx.compose.foundation.lazy.LazyListState;
import app.search3.SearchCacheGcCodeFragment;
import app.share2.ShareDataFragment;
import app.startup.tasks.ListSections;
import app.startup.tasks.ListState;
import app.startup.tasks.VerticalOffsetProvider;
import app.storeupdate.CheckForUpdatesFragment;
import app.textmenu.MapManagerViewModel;
import app.textmenu2.ComposeHelpers;
import app.about.ActionsMenuFragment;
import app.ui.actions.PointDetailsUi;
import app.ui.modifier.ContentAlignment;
import app.ui.modifier.Modifier2;
import app.ui6.Alignable;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.ComponentsKt;
import app.values.Unit2;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import layout.measure.AuthUser;
import layout.measure.PageOptions;

/**
 * This single Function2 replays one of many composable calls, chosen by caseIndex. It holds a
 * receiver and two arguments, and each case casts them to its own types.
 *
 * Out of the build: the cases that the program builds stand in
 * ComposableDispatchLambdaBuiltCases.kt (class ComposableDispatchLambda); this class keeps every
 * case of the first commit.
 */
final class ComposableDispatchLambdaUnbuiltCases implements Function2 {

    /**
     * Second value handed to the target call. In case 24 it is passed uncast, and in cases 10 and
     * 11 it is the item being drawn.
     */
    public final Object argumentOne;

    /**
     * Third value handed to the target call, most often a ComposableLambda, a Function0 or
     * Function1 callback, or PaddingValues.
     */
    public final Object argumentTwo;
    /**
     * Object whose method is called in the fragment and view-model cases. For static helpers such
     * as ActionDialogKt it is passed as their first argument instead.
     */
    public final Object receiver;
    /**
     * Changed bits recorded when the call was captured. Most cases OR in 1 before
     * updateChangedFlags, cases 10 and 11 pass it as a plain int argument, and case 14 passes it
     * as the trailing argument.
     */
    public final int changedFlags;
    /**
     * Selects the branch in invoke. Values 0 to 28 have their own cases, and any other value,
     * including 29 or a negative one, falls to the default branch.
     */
    public final int caseIndex;

    /**
     * General constructor: stores all five values as given, so the caller must pair caseIndex with
     * receiver and arguments of the types that case casts to.
     */
    public ComposableDispatchLambdaUnbuiltCases(Object receiver, Object argumentOne, Object argumentTwo, int changedFlags, int caseIndex) {
        this.caseIndex = caseIndex;
        this.receiver = receiver;
        this.argumentOne = argumentOne;
        this.argumentTwo = argumentTwo;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes caseIndex to 14 for the HeaderSection call. The fourth int is not stored, and the
     * fifth ends up as the trailing argument of HeaderSection.
     */
    public ComposableDispatchLambdaUnbuiltCases(ErrorInfo errorInfo, ComposableLambda composableLambda, Modifier2 modifier2, int unusedFlags, int changedFlags) {
        this.caseIndex = 14;
        this.receiver = errorInfo;
        this.argumentOne = composableLambda;
        this.argumentTwo = modifier2;
        this.changedFlags = changedFlags;
    }

    /**
     * Used for the DataFilterFragment cases, where item becomes argumentOne and the Function1
     * becomes argumentTwo. The fifth int is not stored.
     */
    public ComposableDispatchLambdaUnbuiltCases(DataFilterFragment dataFilterFragment, Object item, int changedFlags, Function1 function1, int unusedFlags, int caseIndex) {
        this.caseIndex = caseIndex;
        this.receiver = dataFilterFragment;
        this.argumentOne = item;
        this.changedFlags = changedFlags;
        this.argumentTwo = function1;
    }

    /**
     * The cast of obj2 to Integer fails with ClassCastException for any other type, and its
     * unboxing throws NullPointerException on null, even though the value is then dropped. A
     * receiver or argument that does not match the selected case's casts also throws
     * ClassCastException.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Reused local that holds argumentOne after each case's cast, so its declared type is only
        // Object.
        Object filterItem;
        ((Integer) obj2).intValue();
        Unit2 unit2 = Unit2.INSTANCE;
        switch (this.caseIndex) {
            // Profile header of a PublicProfileFragment, built from a UserIdentity and a
            // UserMetadata.
            case 0:
                PublicProfileFragment publicProfileFragment = (PublicProfileFragment) this.receiver;
                filterItem = (UserIdentity) this.argumentOne;
                UserMetadata userMetadata = (UserMetadata) this.argumentTwo;
                Composer composer = (Composer) obj;
                publicProfileFragment.ProfileHeader((UserIdentity) filterItem, userMetadata, composer, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
            // Stats row drawn inside a RowScope from the same UserMetadata type as case 0.
            case 1:
                PublicProfileFragment publicProfileFragment2 = (PublicProfileFragment) this.receiver;
                filterItem = (RowScope) this.argumentOne;
                UserMetadata userMetadata2 = (UserMetadata) this.argumentTwo;
                Composer composer2 = (Composer) obj;
                publicProfileFragment2.StatsRow((RowScope) filterItem, userMetadata2, composer2, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
            // Cases 2 to 6 share one shape: a Function0 receiver, a state value of a case-specific
            // type, and a ComposableLambda, all passed to an ActionDialogKt helper.
            case 2:
                Function0 function05 = (Function0) this.receiver;
                filterItem = (ScaffoldState) this.argumentOne;
                ComposableLambda composableLambda = (ComposableLambda) this.argumentTwo;
                Composer composer3 = (Composer) obj;
                ActionDialogKt.showMessageBar(function05, (ScaffoldState) filterItem, composableLambda, composer3, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
            case 3:
                Function0 function06 = (Function0) this.receiver;
                filterItem = (Object) this.argumentOne;
                ComposableLambda composableLambda2 = (ComposableLambda) this.argumentTwo;
                Composer composer4 = (Composer) obj;
                ActionDialogKt.showStateContent(function06, (Object) filterItem, composableLambda2, composer4, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
            case 4:
                Function0 function07 = (Function0) this.receiver;
                filterItem = (AddMapsBackAction) this.argumentOne;
                ComposableLambda composableLambda3 = (ComposableLambda) this.argumentTwo;
                Composer composer5 = (Composer) obj;
                ActionDialogKt.showModalCard(function07, (AddMapsBackAction) filterItem, composableLambda3, composer5, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
            case 5:
                Function0 function08 = (Function0) this.receiver;
                filterItem = (ErrorState) this.argumentOne;
                ComposableLambda composableLambda4 = (ComposableLambda) this.argumentTwo;
                Composer composer6 = (Composer) obj;
                ActionDialogKt.showErrorMessage(function08, (ErrorState) filterItem, composableLambda4, composer6, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
            case 6:
                Function0 function09 = (Function0) this.receiver;
                filterItem = (FullscreenConfig) this.argumentOne;
                ComposableLambda composableLambda5 = (ComposableLambda) this.argumentTwo;
                Composer composer7 = (Composer) obj;
                ActionDialogKt.showNotice(function09, (FullscreenConfig) filterItem, composableLambda5, composer7, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
            // Cases 7, 8, 9, 12, 17, 20 and 22 pass a fragment's or screen's own state value
            // together with PaddingValues to that object's content method.
            case 7:
                BaseTaskScreen baseTaskScreen = (BaseTaskScreen) this.receiver;
                filterItem = (FileItem) this.argumentOne;
                PaddingValues composeSettingsScope = (PaddingValues) this.argumentTwo;
                Composer composer8 = (Composer) obj;
                baseTaskScreen.ScaffoldInnerContent2((FileItem) filterItem, composeSettingsScope, composer8, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
            case 8:
                AddEditFolderFragment addEditFolderFragment = (AddEditFolderFragment) this.receiver;
                ScrollState themeColors = (ScrollState) this.argumentOne;
                PaddingValues composeSettingsScope2 = (PaddingValues) this.argumentTwo;
                Composer composer9 = (Composer) obj;
                addEditFolderFragment.SettingsContent(themeColors, composeSettingsScope2, composer9, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
            case 9:
                SearchCacheGcCodeFragment searchCacheGcCodeFragment = (SearchCacheGcCodeFragment) this.receiver;
                filterItem = (ScrollState) this.argumentOne;
                PaddingValues composeSettingsScope3 = (PaddingValues) this.argumentTwo;
                Composer composer10 = (Composer) obj;
                searchCacheGcCodeFragment.renderCacheCode((ScrollState) filterItem, composeSettingsScope3, composer10, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
            // Here changedFlags is passed as an ordinary int argument of SectionWithItems, and the
            // Composer flags are the fixed value updateChangedFlags(9).
            case 10:
                DataFilterFragment dataFilterFragment = (DataFilterFragment) this.receiver;
                filterItem = (AnnotatedText) this.argumentOne;
                Function1 function1 = (Function1) this.argumentTwo;
                Composer composer11 = (Composer) obj;
                dataFilterFragment.SectionWithItems((AnnotatedText) filterItem, this.changedFlags, function1, composer11, ComposerUtils.updateChangedFlags(9));
                return unit2;
            // As in case 10, changedFlags goes in as a value, but the Composer flags are the fixed
            // value updateChangedFlags(1).
            case 11:
                DataFilterFragment dataFilterFragment2 = (DataFilterFragment) this.receiver;
                filterItem = (GcaAttributeType) this.argumentOne;
                Function1 function12 = (Function1) this.argumentTwo;
                Composer composer12 = (Composer) obj;
                dataFilterFragment2.AttributeItem((GcaAttributeType) filterItem, this.changedFlags, function12, composer12, ComposerUtils.updateChangedFlags(1));
                return unit2;
            case 12:
                ActionsMenuFragment actionsMenuFragment = (ActionsMenuFragment) this.receiver;
                filterItem = (LazyListState) this.argumentOne;
                PaddingValues composeSettingsScope4 = (PaddingValues) this.argumentTwo;
                Composer composer13 = (Composer) obj;
                actionsMenuFragment.renderAttachments((LazyListState) filterItem, composeSettingsScope4, composer13, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
            case 13:
                PageSettings pageSettings = (PageSettings) this.receiver;
                filterItem = (Object[]) this.argumentOne;
                Function1 function13 = (Function1) this.argumentTwo;
                Composer composer14 = (Composer) obj;
                pageSettings.render((Object[]) filterItem, function13, composer14, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
            // The Composer flags are the fixed updateChangedFlags(57), and changedFlags follows as
            // a separate last argument, matching the constructor that sets case 14.
            case 14:
                ErrorInfo errorInfo = (ErrorInfo) this.receiver;
                ComposableLambda composableLambda6 = (ComposableLambda) this.argumentOne;
                Modifier2 modifier2 = (Modifier2) this.argumentTwo;
                Composer composer15 = (Composer) obj;
                ComponentsKt.HeaderSection(errorInfo, composableLambda6, modifier2, composer15, ComposerUtils.updateChangedFlags(57), this.changedFlags);
                return unit2;
            case 15:
                Alignable alignable = (Alignable) this.receiver;
                filterItem = (Modifier2) this.argumentOne;
                ComposableLambda composableLambda7 = (ComposableLambda) this.argumentTwo;
                Composer composer16 = (Composer) obj;
                AvatarKt.AvatarIcon(alignable, (Modifier2) filterItem, composableLambda7, composer16, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
            case 16:
                Folder folder = (Folder) this.receiver;
                filterItem = (BaseDrawerActivity) this.argumentOne;
                ActionSource actionSource = (ActionSource) this.argumentTwo;
                Composer composer17 = (Composer) obj;
                FolderViewsKt.FolderActionRow(folder, (BaseDrawerActivity) filterItem, actionSource, composer17, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
            case 17:
                CheckForUpdatesFragment checkForUpdatesFragment = (CheckForUpdatesFragment) this.receiver;
                filterItem = (FileItem) this.argumentOne;
                PaddingValues composeSettingsScope5 = (PaddingValues) this.argumentTwo;
                Composer composer18 = (Composer) obj;
                checkForUpdatesFragment.renderState((FileItem) filterItem, composeSettingsScope5, composer18, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
            case 18:
                CheckForUpdatesFragment checkForUpdatesFragment2 = (CheckForUpdatesFragment) this.receiver;
                filterItem = (List) this.argumentOne;
                Function0 function0 = (Function0) this.argumentTwo;
                Composer composer19 = (Composer) obj;
                checkForUpdatesFragment2.renderUpdateSummary((List) filterItem, function0, composer19, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
            // Unlike the other cases, the 1 is ORed in after updateChangedFlags: with changedFlags
            // 0 this passes updateChangedFlags(0) | 1 rather than updateChangedFlags(1).
            case 19:
                ComposableLambda composableLambda8 = (ComposableLambda) this.receiver;
                filterItem = (Object) this.argumentOne;
                Object obj3 = this.argumentTwo;
                Composer composer20 = (Composer) obj;
                composableLambda8.invoke(filterItem, obj3, composer20, ComposerUtils.updateChangedFlags(this.changedFlags) | 1);
                return unit2;
            case 20:
                WaypointEditFragment waypointEditFragment = (WaypointEditFragment) this.receiver;
                filterItem = (ScrollState) this.argumentOne;
                PaddingValues composeSettingsScope6 = (PaddingValues) this.argumentTwo;
                Composer composer21 = (Composer) obj;
                waypointEditFragment.drawWaypointDetails((ScrollState) filterItem, composeSettingsScope6, composer21, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
            case 21:
                MapManagerViewModel mapManagerViewModel = (MapManagerViewModel) this.receiver;
                filterItem = (ActionModeParams) this.argumentOne;
                Function0 function02 = (Function0) this.argumentTwo;
                Composer composer22 = (Composer) obj;
                ComposeHelpers.BuildContentLayer(mapManagerViewModel, (ActionModeParams) filterItem, function02, composer22, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
            case 22:
                ShareDataFragment shareDataFragment = (ShareDataFragment) this.receiver;
                filterItem = (LazyListState) this.argumentOne;
                PaddingValues composeSettingsScope7 = (PaddingValues) this.argumentTwo;
                Composer composer23 = (Composer) obj;
                shareDataFragment.showShareContent((LazyListState) filterItem, composeSettingsScope7, composer23, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
            case 23:
                Modifier2 modifier22 = (Modifier2) this.receiver;
                filterItem = (androidx.compose.runtime.d_2) this.argumentOne;
                ComposableLambda composableLambda9 = (ComposableLambda) this.argumentTwo;
                Composer composer24 = (Composer) obj;
                app.holder.AppUtils.showScreenContent(modifier22, (androidx.compose.runtime.d_2) filterItem, composableLambda9, composer24, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
            // argumentOne reaches saveState uncast as a plain Object; only the receiver and the
            // ComposableLambda are type-checked.
            case 24:
                StateHolder stateHolder = (StateHolder) this.receiver;
                ComposableLambda composableLambda13 = (ComposableLambda) this.argumentTwo;
                Composer composer30 = (Composer) obj;
                stateHolder.saveState(this.argumentOne, composableLambda13, composer30, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
            case 25:
                PageOptions pageOptions = (PageOptions) this.receiver;
                filterItem = (Modifier2) this.argumentOne;
                Function2 function2 = (Function2) this.argumentTwo;
                Composer composer25 = (Composer) obj;
                AuthUser.measureContent(pageOptions, (Modifier2) filterItem, function2, composer25, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
            case 26:
                PointDetailsUi pointDetailsUi = (PointDetailsUi) this.receiver;
                filterItem = (LabelsData) this.argumentOne;
                Function0 function03 = (Function0) this.argumentTwo;
                Composer composer26 = (Composer) obj;
                pointDetailsUi.AttributesSection((LabelsData) filterItem, function03, composer26, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
            case 27:
                Function0 function04 = (Function0) this.receiver;
                filterItem = (FilterState) this.argumentOne;
                ComposableLambda composableLambda10 = (ComposableLambda) this.argumentTwo;
                Composer composer27 = (Composer) obj;
                FilterViews.showFilter(function04, (FilterState) filterItem, composableLambda10, composer27, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
            // Cases 28 and the default both call ListSections helpers; they differ in the receiver
            // type and in the second argument, ContentAlignment here and VerticalOffsetProvider
            // below.
            case 28:
                ListState listState = (ListState) this.receiver;
                filterItem = (ContentAlignment) this.argumentOne;
                ComposableLambda composableLambda11 = (ComposableLambda) this.argumentTwo;
                Composer composer28 = (Composer) obj;
                ListSections.showList(listState, (ContentAlignment) filterItem, composableLambda11, composer28, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
            // Catches every caseIndex not matched above, so an out-of-range index runs
            // showListHeader and fails only if the stored values do not cast.
            default:
                Modifier2 modifier23 = (Modifier2) this.receiver;
                filterItem = (VerticalOffsetProvider) this.argumentOne;
                ComposableLambda composableLambda12 = (ComposableLambda) this.argumentTwo;
                Composer composer29 = (Composer) obj;
                ListSections.showListHeader(modifier23, (VerticalOffsetProvider) filterItem, composableLambda12, composer29, ComposerUtils.updateChangedFlags(this.changedFlags | 1));
                return unit2;
        }
    }
}
