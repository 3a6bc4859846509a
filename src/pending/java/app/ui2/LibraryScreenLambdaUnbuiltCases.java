package app.ui2;

import runtime.ComposerUtils;
import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi;
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;
import com.dradenia.locus.settings.ui.SettingsCategoryId;

import app.actions.ListActions;
import app.items.ItemsScreen;
import app.state3.ItemsState;
import app.browse.ActionLevel;
import app.listing.ListingScreen;
import app.picker.PickerConfig;
import app.picker.PickerDialogKt;
import app.popup.PopupStyle;
import app.popup.PopupsKt;
import app.settingsnav.SettingsScreen;
import app.track.TrackScreen;
import app.track.TrackScreenState;
import app.ui6.AnnotatedText;
import app.ui6.ContentStyle;
import app.ui6.DisplayMode;

import app.layout.compose.t2_2;
import androidx.compose.foundation.layout.PaddingValues;

import androidx.compose.ui.graphics.Shape;

import androidx.compose.runtime.ComposerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import locus.api.objects.geoData.Track;

import androidx.compose.ui.platform.CompositionLocalsKt;

import androidx.compose.foundation.ScrollState;

import app.ui.helpers.u0;

import app.coroutines7.e3_2;

import app.ui8.p3_2;

/**
 * The first commit's LibraryScreenLambda with every case and constructor, out of the build. Only
 * kinds 4 (ActionDialogKt.showActionButton), 6 (SettingsCategories.CategoryContent) and 7
 * (GeoDataComposables.ItemPicker) are built by sites of the program; the other kinds and their
 * constructors (other screens' restart lambdas under names that stand nowhere) stay here, and
 * LibraryScreenLambda throws for them.
 *
 * One class serves many composable calls. kind selects the target, and the six Object slots are
 * filled differently by each constructor, so a case must read the slots in the same order its
 * constructor wrote them.
 */
final class LibraryScreenLambdaUnbuiltCases implements kotlin.jvm.functions.Function2 {

