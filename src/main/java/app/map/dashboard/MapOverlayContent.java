/*
 * Two-argument callback for the main map whose branch is chosen by type. Type 0 is a composable
 * overlay: it collects the view model's panel state and shows a detail box for a point or a track,
 * or launches a cleanup effect when neither is selected. It then launches an effect tied to that
 * state. The default branch wraps a type 0 instance in the app theme. Type 1, also chosen by the
 * LayoutDirection constructor, passes window insets through the map's views in a fixed order, each
 * view getting what the previous one left, and then marks them consumed.
 */
package app.map.dashboard;

import runtime.ComposerUtils;
import android.view.View;
import android.widget.LinearLayout;

import app.bottombar.MainMapPanel;
import app.bottombar.RadarThreatsPanel;

import com.dradenia.locus.basic.features.mainActivity.MainActivityDashboard;

import app.search5.MapViewCleanup;

import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;

import app.features.Feature;
// judgement call from its callers: the other version's "top component" (the one feature whose views take the
// insets after the top rows) is taken as this version's navigation panel, the one BasePanel of the main
// screen's feature list (MainActivityBase); no file of this version names a top component
import app.bottombar.NavigationPanel;

import app.coroutines5.CoroutineStateMachine;

import app.layout.compose.SizeModifiers;
import app.layout.compose.MapContentPadding;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Iterator;

import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

import app.getstring.ComposeBlock;

import theme.ThemeSelector;

import app.ui4.InsetsLayoutParams;
import app.ui4.ViewHelper;

import kotlin.jvm.functions.Function2;

public final class MapOverlayContent implements Function2 {

    /**
     * 0 is the overlay composable, 1 the insets dispatch, and any other value the themed wrapper
     * around type 0.
     */
    public final int type;
    public final MainActivityMap map;

    public MapOverlayContent(MainActivityMap mainActivityMap, int type) {
        this.type = type;
        map = mainActivityMap;
    }

    /**
     * The direction argument is ignored; this constructor only selects the insets branch.
     */
    public MapOverlayContent(MainActivityMap mainActivityMap, androidx.compose.ui.unit.LayoutDirection drawScope) {
        type = 1;
        map = mainActivityMap;
    }

