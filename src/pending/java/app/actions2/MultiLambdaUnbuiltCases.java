package app.actions2;

import runtime.ComposerUtils;
import actions.ActionLambda;

import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.AnimateAsStateKt;
import androidx.compose.animation.core.EasingKt;

import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.sensors.SensorInfo;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.data.directions.sources.ComputeType;
import com.dradenia.locus.settings.Prefs;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import androidx.compose.runtime.CompositionLocalMap;

import controls.ToggleColors;
import controls.ToggleStyles;
import controls.Toggles;

import kotlin.Unit;

import detail.DetailItem;
import detail.DetailModel;

import devices.SensorDevice;

import androidx.compose.ui.draw.DrawModifierKt;

import app.coroutine3.MaterialThemeKt;

import effects.ConditionalModifier;

import androidx.compose.ui.node.ComposeUiNode;

import app.files2.FileUtils;

import app.db.FolderRepository;

import changelog.ChangelogContent;
import changelog.UpdateInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;


import interaction.InteractionState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.layout.WindowInsetsHolder;
import androidx.compose.foundation.layout.WindowInsetsKt;
import androidx.compose.foundation.layout.WindowInsetsPaddingKt;
import layout.LayoutKit;
import app.layout.compose.SizeModifiers;

import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;
import locus.api.objects.styles.GeoDataStyle;
import locus.api.objects.styles.LineStyle;

import app.logging.LogCategories;


import mapitems.MapItem;

import androidx.compose.ui.layout.MeasurePolicy;

import weltatra.android.locus.R;

import model.ScreenModel;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;


import nodes.PointDetailState;
import nodes.PointDetailView;

import androidx.compose.foundation.pager.PagerState;

import preview.LineStylePreview;

import resources.BaseScreen;
import app.dialog.MiscUtilsKt;

import app.routeplanner.ui.ProfileEditAction;
import app.routeplanner.ui.SetupDirectionsProfileFragment;

import screens.DetailScreen;

import selection.Selection;

import sensors.SensorAction;
import app.geocaching.RoutePlannerHolder;
import app.geocaching.SensorScreenModel;

import app.util.AppUtils;

import androidx.compose.ui.graphics.RectangleShapeKt;

import state.ExpandState;

import locus.api.objects.Storable;

import theme.ColorScheme;
import theme.ThemeSelector;

import app.locus.lambda.ItemLabel;
import app.locus.lambda.MapTheme;
import app.locus.lambda.MapThemes;
import app.locus.lambda.ThemeLambda;

import track.TrackChartView;

import views.MapItemView;

import widgets.BackgroundDrawer;
import widgets.ExpandableItem;
import app.ui6.ResourceImage;
import app.ui6.DrawableImage;
import widgets.ListItem;
import widgets.ScaleMode;
import widgets.ToggleItem;
import widgets.Visuals;
import app.ui6.ComponentsKt;

/**
 * Two-argument callback whose behaviour is selected by {@link #kind}.
 *
 * The kinds of {@link MultiLambda} that no site of the program builds (0 to 2, 4, 6, 8 to 13 and the
 * default), with the constructors only they use; many of the names they read are declared nowhere.
 * The built kinds (3, 5 and 7) stand in MultiLambda.java. This class stays out of the build.
 */
final class MultiLambdaUnbuiltCases implements Function2 {
    /**
     * Selects the branch of invoke; 10 and 13 are fixed by their own constructors, and any value
     * without a case of its own, 13 included, runs the default branch.
     */
    public final int kind;
    public final boolean flag;
    /**
     * The three values are cast per kind in invoke, so their runtime types must match what that
     * kind's branch expects or invoke throws ClassCastException.
     */
    public final Object value1;
    public final Object value2;
    public final Object value3;

    public MultiLambdaUnbuiltCases(int kind, Object value1, Object value2, Object value3, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
    }

    /**
     * The int before kind is ignored; screen becomes value1.
     */
    public MultiLambdaUnbuiltCases(BaseScreen screen, Object value2, Object value3, boolean flag, int unused, int kind) {
        this.kind = kind;
        this.value1 = screen;
        this.value2 = value2;
        this.value3 = value3;
        this.flag = flag;
    }

