/*
 * Creates the PointDetailViewModel for a point. It first stores in the SavedStateHandle the
 * point's bytes, the id of any Point or Track returned by point.e("default"), and the ordinal of
 * the after-start action. The view model then gets that handle plus a PoiRepository from the app
 * component and two helpers built on repositories obtained through the sensor module's app.
 */
package app.ui.actions;

import app.catalog.CatalogRequestHandler;
import app.drarino.remote.PoiRepository;
import app.di.AppComponentImpl;
import app.di.PoiRepositoryProviders;
import app.di.SensorModule;
import app.di.SensorOwnerHolderH;
import provider.ComponentContext;
import app.drarino.BravaLioRepository;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

public final class PointViewModelFactory extends androidx.lifecycle.AbstractSavedStateViewModelFactory {
    public final Point point;
    public final PointDetailsAction afterStartAction;
    public final SensorOwnerHolderH component;

    public PointViewModelFactory(Point point, PointDetailsAction filterStore, SensorOwnerHolderH component) {
        this.point = point;
        this.afterStartAction = filterStore;
        this.component = component;
    }

    @Override
    protected final <T extends androidx.lifecycle.ViewModel> T create(String key, Class<T> modelClass, androidx.lifecycle.SavedStateHandle handle) {
        Point point = this.point;
        // The whole point is stored as bytes under "point", so the view model can rebuild it from
        // the handle.
        handle.set("point", point.getAsBytes());
        // The parent key becomes "point_pointParentId"; when e("default") is neither a Point nor a
        // Track, no parent id is written at all.
        if (point.e("default") instanceof Point) {
            String key2 = "point".concat("_pointParentId");
            Object objE = point.e("default");
            handle.set(key2, ((Point) objE).a);
        }
        if (point.e("default") instanceof Track) {
            String key3 = "point".concat("_trackParentId");
            Object objE2 = point.e("default");
            handle.set(key3, ((Track) objE2).a);
        }
        // Stored as its ordinal() number rather than the object, so the saved value depends on the
        // constant order in PointDetailsAction.
        handle.set("afterStartAction", this.afterStartAction.ordinal());
        ComponentContext componentHolder = this.component.context;
        return (T) new PointDetailViewModel(handle, (PoiRepository) PoiRepositoryProviders.getRepositoryProvider((AppComponentImpl) componentHolder.appComponent).get(), new BravaLioRepository((PoiRepository) PoiRepositoryProviders.getRepositoryProvider(((SensorModule) componentHolder.sensorModule).app).get()), new CatalogRequestHandler((PoiRepository) PoiRepositoryProviders.getRepositoryProvider(((SensorModule) componentHolder.sensorModule).app).get(), 4));
    }
}
