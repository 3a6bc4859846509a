/*
 * Builds TrackViewModel instances through the saved-state factory. create first writes the
 * optional track into the SavedStateHandle. It then takes a media thumbnail loader and a folder
 * repository from the injector's component context and passes them, together with the handle, to
 * the view model.
 */
package app.dashboard.items;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.db.FolderRepository;
import app.di.AppComponentImpl;
import app.di.SensorModule;
import app.di.SensorOwnerHolderK;
import app.coroutines6.GeotaggedMediaThumbnailLoader;
import provider.ComponentContext;
import locus.api.objects.geoData.Track;
import zc.ListFactory;
import app.geotagged2.ServiceHolder;
import app.track4.TrackUtils2;

/**
 * Factory for creating track view models with dependencies taken from the DI component.
 */
public final class TrackViewModelFactory extends AbstractSavedStateViewModelFactory {

    /**
     * Track passed to the view model, may be null.
     */
    public final Track track;
    /**
     * Source of the injected dependencies.
     */
    public final SensorOwnerHolderK injector;

    public TrackViewModelFactory(Track track, SensorOwnerHolderK sensorOwnerHolderK) {
        this.track = track;
        this.injector = sensorOwnerHolderK;
    }

    @Override
    public final <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle state) {
        Track track = this.track;
        if (track != null) {
            // A saved track is stored only by its id under track_id, while an unsaved one is
            // serialized whole under track. With a null track neither key is written.
            if (TrackUtils2.isSaved(track)) {
                state.set("track_id", track.a);
            } else {
                state.set("track", ListFactory.serializeTrack(track));
            }
        }

        ComponentContext component = injector.context;
        // The loader comes from a provider built on the sensor module's app. It is then wrapped in
        // a new ServiceHolder with 1 as the second argument.
        GeotaggedMediaThumbnailLoader mediaThumbnailLoader = (GeotaggedMediaThumbnailLoader) app.di.GeotaggedMediaProvidersKt.getMediaRepositoryProvider(((SensorModule) component.sensorModule).app).get();
        ServiceHolder serviceHolder = new ServiceHolder(mediaThumbnailLoader, 1);
        Object folderRepository = ((AppComponentImpl) component.appComponent).ddaRepositoryProvider.get();

        // modelClass is not checked; the result is always a TrackViewModel cast to T.
        return (T) new TrackViewModel(state, serviceHolder, (FolderRepository) folderRepository);
    }
}
