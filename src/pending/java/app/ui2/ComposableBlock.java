/*
 * Implements one three-argument Compose content lambda whose integer kind picks which small piece
 * of UI to draw. The three captured objects are read back with casts that depend on that kind.
 * invoke switches on kind: some bodies are written inline in the switch, others are forwarded to
 * private helpers, and any kind without its own case falls to the point-detail menu body. Every
 * body talks to the Composer the same way: it decides from the changed flags whether to run,
 * remembers callbacks and state in slots keyed by their inputs, and opens a replace group for each
 * branch. It builds layout nodes in a fixed order, or calls skipToGroupEnd to keep the previous
 * output. The captured objects are final and are only read, never replaced.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.recyclerview.widget.RecyclerView;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;
import com.dradenia.android.library.dbData.domain.model.filter.FilterPoint;
import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMediaFolder;
import com.dradenia.android.library.weather.api.domain.model.Event;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;
import com.dradenia.locus.basic.settings.values.PrefGcQuickButton;
import com.dradenia.locus.settings.values.PrefKeyCapture;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;
import locus.api.objects.geocaching.GeocachingData;

import weltatra.android.locus.R;

import actions.DrawerActionsContent;
import actions.FolderActionContent;
import actions.RemoveFilterImageAction;
import animation.AnimationModifiers;
import app.values.Unit2;
import app.browse.FolderViewsKt;
import app.compose.CallbackAction;
import clicks.ClickAction;
import clip.ClipModifiers;
import kotlin.collections.CollectionsKt;
import coloring.ColoringMode;
import colorscale.ColorScaleSettings;
import colorscale.ColorScaleState;
import app.ui6.AnnotatedText;
import app.ui6.AvatarKt;
import app.ui6.BitmapImage;
import app.ui6.ButtonStyle;
import app.ui6.ComponentsKt;
import app.ui6.ContentHolder;
import app.ui6.FullScreenMode;
import app.ui6.ImageElement;
import components.MenuDivider;
import components.MenuEntry;
import components.MenuGroup;
import components.MenuIconContent;
import components.MenuSelectedEntry;
import components.MenuTextContent;
import app.ui6.OptionalItem;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;
import app.ui6.VerticalPosition;
import app.actions6.CopyItemsFragment;
import drawer.BackOrCloseAction;
import effects.RequestFocusEffect;
import focus.FocusHandle;
import focus.FocusModifiers;
import folders.FolderTitleContent;
import foundation.ModifierExtensions;
import function.FunctionReferenceLambda;
import functionref.FunctionReferenceAction;
import graphics.GraphicsDefaults;
import graphics.ShapeSpec;
import header.HeaderContents;
import header.HeaderModel;
import helpers.ComposeHelpers;
import host.HostActivity;
import app.icons.IconLoader;
import iconsize.IconSize;
import images.ImageCache;
import items.ItemsSelectionFragment;
import items.ToggleStateAction;
import keys.CapturedKeysContent;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import lambdas.ComposableLambda;
import app.persistent3.ComposableLambdaFactory;
import lambdas.CompositionLocals;
import layout.ArrangementSpec;
import layout.BoxLayout;
import layout.ColumnLayout;
import layout.ColumnPolicy;
import androidx.compose.foundation.layout.ColumnScope;
import app.layout.compose.ComposeTheme;
import layout.DefaultRowScope;
import layout.IntrinsicSize;
import layout.Paddings;
import layout.RowLayout;
import layout.RowPolicy;
import layout.RowScope;
import app.layout.compose.SizeModifiers;
import layout.SpacedArrangement;
import layout.SpacingAlignment;
import lazy.ItemScope;
import lazy.ListState;
import lazy.ListStates;
import legend.LegendKt;
import library.LibrarySearchSettings;
import library.SearchOptionAction;
import lists.LazyLists;
import loading.LoadDone;
import loading.LoadFailed;
import loading.LoadReady;
import loading.LoadState;
import locationsearch.SearchInput;
import locationsearch.SearchModel;
import locationsearch.SourceFilter;
import locsources.SourceController;
import locusutil.AppCore;
import app.locus.util2.DateFormats;
import mapmodes.MapMode;
import material.ContentColors;
import material.IconDefaults;
import material.MenuItems;
import androidx.compose.material3.BottomSheetScaffoldState;
import material.TextStyles;
import media.selection.SelectedMediaFolder;
import menuitems.ItemIconLambda;
import menutrailing.TrailingContent;
import modepicker.ModePickerAction;
import modifiers.AlignmentConstants;
import androidx.compose.ui.ComposedModifierKt;
import modifiers.EmptyModifier;
import modifiers.HorizontalAlignment;
import androidx.compose.ui.Modifier;
import modifiers.VerticalAlignment;
import androidx.compose.ui.node.ComposeUiNode;
import nodes.NodeConstructor;
import optimize.OptimizeCancelled;
import app.optimize.OptimizeDbFragment;
import app.optimize.OptimizeDbViewModel;
import app.optimize.OptimizeDone;
import app.optimize.OptimizeFailed;
import optimize.OptimizeSkipped;
import app.optimize.OptimizeState;
import app.optimize.ReadyToOptimize;
import platform.LocalContexts;
import pointdetail.NodeSetter;
import pointdetail.PointDetailModel;
import pointdetail.PointMenus;
import app.geo.intent.PointUtils;
import pointscreen.PointScreenState;
import prefs.GcPrefs;
import prefs.KeyGenerator;
import query.QueryModel;
import reflect.CallableReference;
import app.context.ResourceUtils;
import routeplanner.ScrollToTopEffect;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;
import runtime.EmptyValue;
import runtime.FlowValue;
import androidx.compose.runtime.IntState;
import runtime.LocalKey;
import androidx.compose.runtime.MutableState;
import saveable.SaveableUtils;
import selection.SelectAllAction;
import selection.SelectionAdapter;
import sending.SendFragment;
import sending.SendModel;
import sending.SendState;
import sensors.MultiAction;
import app.geocaching.SensorScreenModel;
import app.geocaching.SensorsManagerFragment;
import shapes.RoundShapes;
import sources.AddOwnLocationAction;
import sources.EditSourcesAction;
import sources.SourceSelectAction;
import state.ItemsHolder;
import stateview.StateFragment;
import text.StringUtils;
import textchange.TextChangeAction;
import textinput.TextInput;
import theme.ColorScheme;
import theme.ThemeSelector;
import toggles.ToggleAction;
import tracks.ItemListFragment;
import tracksmodel.ListModel;
import uiext.UiExtensions;
import app.weather.ui.WeatherFragment;

/**
 * Composable content lambda; {@link #kind} selects which body is rendered.
 */
public final class ComposableBlock implements Function3 {
    /**
     * Picks the body that invoke runs. Values 14 to 28 are forwarded to the private helpers,
     * values 0 to 13 have cases written inline in the switch, and any other value, negative or
     * above 28, reaches the default point-menu body.
     */
    public final int kind;
    /**
     * first, second and third hold whatever the selected kind needs. Their types are known only
     * from the casts at the top of each body. A non-null object of the wrong type is therefore
     * accepted by the constructor and fails with ClassCastException only when invoke runs.
     */
    public final Object first;
    /**
     * The middle captured object; several kinds expect a FlowValue here and read its current value
     * on every run.
     */
    public final Object second;
    /**
     * The third captured object; for several kinds it is a callback such as onClose or onMenu, and
     * it may be null where the body checks for that.
     */
    public final Object third;

    /**
     * Generic constructor that stores the four values as given; it does not check that the kind
     * and the objects agree.
     */
    public ComposableBlock(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes kind 3, the route planner track column. The parameter order differs from the field
     * order: the FlowValue goes to second, the activity to first and the sheet state to third,
     * matching the casts in case 3.
     */
    public ComposableBlock(FlowValue second, RoutePlannerActivity first, BottomSheetScaffoldState third) {
        this.kind = 3;
        this.second = second;
        this.first = first;
        this.third = third;
    }

    /**
     * Fixes kind 26. The fragment is the last parameter but lands in first, where
     * invertSelectionButton casts it back to ItemsSelectionFragment.
     */
    public ComposableBlock(FlowValue second, FlowValue third, ItemsSelectionFragment first) {
        this.kind = 26;
        this.second = second;
        this.third = third;
        this.first = first;
    }

    /**
     * Takes the kind last and always places the FlowValue in second. Callers must pass the objects
     * the target body casts in first and third.
     */
    public ComposableBlock(Object first, Object third, FlowValue second, int kind) {
        this.kind = kind;
        this.first = first;
        this.third = third;
        this.second = second;
    }

    /**
     * Kind 14: draws the folder path row of the library activity. It passes the folder list and
     * the current folder's id, plus two composable lambdas that build the title part and the
     * action part from the same folder and activity. Nothing else is drawn; when the composer
     * decides to skip, the previous row stays as it was.
     */
    private final Object folderPickerContent(Object receiver, Object composerParam, Object changed) {
        List folders = (List) first;
        Folder folder = (Folder) second;
        MyLibraryActivity activity = (MyLibraryActivity) third;
        Composer composer = (Composer) composerParam;
        // changed arrives boxed as an Integer; unboxing a null here would throw, so the caller
        // always supplies a value.
        int flags = (Integer) changed;
        // active is false only when bit 4 is set and bit 0 is clear. For example, flags 16 gives
        // false, while 17 (bit 0 set) or 0 give true. Together with bit 0 as forceFlag it feeds
        // ComposerUtils.shouldExecute, whose answer chooses between composing the body and
        // skipToGroupEnd.
        boolean active = (flags & 0x11) != 16;
        int forceFlag = flags & 1;
        ComposerImpl comp = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(comp, forceFlag, active)) {
            // Both lambdas come from rememberComposableLambda under fixed keys instead of being
            // constructed directly. The keys differ, so the title and action lambdas occupy
            // separate remembered entries.
            FolderViewsKt.FolderPathRow(folders, folder.getId(),
                    ComposableLambdaFactory.rememberComposableLambda(-121237205, new FolderTitleContent(8, folder, activity), comp),
                    ComposableLambdaFactory.rememberComposableLambda(-1663498413, new FolderActionContent(8, folder, activity), comp),
                    false, comp, 28032);
        } else {
            // When the composer skips, the content emitted by this group in the previous
            // composition is kept untouched.
            comp.skipToGroupEnd();
        }
        // Every body returns the same Unit2 singleton; the return value carries no information.
        return Unit2.INSTANCE;
    }

