package b3;

import app.browse.ActionLevel;
import app.chart.SelectedLocation;
import app.chart.TrackChartKt;
import app.chart.TrackSegmentParams;
import app.flow3.FilterComposables;
import app.flow3.GeoNamesViewModel;
import app.geocaching.RoutePlannerHolder;
import app.geocaching.SensorScreenModel;
import app.geocaching.SensorsManagerFragment;
import app.sensor4.ChartData;
import app.ui.compose2.ComposeScreens;
import app.ui.compose2.SettingsViewModel;
import app.ui6.AnnotatedText;
import com.dradenia.android.library.dbData.domain.model.Folder;
import com.dradenia.android.library.dbData.domain.model.FolderContent;
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi;
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter;
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity;
import app.layout.compose.t2_2;
import androidx.compose.runtime.MutableState;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;
import locus.api.objects.geoData.Track;
import app.ui8.a7;
import app.ui8.c7_2;
import app.ui8.d7_2;
import runtime.ComposerUtils;
import app.search.SearchParams;

/**
 * Classes 0-6, 8, 9 and the scaffold-layout default of n1_2, with the constructors that fill them,
 * moved here with their lines unchanged: n1_2's one site in the program, app.search4.FolderScreens,
 * builds class 7 (the restart of its ScreenRoot) only. Out of the build; n1_2 throws for these
 * classes.
 */
final class n1_2UnbuiltCases {
    public final int a;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final int b;
    public final Object X;
    public final Object Y;
    public final Object Z;

    /**
     * Scaffold layout form. fabPosition is stored in b, and invoke reads it as flags to choose
     * where the FAB sits horizontally.
     */
    public n1_2(t2_2 insets, kotlin.jvm.functions.Function2 topBar, kotlin.jvm.functions.Function2 snackbar, kotlin.jvm.functions.Function2 fab, int fabPosition, kotlin.jvm.functions.Function2 bottomBar,
            c7_2 paddingState, kotlin.jvm.functions.Function2 content) {
        a = 10;
        this.c = insets;
        this.d = topBar;
        this.e = snackbar;
        this.f = fab;
        this.b = fabPosition;
        X = bottomBar;
        Y = paddingState;
        Z = content;
    }

    /**
     * targetState goes into d and modifier into c, which reverses the parameter order. Branch 2
     * reads them back from those same fields.
     */
    public n1_2(Object targetState, androidx.compose.ui.Modifier modifier, kotlin.jvm.functions.Function1 transitionSpec, w3.d_2 contentAlignment, String label,
            kotlin.jvm.functions.Function1 contentKey, androidx.compose.runtime.internal.ComposableLambda content, int changed) {
        a = 2;
        this.d = targetState;
        this.c = modifier;
        this.e = transitionSpec;
        this.f = contentAlignment;
        Y = label;
        Z = contentKey;
        X = content;
        this.b = changed;
    }

    /**
     * surfaceRequest is stored in d and modifier in c, crossed relative to the parameter order.
     * Branch 4 reads them back the same way.
     */
    public n1_2(m1.c_2 surfaceRequest, androidx.compose.ui.Modifier modifier, m1.b_2 transformationInfo, k1.a_2 coordinateTransformer,
            w3.d_2 alignment, t4.n_2 contentScale, kotlin.jvm.functions.Function1 onTransformationUpdated, int changed) {
        a = 4;
        this.d = surfaceRequest;
        this.c = modifier;
        this.e = transformationInfo;
        this.f = coordinateTransformer;
        X = alignment;
        Y = contentScale;
        Z = onTransformationUpdated;
        this.b = changed;
    }

    /**
     * The lambda is kept in X and the six values in c, d, e, f, Y and Z. Branch 8 hands them to
     * the lambda in that order.
     */
    public n1_2(androidx.compose.runtime.internal.ComposableLambda lambda, Object first, Object second, Object third, Object fourth, Object fifth, Object sixth,
            int changed) {
        a = 8;
        X = lambda;
        this.c = first;
        this.d = second;
        this.e = third;
        this.f = fourth;
        Y = fifth;
        Z = sixth;
        this.b = changed;
    }

