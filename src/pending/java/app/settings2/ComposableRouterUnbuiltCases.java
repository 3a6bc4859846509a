package app.settings2;

import runtime.ComposerUtils;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import app.notify.DebugScreen;
import routeplanner.RoutePlannerMenuFragment;
import kotlin.jvm.functions.Function0;
import routeplanner.SharePlanFragment;
import androidx.compose.runtime.ComposerImpl;
import g3.j1_2;
import app.ui.scroll.ScreenState;
import app.resource.FileItem;
import app.fragment2.ReportReviewFragment;
import app.description.FeatureInfoFragment;
import app.searchpager.SearchPagerScreen;
import app.filter.SetFilterFragment;
import app.grid2.GridScreen;
import app.drarino.settings.DrariNoSettingsFragment;
import app.sensors.settings.SensorSettingsFragment;
import bridemex.BrideMexFragment;
import app.colorpicker.ColorPickerFragment;
import app.actionsheet.ActionSheetFragment;
import app.quickmenu.FloatingMenuFragment;
import app.lazylist.LazyListScreen;
import app.geocaching.map.GcLiveMapSettingsFragment;
import app.bravalio.UploadBravaLioPhotoFragment;
import app.ui.content.CallbackMutableState;
import app.profile.UserProfileFragment;
import app.search.SearchFragment;
import app.search.ContentItem;
import app.search.OfflineAddressesFragment;
import app.search.OfflinePlacesItem;
import app.search.SearchTypeSelectionFragment;
import app.review.ReviewsFragment;
import kotlin.jvm.functions.Function2;

/**
 * The indexes of {@link ComposableRouter} that no site of this program builds (ComposableRouter is built
 * with index 19 only, by BrideMexFragment), with the fields and constructors that only they use, moved
 * here unchanged; this file stays out of the build. Among them indexes 1 and 4, the restarts of
 * app.notify.DebugScreen's content and of routeplanner.RoutePlannerMenuFragment's (another version's
 * route-planner menu, which nothing in this version opens); nothing opens the debug screen, which stays
 * out of the build (README).
 */
final class ComposableRouterUnbuiltCases {
    public final int index;
    public final Object target;
    public final int changed;
    public final Object argument;

    /**
     * Always builds the index 20 form, so target is a ScreenState and invoke's flags must unbox to
     * an int.
     */
    ComposableRouterUnbuiltCases(int changed, ScreenState target, Object argument) {
        this.index = 20;
        this.target = target;
        this.changed = changed;
        this.argument = argument;
    }

    /**
     * The fourth int is ignored; only index, target, changed and argument are kept.
     */
    ComposableRouterUnbuiltCases(ScreenState target, int changed, Object argument, int unused, int index) {
        this.index = index;
        this.target = target;
        this.changed = changed;
        this.argument = argument;
    }

