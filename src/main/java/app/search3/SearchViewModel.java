/*
 * View model that runs a geocache search in the background and exposes its location choice,
 * preferences and progress. The location flow starts from the screen-centre option, at the map
 * camera's current location. A search starts either from saved arguments when the model is built
 * or from a direct startSearch call. The running search is tracked in searchJob.
 */
package app.search3;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelKt;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;
import com.dradenia.android.library.androidCore.settings.values.PrefFloat;
import com.dradenia.android.library.androidCore.settings.values.PrefInteger;
import com.dradenia.android.library.geocaching.view.model.filter.SearchFilter;
import com.dradenia.locus.features.getLocation.GetLocationValue;

import app.dialog.EventViewModel;
import app.filter.SearchFilters;
import app.form.UiStateHolder;
import app.getlocation.LocationSourceOptions;
import app.locus.util2.LocusUtils;

import kotlinx.coroutines.Dispatchers;

import geometry.GeometryUtils;

import locus.api.objects.geoData.Point;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.locationtech.jts.geom.Geometry;

public final class SearchViewModel extends EventViewModel {
    public Job searchJob;
    public final MutableStateFlow locationFlow = StateFlowKt.MutableStateFlow(new GetLocationValue(LocationSourceOptions.screenCenterOption.id, new Point("", LocusUtils.getMapState().cameraState.getLocation())));
    /**
     * Stored preference for how many results to download; the default is 100.
     */
    public final PrefInteger downloadCountPref = new PrefInteger("KEY_I_GCH_DOWNLOAD_COUNT", 100);
    public final PrefBoolean maxDistanceEnabledPref = new PrefBoolean("KEY_B_GCH_MAX_DISTANCE_ENABLED", false);
    /**
     * Maximum search distance preference, with a default of 1000.
     */
    public final PrefFloat maxDistancePref = new PrefFloat("KEY_F_GCH_MAX_DISTANCE", 1000.0f, 28);
    public final UiStateHolder progress = new UiStateHolder();

    public SearchViewModel(SavedStateHandle savedStateHandle) {
        super();
        SearchFilter filterFindFilterById;
        // The filter is saved as its id and looked up again here; a missing id leaves the filter
        // null.
        Long l = (Long) savedStateHandle.get("filter");
        if (l != null) {
            long jLongValue = l.longValue();
            filterFindFilterById = SearchFilters.INSTANCE.findFilterById(jLongValue);
        } else {
            filterFindFilterById = null;
        }
        byte[] bArr = (byte[]) savedStateHandle.get("geometry");
        GeometryUtils geometryUtils = GeometryUtils.INSTANCE;
        // The search area is saved as WKB bytes and decoded back into a geometry.
        Geometry boundingBox3 = geometryUtils.fromWkb(bArr);
        Integer num = (Integer) savedStateHandle.get("limit");
        // Starts the search right away when all saved arguments are present.
        if (filterFindFilterById != null && boundingBox3 != null && num != null) {
            // No last argument is available from saved state, so null is passed.
            startSearch(filterFindFilterById, boundingBox3, num.intValue(), null);
        }
    }

    public final void startSearch(SearchFilter searchFilter, Geometry boundingBox3, int i, Long l) {
        // Switches progress to loading before the coroutine starts, so the UI shows it at once.
        UiStateHolder.showLoading$default(this.progress, 0, null, null, null, 15);
        // Runs on the IO dispatcher inside viewModelScope, so the search is cancelled when the
        // view model is cleared; a new call replaces the stored job reference.
        this.searchJob = BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new GeocacheSearchCoroutine(i, this, l, searchFilter, boundingBox3, null));
    }
}