    /**
     * Kind 15: the header row of the library selection mode. It shows a "select more" label, an
     * icon reflecting how much is selected, and an overflow menu of selection options for the
     * given folder content. The whole 48dp row is clickable and opens that menu. Its visibility
     * lives in one remembered MutableState that both the show action and the hide action work on.
     */
    private final Object selectionHeaderContent(Object receiver, Object composerParam, Object changed) {
        Set selected = (Set) first;
        FolderContent content = (FolderContent) second;
        MyLibraryActivity activity = (MyLibraryActivity) third;
        Composer composer = (Composer) composerParam;
        int flags = (Integer) changed;
        boolean active = (flags & 0x11) != 16;
        int forceFlag = flags & 1;
        ComposerImpl comp = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(comp, forceFlag, active)) {
            // On the first composition the slot holds Composer's empty marker, so a false mutable
            // state is created and stored. Later runs get the same state object back, which keeps
            // the menu open or closed across recompositions.
            Object menuState = comp.rememberedValue();
            EmptyValue empty = Composer.Companion.getEmpty();
            if (menuState == empty) {
                menuState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
                comp.updateRememberedValue(menuState);
            }
            MutableState menuVisible = (MutableState) menuState;
            VerticalAlignment alignment = AlignmentConstants.ROW_CENTER;
            EmptyModifier modifier = EmptyModifier.INSTANCE;
            Modifier rowModifier = SizeModifiers.height(SizeModifiers.fillMaxWidth(modifier, 1.0F), 48.0F);
            // The show action captures only menuVisible, which is itself remembered. It is
            // therefore created once per position and never rebuilt; no inputs are compared.
            Object showAction = comp.rememberedValue();
            if (showAction == empty) {
                showAction = new ToggleAction(28, menuVisible);
                comp.updateRememberedValue(showAction);
            }
            Modifier clickableModifier = ModifierExtensions.clickable(rowModifier, false, null, (Function0) showAction, 15);
            // The row node is set up in a fixed order: measure policy, composition locals,
            // compound key hash, an assertion step, then the materialized modifier. Its children
            // follow, and the matching endNode closes it.
            RowPolicy rowPolicy = RowLayout.rowMeasurePolicy(ComposeTheme.START, alignment, comp, 48);
            int keyHash = Long.hashCode(comp.getCompoundKeyHash());
            CompositionLocals locals = comp.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(comp, clickableModifier);
            // startReusableNode begins the node. While the composer is inserting, meaning this
            // position is composed for the first time, a new UI node is created; otherwise the
            // existing node is reused and only the setters below update it.
            comp.startReusableNode();
            boolean inserting = comp.getInserting();
            NodeConstructor constructor = ComposeUiNode.Companion.getConstructor();
            if (inserting) {
                comp.createNode(constructor);
            } else {
                comp.useNode();
            }
            NodeSetter setPolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            ComposerUtils.set(comp, rowPolicy, setPolicy);
            NodeSetter setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            ComposerUtils.set(comp, locals, setLocals);
            Integer keyHashValue = keyHash;
            NodeSetter setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            ComposerUtils.set(comp, keyHashValue, setKeyHash);
            ComposerUtils.applyNodeAssertion(comp);
            NodeSetter setModifier = ComposeUiNode.Companion.getSetModifier();
            ComposerUtils.set(comp, materialized, setModifier);
            // The weighted spacer takes the free width of the row, which pushes the label, the
            // icon and the menu toward the end.
            ComponentsKt.weightSpacer(DefaultRowScope.INSTANCE, comp);
            AnnotatedText[] noArgs = new AnnotatedText[0];
            ComponentsKt.StyledLabel(new AnnotatedText(R.string.select_more, noArgs, 0L, 252), 0L, null, 0L, null, null, null, 0L,
                    null, 0L, 0, false, 0, 0, null, null, false, UiExtensions.edgePadding(modifier, 0.0F, 0.0F, 15), comp, 8,
                    0, 262142);
            // A nested box node wraps the icon and the overflow menu. It is set up in the same
            // order as the row and shares the row's setter objects and node constructor.
            Modifier iconPadding = ComposeTheme.paddingOf(modifier, 0.0F, 0.0F, 4.0F, 0.0F, 11);
            androidx.compose.ui.layout.MeasurePolicy boxPolicy = BoxLayout.measurePolicy(androidx.compose.ui.Alignment.Companion.getTopStart(), false);
            int boxKeyHash = Long.hashCode(comp.getCompoundKeyHash());
            CompositionLocals boxLocals = comp.getCurrentCompositionLocalMap();
            Modifier boxModifier = ComposedModifierKt.materializeModifier(comp, iconPadding);
            comp.startReusableNode();
            if (comp.getInserting()) {
                comp.createNode(constructor);
            } else {
                comp.useNode();
            }
            ComposerUtils.set(comp, boxPolicy, setPolicy);
            ComposerUtils.set(comp, boxLocals, setLocals);
            ComposeHelpers.setKeyHash(boxKeyHash, comp, setKeyHash, comp);
            ComposerUtils.set(comp, boxModifier, setModifier);
            // selected may be null. In that case selectedCount stays null instead of becoming
            // zero, and the icon choice below treats null differently from an empty set.
            Integer selectedCount;
            if (selected != null) {
                selectedCount = selected.size();
            } else {
                selectedCount = null;
            }
            int iconRes;
            // Icon choice, traced: selected null gives ic_select; an empty set gives
            // ic_checkbox_blank. With 5 selected and 5 filtered items the icon is
            // ic_checkbox_marked, and with 3 of 5 it is ic_select. Only
            // content.getItemsFiltered().size() is compared, and only when the count is non-zero.
            if (selectedCount == null || selectedCount.intValue() != 0) {
                int size = content.getItemsFiltered().size();
                iconRes = selectedCount == null || selectedCount.intValue() != size ? R.drawable.ic_select
                        : R.drawable.ic_checkbox_marked;
            } else {
                iconRes = R.drawable.ic_checkbox_blank;
            }
            AvatarKt.icon(new ResourceImage(iconRes, 6, null), null, null, null, ComposeTheme.paddingAll(modifier, 12.0F),
                    comp, 24576, 14);
            // The option list is fetched from the activity on every run of this body. The menu
            // receives the current visibility and a remembered hide action built on the same state
            // as the show action.
            ArrayList options = activity.getSelectOptions(content);
            boolean menuShown = (Boolean) menuVisible.getValue();
            Object hideAction = comp.rememberedValue();
            if (hideAction == empty) {
                hideAction = new ToggleAction(29, menuVisible);
                comp.updateRememberedValue(hideAction);
            }
            ComponentsKt.moreMenu(options, menuShown, (Function0) hideAction, comp, 384);
            // The first endNode closes the box and the second closes the row. They must pair with
            // the two startReusableNode calls above, or the composer's node stack becomes
            // unbalanced.
            comp.endNode();
            comp.endNode();
        } else {
            comp.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }

    /**
     * Kind 16: inside a column scope, shows the caller's slot content once the load state is
     * LoadDone, and otherwise lets the StateFragment draw its state view. A LoadDone state with a
     * null slot also falls back to the state view.
     */
    private final Object stateSlotContent(Object receiver, Object composerParam, Object changed) {
        LoadState state = (LoadState) first;
        Function3 slot = (Function3) second;
        StateFragment fragment = (StateFragment) third;
        ColumnScope scope = (ColumnScope) receiver;
        Composer composer = (Composer) composerParam;
        int flags = (Integer) changed;
        // Bodies with a receiver first fill in the receiver's change bits. If bits 1 and 2 are
        // both clear, the composer is asked whether scope changed, and 4 is added on a change, 2
        // otherwise. Worked: flags 16 with an unchanged scope becomes 18, and (18 & 0x13) == 18
        // makes active false. With a changed scope it becomes 20 and active stays true.
        if ((flags & 6) == 0) {
            flags |= ((ComposerImpl) composer).changed(scope) ? 4 : 2;
        }
        boolean active = (flags & 0x13) != 18;
        int forceFlag = flags & 1;
        ComposerImpl comp = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(comp, forceFlag, active)) {
            // The two branches open replace groups with different keys. When the state flips
            // between loaded and not loaded, the composer replaces the group's content instead of
            // reusing slots laid out by the other branch.
            if (state instanceof LoadDone && slot != null) {
                comp.startReplaceGroup(-611808229);
                // Only bits 1 to 3 are forwarded to the slot, so the slot sees just the receiver's
                // change information. For example, flags 21 becomes 21 & 0xe = 4.
                slot.invoke(scope, comp, flags & 0xe);
                comp.endReplaceGroup();
            } else {
                comp.startReplaceGroup(-611747190);
                fragment.stateView(state, comp, 0);
                comp.endReplaceGroup();
            }
        } else {
            comp.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }

    /**
     * Kind 17: follows the same decision as kind 16. The four-argument slot also receives the load
     * state, and the fallback is the fragment's stateDetails view instead of stateView.
     */
    private final Object stateDetailsContent(Object receiver, Object composerParam, Object changed) {
        LoadState state = (LoadState) first;
        Function4 slot = (Function4) second;
        StateFragment fragment = (StateFragment) third;
        ColumnScope scope = (ColumnScope) receiver;
        Composer composer = (Composer) composerParam;
        int flags = (Integer) changed;
        if ((flags & 6) == 0) {
            flags |= ((ComposerImpl) composer).changed(scope) ? 4 : 2;
        }
        boolean active = (flags & 0x13) != 18;
        int forceFlag = flags & 1;
        ComposerImpl comp = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(comp, forceFlag, active)) {
            if (state instanceof LoadDone && slot != null) {
                comp.startReplaceGroup(-1648815437);
                slot.invoke(scope, state, comp, flags & 0xe);
                comp.endReplaceGroup();
            } else {
                comp.startReplaceGroup(-1648746152);
                fragment.stateDetails(state, comp, 0);
                comp.endReplaceGroup();
            }
        } else {
            comp.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }

    /**
     * Kind 18: draws one removable chip per image path of the filter point. A path whose bitmap
     * cannot be loaded at medium size yields no chip, only an empty group with its own key, so
     * every path opens exactly one group either way.
     */
    private final Object filterImageChips(Object receiver, Object composerParam, Object changed) {
        FilterPoint filter = (FilterPoint) first;
        filters.FilterModel model = (filters.FilterModel) second;
        DataFilter dataFilter = (DataFilter) third;
        Composer composer = (Composer) composerParam;
        int flags = (Integer) changed;
        boolean active = (flags & 0x11) != 16;
        int forceFlag = flags & 1;
        ComposerImpl comp = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(comp, forceFlag, active)) {
            // The list from getFilterImg is iterated directly in order; with zero paths the body
            // draws nothing.
            for (String imagePath : filter.getFilterImg()) {
                // The bitmap is loaded during composition, once per path on every run of this
                // body.
                Bitmap bitmap = IconLoader.load(imagePath, IconSize.MEDIUM, false);
                if (bitmap == null) {
                    comp.startReplaceGroup(548423856);
                    comp.endReplaceGroup();
                    continue;
                }
                comp.startReplaceGroup(548423857);
                // The chip label is empty text. The loaded bitmap is the chip's image, and the
                // cross icon is passed as the third visual argument next to the remove action.
                AnnotatedText label = new AnnotatedText("", null, 0L, 0L, null, 254);
                BitmapImage image = new BitmapImage(bitmap, null, 6);
                ResourceImage removeIcon = new ResourceImage(R.drawable.ic_cross, 6, null);
                Modifier chipModifier = ComposeTheme.paddingOf(EmptyModifier.INSTANCE, 0.0F, 0.0F, 4.0F, 0.0F, 11);
                // The remove action is rebuilt when the filter, the path string, the model or the
                // data filter differs from the previous composition at this position; otherwise
                // the remembered one is reused. The | operator is used instead of ||, so every
                // changed call runs and each input's slot stays current.
                boolean inputsChanged = comp.changedInstance(filter) | comp.changed(imagePath)
                        | comp.changedInstance(model) | comp.changedInstance(dataFilter);
                Object removeAction = comp.rememberedValue();
                if (inputsChanged || removeAction == Composer.Companion.getEmpty()) {
                    removeAction = new RemoveFilterImageAction(filter, model, dataFilter, imagePath, 9);
                    comp.updateRememberedValue(removeAction);
                }
                // The remembered action is passed as the chip's callback. It captures the path of
                // this iteration, so each chip removes only its own image.
                ComponentsKt.chip(label, image, removeIcon, false, chipModifier, (Function0) removeAction, comp, 199752, 16);
                comp.endReplaceGroup();
            }
        } else {
            comp.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }

