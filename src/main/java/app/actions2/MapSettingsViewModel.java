/*
 * Keeps the map-settings screen state: the active map layer, a loading flag and two count pairs.
 * The constructor seeds each state, starts a background count refresh and registers itself as a
 * listener so selection events update the layer flow; onCleared removes that listener. Counts
 * arrive only from the coroutine that refreshCounts launches, so both pairs read (0, 0) until it
 * finishes.
 */
package app.actions2;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import androidx.compose.runtime.MutableState;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;


import app.locus.util2.LocusUtils;

import app.modules.ModuleRegistry;

import app.poi.PoiSessionActivity;

import kotlin.collections.CollectionsKt;


import app.action4.PointsAction;

import app.map2.ViewDelegate;


import app.map3.MapLayer;

import app.map.action.MapEventListener;


import app.map.util.GeoHelper;

import app.geotagged.GeotaggedMediaModule;

import app.dialog.EventViewModel;

import app.values.Pair2;

import bradanix.CoordinateGridItem;

public final class MapSettingsViewModel extends EventViewModel implements MapEventListener {

    public final PointsAction geoPreferences;
    public final ViewDelegate downloadManager;
    public final MutableState loadingState;
    public final MutableStateFlow myLibraryCounts;
    public final MutableStateFlow mapItemCounts;
    public final MutableStateFlow userFlow;
    public final CoordinateGridItem settingsCache;
    public final GeoHelper sessionStore;
    public final GeotaggedMediaModule routeCache;

    public MapSettingsViewModel() {
        // One boxed zero is shared by both starting pairs.
        Integer zero = 0;
        userFlow = StateFlowKt.MutableStateFlow(LocusUtils.get().getActiveLayer());
        settingsCache = new CoordinateGridItem(29);
        sessionStore = new GeoHelper(28);
        routeCache = new GeotaggedMediaModule();

        this.geoPreferences = new PointsAction();
        this.downloadManager = new ViewDelegate(20);
        // Structural equality means setting the same Boolean again does not notify readers.
        this.loadingState = androidx.compose.runtime.SnapshotStateKt.mutableStateOf(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
        this.myLibraryCounts = StateFlowKt.MutableStateFlow(new Pair2(zero, zero));
        this.mapItemCounts = StateFlowKt.MutableStateFlow(new Pair2(zero, zero));
        // Launched after every field is assigned, since the coroutine runs on another dispatcher
        // and writes to the count flows.
        this.refreshCounts();
        // Registered last and removed in onCleared, so the registry does not keep a cleared model.
        LocusUtils.get().addListener(this);
    }

    @Override
    public final void onItemSelected(@NotNull MapLayer item) {
        MapLayer current = LocusUtils.get().getActiveLayer();
        // Each selection event republishes the registry's current active layer rather than the
        // passed item.
        userFlow.setValue(current);
    }

    @Override
    public final void onCleared() {
        super.onCleared();
        LocusUtils.get().removeListener(this);
    }

    public final void refreshCounts() {
        // viewModelScope cancels the job when the model is cleared; a null completion works here
        // because launch calls create with its own.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(this), kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.CoroutineStart.DEFAULT,
                new MapSettingsRefreshAction(this, null, 1));
    }
}