    /**
     * paneMotion is stored in Z and secondaryContent in Y, crossed relative to the parameter
     * order. Branch 0 reads them back crossed the same way, so both sides must change together.
     */
    public n1_2(androidx.compose.ui.Modifier modifier, y0_2 scaffoldValue, nc0.e_2 transitionState, l1_2 layoutConfig,
            androidx.compose.runtime.internal.ComposableLambda primaryContent, i0_2 paneMotion, androidx.compose.runtime.internal.ComposableLambda secondaryContent, int changed) {
        a = 0;
        this.c = modifier;
        this.d = scaffoldValue;
        this.e = transitionState;
        this.f = layoutConfig;
        X = primaryContent;
        Z = paneMotion;
        Y = secondaryContent;
        this.b = changed;
    }

    public final Object invoke(Object receiver, Object argument) {
        int classId = this.a;
        Object second = this.d;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object seventh = Z;
        Object sixth = Y;
        Object fourth = this.f;
        Object third = this.e;
        Object first = this.c;
        Object fifth = X;
        int flags = this.b;
        switch (classId) {
            case 0:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) first;
                    y0_2 scaffoldValue = (y0_2) second;
                    nc0.e_2 transitionState = (nc0.e_2) third;
                    l1_2 layoutConfig = (l1_2) fourth;
                    androidx.compose.runtime.internal.ComposableLambda primaryContent = (androidx.compose.runtime.internal.ComposableLambda) fifth;
                    i0_2 paneMotion = (i0_2) seventh;
                    androidx.compose.runtime.internal.ComposableLambda secondaryContent = (androidx.compose.runtime.internal.ComposableLambda) sixth;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
                    ((Integer) argument).intValue();
                    // The argument must be an Integer or the cast throws, and its value is then
                    // discarded. The captured flags, with the low bit set and passed through
                    // g3.r_2.G, are forwarded instead.
                    p1.a(modifier, scaffoldValue, transitionState, layoutConfig, primaryContent, paneMotion,
                            secondaryContent, composer, ComposerUtils.updateChangedFlags(flags | 1));
                    return unit;
                }
            case 1:
                {
                    SensorsManagerFragment fragment = (SensorsManagerFragment) first;
                    f2.y_2 listState = (f2.y_2) second;
                    d2.v1_2 contentPadding = (d2.v1_2) third;
                    ArrayList tabs = (ArrayList) fourth;
                    Set visited = (Set) fifth;
                    SensorScreenModel screenModel = (SensorScreenModel) sixth;
                    RoutePlannerHolder plannerHolder = (RoutePlannerHolder) seventh;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
                    ((Integer) argument).intValue();
                    fragment.showSensorList(listState, contentPadding, tabs, visited, screenModel, plannerHolder,
                            composer, ComposerUtils.updateChangedFlags(flags | 1));
                    return unit;
                }
            case 2:
                {
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) first;
                    kotlin.jvm.functions.Function1 transitionSpec = (kotlin.jvm.functions.Function1) third;
                    w3.d_2 contentAlignment = (w3.d_2) fourth;
                    String label = (String) sixth;
                    kotlin.jvm.functions.Function1 contentKey = (kotlin.jvm.functions.Function1) seventh;
                    androidx.compose.runtime.internal.ComposableLambda content = (androidx.compose.runtime.internal.ComposableLambda) fifth;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
                    ((Integer) argument).intValue();
                    int changed = ComposerUtils.updateChangedFlags(flags | 1);
                    x80.u0.a(this.d, modifier, transitionSpec, contentAlignment, label, contentKey, content, composer,
                            changed);
                    return unit;
                }
            case 3:
                {
                    MyLibraryActivity activity = (MyLibraryActivity) first;
                    AnnotatedText title = (AnnotatedText) second;
                    Folder folder = (Folder) third;
                    FolderMetaUi folderUi = (FolderMetaUi) fourth;
                    DataFilter filter = (DataFilter) fifth;
                    FolderContent listData = (FolderContent) sixth;
                    ActionLevel filterState = (ActionLevel) seventh;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
                    ((Integer) argument).intValue();
                    UUID uuid = MyLibraryActivity.folderUuid;
                    activity.showFullscreenCloseDialog(title, folder, folderUi, filter, listData, filterState, composer,
                            ComposerUtils.updateChangedFlags(flags | 1));
                    return unit;
                }
            case 4:
                {
                    m1.c_2 surfaceRequest = (m1.c_2) second;
                    androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) first;
                    m1.b_2 transformationInfo = (m1.b_2) third;
                    k1.a_2 coordinateTransformer = (k1.a_2) fourth;
                    w3.d_2 alignment = (w3.d_2) fifth;
                    t4.n_2 contentScale = (t4.n_2) sixth;
                    kotlin.jvm.functions.Function1 onTransformationUpdated = (kotlin.jvm.functions.Function1) seventh;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
                    ((Integer) argument).intValue();
                    d30.s_2.c(surfaceRequest, modifier, transformationInfo, coordinateTransformer, alignment,
                            contentScale, onTransformationUpdated, composer, ComposerUtils.updateChangedFlags(flags | 1));
                    return unit;
                }
            case 5:
                {
                    FilterComposables screens = (FilterComposables) first;
                    String subtitle = (String) second;
                    SearchParams params = (SearchParams) third;
                    kotlin.jvm.functions.Function0 onClose = (kotlin.jvm.functions.Function0) fourth;
                    kotlin.jvm.functions.Function1 onFilterChange = (kotlin.jvm.functions.Function1) fifth;
                    kotlin.jvm.functions.Function1 onResult = (kotlin.jvm.functions.Function1) sixth;
                    GeoNamesViewModel viewModel = (GeoNamesViewModel) seventh;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
                    ((Integer) argument).intValue();
                    screens.renderScreen(subtitle, params, onClose, onFilterChange, onResult, viewModel, composer,
                            ComposerUtils.updateChangedFlags(flags | 1));
                    return unit;
                }
            case 6:
                {
                    ComposeScreens screens = (ComposeScreens) first;
                    String title = (String) second;
                    SearchParams params = (SearchParams) third;
                    kotlin.jvm.functions.Function0 onClose = (kotlin.jvm.functions.Function0) fourth;
                    kotlin.jvm.functions.Function1 onFirstAction = (kotlin.jvm.functions.Function1) fifth;
                    kotlin.jvm.functions.Function1 onSecondAction = (kotlin.jvm.functions.Function1) sixth;
                    SettingsViewModel viewModel = (SettingsViewModel) seventh;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
                    ((Integer) argument).intValue();
                    screens.ViewModelScreen(title, params, onClose, onFirstAction, onSecondAction, viewModel, composer,
                            ComposerUtils.updateChangedFlags(flags | 1));
                    return unit;
                }
            case 8:
                {
                    androidx.compose.runtime.internal.ComposableLambda lambda = (androidx.compose.runtime.internal.ComposableLambda) fifth;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
                    ((Integer) argument).intValue();
                    int changed = ComposerUtils.updateChangedFlags(flags) | 1;
                    lambda.j(this.c, this.d, this.e, this.f, Y, Z, composer, changed);
                    return unit;
                }
            case 9:
                {
                    Track track = (Track) first;
                    TrackSegmentParams segmentParams = (TrackSegmentParams) second;
                    ChartData chartData = (ChartData) third;
                    c80.w1_2 chartStyle = (c80.w1_2) fourth;
                    SelectedLocation selectedLocation = (SelectedLocation) fifth;
                    kotlin.jvm.functions.Function1 onSelect = (kotlin.jvm.functions.Function1) sixth;
                    kotlin.Pair pair = (kotlin.Pair) seventh;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) receiver;
                    ((Integer) argument).intValue();
                    TrackChartKt.showChartContent(track, segmentParams, chartData, chartStyle, selectedLocation,
                            onSelect, pair, composer, ComposerUtils.updateChangedFlags(flags | 1));
                    return unit;
                }
            default:
                {
                    // scaffold layout: measures top bar, snackbar, FAB, bottom bar and main content
                    t2_2 insets = (t2_2) first;
                    kotlin.jvm.functions.Function2 topBar = (kotlin.jvm.functions.Function2) second;
                    kotlin.jvm.functions.Function2 snackbar = (kotlin.jvm.functions.Function2) third;
                    kotlin.jvm.functions.Function2 fab = (kotlin.jvm.functions.Function2) fourth;
                    kotlin.jvm.functions.Function2 bottomBar = (kotlin.jvm.functions.Function2) fifth;
                    c7_2 paddingState = (c7_2) sixth;
                    kotlin.jvm.functions.Function2 content = (kotlin.jvm.functions.Function2) seventh;
                    t4.t1_2 scope = (t4.t1_2) receiver;
                    s5.a_2 constraints = (s5.a_2) argument;
                    // These are the width and height the layout reports. Every FAB position and
                    // offset below is computed against them.
                    int layoutWidth = s5.a_2.i(constraints.a);
                    int layoutHeight = s5.a_2.h(constraints.a);
                    // These constraints are derived once and reused for the top bar, the bottom
                    // bar and the main content.
                    long looseConstraints = s5.a_2.b(constraints.a, 0, 0, 0, 0, 10);
                    int leftInset = insets.a(scope, scope.getLayoutDirection());
                    int rightInset = insets.c(scope, scope.getLayoutDirection());
                    int bottomInset = insets.b(scope);
                    // Children are subcomposed and measured in a fixed order: top bar, snackbar,
                    // FAB, bottom bar, then main content. The content comes last because the
                    // padding it receives is built from the bars measured before it.
                    t4.l1_2 topBarPlaceable = ((t4.v0_2) fk0.q_2.K0(scope.P(d7_2.TopBar, topBar))).K(looseConstraints);
                    t4.v0_2 snackbarMeasurable = (t4.v0_2) fk0.q_2.K0(scope.P(d7_2.Snackbar, snackbar));
                    // Snackbar and FAB constraints are derived from the shared constraints, offset
                    // by the negated side insets and the negated bottom inset.
                    int horizontalOffset = -leftInset - rightInset;
                    int verticalOffset = -bottomInset;
                    t4.l1_2 snackbarPlaceable = snackbarMeasurable.K(
                            s5.b_2.i(horizontalOffset, looseConstraints, verticalOffset));
                    t4.l1_2 fabPlaceable = ((t4.v0_2) fk0.q_2.K0(scope.P(d7_2.Fab, fab))).K(
                            s5.b_2.i(horizontalOffset, looseConstraints, verticalOffset));
                    int fabWidth = fabPlaceable.a;
                    c80.c_2 fabPlacement;
                    // A FAB measured as 0 by 0 counts as absent. fabPlacement then stays null, so
                    // the FAB offset is null and the snackbar falls back to the bottom bar or the
                    // inset.
                    if (fabWidth == 0 && fabPlaceable.b == 0) {
                        fabPlacement = null;
                    } else {
                        int fabHeight = fabPlaceable.b;
                        s5.m ltr = s5.m.Ltr;
                        int fabLeft;
                        // With flags 0 the FAB goes to the start edge, with 2 or 3 to the end
                        // edge, and any other value centres it. Start and end swap under
                        // right-to-left layout, and the edge margin is scope.F(16.0F) plus the
                        // inset on that side.
                        if (flags == 0) {
                            if (scope.getLayoutDirection() == ltr) {
                                fabLeft = scope.F(16.0F) + leftInset;
                            } else {
                                fabLeft = layoutWidth - scope.F(16.0F) - fabWidth - rightInset;
                            }
                        } else if (flags != 2 && flags != 3) {
                            // This centres the FAB between the insets. For example, layoutWidth
                            // 1080, fabWidth 168, leftInset 0 and rightInset 24 give (1080 - 168 +
                            // 0 - 24) / 2 = 444.
                            fabLeft = (layoutWidth - fabWidth + leftInset - rightInset) / 2;
                        } else if (scope.getLayoutDirection() != ltr) {
                            fabLeft = scope.F(16.0F) + leftInset;
                        } else {
                            // End edge in left-to-right layout. With a margin of 42, layoutWidth
                            // 1080, fabWidth 168 and rightInset 0, this gives 1080 - 42 - 168 - 0
                            // = 870.
                            fabLeft = layoutWidth - scope.F(16.0F) - fabWidth - rightInset;
                        }
                        fabPlacement = new c80.c_2(fabLeft, fabHeight);
                    }
                    t4.l1_2 bottomBarPlaceable = ((t4.v0_2) fk0.q_2.K0(scope.P(d7_2.BottomBar, bottomBar))).K(
                            looseConstraints);
                    boolean noBottomBar = bottomBarPlaceable.a == 0 && bottomBarPlaceable.b == 0;
                    Integer fabOffsetFromBottom;
                    if (fabPlacement != null) {
                        int placementHeight = fabPlacement.b;
                        int base;
                        int extra;
                        // The FAB stacks above a present bottom bar unless flags is 3; otherwise
                        // it is offset from the bottom inset. For example, bottom bar 150, FAB 168
                        // and margin 42 give 150 + 168 + 42 = 360.
                        if (!noBottomBar && flags != 3) {
                            base = bottomBarPlaceable.b + placementHeight;
                            extra = scope.F(16.0F);
                        } else {
                            base = scope.F(16.0F) + placementHeight;
                            extra = insets.b(scope);
                        }
                        fabOffsetFromBottom = extra + base;
                    } else {
                        fabOffsetFromBottom = null;
                    }
                    int snackbarHeight = snackbarPlaceable.b;
                    int snackbarOffsetFromBottom;
                    // A zero-height snackbar gets offset 0. Otherwise it stacks above the FAB if
                    // there is one, else above the bottom bar, else above the bottom inset. For
                    // example, a 140 snackbar over a FAB offset of 360 gives 500.
                    if (snackbarHeight != 0) {
                        int bottomOffset;
                        if (fabOffsetFromBottom != null) {
                            bottomOffset = fabOffsetFromBottom;
                        } else {
                            Integer bottomBarHeight = bottomBarPlaceable.b;
                            if (noBottomBar) {
                                bottomBarHeight = null;
                            }
                            bottomOffset = bottomBarHeight != null ? bottomBarHeight.intValue() : insets.b(scope);
                        }
                        snackbarOffsetFromBottom = snackbarHeight + bottomOffset;
                    } else {
                        snackbarOffsetFromBottom = 0;
                    }
                    d2.b1_2 insetsPadding = new d2.b1_2(insets, scope);
                    // A top bar measured 0 by 0 leaves the inset padding in place. Otherwise its
                    // height, passed through scope.h0, becomes the top padding, and the bottom
                    // padding follows the same rule with the bottom bar.
                    float topPadding = topBarPlaceable.a == 0 && topBarPlaceable.b == 0
                            ? insetsPadding.d()
                            : scope.h0(topBarPlaceable.b);
                    float bottomPadding = noBottomBar ? insetsPadding.a() : scope.h0(bottomBarPlaceable.b);
                    float startPadding = d2.d_2.l(insetsPadding, scope.getLayoutDirection());
                    float endPadding = d2.d_2.k(insetsPadding, scope.getLayoutDirection());
                    // The padding is published to paddingState before the main content is
                    // subcomposed, so the content composed in this pass reads the values just
                    // computed.
                    d2.x1_2 contentPadding = new d2.x1_2(startPadding, topPadding, endPadding, bottomPadding);
                    ((MutableState) paddingState.a).setValue(contentPadding);
                    t4.l1_2 bodyPlaceable = ((t4.v0_2) fk0.q_2.K0(scope.P(d7_2.MainContent, content))).K(
                            looseConstraints);
                    // Every measured placeable and computed offset goes to the placer, and the
                    // layout result is sized layoutWidth by layoutHeight.
                    a7 placer = new a7(bodyPlaceable, topBarPlaceable, snackbarPlaceable, layoutWidth, insets, scope,
                            layoutHeight, snackbarOffsetFromBottom, bottomBarPlaceable, fabPlacement, fabPlaceable,
                            fabOffsetFromBottom);
                    return scope.n(layoutWidth, layoutHeight, fk0.y_2.a, placer);
                }
        }
    }
}