    /**
     * Kind 19: a full-width row holding a single text field. The field is bound to the current
     * TextInput held in textState, and the given focus handle is attached through its modifier.
     * Edits go through a TextChangeAction that captures the query model and the same state.
     */
    private final Object queryFieldRow(Object receiver, Object composerParam, Object changed) {
        QueryModel query = (QueryModel) first;
        FocusHandle focus = (FocusHandle) second;
        FlowValue textState = (MutableState) third;
        Composer composer = (Composer) composerParam;
        int flags = (Integer) changed;
        boolean active = (flags & 0x11) != 16;
        int forceFlag = flags & 1;
        ComposerImpl comp = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(comp, forceFlag, active)) {
            EmptyModifier modifier = EmptyModifier.INSTANCE;
            Modifier rowModifier = SizeModifiers.fillMaxWidth(modifier, 1.0F);
            // The row is top-aligned and start-arranged. Its node is built with the same setter
            // sequence as the other layout bodies, closed by the endNode at the end.
            RowPolicy rowPolicy = RowLayout.rowMeasurePolicy(ComposeTheme.START, AlignmentConstants.ROW_TOP, comp, 0);
            int keyHash = Long.hashCode(comp.getCompoundKeyHash());
            CompositionLocals locals = comp.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(comp, rowModifier);
            comp.startReusableNode();
            if (comp.getInserting()) {
                comp.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                comp.useNode();
            }
            ComposerUtils.set(comp, rowPolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposerUtils.set(comp, locals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            ComposerUtils.set(comp, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
            ComposerUtils.applyNodeAssertion(comp);
            ComposerUtils.set(comp, materialized, ComposeUiNode.Companion.getSetModifier());
            // The text field shows whatever value textState holds at the time this body runs.
            TextInput value = (TextInput) textState.getValue();
            // Only the query instance decides whether the change action is rebuilt. textState is
            // captured but not compared, so a new state object with the same query keeps the
            // previously remembered action.
            boolean queryChanged = comp.changedInstance(query);
            Object onChange = comp.rememberedValue();
            if (queryChanged || onChange == Composer.Companion.getEmpty()) {
                onChange = new TextChangeAction(23, query, textState);
                comp.updateRememberedValue(onChange);
            }
            // The focus handle is attached to the field's modifier through
            // FocusModifiers.focusHandle.
            RichTextComponents.textField(value, (Function1) onChange, false, 0, null,
                    FocusModifiers.focusHandle(modifier, focus), comp, 0, 28);
            comp.endNode();
        } else {
            comp.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }

    /**
     * Kind 20: draws the items of a dropdown menu inside a column scope. Dividers become a Divider
     * line. Every other entry becomes a menu item with an optional leading icon, optional trailing
     * content, a text lambda and a click action that also receives onDismiss and the path list.
     */
    private final Object menuEntries(Object receiver, Object composerParam, Object changed) {
        Iterable entries = (List) first;
        Function0 onDismiss = (Function0) second;
        ArrayList path = (ArrayList) third;
        ColumnScope scope = (ColumnScope) receiver;
        Composer composer = (Composer) composerParam;
        int flags = (Integer) changed;
        if ((flags & 6) == 0) {
            flags |= ((ComposerImpl) composer).changed(scope) ? 4 : 2;
        }
        boolean active = (flags & 0x13) != 18;
        int forceFlag = flags & 1;
        ComposerImpl comp = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(comp, forceFlag, active)) {
            // index is kept only to call throwIndexOverflow if it ever wraps below zero, which
            // would need more than Integer.MAX_VALUE entries. It plays no other part.
            int index = 0;
            for (Object item : entries) {
                int nextIndex = index + 1;
                // trailing starts as null for each entry and is set only when trailing content is
                // built below.
                ComposableLambda trailing = null;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                // Each element must be a MenuEntry; the cast fails for anything else.
                MenuEntry entry = (MenuEntry) item;
                if (entry instanceof MenuDivider) {
                    comp.startReplaceGroup(1190358550);
                    ComponentsKt.Divider(null, 0L, comp, 0, 3);
                    comp.endReplaceGroup();
                } else {
                    // Non-divider entries open and close an empty group here under a key different
                    // from the divider's.
                    comp.startReplaceGroup(1190444079);
                    comp.endReplaceGroup();
                    // trailing content is shown for checked items and for groups holding a checked child
                    boolean showTrailing;
                    // showTrailing, traced: a checked OptionalItem gives true and an unchecked one
                    // false, and a MenuSelectedEntry always gives true. An expandable MenuGroup
                    // gives true once some child is an OptionalItem with checked set; with
                    // children [divider, unchecked item, checked item] the scan stops at the
                    // third. A group with no children, with no checked child or with expandable
                    // false gives false, as does any other entry type.
                    resolve: {
                        if (entry instanceof OptionalItem) {
                            showTrailing = ((OptionalItem) entry).checked;
                        } else if (!(entry instanceof MenuSelectedEntry)) {
                            group: {
                                if (entry instanceof MenuGroup) {
                                    MenuGroup menuGroup = (MenuGroup) entry;
                                    if (menuGroup.expandable) {
                                        List children = menuGroup.children;
                                        if (children == null || !children.isEmpty()) {
                                            Iterator iterator = children.iterator();
                                            OptionalItem child;
                                            do {
                                                if (!iterator.hasNext()) {
                                                    break group;
                                                }
                                                MenuEntry childEntry = (MenuEntry) iterator.next();
                                                if (childEntry instanceof OptionalItem) {
                                                    child = (OptionalItem) childEntry;
                                                } else {
                                                    child = null;
                                                }
                                            } while (child != null ? !child.checked : true);
                                            showTrailing = true;
                                            break resolve;
                                        }
                                    }
                                }
                            }
                            showTrailing = false;
                        } else {
                            showTrailing = true;
                        }
                    }
                    // A leading icon lambda exists only when the entry has an icon. A null icon
                    // leaves leading null and opens an empty group under its own key.
                    ContentHolder icon = entry.icon;
                    ComposableLambda leading;
                    if (icon == null) {
                        comp.startReplaceGroup(1191041603);
                        comp.endReplaceGroup();
                        leading = null;
                    } else {
                        comp.startReplaceGroup(1191041604);
                        // MenuIconContent gets both the entry and its icon.
                        leading = ComposableLambdaFactory.rememberComposableLambda(953209229, new MenuIconContent(0, entry, icon), comp);
                        comp.endReplaceGroup();
                    }
                    // Trailing content is built when showTrailing is true or the entry carries its
                    // own trailing value. When neither holds, trailing stays null and only an
                    // empty group is opened.
                    if (!showTrailing && entry.trailing == null) {
                        comp.startReplaceGroup(1193032330);
                        comp.endReplaceGroup();
                    } else {
                        comp.startReplaceGroup(1192315115);
                        // TrailingContent receives both showTrailing and the entry.
                        trailing = ComposableLambdaFactory.rememberComposableLambda(-1994778002, new TrailingContent(showTrailing, entry, 4),
                                comp);
                        comp.endReplaceGroup();
                    }
                    boolean enabled = entry.enabled;
                    // Each menu item's width is constrained through widthIn with the values 196
                    // and 360.
                    Modifier itemModifier = SizeModifiers.widthIn(EmptyModifier.INSTANCE, 196.0F, 360.0F);
                    ComposableLambda textContent = ComposableLambdaFactory.rememberComposableLambda(343913667,
                            new MenuTextContent(entry, scope, 0), comp);
                    // The click action is rebuilt when the entry, onDismiss or path changes. entry
                    // and path are compared by instance, so mutating the same ArrayList does not
                    // rebuild the action.
                    boolean inputsChanged = comp.changedInstance(entry) | comp.changed(onDismiss)
                            | comp.changedInstance(path);
                    Object onClick = comp.rememberedValue();
                    if (inputsChanged || onClick == Composer.Companion.getEmpty()) {
                        // The action captures the entry, onDismiss and path together.
                        onClick = new filters.TripleArgAction(12, entry, onDismiss, path);
                        comp.updateRememberedValue(onClick);
                    }
                    // enabled comes straight from the entry, so disabled entries are still drawn,
                    // just with enabled set to false.
                    MenuItems.item(textContent, (Function0) onClick, itemModifier, leading, trailing, enabled, null, null,
                            comp, 390, 448);
                }
                index = nextIndex;
            }
        } else {
            comp.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }

    /**
     * Kind 21: a tab label whose text color reflects status. The badge and hint texts are not
     * drawn here; they only pick the color of label. The label fills the width with a padding of 4
     * and animates changes to its size.
     */
    private final Object tabLabel(Object receiver, Object composerParam, Object changed) {
        AnnotatedText label = (AnnotatedText) first;
        AnnotatedText badge = (AnnotatedText) second;
        AnnotatedText hint = (AnnotatedText) third;
        Composer composer = (Composer) composerParam;
        int flags = (Integer) changed;
        boolean active = (flags & 0x11) != 16;
        int forceFlag = flags & 1;
        ComposerImpl comp = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(comp, forceFlag, active)) {
            long color;
            // The badge check comes first. With both badge and hint set, the label takes the
            // positive status color; the hint only matters when badge is null.
            if (badge != null) {
                comp.startReplaceGroup(-1390864922);
                // Each branch opens a replace group with its own key because each reads a
                // composition local.
                color = ((ColorScheme) comp.consume(ThemeSelector.LOCAL_COLORS)).status.positive;
                comp.endReplaceGroup();
            } else if (hint != null) {
                comp.startReplaceGroup(-1390862648);
                // The warning color is read through the ThemeSelector.primaryStyle local, while
                // the other two colors come from LOCAL_COLORS.
                color = ((ColorScheme) comp.consume(ThemeSelector.primaryStyle)).state.warning;
                comp.endReplaceGroup();
            } else {
                comp.startReplaceGroup(-1390860847);
                color = ((ColorScheme) comp.consume(ThemeSelector.LOCAL_COLORS)).textMuted;
                comp.endReplaceGroup();
            }
            // The body text style is read from the LOCAL_TEXT_STYLES local on every run.
            ComponentsKt.StyledLabel(label, color, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    ((TextStyles) comp.consume(ThemeSelector.LOCAL_TEXT_STYLES)).body, false,
                    AnimationModifiers.animateSize(SizeModifiers.fillMaxWidth(
                            ComposeTheme.paddingOf(EmptyModifier.INSTANCE, 0.0F, 4.0F, 0.0F, 0.0F, 13), 1.0F)),
                    comp, 8, 0, 196604);
        } else {
            comp.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }

    /**
     * Kind 22: inside a row, shows either a plain 24dp icon or, when onClick is set, an icon
     * button. The button is built from the third object, buttonIcon, not from icon. shown records
     * which path ran.
     */
    private final Object iconOrButton(Object receiver, Object composerParam, Object changed) {
        ContentHolder icon = (ContentHolder) first;
        Function0 onClick = (Function0) second;
        ContentHolder buttonIcon = (ContentHolder) third;
        RowScope scope = (RowScope) receiver;
        Composer composer = (Composer) composerParam;
        int flags = (Integer) changed;
        Unit2 unit = Unit2.INSTANCE;
        if ((flags & 6) == 0) {
            flags |= ((ComposerImpl) composer).changed(scope) ? 4 : 2;
        }
        boolean active = (flags & 0x13) != 18;
        int forceFlag = flags & 1;
        ComposerImpl comp = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(comp, forceFlag, active)) {
            // A ResourceImage of ic_cross_2 without a click handler is logged as an error with a
            // fresh Exception for the stack trace, and is then still drawn as a plain icon.
            boolean isResource = icon instanceof ResourceImage;
            Unit2 shown = null;
            if (isResource && ((ResourceImage) icon).resId == R.drawable.ic_cross_2 && onClick == null) {
                Exception exception = new Exception();
                LogCategory category = LogCategory.DEFAULT;
                // The log call is made only when the default category's configured minimum level
                // is 6 or lower. A null Logger.instance falls back to LoggerDefault.INSTANCE.
                if (category.config.minLevel <= 6) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger)
                            .error(Logger.tag(category, null), "Warning, incorrect usage of 'ic_cross_2'", exception);
                }
            }
            // With no callback only an empty group is opened here, and the plain icon is drawn
            // further down.
            if (onClick == null) {
                comp.startReplaceGroup(948075504);
                comp.endReplaceGroup();
            } else {
                comp.startReplaceGroup(948075505);
                boolean callbackChanged = comp.changed(onClick);
                Object clickAction = comp.rememberedValue();
                if (callbackChanged || clickAction == Composer.Companion.getEmpty()) {
                    clickAction = new ClickAction(21, onClick);
                    comp.updateRememberedValue(clickAction);
                }
                // The click action wraps onClick and is rebuilt only when onClick itself changes.
                ComponentsKt.iconButton(buttonIcon, null, null, false, null, null, (Function0) clickAction, comp, 0, 62);
                comp.endReplaceGroup();
                // Setting shown to unit marks that the button path ran, which skips the plain icon
                // below.
                shown = unit;
            }
            if (shown == null) {
                comp.startReplaceGroup(948256545);
                // The plain icon is sized 24 on top of IconDefaults.MODIFIER.
                AvatarKt.icon(icon, null, null, null, SizeModifiers.size(IconDefaults.MODIFIER, 24.0F), comp, 24576, 14);
                comp.endReplaceGroup();
                return unit;
            }
            // After the button, an empty group under its own key takes the place the icon group
            // would use.
            comp.startReplaceGroup(307677385);
            comp.endReplaceGroup();
            return unit;
        }
        comp.skipToGroupEnd();
        return unit;
    }