    public final Object invoke(int index, Object target, Object argument, int changed, Object composerRaw, Object flags) {
        Unit unit = Unit.INSTANCE;
        switch (index) {
            case 0:
                {
                    SettingsSearchFragment fragment = (SettingsSearchFragment) target;
                    Function0 content = (Function0) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    // changed | 1 sets the lowest bit and keeps the others, e.g. 6 becomes 7 and 7
                    // stays 7. Every branch that passes changed as flags passes it this way.
                    fragment.setupContent(content, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            case 1:
                {
                    DebugScreen debugScreen = (DebugScreen) target;
                    Function0 content = (Function0) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    debugScreen.setupContent(content, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            case 2:
                {
                    ReportReviewFragment reportReview = (ReportReviewFragment) target;
                    Function0 content = (Function0) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    reportReview.setupContent(content, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            case 3:
                {
                    FeatureInfoFragment featureInfo = (FeatureInfoFragment) target;
                    Function0 content = (Function0) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    featureInfo.setupContent(content, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            case 4:
                {
                    RoutePlannerMenuFragment routePlanner = (RoutePlannerMenuFragment) target;
                    Function0 content = (Function0) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    routePlanner.setupContent(content, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            case 5:
                {
                    SharePlanFragment sharePlan = (SharePlanFragment) target;
                    FileItem item = (FileItem) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    sharePlan.PlainContent(item, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            // Indexes 6 to 9 all expect a SearchFragment target. The argument type decides which
            // method is called, so moving an argument to another of these indexes fails at its
            // cast.
            case 6:
                {
                    SearchFragment search = (SearchFragment) target;
                    ContentItem item = (ContentItem) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    search.showSearchState(item, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            case 7:
                {
                    SearchFragment search = (SearchFragment) target;
                    Function0 content = (Function0) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    search.setupContent(content, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            case 8:
                {
                    SearchFragment search = (SearchFragment) target;
                    OfflineAddressesFragment addresses = (OfflineAddressesFragment) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    search.showEmptyState(addresses, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            case 9:
                {
                    SearchFragment search = (SearchFragment) target;
                    OfflinePlacesItem place = (OfflinePlacesItem) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    search.showOfflinePlaces(place, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            case 10:
                {
                    SearchTypeSelectionFragment typeSelection = (SearchTypeSelectionFragment) target;
                    Function0 content = (Function0) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    typeSelection.setupContent(content, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            case 11:
                {
                    SearchPagerScreen screen = (SearchPagerScreen) target;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    // Here changed is passed to renderContent as a plain first argument rather
                    // than as flags, and G always gets 1. Branches 13 and 24 have the same shape.
                    screen.renderContent(changed, argument, composer, ComposerUtils.updateChangedFlags(1));
                    return unit;
                }
            case 12:
                {
                    ReviewsFragment reviews = (ReviewsFragment) target;
                    Function0 content = (Function0) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    reviews.setupContent(content, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            case 13:
                {
                    GridScreen grid = (GridScreen) target;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    grid.renderContent(changed, argument, composer, ComposerUtils.updateChangedFlags(1));
                    return unit;
                }
            case 14:
                {
                    j1_2 slot = (j1_2) target;
                    Function2 block = (Function2) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).intValue();
                    ComposerUtils.provide(slot, block, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            case 15:
                {
                    // Unlike index 14, which takes a single j1_2, this branch needs an array
                    // target.
                    j1_2[] slots = (j1_2[]) target;
                    Function2 block = (Function2) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    ComposerUtils.provide(slots, block, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            case 16:
                {
                    SetFilterFragment filter = (SetFilterFragment) target;
                    Function0 content = (Function0) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    filter.setupContent(content, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            case 17:
                {
                    DrariNoSettingsFragment settings = (DrariNoSettingsFragment) target;
                    Function0 content = (Function0) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    settings.setupContent(content, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            case 18:
                {
                    SensorSettingsFragment sensors = (SensorSettingsFragment) target;
                    Function0 content = (Function0) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    sensors.setupContent(content, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            case 20:
                {
                    ScreenState screenState = (ScreenState) target;
                    Composer composer = (Composer) composerRaw;
                    int intValue = (Integer) flags;
                    // Only the low two bits of flags count. Low bits 2 give false, and 0, 1 or 3
                    // give true, e.g. flags 6 gives false and flags 7 gives true.
                    boolean hasChanges = (intValue & 3) != 2;
                    // Lowest bit alone, e.g. 5 gives 1 and 6 gives 0.
                    int changedBit = intValue & 1;
                    ComposerImpl impl = (ComposerImpl) composer;
                    // renderContent runs only when R returns true for these two values, and it
                    // gets 0 as its last argument rather than a G result. Otherwise U is called
                    // and this branch renders nothing.
                    if (ComposerUtils.shouldExecute(impl, changedBit, hasChanges)) {
                        screenState.renderContent(changed, argument, impl, 0);
                    } else {
                        impl.skipToGroupEnd();
                    }
                    return unit;
                }
            case 21:
                {
                    ColorPickerFragment picker = (ColorPickerFragment) target;
                    Function0 content = (Function0) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    picker.setupContent(content, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            case 22:
                {
                    ActionSheetFragment sheet = (ActionSheetFragment) target;
                    Function0 content = (Function0) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    sheet.setupContent(content, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            case 23:
                {
                    FloatingMenuFragment menu = (FloatingMenuFragment) target;
                    Function0 content = (Function0) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    menu.setupContent(content, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            case 24:
                {
                    LazyListScreen lazyList = (LazyListScreen) target;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    lazyList.renderContent(changed, argument, composer, ComposerUtils.updateChangedFlags(1));
                    return unit;
                }
            case 25:
                {
                    GcLiveMapSettingsFragment mapSettings = (GcLiveMapSettingsFragment) target;
                    Function0 content = (Function0) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    mapSettings.setupContent(content, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            case 26:
                {
                    UploadBravaLioPhotoFragment upload = (UploadBravaLioPhotoFragment) target;
                    Function0 content = (Function0) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    upload.setupContent(content, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            // Indexes 26 to 28 share an UploadBravaLioPhotoFragment target. Only the argument type
            // differs: a_2, String or CallbackMutableState.
            case 27:
                {
                    UploadBravaLioPhotoFragment upload = (UploadBravaLioPhotoFragment) target;
                    String message = (String) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    upload.ErrorContent(message, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            case 28:
                {
                    UploadBravaLioPhotoFragment upload = (UploadBravaLioPhotoFragment) target;
                    CallbackMutableState state = (CallbackMutableState) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    upload.SuccessContent(state, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
            // Reached for index 29 and for any value not matched above, so an out-of-range index
            // still needs a UserProfileFragment target.
            default:
                {
                    UserProfileFragment profile = (UserProfileFragment) target;
                    Function0 content = (Function0) argument;
                    Composer composer = (Composer) composerRaw;
                    ((Integer) flags).getClass();
                    profile.setupContent(content, composer, ComposerUtils.updateChangedFlags(changed | 1));
                    return unit;
                }
        }
    }
}