    /**
     * Values 0-11 have their own case; every other value, negative ones included, goes to the
     * TrackScreen default.
     */
    public final int kind;
    public final int flags;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    /**
     * The trailing changed argument is not stored. Case 11 rebuilds its value from 1 alone.
     */
    public LibraryScreenLambdaUnbuiltCases(int flags, androidx.compose.runtime.internal.ComposableLambda first, androidx.compose.runtime.internal.ComposableLambda second, kotlin.jvm.functions.Function2 third, kotlin.jvm.functions.Function2 fourth, t2_2 fifth, androidx.compose.runtime.internal.ComposableLambda sixth, int changed) {
        this.kind = 11;
        this.flags = flags;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    public LibraryScreenLambdaUnbuiltCases(ListingScreen first, androidx.fragment.app.FragmentActivity fourth, List fifth, f2.y_2 second, PaddingValues third, androidx.compose.ui.Modifier sixth, int flags) {
        this.kind = 1;
        this.first = first;
        this.fourth = fourth;
        this.fifth = fifth;
        this.second = second;
        this.third = third;
        this.sixth = sixth;
        this.flags = flags;
    }

    /**
     * Used for kinds without a dedicated constructor. The caller must place the arguments in the
     * slot order the matching case casts from, or the casts throw.
     */
    public LibraryScreenLambdaUnbuiltCases(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, int flags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.flags = flags;
    }

    /**
     * The label goes into sixth and keySelector into fourth, which is the order case 2 reads them
     * back in.
     */
    public LibraryScreenLambdaUnbuiltCases(Object first, androidx.compose.ui.Modifier second, w3.d_2 third, String sixth, kotlin.jvm.functions.Function1 fourth, androidx.compose.runtime.internal.ComposableLambda fifth, int flags) {
        this.kind = 2;
        this.first = first;
        this.second = second;
        this.third = third;
        this.sixth = sixth;
        this.fourth = fourth;
        this.fifth = fifth;
        this.flags = flags;
    }

    /**
     * The list is kept in fifth, not first. The local mode is never stored; case 7 builds its own.
     */
    public LibraryScreenLambdaUnbuiltCases(List fifth, kotlin.jvm.functions.Function1 first, kotlin.jvm.functions.Function0 second, AnnotatedText third, PickerConfig fourth, kotlin.jvm.functions.Function4 sixth, int flags) {
        this.kind = 7;
        DisplayMode mode = DisplayMode.FULLSCREEN;
        this.fifth = fifth;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.sixth = sixth;
        this.flags = flags;
    }

    public LibraryScreenLambdaUnbuiltCases(SettingsScreen first, androidx.fragment.app.FragmentActivity second, SettingsCategoryId fourth, kotlin.jvm.functions.Function1 fifth, PaddingValues third, androidx.compose.ui.Modifier sixth, int flags) {
        this.kind = 6;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.fifth = fifth;
        this.third = third;
        this.sixth = sixth;
        this.flags = flags;
    }

    public LibraryScreenLambdaUnbuiltCases(s5.m first, p3_2 second, kotlin.jvm.functions.Function3 third, kotlin.jvm.functions.Function2 fourth, e3_2 fifth, int flags, androidx.compose.runtime.internal.ComposableLambda sixth) {
        this.kind = 8;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.flags = flags;
        this.sixth = sixth;
    }

    public LibraryScreenLambdaUnbuiltCases(ItemsScreen first, ItemsState fourth, f2.y_2 second, PaddingValues third, ListActions fifth, kotlin.jvm.functions.Function1 sixth, int flags) {
        this.kind = 9;
        this.first = first;
        this.fourth = fourth;
        this.second = second;
        this.third = third;
        this.fifth = fifth;
        this.sixth = sixth;
        this.flags = flags;
    }

    /**
     * p2 must be a non-null Integer. Outside case 8 it is only cast and null-checked, and its
     * value is ignored.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        int flags = this.flags;
        Object first = this.first;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object sixth = this.sixth;
        Object fifth = this.fifth;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        switch (kind) {
            case 0:
                {
                    GeotaggedMediaOverlayFoldersFragment fragment = (GeotaggedMediaOverlayFoldersFragment) first;
                    f2.y_2 listState = (f2.y_2) second;
                    PaddingValues padding = (PaddingValues) third;
                    ArrayList folders = (ArrayList) fourth;
                    List subfolders = (List) fifth;
                    String title = (String) sixth;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                    ((Integer) p2).getClass();
                    // Bit 0 is always set before the stored flags are passed on; for example,
                    // flags 6 becomes 7 and flags 7 stays 7.
                    fragment.foldersContent(listState, padding, folders, subfolders, title, composer, ComposerUtils.updateChangedFlags(flags | 1));
                    return unit;
                }
            case 1:
                {
                    ListingScreen screen = (ListingScreen) first;
                    androidx.fragment.app.FragmentActivity controller = (androidx.fragment.app.FragmentActivity) fourth;
                    List items = (List) fifth;
                    f2.y_2 listState = (f2.y_2) second;
                    PaddingValues padding = (PaddingValues) third;
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) sixth;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                    ((Integer) p2).getClass();
                    screen.content(controller, items, listState, padding, modifier, composer, ComposerUtils.updateChangedFlags(flags | 1));
                    return unit;
                }
            case 2:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) second;
                    w3.d_2 alignment = (w3.d_2) third;
                    String label = (String) sixth;
                    kotlin.jvm.functions.Function1 keySelector = (kotlin.jvm.functions.Function1) fourth;
                    androidx.compose.runtime.internal.ComposableLambda content = (androidx.compose.runtime.internal.ComposableLambda) fifth;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                    ((Integer) p2).getClass();
                    int changed = ComposerUtils.updateChangedFlags(flags | 1);
                    // first is passed as an Object without a cast, so any type accepted by the
                    // callee works here.
                    u0.b(this.first, modifier, alignment, label, keySelector, content, composer, changed);
                    return unit;
                }
            case 3:
                {
                    MyLibraryActivity activity = (MyLibraryActivity) first;
                    AnnotatedText title = (AnnotatedText) second;
                    FolderMetaUi ui = (FolderMetaUi) third;
                    DataFilter filter = (DataFilter) fourth;
                    FolderContent content = (FolderContent) fifth;
                    ActionLevel viewState = (ActionLevel) sixth;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                    ((Integer) p2).getClass();
                    UUID uuid = MyLibraryActivity.folderUuid;
                    activity.libraryContent(title, ui, filter, content, viewState, composer, ComposerUtils.updateChangedFlags(flags | 1));
                    return unit;
                }
            case 4:
                {
                    kotlin.jvm.functions.Function0 onDismiss = (kotlin.jvm.functions.Function0) first;
                    PopupStyle style = (PopupStyle) second;
                    AnnotatedText title = (AnnotatedText) third;
                    AnnotatedText text = (AnnotatedText) fourth;
                    androidx.compose.runtime.internal.ComposableLambda content = (androidx.compose.runtime.internal.ComposableLambda) fifth;
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) sixth;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                    ((Integer) p2).getClass();
                    PopupsKt.messageDialog(onDismiss, style, title, text, content, modifier, composer, ComposerUtils.updateChangedFlags(flags | 1));
                    return unit;
                }
            case 5:
                {
                    ContentStyle style = (ContentStyle) first;
                    AnnotatedText title = (AnnotatedText) second;
                    androidx.compose.runtime.internal.ComposableLambda content = (androidx.compose.runtime.internal.ComposableLambda) third;
                    e3_2 colors = (e3_2) fourth;
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) fifth;
                    androidx.compose.runtime.internal.ComposableLambda actions = (androidx.compose.runtime.internal.ComposableLambda) sixth;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                    ((Integer) p2).getClass();
                    PopupsKt.contentDialog(style, title, content, colors, modifier, actions, composer, ComposerUtils.updateChangedFlags(flags | 1));
                    return unit;
                }
            case 6:
                {
                    SettingsScreen screen = (SettingsScreen) first;
                    androidx.fragment.app.FragmentActivity controller = (androidx.fragment.app.FragmentActivity) second;
                    SettingsCategoryId id = (SettingsCategoryId) fourth;
                    kotlin.jvm.functions.Function1 onSelect = (kotlin.jvm.functions.Function1) fifth;
                    PaddingValues padding = (PaddingValues) third;
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) sixth;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                    ((Integer) p2).getClass();
                    screen.content(controller, id, onSelect, padding, modifier, composer, ComposerUtils.updateChangedFlags(flags | 1));
                    return unit;
                }
            case 7:
                {
                    List items = (List) fifth;
                    kotlin.jvm.functions.Function1 onSelect = (kotlin.jvm.functions.Function1) first;
                    kotlin.jvm.functions.Function0 onDismiss = (kotlin.jvm.functions.Function0) second;
                    DisplayMode mode = DisplayMode.FULLSCREEN;
                    AnnotatedText title = (AnnotatedText) third;
                    PickerConfig config = (PickerConfig) fourth;
                    kotlin.jvm.functions.Function4 itemContent = (kotlin.jvm.functions.Function4) sixth;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                    ((Integer) p2).getClass();
                    PickerDialogKt.pickerDialog(items, onSelect, onDismiss, title, config, itemContent, composer, ComposerUtils.updateChangedFlags(flags | 1));
                    return unit;
                }
            case 8:
                {
                    s5.m value = (s5.m) first;
                    p3_2 state = (p3_2) second;
                    kotlin.jvm.functions.Function3 scopedContent = (kotlin.jvm.functions.Function3) third;
                    kotlin.jvm.functions.Function2 slot = (kotlin.jvm.functions.Function2) fourth;
                    e3_2 colors = (e3_2) fifth;
                    androidx.compose.runtime.internal.ComposableLambda content = (androidx.compose.runtime.internal.ComposableLambda) sixth;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                    // This is the only case that reads p2's value as change bits instead of using
                    // the stored flags.
                    int changed = (Integer) p2;
                    // Skip when nothing changed and the composer allows skipping.
                    boolean shouldCompose = (changed & 3) != 2;
                    // (changed & 3) != 2 is false only for a low pair of exactly 2; for example, 6
                    // gives false, and 5 or 7 give true.
                    int forceFlag = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldCompose)) {
                        // The stored flags go into the inner lambda as is, without the bit-0
                        // adjustment the other cases apply.
                        ComposerUtils.provide(CompositionLocalsKt.getLocalLayoutDirection().provides(value), androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(110834679, true, new b3.v_2(state, scopedContent, slot, colors, this.flags, content), composerImpl, 54), composerImpl,
                                56);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            case 9:
                {
                    ItemsScreen screen = (ItemsScreen) first;
                    ItemsState state = (ItemsState) fourth;
                    f2.y_2 listState = (f2.y_2) second;
                    PaddingValues padding = (PaddingValues) third;
                    ListActions actions = (ListActions) fifth;
                    kotlin.jvm.functions.Function1 onSelect = (kotlin.jvm.functions.Function1) sixth;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                    ((Integer) p2).getClass();
                    screen.itemsList(state, listState, padding, actions, onSelect, composer, ComposerUtils.updateChangedFlags(flags | 1));
                    return unit;
                }
            case 10:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) first;
                    Shape textStyle = (Shape) second;
                    z2.b0_2 config = (z2.b0_2) third;
                    z2.c0_2 options = (z2.c0_2) fourth;
                    x1.s_2 source = (x1.s_2) fifth;
                    androidx.compose.runtime.internal.ComposableLambda content = (androidx.compose.runtime.internal.ComposableLambda) sixth;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                    ((Integer) p2).getClass();
                    z2.e_2.e(modifier, textStyle, config, options, source, content, composer, ComposerUtils.updateChangedFlags(flags | 1));
                    return unit;
                }
            case 11:
                {
                    androidx.compose.runtime.internal.ComposableLambda top = (androidx.compose.runtime.internal.ComposableLambda) first;
                    androidx.compose.runtime.internal.ComposableLambda bottom = (androidx.compose.runtime.internal.ComposableLambda) second;
                    kotlin.jvm.functions.Function2 overlay = (kotlin.jvm.functions.Function2) third;
                    kotlin.jvm.functions.Function2 action = (kotlin.jvm.functions.Function2) fourth;
                    t2_2 insets = (t2_2) fifth;
                    androidx.compose.runtime.internal.ComposableLambda content = (androidx.compose.runtime.internal.ComposableLambda) sixth;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                    ((Integer) p2).getClass();
                    // This case ignores the stored flags here, and the value is built from 1
                    // alone. The flags are passed instead as the callee's first argument.
                    int changed = ComposerUtils.updateChangedFlags(1);
                    z2.e_2.C(this.flags, top, bottom, overlay, action, insets, content, composer, changed);
                    return unit;
                }
            default:
                {
                    TrackScreen screen = (TrackScreen) first;
                    TrackScreenState state = (TrackScreenState) second;
                    Track track = (Track) third;
                    ScrollState scroll = (ScrollState) fourth;
                    androidx.compose.runtime.internal.ComposableLambda content = (androidx.compose.runtime.internal.ComposableLambda) fifth;
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) sixth;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                    ((Integer) p2).getClass();
                    screen.trackContent(state, track, scroll, content, modifier, composer, ComposerUtils.updateChangedFlags(flags | 1));
                    return unit;
                }
        }
    }
}