    /**
     * Kind 23: the dialog toolbar of the copy-items screen. The title starts as the fragment's
     * defaultTitle. With LoadReady and a target folder set, it becomes the copy-to-folder text
     * carrying the folder's UI name; on LoadFailed it becomes the failure message. Any other
     * state, or LoadReady with no folder, keeps the default title.
     */
    private final Object copyTitleBar(Object receiver, Object composerParam, Object changed) {
        LoadState state = (LoadState) first;
        AnnotatedText title = ((CopyItemsFragment) third).defaultTitle;
        FlowValue targetFolder = (FlowValue) second;
        Composer composer = (Composer) composerParam;
        int flags = (Integer) changed;
        boolean active = (flags & 0x11) != 16;
        int forceFlag = flags & 1;
        ComposerImpl comp = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(comp, forceFlag, active)) {
            // The toolbar is always in DIALOG mode, whatever the load state.
            FullScreenMode mode = FullScreenMode.DIALOG;
            if (state instanceof LoadReady) {
                Folder value = (Folder) targetFolder.getValue();
                if (value != null) {
                    title = new AnnotatedText(R.string.copy_items_to_folder_X,
                            new AnnotatedText[]{new AnnotatedText(value.getNameForUi(), null, 0L, 0L, null, 254)}, 0L, 252);
                }
            } else if (state instanceof LoadFailed) {
                // The failure message is converted with toString and shown as plain text, not as a
                // resource string.
                title = new AnnotatedText(((LoadFailed) state).message.toString(), null, 0L, 0L, null, 254);
            }
            // The toolbar gets no close icon or actions here; only mode and title are supplied.
            RichTextComponents.toolbar(mode, title, null, null, null, 0L, 0L, null, comp, 70, 252);
        } else {
            comp.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }

