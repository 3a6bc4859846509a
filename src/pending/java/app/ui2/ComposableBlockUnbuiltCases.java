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
import routeplanner.RoutePlannerMenuFragment;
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

// Kind 4 of ComposableBlock: the drawer toolbar of RoutePlannerMenuFragment
// (another version's route-planner menu, which stays out: nothing in this version opens it). Only that
// fragment builds it; the lines stand here unchanged and stay out of the build.
final class ComposableBlockUnbuiltCases {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    ComposableBlockUnbuiltCases(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final Object invoke(Object receiver, Object composerParam, Object changed) {
        int kind = this.kind;
        EmptyValue empty = Composer.Companion.getEmpty();
        Unit2 unit = Unit2.INSTANCE;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            // Kind 4: drawer toolbar for the route planner menu.
            case 4:
                {
                    RoutePlannerMenuFragment fragment = (RoutePlannerMenuFragment) first;
                    IntState backStack = (IntState) second;
                    Function0 onClose = (Function0) third;
                    Composer composer = (Composer) composerParam;
                    int flags = (Integer) changed;
                    boolean active = (flags & 0x11) != 16;
                    ComposerImpl comp = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(comp, flags & 1, active)) {
                        fragment.prepareScreen(comp);
                        FullScreenMode mode = FullScreenMode.DRAWER;
                        AnnotatedText[] noArgs = new AnnotatedText[0];
                        AnnotatedText title = new AnnotatedText(R.string.route_planner_menu_title, noArgs, 0L, 252);
                        // A positive back stack count shows a back arrow, and zero or less shows a
                        // cross. The same remembered action handles both cases using backStack and
                        // onClose.
                        int iconRes = backStack.getIntValue() > 0 ? R.drawable.ic_arrow_complex_left : R.drawable.ic_cross_2;
                        ResourceImage navigationIcon = new ResourceImage(iconRes, 6, null);
                        boolean inputsChanged = comp.changed(backStack) | comp.changed(onClose);
                        Object navigationAction = comp.rememberedValue();
                        if (inputsChanged || navigationAction == empty) {
                            navigationAction = new BackOrCloseAction(10, backStack, onClose);
                            comp.updateRememberedValue(navigationAction);
                        }
                        RichTextComponents.toolbar(mode, title, navigationIcon, (Function0) navigationAction,
                                ComposableLambdaFactory.rememberComposableLambda(-876132350, new DrawerActionsContent(fragment, 16), comp), 0L,
                                0L, null, comp, 24640, 224);
                    } else {
                        comp.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                throw new IllegalStateException("no case " + kind);
        }
    }
}
