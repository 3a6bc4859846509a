package app.ui.actions;

import app.catalog.CatalogRequestHandler;
import app.drarino.remote.PoiRepository;
import app.di.AppComponentImpl;
import app.di.SensorModule;
import app.di.SensorOwnerHolderH;
import app.inject.ComponentHolder;
import app.drarino.BravaLioRepository;
import locus.api.objects.geoData.Point;
import locus.api.objects.geoData.Track;

public final class PointViewModelFactory extends androidx.lifecycle.a_2 {
    public final Point point;
    public final PointDetailsAction afterStartAction;
    public final SensorOwnerHolderH component;

    public PointViewModelFactory(Point point, PointDetailsAction filterStore, SensorOwnerHolderH component) {
        this.point = point;
        this.afterStartAction = filterStore;
        this.component = component;
    }

    @Override
    public final androidx.lifecycle.g1_2 e(String key, Class modelClass, androidx.lifecycle.x0_2 handle) {
        Point point = this.point;
        // Keys written are "point" with the point bytes, plus "point_pointParentId" or
        // "point_trackParentId" holding field a of the object returned by e("default") when it is
        // of that type.
        handle.c("point", point.getAsBytes());
        if (point.e("default") instanceof Point) {
            String key2 = "point".concat("_pointParentId");
            Object objE = point.e("default");
            handle.c(key2, ((Point) objE).a);
        }
        if (point.e("default") instanceof Track) {
            String key3 = "point".concat("_trackParentId");
            Object objE2 = point.e("default");
            handle.c(key3, ((Track) objE2).a);
        }
        // The ordinal is stored, so reordering FilterStore constants changes what a stored value
        // stands for.
        handle.c("afterStartAction", this.afterStartAction.ordinal());
        ComponentHolder componentHolder = this.component.context;
        return new PointDetailViewModel(handle, (PoiRepository) ((AppComponentImpl) componentHolder.component).repositoryProvider.get(), new BravaLioRepository((PoiRepository) ((SensorModule) componentHolder.module).app.repositoryProvider.get()), new CatalogRequestHandler((PoiRepository) ((SensorModule) componentHolder.module).app.repositoryProvider.get(), 4));
    }
}
