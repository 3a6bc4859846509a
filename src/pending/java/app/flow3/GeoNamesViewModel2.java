package app.flow3;

import androidx.lifecycle.ViewModelKt;

import app.camera4.SuspendTaskLambda;
import app.dialog.EventViewModel;
import app.dispatch20.PathUtils;
import app.dispatch3.AbstractPreference;
import app.fragment.SuspendWrapper;
import app.locus.util2.LocusUtils;

import java.io.File;

import xn0.f1_2;
import xn0.s1_2;

public final class GeoNamesViewModel2 extends EventViewModel {
    public final f1_2 geoNames;
    public final f1_2 locations;

    public GeoNamesViewModel2() {
        // GeoNames files are read from data/geoNames/ under the external data directory rooted at
        // LocusUtils.rootDir.
        File externalDataDir = new File(PathUtils.getExternalDataDir(LocusUtils.rootDir, "data/geoNames/"));
        GeoNamesFlow geoNamesFlow = new GeoNamesFlow(xn0.s_2.f(new SuspendTaskLambda(externalDataDir, null, 6)), 0);
        // Both flows run in the view model scope, so they live only as long as this view model.
        this.geoNames = xn0.s_2.B(new SuspendWrapper(geoNamesFlow, 6), ViewModelKt.getViewModelScope(this), new s1_2(0L, Long.MAX_VALUE), fk0.x_2.a);
        // locations follows changes of the offline search file preference.
        this.locations = AbstractPreference.observeChanges(GeonamesPrefs.offlineSearchFilePref, ViewModelKt.getViewModelScope(this));
    }
}
