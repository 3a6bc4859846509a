/*
 * Builds, on the first call, a component holder for a media service from the application's entry
 * point, and returns the cached holder on later calls. The first call requires the service's
 * application to manage a component and checks this before doing the lookup.
 */
package hilt.bridge;

import app.di.AppComponentImpl;
import app.di.ComponentHolder;

import app.component.GeneratedComponentManager;

import app.camera8.LocusUtilKt;

import dagger.hilt.internal.Preconditions;

import com.dradenia.android.library.geotaggedMedia.view.services.GeotaggedMediaService;

public final class ServiceComponentProvider implements GeneratedComponentManager {
    public final GeotaggedMediaService service;

    public ComponentHolder cachedComponent;

    public ServiceComponentProvider(GeotaggedMediaService service) {
        this.service = service;
    }

    @Override
    public Object getGeneratedComponent() {
        if (cachedComponent == null) {
            // Fails with IllegalStateException naming the application class when the application
            // does not manage a component.
            Preconditions.checkState(service.getApplication() instanceof GeneratedComponentManager, "Hilt service must be attached to an @HiltAndroidApp Application. Found: %s", service.getApplication().getClass());

            var componentHolder = (AppComponentImpl) dagger.hilt.EntryPoints.get(service.getApplication(), ApplicationEntryPoint.class);

            // The holder wraps only the application component's self reference.
            cachedComponent = new ComponentHolder(componentHolder.self);
        }

        return cachedComponent;
    }
}