    /**
     * Kind 24: draws a filled confirm button and, only when onClose is non-null, an outlined Close
     * button. Each click action is remembered per callback, so passing a new lambda rebuilds it.
     */
    private final Object confirmCloseButtons(Object receiver, Object composerParam, Object changed) {
        AnnotatedText confirmText = (AnnotatedText) first;
        Function0 onConfirm = (Function0) second;
        Function0 onClose = (Function0) third;
        Composer composer = (Composer) composerParam;
        int flags = (Integer) changed;
        boolean active = (flags & 0x11) != 16;
        int forceFlag = flags & 1;
        ComposerImpl comp = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(comp, forceFlag, active)) {
            EmptyModifier modifier = EmptyModifier.INSTANCE;
            // Both buttons get the same width modifier: widthInOrDefault with 144, wrapped in an
            // intrinsic Max width.
            Modifier minWidth = SizeModifiers.widthInOrDefault(modifier, 144.0F, 0.0F, 2);
            IntrinsicSize max = IntrinsicSize.Max;
            Modifier confirmModifier = ComposeTheme.widthIntrinsic(minWidth, max);
            boolean confirmChanged = comp.changed(onConfirm);
            Object confirmAction = comp.rememberedValue();
            EmptyValue empty = Composer.Companion.getEmpty();
            if (confirmChanged || confirmAction == empty) {
                confirmAction = new ClickAction(24, onConfirm);
                comp.updateRememberedValue(confirmAction);
            }
            Function0 confirmCallback = (Function0) confirmAction;
            // confirmText is caller-supplied, while the close label below is always the fixed
            // close string.
            ComponentsKt.styledButton(ButtonStyle.FILLED, null, confirmText, null, false, false, null, 0.0F, 0, confirmModifier,
                    confirmCallback, comp, 805306886, 0, 506);
            // With no close callback only an empty group is opened, so the dialog shows just the
            // confirm button.
            if (onClose == null) {
                comp.startReplaceGroup(661053133);
                comp.endReplaceGroup();
            } else {
                comp.startReplaceGroup(661053134);
                AnnotatedText closeText = new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252);
                Modifier closeModifier = ComposeTheme.widthIntrinsic(
                        SizeModifiers.widthInOrDefault(modifier, 144.0F, 0.0F, 2), max);
                boolean closeChanged = comp.changed(onClose);
                Object closeAction = comp.rememberedValue();
                if (closeChanged || closeAction == empty) {
                    closeAction = new ClickAction(23, onClose);
                    comp.updateRememberedValue(closeAction);
                }
                Function0 closeCallback = (Function0) closeAction;
                ComponentsKt.styledButton(ButtonStyle.OUTLINED, null, closeText, null, false, false, null, 0.0F, 0,
                        closeModifier, closeCallback, comp, 805306886, 0, 506);
                comp.endReplaceGroup();
            }
        } else {
            comp.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }

    /**
     * Kind 25: two toolbar icon buttons. The first shows the icon of the MapMode at the index held
     * in selectedMode, with a down-arrow badge at the bottom, and opens the mode picker with the
     * context. The second is the menu icon wired straight to onMenu.
     */
    private final Object modeButtons(Object receiver, Object composerParam, Object changed) {
        Context context = (Context) first;
        Function0 onMenu = (Function0) third;
        FlowValue selectedMode = (FlowValue) second;
        Composer composer = (Composer) composerParam;
        int flags = (Integer) changed;
        boolean active = (flags & 0x11) != 16;
        int forceFlag = flags & 1;
        ComposerImpl comp = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(comp, forceFlag, active)) {
            // selectedMode holds a Number that is converted to int and used as the index into
            // MapMode.ALL.
            ContentHolder modeIcon = ((MapMode) MapMode.ALL.get(((Number) selectedMode.getValue()).intValue())).getIcon();
            ImageElement badge = new ImageElement(VerticalPosition.BOTTOM,
                    new ResourceImage(R.drawable.ic_arrow_basic_down, 6, null));
            boolean contextChanged = comp.changedInstance(context);
            Object pickAction = comp.rememberedValue();
            if (contextChanged || pickAction == Composer.Companion.getEmpty()) {
                // The picker action is rebuilt when the context instance changes.
                pickAction = new ModePickerAction(context, 3);
                comp.updateRememberedValue(pickAction);
            }
            ComponentsKt.iconButton(modeIcon, badge, null, false, null, null, (Function0) pickAction, comp, 0, 60);
            // onMenu is passed as it is, without remembering, so whatever callback the block holds
            // reaches the button directly.
            ComponentsKt.iconButton(new ResourceImage(R.drawable.ic_menu, 6, null), null, null, false, null, null, onMenu,
                    comp, 0, 62);
        } else {
            comp.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }

    /**
     * Kind 26: a single invert-selection icon button. Its action is a TripleArgAction over the
     * items state, the selection state and the fragment.
     */
    private final Object invertSelectionButton(Object receiver, Object composerParam, Object changed) {
        FlowValue items = (FlowValue) second;
        FlowValue selection = (FlowValue) third;
        ItemsSelectionFragment fragment = (ItemsSelectionFragment) first;
        Composer composer = (Composer) composerParam;
        int flags = (Integer) changed;
        boolean active = (flags & 0x11) != 16;
        int forceFlag = flags & 1;
        ComposerImpl comp = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(comp, forceFlag, active)) {
            // The action is rebuilt when either state object changes by equality or the fragment
            // by instance.
            ResourceImage icon = new ResourceImage(R.drawable.ic_select_invert, 6, null);
            boolean inputsChanged = comp.changed(items) | comp.changed(selection) | comp.changedInstance(fragment);
            Object invertAction = comp.rememberedValue();
            if (inputsChanged || invertAction == Composer.Companion.getEmpty()) {
                invertAction = new filters.TripleArgAction(20, items, selection, fragment);
                comp.updateRememberedValue(invertAction);
            }
            ComponentsKt.iconButton(icon, null, null, false, null, null, (Function0) invertAction, comp, 0, 62);
        } else {
            comp.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }

    /**
     * Kind 27: reads the current SendState and hands it to fragment.sendActions together with a
     * send callback and onCancel. The send callback is a function reference to SendModel.send on
     * the fragment's current model.
     */
    private final Object sendActions(Object receiver, Object composerParam, Object changed) {
        SendFragment fragment = (SendFragment) first;
        Function0 onCancel = (Function0) third;
        FlowValue sendState = (FlowValue) second;
        Composer composer = (Composer) composerParam;
        int flags = (Integer) changed;
        boolean active = (flags & 0x11) != 16;
        int forceFlag = flags & 1;
        ComposerImpl comp = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(comp, forceFlag, active)) {
            SendState value = (SendState) sendState.getValue();
            // The model is fetched from the fragment on each run. The reference is remembered per
            // model instance, so a different model yields a new reference.
            SendModel model = fragment.getSendModel();
            boolean modelChanged = comp.changedInstance(model);
            Object sendAction = comp.rememberedValue();
            if (modelChanged || sendAction == Composer.Companion.getEmpty()) {
                FunctionReferenceLambda reference = new FunctionReferenceLambda(0, model, SendModel.class, "send",
                        "send()V", 0, 29);
                comp.updateRememberedValue(reference);
                sendAction = reference;
            }
            // The remembered value is cast through CallableReference to Function0; the reference
            // object implements both.
            fragment.sendActions(value, (Function0) (CallableReference) sendAction, onCancel, comp, 0);
        } else {
            comp.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }

    /**
     * Kind 28: dialog buttons of the database optimization screen, chosen by the current
     * OptimizeState. ReadyToOptimize shows Optimize and Cancel. OptimizeDone, OptimizeFailed,
     * OptimizeCancelled and OptimizeSkipped show only Close. Any other state shows no buttons.
     */
    private final Object optimizeButtons(Object receiver, Object composerParam, Object changed) {
        OptimizeDbFragment fragment = (OptimizeDbFragment) first;
        Function0 onClose = (Function0) second;
        FlowValue stateValue = (MutableState) third;
        Composer composer = (Composer) composerParam;
        int flags = (Integer) changed;
        boolean active = (flags & 0x11) != 16;
        int forceFlag = flags & 1;
        ComposerImpl comp = (ComposerImpl) composer;
        if (ComposerUtils.shouldExecute(comp, forceFlag, active)) {
            OptimizeState state = (OptimizeState) stateValue.getValue();
            if (state instanceof ReadyToOptimize) {
                comp.startReplaceGroup(-1068022440);
                AnnotatedText optimizeText = new AnnotatedText(R.string.optimize_db_button, new AnnotatedText[0], 0L, 252);
                // The view model is read from fragment.viewModel on each run. The optimize
                // reference points at that instance and is rebuilt when the instance changes.
                OptimizeDbViewModel viewModel = (OptimizeDbViewModel) fragment.viewModel.getValue();
                boolean viewModelChanged = comp.changedInstance(viewModel);
                Object optimizeAction = comp.rememberedValue();
                if (viewModelChanged || optimizeAction == Composer.Companion.getEmpty()) {
                    FunctionReferenceAction reference = new FunctionReferenceAction(0, viewModel,
                            OptimizeDbViewModel.class, "optimize", "optimize()V", 0, 4);
                    comp.updateRememberedValue(reference);
                    optimizeAction = reference;
                }
                // The Cancel button uses onClose, the same callback as Close in the finished
                // states.
                ComponentsKt.dialogButtons(optimizeText, (Function0) (CallableReference) optimizeAction, false, null,
                        new AnnotatedText(R.string.cancel, new AnnotatedText[0], 0L, 252), onClose, false, null, null,
                        false, null, null, null, comp, 32776, 0, 16332);
                comp.endReplaceGroup();
            } else if (!(state instanceof OptimizeDone) && !(state instanceof OptimizeFailed)
                    && !(state instanceof OptimizeCancelled) && !(state instanceof OptimizeSkipped)) {
                // States outside the ready and finished ones draw nothing; an empty group under
                // its own key still marks the branch.
                comp.startReplaceGroup(-1067220284);
                comp.endReplaceGroup();
            } else {
                comp.startReplaceGroup(-1067461495);
                // In the finished states a single Close button calls onClose.
                ComponentsKt.dialogButtons(new AnnotatedText(R.string.close, new AnnotatedText[0], 0L, 252), onClose,
                        false, null, null, null, false, null, null, false, null, null, null, comp, 8, 0, 16380);
                comp.endReplaceGroup();
            }
        } else {
            comp.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }

    /**
     * Dispatches on kind. The node setters, the node constructor, the empty modifier, the
     * rectangle shape and Composer's empty marker are fetched once up front and shared by the
     * inline cases. The fields are copied to locals so every case reads the same values. Each
     * inline case either composes or calls skipToGroupEnd, then returns unit.
     */
    @Override
    public final Object invoke(Object receiver, Object composerParam, Object changed) {
        int kind = this.kind;
        ShapeSpec rectangle = GraphicsDefaults.RECTANGLE;
        NodeSetter setModifier = ComposeUiNode.Companion.getSetModifier();
        NodeSetter setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
        NodeSetter setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
        NodeSetter setPolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
        NodeConstructor nodeConstructor = ComposeUiNode.Companion.getConstructor();
        Modifier modifier = EmptyModifier.INSTANCE;
        EmptyValue empty = Composer.Companion.getEmpty();
        Unit2 unit = Unit2.INSTANCE;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            // Kind 0: the selection toolbar of the geotagged media folder picker. It is titled
            // with a plural string counting how many listed folders are currently selected, and it
            // confirms through a ConfirmAction on the picker.
            case 0:
                {
                    MediaFolderPicker picker = (MediaFolderPicker) first;
                    FlowValue foldersState = (FlowValue) second;
                    FlowValue selectedState = (FlowValue) third;
                    Composer composer = (Composer) composerParam;
                    int flags = (Integer) changed;
                    boolean active = (flags & 0x11) != 16;
                    ComposerImpl comp = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(comp, flags & 1, active)) {
                        // The folder list is read from the state on each run; an empty list gives
                        // a count of 0 without iterating.
                        List folders = (List) foldersState.getValue();
                        int selectedCount;
                        // Counting, traced: with folders A, B and C, and a selected list holding
                        // entries built from A's and C's volume and relative path, selectedCount
                        // ends at 2. A match needs an equal SelectedMediaFolder made from the same
                        // volume and relative path.
                        if (folders != null && folders.isEmpty()) {
                            selectedCount = 0;
                        } else {
                            Iterator iterator = folders.iterator();
                            selectedCount = 0;
                            while (iterator.hasNext()) {
                                GeotaggedMediaFolder folder = (GeotaggedMediaFolder) iterator.next();
                                // The selected list is read from its state again for every folder
                                // rather than once before the loop.
                                List selected = (List) selectedState.getValue();
                                String volume = folder.getVolume();
                                String relativePath = folder.getRelativePath();
                                // The pre-increment is compared with zero only to throw on int
                                // overflow; for normal counts it just adds one.
                                if (selected.contains(new SelectedMediaFolder(volume, relativePath))
                                        && ++selectedCount < 0) {
                                    CollectionsKt.throwCountOverflow();
                                    throw null;
                                }
                            }
                        }
                        // The count is passed twice: once to pick the plural form and once as the
                        // format argument.
                        String title = ResourceUtils.getQuantityStringRes(R.plurals.gtm_folders_selected_X, selectedCount,
                                selectedCount);
                        // SelectionCallback has no inputs, so it is created once per position and
                        // kept.
                        Object selectionCallback = comp.rememberedValue();
                        if (selectionCallback == empty) {
                            selectionCallback = new SelectionCallback(2);
                            comp.updateRememberedValue(selectionCallback);
                        }
                        Function1 callback = (Function1) selectionCallback;
                        // The toolbar's actions come from the shared SelectionContents.ACTIONS
                        // lambda, not from a lambda built per run.
                        ComposableLambda actions = SelectionContents.ACTIONS;
                        boolean pickerChanged = comp.changedInstance(picker);
                        Object confirmAction = comp.rememberedValue();
                        if (pickerChanged || confirmAction == empty) {
                            confirmAction = new ConfirmAction(picker, 0);
                            comp.updateRememberedValue(confirmAction);
                        }
                        // The remembered confirm action is rebuilt when the picker instance
                        // changes.
                        RichTextComponents.selectionToolbar(null, title, callback, false, false, null, null, actions, null,
                                null, null, null, null, false, false, false, null, null, (Function0) confirmAction, comp,
                                14156160, 0, 524089);
                    } else {
                        comp.skipToGroupEnd();
                    }
                    return unit;
                }
            // Kind 1: the full-screen weather toolbar. A close icon calls onClose directly. An
            // action icon is added only when the app menu's findItem(35) returns an item.
            case 1:
                {
                    WeatherFragment fragment = (WeatherFragment) first;
                    Function0 onClose = (Function0) third;
                    FlowValue eventState = (FlowValue) second;
                    Composer composer = (Composer) composerParam;
                    int flags = (Integer) changed;
                    boolean active = (flags & 0x11) != 16;
                    ComposerImpl comp = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(comp, flags & 1, active)) {
                        // prepareScreen runs before the toolbar on every run of this body.
                        fragment.prepareScreen(comp);
                        FullScreenMode mode = FullScreenMode.FULLSCREEN;
                        AnnotatedText title;
                        // Without an event the title is the plain weather string. With one, it is
                        // the event's calendar formatted by DateFormats as plain text.
                        if ((Event) eventState.getValue() == null) {
                            AnnotatedText[] noArgs = new AnnotatedText[0];
                            title = new AnnotatedText(R.string.weather, noArgs, 0L, 252);
                        } else {
                            Event value = (Event) eventState.getValue();
                            String date = DateFormats.format(value.getCalendar());
                            title = new AnnotatedText(date, null, 0L, 0L, null, 254);
                        }
                        ResourceImage closeIcon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                        // The menu item is looked up on each run. Both outcomes open replace
                        // groups with distinct keys, and actions stays null when there is no item.
                        OptionalItem menuItem = AppCore.getInstance().getMenu().findItem(35);
                        ComposableLambda actions;
                        if (menuItem == null) {
                            comp.startReplaceGroup(-1311038839);
                            comp.endReplaceGroup();
                            actions = null;
                        } else {
                            comp.startReplaceGroup(-1311038838);
                            actions = ComposableLambdaFactory.rememberComposableLambda(-1959807798, new ItemIconLambda(menuItem, 1), comp);
                            comp.endReplaceGroup();
                        }
                        RichTextComponents.toolbar(mode, title, closeIcon, onClose, actions, 0L, 0L, null, comp, 64, 224);
                    } else {
                        comp.skipToGroupEnd();
                    }
                    return unit;
                }
            // Kind 2: the full-screen toolbar of the sensors manager. Its title comes from the
            // screen model, and it closes through a CallbackAction wrapping onClose, remembered
            // until onClose changes.
            case 2:
                {
                    SensorsManagerFragment fragment = (SensorsManagerFragment) first;
                    SensorScreenModel screen = (SensorScreenModel) second;
                    Function0 onClose = (Function0) third;
                    Composer composer = (Composer) composerParam;
                    int flags = (Integer) changed;
                    boolean active = (flags & 0x11) != 16;
                    ComposerImpl comp = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(comp, flags & 1, active)) {
                        fragment.prepareScreen(comp);
                        FullScreenMode mode = FullScreenMode.FULLSCREEN;
                        // The title is taken from the screen model as it is, with no fallback
                        // text.
                        AnnotatedText title = screen.title;
                        ResourceImage closeIcon = new ResourceImage(R.drawable.ic_cross_2, 6, null);
                        boolean closeChanged = comp.changed(onClose);
                        Object closeAction = comp.rememberedValue();
                        if (closeChanged || closeAction == empty) {
                            closeAction = new CallbackAction(4, onClose);
                            comp.updateRememberedValue(closeAction);
                        }
                        RichTextComponents.toolbar(mode, title, closeIcon, (Function0) closeAction, null, 0L, 0L, null, comp,
                                64, 240);
                    } else {
                        comp.skipToGroupEnd();
                    }
                    return unit;
                }
            // Kind 3: a centered column for the route planner's bottom sheet. Nothing is drawn
            // while the track state holds null. With a track, the column shows an 8dp gap, a 32 by
            // 4 pill-shaped bar filled with the outlineVariant color, another 8dp gap, the
            // activity's track summary bound to the sheet state, and a divider.
            case 3:
                {
                    FlowValue trackState = (FlowValue) second;
                    RoutePlannerActivity activity = (RoutePlannerActivity) first;
                    BottomSheetScaffoldState routeData = (BottomSheetScaffoldState) third;
                    Composer composer = (Composer) composerParam;
                    int flags = (Integer) changed;
                    boolean active = (flags & 0x11) != 16;
                    ComposerImpl comp = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(comp, flags & 1, active)) {
                        Track track = (Track) trackState.getValue();
                        // The null-track case opens an empty group under a key different from the
                        // track case, so appearing and disappearing tracks replace the content
                        // cleanly.
                        if (track == null) {
                            comp.startReplaceGroup(1819691562);
                            comp.endReplaceGroup();
                        } else {
                            comp.startReplaceGroup(1819691563);
                            HorizontalAlignment alignment = AlignmentConstants.COLUMN_CENTER;
                            // The column is top-arranged and horizontally centered, and it uses
                            // the empty modifier, so it takes no extra size.
                            ColumnPolicy columnPolicy = ColumnLayout.columnMeasurePolicy(ComposeTheme.TOP, alignment, comp,
                                    48);
                            int keyHash = Long.hashCode(comp.getCompoundKeyHash());
                            CompositionLocals locals = comp.getCurrentCompositionLocalMap();
                            Modifier materialized = ComposedModifierKt.materializeModifier(comp, modifier);
                            comp.startReusableNode();
                            if (comp.getInserting()) {
                                comp.createNode(nodeConstructor);
                            } else {
                                comp.useNode();
                            }
                            ComposerUtils.set(comp, columnPolicy, setPolicy);
                            ComposerUtils.set(comp, locals, setLocals);
                            ComposerUtils.set(comp, keyHash, setKeyHash);
                            ComposerUtils.applyNodeAssertion(comp);
                            ComposerUtils.set(comp, materialized, setModifier);
                            ComponentsKt.Spacer(comp, SizeModifiers.height(modifier, 8.0F));
                            // The bar is clipped to a pill shape before its background is drawn,
                            // so the color follows the rounded outline.
                            ComponentsKt.Spacer(comp,
                                    ModifierExtensions.background(
                                            ClipModifiers.clip(SizeModifiers.sizeOf(modifier, 32.0F, 4.0F), RoundShapes.PILL),
                                            ((ColorScheme) comp.consume(ThemeSelector.primaryStyle)).outlineVariant, rectangle));
                            ComponentsKt.Spacer(comp, SizeModifiers.height(modifier, 8.0F));
                            // The summary receives the bottom sheet's state taken from the
                            // scaffold state.
                            activity.trackSummary(track, routeData.getBottomSheetState(), comp, 0);
                            ComponentsKt.Divider(null, 0L, comp, 0, 3);
                            // endNode closes the column before the replace group ends; reversing
                            // these two calls would unbalance the composer.
                            comp.endNode();
                            comp.endReplaceGroup();
                        }
                    } else {
                        comp.skipToGroupEnd();
                    }
                    return unit;
                }
            case 4:
                // Kind 4, the drawer toolbar of RoutePlannerMenuFragment
                // (another version's route-planner menu, which stays out: nothing in this version opens it),
                // stands in ComposableBlockUnbuiltCases.java, out of the build.
                throw new IllegalStateException("no case " + kind);
            // Kind 5: the track coloring legend. BY_SLOPE draws the fixed slope legend; any other
            // mode draws a color scale legend driven by the scale state and settings.
            case 5:
                {
                    ColoringMode mode = (ColoringMode) first;
                    ColorScaleState scaleState = (ColorScaleState) second;
                    ColorScaleSettings settings = (ColorScaleSettings) third;
                    Composer composer = (Composer) composerParam;
                    int flags = (Integer) changed;
                    boolean active = (flags & 0x11) != 16;
                    ComposerImpl comp = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(comp, flags & 1, active)) {
                        // Modes are compared by reference, so only the BY_SLOPE constant itself
                        // picks the slope legend.
                        if (mode == ColoringMode.BY_SLOPE) {
                            comp.startReplaceGroup(-496523074);
                            LegendKt.slopeLegend(comp, 0);
                            comp.endReplaceGroup();
                        } else {
                            comp.startReplaceGroup(-496464391);
                            LegendKt.colorScaleLegend(scaleState, settings, comp, 72);
                            comp.endReplaceGroup();
                        }
                    } else {
                        comp.skipToGroupEnd();
                    }
                    return unit;
                }
            // Kind 6: a Search button whose MultiAction captures the activity, the search model
            // and the current input. The action is rebuilt when any of the three instances
            // changes.
            case 6:
                {
                    HostActivity activity = (HostActivity) first;
                    SearchModel searchModel = (SearchModel) second;
                    SearchInput input = (SearchInput) third;
                    Composer composer = (Composer) composerParam;
                    int flags = (Integer) changed;
                    boolean active = (flags & 0x11) != 16;
                    ComposerImpl comp = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(comp, flags & 1, active)) {
                        AnnotatedText[] noArgs = new AnnotatedText[0];
                        // The label is the search string resource with no format arguments.
                        AnnotatedText label = new AnnotatedText(R.string.search, noArgs, 0L, 252);
                        boolean inputsChanged = comp.changedInstance(activity) | comp.changedInstance(searchModel)
                                | comp.changedInstance(input);
                        Object searchAction = comp.rememberedValue();
                        if (inputsChanged || searchAction == empty) {
                            searchAction = new MultiAction(2, activity, searchModel, input);
                            comp.updateRememberedValue(searchAction);
                        }
                        // No button style is passed (null), unlike the filled and outlined buttons
                        // of kind 24.
                        ComponentsKt.styledButton(null, null, label, null, false, false, null, 0.0F, 0, null,
                                (Function0) searchAction, comp, 512, 0, 1019);
                    } else {
                        comp.skipToGroupEnd();
                    }
                    return unit;
                }
            // Kind 7: the key-capture panel of the hardware button preference. It requests focus
            // for the given handle through a launched effect and lists already captured keys in a
            // wrapping flow row when there are any. It always ends with the press hint.
            case 7:
                {
                    FocusHandle focus = (FocusHandle) first;
                    SnapshotStateList keys = (SnapshotStateList) second;
                    PrefKeyCapture capture = (PrefKeyCapture) third;
                    Composer composer = (Composer) composerParam;
                    int flags = (Integer) changed;
                    boolean active = (flags & 0x11) != 16;
                    ComposerImpl comp = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(comp, flags & 1, active)) {
                        // The focus effect is created once, with no inputs.
                        Object focusEffect = comp.rememberedValue();
                        if (focusEffect == empty) {
                            focusEffect = new RequestFocusEffect(focus, null, 0);
                            comp.updateRememberedValue(focusEffect);
                        }
                        // The effect is keyed on the constant unit value, so its key never changes
                        // between recompositions.
                        ComposerUtils.launchedEffect(comp, unit, (Function2) focusEffect);
                        HorizontalAlignment alignment = AlignmentConstants.COLUMN_CENTER;
                        Modifier columnModifier = SizeModifiers.fillMaxWidth(
                                ComposeTheme.paddingSymmetric(modifier, 16.0F, 12.0F), 1.0F);
                        ColumnPolicy columnPolicy = ColumnLayout.columnMeasurePolicy(ComposeTheme.TOP, alignment, comp, 48);
                        int keyHash = Long.hashCode(comp.getCompoundKeyHash());
                        CompositionLocals locals = comp.getCurrentCompositionLocalMap();
                        Modifier materialized = ComposedModifierKt.materializeModifier(comp, columnModifier);
                        comp.startReusableNode();
                        if (comp.getInserting()) {
                            comp.createNode(nodeConstructor);
                        } else {
                            comp.useNode();
                        }
                        ComposerUtils.set(comp, columnPolicy, setPolicy);
                        ComposerUtils.set(comp, locals, setLocals);
                        ComposerUtils.set(comp, keyHash, setKeyHash);
                        ComposerUtils.applyNodeAssertion(comp);
                        ComposerUtils.set(comp, materialized, setModifier);
                        // With captured keys, they are laid out 8dp apart in a full-width flow row
                        // followed by a 12dp gap. With none, only an empty group is opened.
                        if (!keys.isEmpty()) {
                            comp.startReplaceGroup(-1312473183);
                            SpacingAlignment spacingAlignment = new SpacingAlignment(0);
                            SpacedArrangement arrangement = new SpacedArrangement(8.0F, true, spacingAlignment);
                            // CapturedKeysContent gets both the key list and the capture
                            // preference.
                            ComposeTheme.flowRow(SizeModifiers.fillMaxWidth(modifier, 1.0F), arrangement, null, null, 0, 0,
                                    ComposableLambdaFactory.rememberComposableLambda(1185022730, new CapturedKeysContent(19, keys, capture),
                                            comp),
                                    comp, 1572918, 60);
                            ComposeTheme.spacer(comp, SizeModifiers.height(modifier, 12.0F));
                            comp.endReplaceGroup();
                        } else {
                            comp.startReplaceGroup(-1311651528);
                            comp.endReplaceGroup();
                        }
                        AnnotatedText[] noArgs = new AnnotatedText[0];
                        // The hint label fills the width and is drawn whether or not any keys were
                        // captured.
                        ComponentsKt.StyledLabel(new AnnotatedText(R.string.pref_hardware_buttons_action_press_hint, noArgs, 0L,
                                252), 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false,
                                SizeModifiers.fillMaxWidth(modifier, 1.0F), comp, 8, 100663296, 262142);
                        comp.endNode();
                    } else {
                        comp.skipToGroupEnd();
                    }
                    return unit;
                }
            // Kind 8: a lazy list item holding a horizontal row of location sources. It gets a
            // source controller for the current Context and keeps a generated key in saved state.
            // It scrolls the row when the item list changes and passes the selection callback to a
            // disposable effect.
            case 8:
                {
                    ItemsHolder sources = (ItemsHolder) first;
                    Function1 onSelect = (Function1) second;
                    SourceFilter filter = (SourceFilter) third;
                    ItemScope itemScope = (ItemScope) receiver;
                    Composer composer = (Composer) composerParam;
                    int flags = (Integer) changed;
                    if ((flags & 6) == 0) {
                        flags |= ((ComposerImpl) composer).changed(itemScope) ? 4 : 2;
                    }
                    boolean active = (flags & 0x13) != 18;
                    ComposerImpl comp = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(comp, flags & 1, active)) {
                        // The controller is obtained from the Context read through
                        // LocalContexts.CONTEXT on every run.
                        SourceController controller = UiExtensions.sourceController(
                                (Context) comp.consume(LocalContexts.CONTEXT), false);
                        Object[] noInputs = new Object[0];
                        // KeyGenerator is remembered once and serves as the initial-value factory
                        // for rememberSaved, which has no inputs. The key string is produced for
                        // this position and then kept.
                        Object keyFactory = comp.rememberedValue();
                        if (keyFactory == empty) {
                            keyFactory = new KeyGenerator(13);
                            comp.updateRememberedValue(keyFactory);
                        }
                        String key = (String) SaveableUtils.rememberSaved(noInputs, (Function0) keyFactory, comp, 48);
                        ListState listState = ListStates.remember(0, 3, comp);
                        List items = (List) sources.items;
                        boolean stateChanged = comp.changed(listState);
                        Object scrollEffect = comp.rememberedValue();
                        if (stateChanged || scrollEffect == empty) {
                            scrollEffect = new ScrollToTopEffect(listState, null, 2);
                            comp.updateRememberedValue(scrollEffect);
                        }
                        // The scroll effect is launched with the items list as its key, so a new
                        // list object restarts ScrollToTopEffect. The effect object itself is
                        // rebuilt only when the list state changes.
                        ComposerUtils.launchedEffect(comp, items, (Function2) scrollEffect);
                        boolean registerChanged = comp.changedInstance(controller) | comp.changed(key)
                                | comp.changed(onSelect);
                        Object registerEffect = comp.rememberedValue();
                        if (registerChanged || registerEffect == empty) {
                            registerEffect = new SourceSelectAction(controller, key, onSelect, 0);
                            comp.updateRememberedValue(registerEffect);
                        }
                        // The disposable effect is keyed on the constant unit value. The
                        // SourceSelectAction handed to it is rebuilt when the controller, the key
                        // or onSelect changes.
                        ComposerUtils.disposableEffect(unit, (Function1) registerEffect, comp);
                        // The third padding value depends on the filter text: 4 when it is empty,
                        // 8 otherwise. For example, filter text "ab" gives 8.
                        Paddings contentPadding = ComposeTheme.paddingValues(8.0F, 8.0F,
                                filter.getText().length() == 0 ? 4.0F : 8.0F, 0.0F, 8);
                        VerticalAlignment alignment = AlignmentConstants.LIST_CENTER;
                        // The row fills the width on the backgroundView color and animates its
                        // placement in the lazy list through animateItem.
                        Modifier listModifier = ItemScope.animateItem(itemScope,
                                ModifierExtensions.background(SizeModifiers.fillMaxWidth(modifier, 1.0F),
                                        ((ColorScheme) comp.consume(ThemeSelector.primaryStyle)).backgroundView, rectangle));
                        // Row content is rebuilt when the sources, controller or filter instances
                        // change, or when onSelect or the key change.
                        boolean contentChanged = comp.changedInstance(sources) | comp.changedInstance(controller)
                                | comp.changedInstance(filter) | comp.changed(onSelect) | comp.changed(key);
                        Object rowContent = comp.rememberedValue();
                        if (contentChanged || rowContent == empty) {
                            SourceItemsContent content = new SourceItemsContent(sources, filter, controller, onSelect, key,
                                    6);
                            comp.updateRememberedValue(content);
                            rowContent = content;
                        }
                        LazyLists.lazyRow(listModifier, listState, contentPadding, null, alignment, null, false, null,
                                (Function1) rowContent, comp, 196608, 472);
                    } else {
                        comp.skipToGroupEnd();
                    }
                    return unit;
                }
            // Kind 9: a lazy list item with an edit dropdown offering two entries. One opens
            // source editing with the controller and filter; the other adds the own location
            // through the controller.
            case 9:
                {
                    SourceController controller = (SourceController) first;
                    SourceFilter filter = (SourceFilter) second;
                    ItemsHolder sources = (ItemsHolder) third;
                    ItemScope itemScope = (ItemScope) receiver;
                    Composer composer = (Composer) composerParam;
                    int flags = (Integer) changed;
                    if ((flags & 6) == 0) {
                        flags |= ((ComposerImpl) composer).changed(itemScope) ? 4 : 2;
                    }
                    boolean active = (flags & 0x13) != 18;
                    ComposerImpl comp = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(comp, flags & 1, active)) {
                        // The dropdown itself shows the edit icon, and its two entries carry the
                        // location and add icons.
                        ResourceImage editIcon = new ResourceImage(R.drawable.ic_edit, 6, null);
                        ResourceImage locationIcon = new ResourceImage(R.drawable.ic_get_location, 6, null);
                        AnnotatedText[] noArgs = new AnnotatedText[0];
                        AnnotatedText sourcesText = new AnnotatedText(R.string.location_sources, noArgs, 0L, 252);
                        boolean inputsChanged = comp.changedInstance(controller) | comp.changedInstance(filter);
                        Object editAction = comp.rememberedValue();
                        if (inputsChanged || editAction == empty) {
                            editAction = new EditSourcesAction(1, controller, filter);
                            comp.updateRememberedValue(editAction);
                        }
                        Function0 editCallback = (Function0) editAction;
                        OptionalItem sourcesItem = new OptionalItem(locationIcon, null, sourcesText, false, false,
                                editCallback, 26);
                        ResourceImage addIcon = new ResourceImage(R.drawable.ic_add, 6, null);
                        AnnotatedText[] ownArgs = new AnnotatedText[0];
                        AnnotatedText ownText = new AnnotatedText(R.string.own_location, ownArgs, 0L, 252);
                        boolean controllerChanged = comp.changedInstance(controller);
                        Object addAction = comp.rememberedValue();
                        if (controllerChanged || addAction == empty) {
                            addAction = new AddOwnLocationAction(controller, 0);
                            comp.updateRememberedValue(addAction);
                        }
                        // The menu list is rebuilt on every run; only the two callbacks inside it
                        // are remembered.
                        OptionalItem[] menuItems = new OptionalItem[2];
                        menuItems[0] = sourcesItem;
                        Function0 addCallback = (Function0) addAction;
                        menuItems[1] = new OptionalItem(addIcon, null, ownText, false, false, addCallback, 26);
                        // animateItem is applied only while the source list is non-empty; with no
                        // sources the plain modifier is used.
                        ComponentsKt.dropdownButton(editIcon, null, null, CollectionsKt.listOf(menuItems), false, null,
                                !((List) sources.items).isEmpty() ? ItemScope.animateItem(itemScope, modifier) : modifier,
                                comp, 4096, 118);
                    } else {
                        comp.skipToGroupEnd();
                    }
                    return unit;
                }
            // Kind 10: a selection dropdown for a RecyclerView-backed list with Select all and
            // Deselect all entries. Both use SelectAllAction over the same items, adapter and
            // view; the last argument is 0 for select all and 1 for deselect all.
            case 10:
                {
                    ArrayList items = (ArrayList) first;
                    SelectionAdapter adapter = (SelectionAdapter) second;
                    RecyclerView view = (RecyclerView) third;
                    Composer composer = (Composer) composerParam;
                    int flags = (Integer) changed;
                    boolean active = (flags & 0x11) != 16;
                    ComposerImpl comp = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(comp, flags & 1, active)) {
                        ResourceImage selectIcon = new ResourceImage(R.drawable.ic_select, 6, null);
                        ResourceImage selectAllIcon = new ResourceImage(R.drawable.ic_select_all, 6, null);
                        AnnotatedText[] noArgs = new AnnotatedText[0];
                        AnnotatedText selectAllText = new AnnotatedText(R.string.select_all, noArgs, 0L, 252);
                        // Each action is rebuilt when the items list, the adapter or the view
                        // instance changes.
                        boolean selectAllChanged = comp.changedInstance(items) | comp.changedInstance(adapter)
                                | comp.changedInstance(view);
                        Object selectAllAction = comp.rememberedValue();
                        if (selectAllChanged || selectAllAction == empty) {
                            selectAllAction = new SelectAllAction(items, adapter, view, 0);
                            comp.updateRememberedValue(selectAllAction);
                        }
                        Function0 selectAllCallback = (Function0) selectAllAction;
                        OptionalItem selectAllItem = new OptionalItem(selectAllIcon, null, selectAllText, false, false,
                                selectAllCallback, 26);
                        ResourceImage deselectIcon = new ResourceImage(R.drawable.ic_deselect, 6, null);
                        AnnotatedText[] deselectArgs = new AnnotatedText[0];
                        AnnotatedText deselectText = new AnnotatedText(R.string.deselect_all, deselectArgs, 0L, 252);
                        boolean deselectChanged = comp.changedInstance(items) | comp.changedInstance(adapter)
                                | comp.changedInstance(view);
                        Object deselectAction = comp.rememberedValue();
                        if (deselectChanged || deselectAction == empty) {
                            deselectAction = new SelectAllAction(items, adapter, view, 1);
                            comp.updateRememberedValue(deselectAction);
                        }
                        OptionalItem[] menuItems = new OptionalItem[2];
                        menuItems[0] = selectAllItem;
                        Function0 deselectCallback = (Function0) deselectAction;
                        menuItems[1] = new OptionalItem(deselectIcon, null, deselectText, false, false, deselectCallback,
                                26);
                        // Unlike kind 9, no modifier is passed to the dropdown.
                        ComponentsKt.dropdownButton(selectIcon, null, null, CollectionsKt.listOf(menuItems), false, null,
                                null, comp, 4096, 246);
                    } else {
                        comp.skipToGroupEnd();
                    }
                    return unit;
                }
            // Kind 11: passes the model and the current list value from the items state to the
            // fragment's itemsContent.
            case 11:
                {
                    ItemListFragment fragment = (ItemListFragment) first;
                    ListModel model = (ListModel) third;
                    FlowValue itemsState = (FlowValue) second;
                    Composer composer = (Composer) composerParam;
                    int flags = (Integer) changed;
                    boolean active = (flags & 0x11) != 16;
                    ComposerImpl comp = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(comp, flags & 1, active)) {
                        // The list is read from the state at each run and passed on unchanged.
                        fragment.itemsContent(model, (List) itemsState.getValue(), comp, 0);
                    } else {
                        comp.skipToGroupEnd();
                    }
                    return unit;
                }
            // Kind 12: a full-size, centered column painted in the theme background. A click
            // anywhere on it runs a MultiAction over onClick, the header model and the activity.
            // Its fixed HeaderContents.CONTENT is composed with the theme's onBackground color
            // provided as the content color.
            case 12:
                {
                    Function1 onClick = (Function1) first;
                    HeaderModel header = (HeaderModel) second;
                    HostActivity activity = (HostActivity) third;
                    Composer composer = (Composer) composerParam;
                    int flags = (Integer) changed;
                    boolean active = (flags & 0x11) != 16;
                    ComposerImpl comp = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(comp, flags & 1, active)) {
                        ArrangementSpec arrangement = ComposeTheme.CENTER;
                        HorizontalAlignment alignment = AlignmentConstants.COLUMN_CENTER;
                        // The background is applied before clickable, so the clickable area covers
                        // the whole painted column.
                        Modifier sizeModifier = ComposeTheme.fillMaxSize(modifier);
                        LocalKey colorsKey = ThemeSelector.LOCAL_COLORS;
                        Modifier backgroundModifier = ModifierExtensions.background(sizeModifier,
                                ((ColorScheme) comp.consume(colorsKey)).background, rectangle);
                        boolean inputsChanged = comp.changed(onClick) | comp.changedInstance(header)
                                | comp.changedInstance(activity);
                        Object clickAction = comp.rememberedValue();
                        if (inputsChanged || clickAction == empty) {
                            clickAction = new MultiAction(15, onClick, header, activity);
                            comp.updateRememberedValue(clickAction);
                        }
                        // The click action is rebuilt when onClick, the header instance or the
                        // activity instance changes.
                        Modifier clickModifier = ModifierExtensions.clickable(backgroundModifier, false, null,
                                (Function0) clickAction, 15);
                        // The column is both centered vertically through ComposeTheme.CENTER and
                        // centered horizontally.
                        ColumnPolicy columnPolicy = ColumnLayout.columnMeasurePolicy(arrangement, alignment, comp, 54);
                        int keyHash = Long.hashCode(comp.getCompoundKeyHash());
                        CompositionLocals locals = comp.getCurrentCompositionLocalMap();
                        Modifier materialized = ComposedModifierKt.materializeModifier(comp, clickModifier);
                        comp.startReusableNode();
                        if (comp.getInserting()) {
                            comp.createNode(nodeConstructor);
                        } else {
                            comp.useNode();
                        }
                        ComposerUtils.set(comp, columnPolicy, setPolicy);
                        ComposerUtils.set(comp, locals, setLocals);
                        ComposerUtils.set(comp, keyHash, setKeyHash);
                        ComposerUtils.applyNodeAssertion(comp);
                        ComposerUtils.set(comp, materialized, setModifier);
                        LocalKey contentColorKey = ContentColors.LOCAL;
                        // Children reading ContentColors.LOCAL inside HeaderContents.CONTENT get
                        // onBackground from this provider.
                        ComposerUtils.provide(ComposeHelpers.provides(((ColorScheme) comp.consume(colorsKey)).onBackground,
                                contentColorKey), HeaderContents.CONTENT, comp, 56);
                        comp.endNode();
                    } else {
                        comp.skipToGroupEnd();
                    }
                    return unit;
                }
            // Kind 13: the library search options panel in a start-aligned column. From top to
            // bottom it shows an include-subfolders switch, a Settings section header, a
            // search-folders switch and a search-in-descriptions switch. Each switch toggles
            // through a SearchOptionAction on the activity and settings, with last argument 1, 2
            // and 3 respectively.
            case 13:
                {
                    LibrarySearchSettings settings = (LibrarySearchSettings) first;
                    MyLibraryActivity activity = (MyLibraryActivity) second;
                    Folder folder = (Folder) third;
                    Composer composer = (Composer) composerParam;
                    int flags = (Integer) changed;
                    boolean active = (flags & 0x11) != 16;
                    int forceFlag = flags & 1;
                    ComposerImpl comp = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(comp, forceFlag, active)) {
                        ColumnPolicy columnPolicy = ColumnLayout.columnMeasurePolicy(ComposeTheme.TOP,
                                AlignmentConstants.COLUMN_START, comp, 0);
                        int keyHash = Long.hashCode(comp.getCompoundKeyHash());
                        CompositionLocals locals = comp.getCurrentCompositionLocalMap();
                        Modifier materialized = ComposedModifierKt.materializeModifier(comp, modifier);
                        comp.startReusableNode();
                        if (comp.getInserting()) {
                            comp.createNode(nodeConstructor);
                        } else {
                            comp.useNode();
                        }
                        ComposerUtils.set(comp, columnPolicy, setPolicy);
                        ComposerUtils.set(comp, locals, setLocals);
                        ComposerUtils.set(comp, keyHash, setKeyHash);
                        ComposerUtils.applyNodeAssertion(comp);
                        ComposerUtils.set(comp, materialized, setModifier);
                        // Switch states are read from plain fields of the settings object at each
                        // run.
                        boolean includeSubfolders = settings.includeSubfolders;
                        boolean subfoldersChanged = comp.changedInstance(activity) | comp.changedInstance(settings);
                        Object subfoldersAction = comp.rememberedValue();
                        if (subfoldersChanged || subfoldersAction == empty) {
                            subfoldersAction = new SearchOptionAction(activity, settings, 1);
                            comp.updateRememberedValue(subfoldersAction);
                        }
                        Function1 onSubfoldersChange = (Function1) subfoldersAction;
                        AnnotatedText[] noArgs = new AnnotatedText[0];
                        // Each of the three actions is rebuilt when the activity or settings
                        // instance changes.
                        AnnotatedText subfoldersTitle = new AnnotatedText(R.string.handle_sub_folders, noArgs, 0L, 252);
                        AnnotatedText subfoldersDescription;
                        // Description, traced: a root folder (parentId null) with subfolders
                        // included shows the all-folders string. A nested folder with subfolders
                        // included shows the folder-and-subfolders text with the folder's name.
                        // With subfolders off, any folder shows just its name.
                        if (folder.getParentId() == null && includeSubfolders) {
                            AnnotatedText[] allArgs = new AnnotatedText[0];
                            subfoldersDescription = new AnnotatedText(R.string.all_folders, allArgs, 0L, 252);
                        } else if (includeSubfolders) {
                            AnnotatedText[] folderArgs = new AnnotatedText[1];
                            String nameForUi = folder.getNameForUi();
                            folderArgs[0] = new AnnotatedText(nameForUi, null, 0L, 0L, null, 254);
                            subfoldersDescription = new AnnotatedText(R.string.search_folder_and_subfolders_X, folderArgs,
                                    0L, 252);
                        } else {
                            String nameForUi = folder.getNameForUi();
                            subfoldersDescription = new AnnotatedText(nameForUi, null, 0L, 0L, null, 254);
                        }
                        // The include-subfolders switch comes before the Settings header, so it
                        // sits outside that section.
                        ComponentsKt.switchRow(includeSubfolders, onSubfoldersChange, subfoldersTitle,
                                subfoldersDescription, null, false, null, comp, 36864, 484);
                        AnnotatedText[] settingsArgs = new AnnotatedText[0];
                        // The section header gets only its title; the other arguments are left at
                        // null.
                        ComponentsKt.showTopSection(new AnnotatedText(R.string.settings, settingsArgs, 0L, 252), null, null,
                                comp, 8, 14);
                        boolean searchFolders = settings.searchFolders;
                        boolean foldersChanged = comp.changedInstance(activity) | comp.changedInstance(settings);
                        Object foldersAction = comp.rememberedValue();
                        if (foldersChanged || foldersAction == empty) {
                            foldersAction = new SearchOptionAction(activity, settings, 2);
                            comp.updateRememberedValue(foldersAction);
                        }
                        Function1 onFoldersChange = (Function1) foldersAction;
                        AnnotatedText[] foldersArgs = new AnnotatedText[0];
                        // The search-folders switch also receives
                        // settings.options.foldersAvailable, while the descriptions switch passes
                        // false in that position.
                        ComponentsKt.switchRow(searchFolders, onFoldersChange,
                                new AnnotatedText(R.string.search_folders, foldersArgs, 0L, 252), null, null,
                                settings.options.foldersAvailable, null, comp, 4096, 372);
                        boolean searchDescriptions = settings.searchDescriptions;
                        boolean descriptionsChanged = comp.changedInstance(activity) | comp.changedInstance(settings);
                        Object descriptionsAction = comp.rememberedValue();
                        if (descriptionsChanged || descriptionsAction == empty) {
                            descriptionsAction = new SearchOptionAction(activity, settings, 3);
                            comp.updateRememberedValue(descriptionsAction);
                        }
                        Function1 onDescriptionsChange = (Function1) descriptionsAction;
                        AnnotatedText[] descriptionsArgs = new AnnotatedText[0];
                        // The descriptions switch has no description text, only its title.
                        ComponentsKt.switchRow(searchDescriptions, onDescriptionsChange,
                                new AnnotatedText(R.string.search_in_descriptions, descriptionsArgs, 0L, 252), null, null,
                                false, null, comp, 4096, 500);
                        comp.endNode();
                    } else {
                        comp.skipToGroupEnd();
                    }
                    return unit;
                }
            // Kinds 14 to 28 delegate to the private helpers, each reading first, second and third
            // with its own casts.
            case 14:
                return folderPickerContent(receiver, composerParam, changed);
            case 15:
                return selectionHeaderContent(receiver, composerParam, changed);
            case 16:
                return stateSlotContent(receiver, composerParam, changed);
            case 17:
                return stateDetailsContent(receiver, composerParam, changed);
            case 18:
                return filterImageChips(receiver, composerParam, changed);
            case 19:
                return queryFieldRow(receiver, composerParam, changed);
            case 20:
                return menuEntries(receiver, composerParam, changed);
            case 21:
                return tabLabel(receiver, composerParam, changed);
            case 22:
                return iconOrButton(receiver, composerParam, changed);
            case 23:
                return copyTitleBar(receiver, composerParam, changed);
            case 24:
                return confirmCloseButtons(receiver, composerParam, changed);
            case 25:
                return modeButtons(receiver, composerParam, changed);
            case 26:
                return invertSelectionButton(receiver, composerParam, changed);
            case 27:
                return sendActions(receiver, composerParam, changed);
            case 28:
                return optimizeButtons(receiver, composerParam, changed);
            // Any other kind draws the menu area of a point detail screen. Points with their own
            // detail get the simple menu. Other points may get a geocache menu button that opens
            // the full geocache menu from a remembered visibility state.
            default:
                {
                    Point point = (Point) first;
                    PointScreenState screenState = (PointScreenState) second;
                    PointDetailModel detailModel = (PointDetailModel) third;
                    Composer composer = (Composer) composerParam;
                    int flags = (Integer) changed;
                    boolean active = (flags & 0x11) != 16;
                    int forceFlag = flags & 1;
                    ComposerImpl comp = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(comp, forceFlag, active)) {
                        // The two outcomes use replace groups with distinct keys.
                        if (PointUtils.hasOwnDetail(point)) {
                            comp.startReplaceGroup(1529936922);
                            // The simple menu receives only the point.
                            PointMenus.SIMPLE.showMenu(point, comp, 48);
                            comp.endReplaceGroup();
                        } else {
                            comp.startReplaceGroup(1530055559);
                            PointMenus menus = PointMenus.INSTANCE;
                            // This inner group is opened even when no geocache button is drawn.
                            // The two endReplaceGroup calls below therefore always close both the
                            // inner group and the outer branch group.
                            comp.startReplaceGroup(-1286045609);
                            // the geocache menu button is hidden when a quick button already offers it
                            if (PointUtils.isGeocache(point)
                                    && ((PrefGcQuickButton) GcPrefs.QUICK_BUTTON_1.getValue()).getActionId() != 4
                                    && ((PrefGcQuickButton) GcPrefs.QUICK_BUTTON_2.getValue()).getActionId() != 4
                                    && ((PrefGcQuickButton) GcPrefs.QUICK_BUTTON_3.getValue()).getActionId() != 4) {
                                // The visibility state starts false and is remembered, so the menu
                                // stays open across recompositions until hidden.
                                Object menuState = comp.rememberedValue();
                                if (menuState == empty) {
                                    menuState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
                                    comp.updateRememberedValue(menuState);
                                }
                                MutableState menuVisible = (MutableState) menuState;
                                ResourceImage menuIcon = new ResourceImage(R.drawable.ic_gc_menu, 6, null);
                                // The button gets an image badge at the top when ImageCache
                                // reports images for the normalized string from the point's
                                // geocaching data; otherwise it has no badge.
                                GeocachingData data = point.H0;
                                ImageElement badge;
                                if (ImageCache.hasImages(StringUtils.normalize(data.b))) {
                                    VerticalPosition position = VerticalPosition.TOP;
                                    ResourceImage imageIcon = new ResourceImage(R.drawable.ic_image, 6, null);
                                    badge = new ImageElement(position, imageIcon);
                                } else {
                                    badge = null;
                                }
                                // The show and hide actions capture only the remembered state, so
                                // each is created once per position.
                                Object showAction = comp.rememberedValue();
                                if (showAction == empty) {
                                    showAction = new ToggleStateAction(13, menuVisible);
                                    comp.updateRememberedValue(showAction);
                                }
                                ComponentsKt.iconButton(menuIcon, badge, null, false, null, null, (Function0) showAction,
                                        comp, 1572864, 60);
                                // The geocache menu is composed only while menuVisible is true,
                                // and it receives a hide action bound to the same state. Otherwise
                                // only an empty group with its own key is opened.
                                if ((Boolean) menuVisible.getValue()) {
                                    comp.startReplaceGroup(-1475668850);
                                    Object hideAction = comp.rememberedValue();
                                    if (hideAction == empty) {
                                        hideAction = new ToggleStateAction(14, menuVisible);
                                        comp.updateRememberedValue(hideAction);
                                    }
                                    menus.geocacheMenu(27712, screenState, comp, point, detailModel, (Function0) hideAction);
                                    comp.endReplaceGroup();
                                } else {
                                    comp.startReplaceGroup(-1475579477);
                                    comp.endReplaceGroup();
                                }
                            }
                            comp.endReplaceGroup();
                            comp.endReplaceGroup();
                        }
                    } else {
                        comp.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