    @Override
    public final Object invoke(Object target, Object value) {
        // Stays null unless the radar loop below finds exactly one RadarThreatsPanel.
        Object radarPanel = null;
        Unit unit = Unit.INSTANCE;
        int variant = type;
        final MainActivityMap mainActivityMap = map;
        switch (variant) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) target;
                int intValue = (Integer) value;
                // changed is false only when the low two bits are exactly binary 10, as for flags
                // 2 or 6. shouldExecute gets that together with bit 0 to choose between running
                // the body and skipping the group.
                boolean changed = (intValue & 3) != 2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, changed)) {
                    DashboardSelectionViewModel viewModel = mainActivityMap.getViewModel();
                    kotlinx.coroutines.flow.MutableStateFlow stateFlow = viewModel.panelState;
                    // Collecting the flow as state makes this block recompose whenever a new value
                    // is set in panelState, including null.
                    State panelState = ComposerUtils.collectAsState(stateFlow, composerImpl, 0, 1);
                    GeoData geoData = (GeoData) panelState.getValue();
                    Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
                    // A Point and a Track each get a full-size BoxWithConstraints whose content is
                    // a remembered ComposeBlock holding the map and the selection. Variant 12 or
                    // 13 of ComposeBlock selects the content.
                    if (geoData instanceof Point) {
                        // Each branch opens with startReplaceGroup and a constant of its own and closes with
                        // endReplaceGroup. Keep every pair matched and every constant distinct.
                        composerImpl.startReplaceGroup(1186607930);
                        androidx.compose.foundation.layout.BoxWithConstraintsKt.BoxWithConstraints(SizeModifiers.FILL_MAX_SIZE, null, false, (kotlin.jvm.functions.Function3) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(465991896, true, new ComposeBlock(12, mainActivityMap, (Point) geoData), composerImpl, 54), composerImpl, 3078, 6);
                        composerImpl.endReplaceGroup();
                    } else if (geoData instanceof Track) {
                        composerImpl.startReplaceGroup(1186627841);
                        androidx.compose.foundation.layout.BoxWithConstraintsKt.BoxWithConstraints(SizeModifiers.FILL_MAX_SIZE, null, false, (kotlin.jvm.functions.Function3) androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1926014401, true, new ComposeBlock(13, mainActivityMap, (Track) geoData), composerImpl, 54), composerImpl, 3078, 6);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1186644502);
                        // The cleanup object is rebuilt only when the map instance changes or
                        // nothing is remembered yet, so recompositions reuse the same object.
                        boolean mapChanged = composerImpl.changedInstance(mainActivityMap);
                        Object rememberedValue = composerImpl.rememberedValue();
                        if (mapChanged || rememberedValue == empty) {
                            rememberedValue = new MapViewCleanup(1, mainActivityMap, null);
                            composerImpl.updateRememberedValue(rememberedValue);
                        }
                        // Keyed on Unit, which never changes, so the effect is tied to this group
                        // being in composition rather than to any value.
                        ComposerUtils.launchedEffect(composerImpl, unit, (Function2) rememberedValue);
                        composerImpl.endReplaceGroup();
                    }
                    // A single | is used rather than || so that both changed checks always run and
                    // record their values. The state machine is rebuilt when the State object or
                    // the map differs from the last composition.
                    boolean stateChanged = composerImpl.changed(panelState) | composerImpl.changedInstance(mainActivityMap);
                    Object rememberedValue2 = composerImpl.rememberedValue();
                    if (stateChanged || rememberedValue2 == empty) {
                        rememberedValue2 = new CoroutineStateMachine(panelState, mainActivityMap, null, 16);
                        composerImpl.updateRememberedValue(rememberedValue2);
                    }
                    ComposerUtils.launchedEffect(composerImpl, unit, (Function2) rememberedValue2);
                } else {
                    // Keeps the previous output when the flags allow skipping.
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                InsetsLayoutParams insetsLayoutParams = (InsetsLayoutParams) target;
                WindowInsetsCompat windowInsets = (WindowInsetsCompat) value;
                // A null target or null insets throws NullPointerException here.
                insetsLayoutParams.getClass();
                windowInsets.getClass();
                DashboardSelectionViewModel viewModel = mainActivityMap.getViewModel();
                // from its callers: the first commit's main map held its dashboard containers as
                // stateHolder3 (this panelHolder); this version's is MainActivityDashboard. The five
                // rows go as their insets blocks take them (MainActivityBase): the top rows take the
                // top inset, the bottom rows the bottom one, the overlay passes the insets on.
                MainActivityDashboard trackChartHelper = mainActivityMap.getStateHolder3();
                // Example: end 8 with start 0 applies mode 5; end 0 with start 12 applies mode 10.
                // The end check wins when both are positive.
                int endCompare = Float.compare(((MapContentPadding) viewModel.padding.getValue()).end, 0.0F);
                int[] insetTypes = ViewHelper.insetTypes;
                // A positive end padding applies mode 5. Otherwise a positive start padding applies mode
                // 10. When both are zero the insets pass on unchanged.
                if (endCompare > 0) {
                    windowInsets = ViewHelper.applyInsets(windowInsets, 5, insetTypes);
                } else if (Float.compare(((MapContentPadding) mainActivityMap.getViewModel().padding.getValue()).start, 0.0F) > 0) {
                    windowInsets = ViewHelper.applyInsets(windowInsets, 10, insetTypes);
                }
                trackChartHelper.getClass();
                LinearLayout toolbarLayout = trackChartHelper.getTop();
                // Each dispatch returns the insets left over by that view, and the next view
                // receives that result, so the order below decides which view sees which insets.
                if (toolbarLayout != null) {
                    windowInsets = ViewCompat.dispatchApplyWindowInsets(toolbarLayout, windowInsets);
                }
                LinearLayout headerLayout = trackChartHelper.getInsertedTop();
                if (headerLayout != null) {
                    windowInsets = ViewCompat.dispatchApplyWindowInsets(headerLayout, windowInsets);
                }
                // the only top component, or null when there is none or more than one
                Iterator topIterator = mainActivityMap.featureManager.getFeatures().iterator();
                boolean found = false;
                Object first = null;
                // Trace: features [A, Nav1] gives Nav1. [Nav1, Nav2] resets first to null and
                // stops. A list with no NavigationPanel ends with found false and first null.
                while (true) {
                    if (topIterator.hasNext()) {
                        Object next = topIterator.next();
                        if (((Feature) next) instanceof NavigationPanel) {
                            if (!found) {
                                found = true;
                                first = next;
                            } else {
                                first = null;
                                break;
                            }
                        }
                    } else {
                        if (!found) {
                            first = null;
                        }
                        break;
                    }
                }
                Feature componentView = (Feature) first;
                if (componentView != null) {
                    // Every view of the single navigation panel gets the insets in turn, before
                    // the radar panel and the bottom rows.
                    View[] views = componentView.getViews();
                    for (View view : views) {
                        WindowInsetsCompat applyTo = ViewCompat.dispatchApplyWindowInsets(view, windowInsets);
                        windowInsets = applyTo;
                    }
                }
                // the only radar panel, or null when there is none or more than one
                Iterator radarIterator = mainActivityMap.featureManager.getFeatures().iterator();
                boolean foundRadar = false;
                Object radarCandidate = null;
                // Here a second match breaks out before radarPanel is assigned, so it stays null.
                // radarPanel is set only when the list ends after exactly one match.
                while (true) {
                    if (radarIterator.hasNext()) {
                        Object next = radarIterator.next();
                        Feature candidateView = (Feature) next;
                        if (candidateView instanceof RadarThreatsPanel) {
                            if (foundRadar) {
                                break;
                            } else {
                                radarCandidate = next;
                                foundRadar = true;
                            }
                        }
                    } else {
                        if (foundRadar) {
                            radarPanel = radarCandidate;
                        }
                        break;
                    }
                }
                Feature radarView = (Feature) radarPanel;
                if (radarView != null) {
                    View[] views = radarView.getViews();
                    for (View view : views) {
                        WindowInsetsCompat applyTo = ViewCompat.dispatchApplyWindowInsets(view, windowInsets);
                        windowInsets = applyTo;
                    }
                }
                // The bottom rows come after the navigation and radar panels, so they receive only
                // what those views left.
                LinearLayout footerLayout = trackChartHelper.getBottom();
                if (footerLayout != null) {
                    windowInsets = ViewCompat.dispatchApplyWindowInsets(footerLayout, windowInsets);
                }
                LinearLayout sidePanelLayout = trackChartHelper.getInsertedBottom();
                if (sidePanelLayout != null) {
                    windowInsets = ViewCompat.dispatchApplyWindowInsets(sidePanelLayout, windowInsets);
                }
                // MainMapPanel features are collected first so that their ad panels get the insets
                // ahead of the general feature pass.
                ArrayList items = mainActivityMap.featureManager.getFeatures();
                ArrayList mainPanels = new ArrayList();
                for (Object item : items) {
                    if (item instanceof MainMapPanel) {
                        mainPanels.add(item);
                    }
                }
                ArrayList adPanels = new ArrayList();
                // An ad panel is looked up by the ma_panel_ads id in each panel's activity. A
                // panel whose activity lacks that view adds nothing.
                for (MainMapPanel mainMapPanel : (ArrayList<MainMapPanel>) mainPanels) {
                    // from its callers: MainMapPanel's ad panel is the activity's ma_panel_ads view (MainMapPanel.setupViews)
                    LinearLayout adPanel = mainMapPanel.activity.findViewById(weltatra.android.locus.R.id.ma_panel_ads);
                    if (adPanel != null) {
                        adPanels.add(adPanel);
                    }
                }
                Iterator adIterator = adPanels.iterator();
                while (adIterator.hasNext()) {
                    WindowInsetsCompat applyTo = ViewCompat.dispatchApplyWindowInsets((View) adIterator.next(), windowInsets);
                    windowInsets = applyTo;
                }
                // Every other feature, MainMapPanel included, gets the insets after the ad panels.
                // NavigationPanel and RadarThreatsPanel are excluded, so when two of either kind
                // exist, neither of them receives insets in this branch.
                ArrayList allItems = mainActivityMap.featureManager.getFeatures();
                ArrayList otherComponents = new ArrayList();
                Iterator allIterator = allItems.iterator();
                while (allIterator.hasNext()) {
                    Object next = allIterator.next();
                    Feature otherView = (Feature) next;
                    if (!(otherView instanceof NavigationPanel) && !(otherView instanceof RadarThreatsPanel)) {
                        otherComponents.add(next);
                    }
                }
                Iterator otherIterator = otherComponents.iterator();
                while (otherIterator.hasNext()) {
                    View[] views = ((Feature) otherIterator.next()).getViews();
                    for (View view : views) {
                        WindowInsetsCompat applyTo = ViewCompat.dispatchApplyWindowInsets(view, windowInsets);
                        windowInsets = applyTo;
                    }
                }
                // The container is dispatched last, and its returned insets are not used because
                // nothing follows it.
                LinearLayout fabLayout = trackChartHelper.getContainer();
                if (fabLayout != null) {
                    ViewCompat.dispatchApplyWindowInsets(fabLayout, windowInsets);
                }
                // Whatever the views returned, the target's unconsumed insets are set to CONSUMED
                // at the end of the chain.
                insetsLayoutParams.unconsumedWindowInsets = WindowInsetsCompat.CONSUMED;
                return unit;
            }
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) target;
                int intValue = (Integer) value;
                boolean changed = (intValue & 3) != 2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, changed)) {
                    // The remembered lambda wraps a type 0 instance for ThemedContent, so the
                    // overlay content runs inside the app theme.
                    ThemeSelector.ThemedContent(false, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-892618998, true, new MapOverlayContent(mainActivityMap, 0), composerImpl, 54), composerImpl, 48, 1);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
