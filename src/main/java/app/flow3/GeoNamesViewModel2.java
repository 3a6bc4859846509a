package app.flow3;

import androidx.lifecycle.ViewModelKt;

import app.camera4.SuspendTaskLambda;
import app.dialog.EventViewModel;
import app.dispatch20.PathUtils;
import app.dispatch3.AbstractPreference;
import app.fragment.SuspendWrapper;
import app.locus.util2.LocusUtils;

import java.io.File;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.SharingStarted;

public final class GeoNamesViewModel2 extends EventViewModel {
    public final StateFlow geoNames;
    public final StateFlow locations;

    public GeoNamesViewModel2() {
        // GeoNames files are read from data/geoNames/ under the external data directory rooted at
        // LocusUtils.rootDir.
        File externalDataDir = new File(PathUtils.getExternalDataDir(LocusUtils.getRootDirectory(), "data/geoNames/"));
        GeoNamesFlow geoNamesFlow = new GeoNamesFlow(kotlinx.coroutines.flow.FlowKt.callbackFlow(new SuspendTaskLambda(externalDataDir, null, 6)), 0);
        // Both flows run in the view model scope, so they live only as long as this view model.
        this.geoNames = kotlinx.coroutines.flow.FlowKt.stateIn(new SuspendWrapper(geoNamesFlow, 6), ViewModelKt.getViewModelScope(this), kotlinx.coroutines.flow.SharingStarted.Companion.WhileSubscribed(0L, Long.MAX_VALUE), kotlin.collections.CollectionsKt.emptyList());
        // locations follows changes of the offline search file preference.
        this.locations = AbstractPreference.observeChanges(GeonamesPrefs.offlineSearchFilePref, ViewModelKt.getViewModelScope(this));
    }

    /**
     * Makes the GeoNames file of this name (the file name without its extension, the form
     * StageCollector matches the files against) the offline search source, as the picker's row
     * click does.
     */
    public final void selectSource(String name) {
        GeonamesPrefs.offlineSearchFilePref.setValueWithDefaults(name);
    }
}