    /**
     * The int before kind is ignored; unlike the first constructor, flag comes before value3 here.
     */
    public MultiLambdaUnbuiltCases(Object value1, Object value2, boolean flag, Object value3, int unused, int kind) {
        this.kind = kind;
        this.value1 = value1;
        this.value2 = value2;
        this.flag = flag;
        this.value3 = value3;
    }

    /**
     * Always builds kind 10, so items must be indexable by the current page of pageState.
     */
    public MultiLambdaUnbuiltCases(List items, PagerState pageState, Function3 trailing, boolean selected) {
        kind = 10;
        value1 = items;
        value2 = pageState;
        value3 = trailing;
        flag = selected;
    }

    /**
     * Always builds kind 13, which invoke handles in its default branch; the trailing int is
     * ignored.
     */
    public MultiLambdaUnbuiltCases(boolean checked, Function1 onChange, Modifier modifier, Function2 block, int unused) {
        kind = 13;
        flag = checked;
        value1 = onChange;
        value2 = modifier;
        value3 = block;
    }

    @Override
    public final Object invoke(Object param1, Object param2) {
        // Kinds 0, 2, 4, 5, 8, 9, 12 and the default only forward to a render call with fixed
        // flags and ignore param2. Kinds 1, 3, 6, 10 and 11 read param2 as the change mask and may
        // skip their content.
        switch (kind) {
            case 0:
                {
                    ItemView view = (ItemView) value1;
                    ScreenModel model = (ScreenModel) value2;
                    String text = (String) value3;
                    boolean enabled = flag;
                    Composer composer = (Composer) param1;
                    view.render(model, text, enabled, composer, ComposerUtils.updateChangedFlags(9));
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    boolean showDivider = flag;
                    ComputeType computeType = (ComputeType) value1;
                    SetupDirectionsProfileFragment viewModel = (SetupDirectionsProfileFragment) value2;
                    MutableState state = (MutableState) value3;
                    Composer composer = (Composer) param1;
                    int changed = (Integer) param2;
                    Object empty = Composer.Companion.getEmpty();
                    // The content may be skipped only when the low two bits of changed equal 2.
                    // For example, changed 2 gives dirty false, while changed 3 or 0 gives dirty
                    // true.
                    boolean dirty = (changed & 3) != 2;
                    ComposerImpl impl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(impl, changed & 1, dirty)) {
                        // Both arms open and close a group, so the group sequence keeps the same
                        // length whether or not the divider is shown.
                        if (showDivider) {
                            impl.startReplaceGroup(1900162535);
                            ComponentsKt.Divider(0, 1, 0L, impl);
                            impl.endReplaceGroup();
                        } else {
                            impl.startReplaceGroup(1900214429);
                            impl.endReplaceGroup();
                        }
                        if (computeType.isInternal()) {
                            ResourceImage icon = MiscUtilsKt.startGroupAndCreateImage(impl, 1900302159, R.drawable.ic_configure, null, 6);
                            // The click action is rebuilt only when the view model or compute type
                            // changed or nothing is remembered yet. Otherwise the same instance is
                            // reused across renders.
                            boolean invalid = impl.changedInstance(viewModel) | impl.changedInstance(computeType);
                            Object onClick = impl.rememberedValue();
                            if (invalid || onClick == empty) {
                                onClick = new ProfileEditAction(viewModel, computeType, 7);
                                impl.updateRememberedValue(onClick);
                            }
                            ComponentsKt.iconButton(icon, null, null, false, null, null, (Function0) onClick, impl, 0, 62);
                            impl.endReplaceGroup();
                        } else {
                            impl.startReplaceGroup(1900580260);
                            boolean invalid = impl.changedInstance(viewModel) | impl.changedInstance(computeType);
                            Object onClick = impl.rememberedValue();
                            if (invalid || onClick == empty) {
                                onClick = new ActionLambda(27, computeType, viewModel, state);
                                impl.updateRememberedValue(onClick);
                            }
                            ComponentsKt.OverflowMenuWithTitle(null, null, null, (Function0) onClick, false, null, impl, 0, 119);
                            impl.endReplaceGroup();
                        }
                    } else {
                        impl.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    Track track = (Track) value1;
                    List items = (List) value2;
                    boolean enabled = flag;
                    Modifier modifier = (Modifier) value3;
                    Composer composer = (Composer) param1;
                    TrackChartView.render(track, items, enabled, modifier, composer, ComposerUtils.updateChangedFlags(3073));
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    DetailScreen screen = (DetailScreen) value1;
                    DetailModel model = (DetailModel) value2;
                    DetailItem item = (DetailItem) value3;
                    boolean enabled = flag;
                    Composer composer = (Composer) param1;
                    screen.render(model, item, enabled, composer, ComposerUtils.updateChangedFlags(9));
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    boolean enabled = flag;
                    State visibleState = (State) value1;
                    State folderState = (MutableState) value2;
                    State lineStyleState = (State) value3;
                    Composer composer = (Composer) param1;
                    int changed = (Integer) param2;
                    boolean dirty = (changed & 3) != 2;
                    ComposerImpl impl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(impl, changed & 1, dirty)) {
                        LineStyle lineStyle;
                        // The style is resolved from the folder tree only when flag is false and
                        // the line is visible; otherwise the value held in lineStyleState is used
                        // as given.
                        if (!enabled && (Boolean) visibleState.getValue()) {
                            long folderId = ((Folder) folderState.getValue()).getId();
                            GeoDataStyle style = new GeoDataStyle("");
                            // The default style comes from a copy of the app setting, so the value
                            // stored in the setting is not handed out. If copying throws, the
                            // trace is printed and the style keeps its lineStyle from
                            // construction.
                            try {
                                Storable copy = ((LineStyle) Prefs.trackDefLineStyle.get()).getCopy();
                                style.e = (LineStyle) copy;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            FolderRepository repository = (FolderRepository) AppUtils.getRepo();
                            // walk up to the first folder that defines its own line style
                            for (Folder folder = repository.getFolder(folderId); folder != null; folder = repository.getFolder(folder.getParentId())) {
                                // A folder ends the walk when it has its own line style or has no
                                // parent, so a root folder's style is used even if it is set to
                                // inherit. If a lookup returns null, the walk ends and the
                                // settings copy stays.
                                if (!folder.getUseParentLineStyle() || folder.getParentId() == null) {
                                    style = new GeoDataStyle();
                                    style.e = folder.getStyleLine();
                                    break;
                                }
                            }
                            lineStyle = style.e;
                        } else {
                            lineStyle = (LineStyle) lineStyleState.getValue();
                        }
                        boolean visible = (Boolean) visibleState.getValue();
                        LineStylePreview preview = new LineStylePreview(lineStyle, visible);
                        Modifier modifier = SizeModifiers.size(Modifier.Companion, 40.0F);
                        MeasurePolicy measureRule = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
                        int keyHash = Long.hashCode(impl.getCompoundKeyHash());
                        CompositionLocalMap locals = impl.getCurrentCompositionLocalMap();
                        Modifier materialized = ComposedModifierKt.materializeModifier(impl, modifier);
                        Function0 factory = ComposeUiNode.Companion.getConstructor();
                        // A node is created on the first pass and reused on later ones. The
                        // setters that follow run in both cases, with the key hash refreshed right
                        // after it is set.
                        impl.startNode();
                        if (impl.getInserting()) {
                            impl.createNode(factory);
                        } else {
                            impl.useNode();
                        }
                        ComposerUtils.set(impl, measureRule, ComposeUiNode.Companion.getSetMeasurePolicy());
                        ComposerUtils.set(impl, locals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        ComposerUtils.set(impl, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                        ComposerUtils.applyNodeAssertion(impl);
                        ComposerUtils.set(impl, materialized, ComposeUiNode.Companion.getSetModifier());
                        Visuals.image(new DrawableImage(preview, null, 6), ScaleMode.UNSPECIFIED, null, null, null, impl, 56, 28);
                        // Closes the node opened by startNode, which holds the 40-unit centred box
                        // with the preview image.
                        impl.endNode();
                    } else {
                        impl.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 8:
                {
                    MapItem item = (MapItem) value1;
                    Function1 callback = (Function1) value2;
                    boolean enabled = flag;
                    Modifier modifier = (Modifier) value3;
                    Composer composer = (Composer) param1;
                    MapItemView.render(item, callback, enabled, modifier, composer, ComposerUtils.updateChangedFlags(1));
                    return Unit.INSTANCE;
                }
            case 9:
                {
                    Selection selection = (Selection) value1;
                    Function1 callback = (Function1) value2;
                    boolean enabled = flag;
                    Modifier modifier = (Modifier) value3;
                    Composer composer = (Composer) param1;
                    Widgets.itemRow(selection, callback, enabled, modifier, composer, ComposerUtils.updateChangedFlags(1));
                    return Unit.INSTANCE;
                }
            case 10:
                {
                    List items = (List) value1;
                    PagerState pageState = (PagerState) value2;
                    Function3 trailing = (Function3) value3;
                    boolean selected = flag;
                    Composer composer = (Composer) param1;
                    int changed = (Integer) param2;
                    // Passed to both the leading and trailing content blocks as their flags.
                    Integer groupFlags = 6;
                    boolean dirty = (changed & 3) != 2;
                    int skipFlag = changed & 1;
                    ComposerImpl impl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(impl, skipFlag, dirty)) {
                        Alignment alignment = Alignment.Companion.getTopStart();
                        Modifier.Companion base = Modifier.Companion;
                        Modifier modifier = SizeModifiers.fillMaxSize(base, 1.0F);
                        MeasurePolicy measureRule = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false);
                        int keyHash = Long.hashCode(impl.getCompoundKeyHash());
                        CompositionLocalMap locals = impl.getCurrentCompositionLocalMap();
                        Modifier materialized = ComposedModifierKt.materializeModifier(impl, modifier);
                        Function0 factory = ComposeUiNode.Companion.getConstructor();
                        impl.startNode();
                        if (impl.getInserting()) {
                            impl.createNode(factory);
                        } else {
                            impl.useNode();
                        }
                        Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
                        ComposerUtils.set(impl, measureRule, setMeasurePolicy);
                        Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
                        ComposerUtils.set(impl, locals, setLocals);
                        Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
                        ComposerUtils.set(impl, keyHash, setKeyHash);
                        ComposerUtils.applyNodeAssertion(impl);
                        Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
                        ComposerUtils.set(impl, materialized, setModifier);
                        // currentPage must be a valid index into items, or get throws. The page's
                        // own content is the leading block.
                        Function3 leading = ((ListItem) items.get(pageState.getCurrentPage())).content();
                        // With neither block present, only an inset-padded spacer is drawn instead
                        // of the column.
                        if (leading == null && trailing == null) {
                            impl.startReplaceGroup(1925583901);
                            // The two conditional modifiers use opposite conditions, so exactly
                            // one of them is built with a true flag.
                            Modifier spacerModifier = base.then(new ConditionalModifier(selected, 17)).then(new ConditionalModifier(!selected, 18));
                            WindowInsets navigationInsets = WindowInsetsHolder.Companion.current(impl, 0).getNavigationBars();
                            WindowInsets statusInsets = WindowInsetsHolder.Companion.current(impl, 0).getStatusBars();
                            ComponentsKt.Spacer(impl, WindowInsetsPaddingKt.windowInsetsPadding(spacerModifier, WindowInsetsKt.union(navigationInsets, statusInsets)));
                            impl.endReplaceGroup();
                        } else {
                            impl.startReplaceGroup(1924157498);
                            Object current = items.get(pageState.getCurrentPage());
                            ExpandableItem expandable;
                            if (current instanceof ExpandableItem) {
                                expandable = (ExpandableItem) current;
                            } else {
                                expandable = null;
                            }
                            ExpandState expandState;
                            float target;
                            // The target is 1 only for an expandable item with a non-null expand
                            // state that reports expanded; every other item animates toward 0.
                            if (expandable != null && (expandState = expandable.expandState) != null && expandState.isExpanded()) {
                                target = 1.0F;
                            } else {
                                target = 0.0F;
                            }
                            State progress = AnimateAsStateKt.animateFloatAsState(target, AnimationSpecKt.tween(400, 0, EasingKt.getFastOutSlowInEasing()), 0.0F, null, null, impl, 48, 28);
                            CompositionLocal colorsKey = ThemeSelector.primaryStyle;
                            long accent = ((ColorScheme) impl.consume(colorsKey)).secondary;
                            Modifier selectedModifier = base.then(new ConditionalModifier(selected, 15));
                            // The background drawer is rebuilt when the accent colour or the
                            // progress state changes, so it always draws with the current accent.
                            boolean invalid = impl.changed(accent) | impl.changed(progress);
                            Object drawer = impl.rememberedValue();
                            if (invalid || drawer == Composer.Companion.getEmpty()) {
                                drawer = new BackgroundDrawer(accent, progress, 2);
                                impl.updateRememberedValue(drawer);
                            }
                            // Modifier order from inside out: selected-state modifier, drawBehind
                            // with the drawer, the unselected-state modifier, surface background
                            // in a rectangle, content padding, then bottom padding.
                            Modifier columnModifier = PaddingKt.padding(PaddingKt.padding(MaterialThemeKt.background(DrawModifierKt.drawBehind(selectedModifier, (Function1) drawer).then(
                                    new ConditionalModifier(!selected, 16)), ((ColorScheme) impl.consume(colorsKey)).backgroundView, RectangleShapeKt.getRectangleShape()), LayoutKit.CONTENT_PADDING), LayoutKit.BOTTOM_PADDING);
                            MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), impl, 0);
                            int columnKeyHash = Long.hashCode(impl.getCompoundKeyHash());
                            CompositionLocalMap columnLocals = impl.getCurrentCompositionLocalMap();
                            Modifier columnMaterialized = ComposedModifierKt.materializeModifier(impl, columnModifier);
                            // Same create-or-reuse step as the outer box, but for the column node,
                            // with the column's own policy, locals, key hash and modifier.
                            impl.startNode();
                            if (impl.getInserting()) {
                                impl.createNode(factory);
                            } else {
                                impl.useNode();
                            }
                            ComposerUtils.set(impl, columnPolicy, setMeasurePolicy);
                            ComposerUtils.set(impl, columnLocals, setLocals);
                            ComposerUtils.set(impl, columnKeyHash, setKeyHash);
                            ComposerUtils.set(impl, columnMaterialized, setModifier);
                            ColumnScopeInstance scope = ColumnScopeInstance.INSTANCE;
                            // Each block gets its own group, left empty when the block is null, so
                            // the group sequence keeps the same length either way.
                            if (leading == null) {
                                impl.startReplaceGroup(-1866451472);
                            } else {
                                impl.startReplaceGroup(1048170545);
                                leading.invoke(scope, impl, groupFlags);
                            }
                            impl.endReplaceGroup();
                            if (trailing == null) {
                                impl.startReplaceGroup(-1866397129);
                            } else {
                                impl.startReplaceGroup(1048172298);
                                trailing.invoke(scope, impl, groupFlags);
                            }
                            impl.endReplaceGroup();
                            // These close, in order, the column node and the group opened for the
                            // content branch.
                            impl.endNode();
                            impl.endReplaceGroup();
                        }
                        // Closes the outer full-size box node in both branches.
                        impl.endNode();
                    } else {
                        impl.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 11:
                {
                    boolean checked = flag;
                    ToggleItem item = (ToggleItem) value1;
                    InteractionState interaction = (InteractionState) value2;
                    ToggleColors colors = (ToggleColors) value3;
                    Composer composer = (Composer) param1;
                    int changed = (Integer) param2;
                    boolean dirty = (changed & 3) != 2;
                    int skipFlag = changed & 1;
                    ComposerImpl impl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(impl, skipFlag, dirty)) {
                        // Only whether item is non-null is passed on, not the item itself. flag is
                        // passed as the checked state.
                        ToggleStyles.DEFAULT.render(checked, item != null, interaction, colors, null, impl, 196992);
                    } else {
                        impl.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 12:
                {
                    PointDetailView view = (PointDetailView) value1;
                    PointDetailState state = (PointDetailState) value2;
                    boolean enabled = flag;
                    Point point = (Point) value3;
                    Composer composer = (Composer) param1;
                    view.render(state, enabled, point, composer, ComposerUtils.updateChangedFlags(3081));
                    return Unit.INSTANCE;
                }
            // Handles kind 13 as well as any unknown kind. The fields must then hold a Lambda1, a
            // UiModifier and a ComposableBlock, or the casts throw.
            default:
                {
                    boolean checked = flag;
                    Function1 onChange = (Function1) value1;
                    Modifier modifier = (Modifier) value2;
                    Function2 block = (Function2) value3;
                    Composer composer = (Composer) param1;
                    Toggles.render(checked, onChange, modifier, block, composer, ComposerUtils.updateChangedFlags(3073));
                    return Unit.INSTANCE;
                }
        }
    }
}
