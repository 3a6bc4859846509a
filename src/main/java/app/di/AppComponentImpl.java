package app.di;

import app.db.FolderRepository;
import app.drarino.remote.PoiRepository;
import app.modules.ModulesComponent;
import app.runtime.WorkerEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import entrypoints.IconEntryPoint;

import javax.inject.Provider;

/**
 * The app's singleton dependency component: the one object per process that serves the
 * application-wide entry points (what Hilt generates as the singleton component
 * implementation; no annotation processing runs here, so it is written by hand).
 * Callers obtain it through an entry point and cast it to this class; its subcomponents are
 * seeded with {@link #self}.
 */
public final class AppComponentImpl implements ModulesComponent, ApplicationInjector, WorkerEntryPoint, GeneratedComponent,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint, IconEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        DrariNoEntryPoint, auto.CarEntryPoint, component.AppComponent, app.countryentry.CountryRepositoryEntryPoint,
        dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint {

    /**
     * This component, as the subcomponents and the service component holder read it.
     */
    public final AppComponentImpl self = this;

    /**
     * The app's one folder repository (the application's ddaRepository, handed on to
     * app.util.AppUtils.repo; the track screen's view models get it too): built on first get() and
     * kept, as a singleton binding. From its callers: FolderRepository() takes its DAOs itself.
     */
    public final Provider<FolderRepository> ddaRepositoryProvider =
            DoubleCheck.provider((Provider<FolderRepository>) FolderRepository::new);

    /**
     * The DrariNo (POI) repository that the point panel's view models are built with
     * (PointViewModelFactory): provider switch entry 4, a new repository on each get() on the
     * component's one offline API holder and online client, as the other users of entry 4 get it.
     */
    public final Provider<PoiRepository> repositoryProvider =
            () -> (PoiRepository) new ProviderSwitch(this, 4, 0).get();

    /**
     * A fresh builder of an activity's retained component ({@link SensorRootComponent}), seeded
     * with this singleton component (what Hilt's retained component manager asks for when an
     * injected activity first needs its component).
     */
    @Override
    public SensorRootComponent.Builder retainedComponentBuilder() {
        return new SensorRootComponent.Builder(self);
    }

    /**
     * A fresh builder of the service component, seeded with this singleton component (what the
     * service component manager asks for when an injected service is created).
     */
    @Override
    public ServiceComponentImpl.Builder serviceComponentBuilder() {
        return new ServiceComponentImpl.Builder(self);
    }

    /**
     * The place search (suggestions and the detailed search), one per process: what the car search
     * screen (app.auto.screens.SearchScreen, through auto.CarEntryPoint) and the search view model's
     * factory (app.map.search.ImageTint) read. From its callers: it asks the place-search service
     * (suggestion.SuggestionApi) first and falls back to the local suggestions of the POI repository
     * (remote.SearchClient), provider switch entry 4, which the other POI users get too.
     */
    public final javax.inject.Provider<search3.PlaceSearchRepository> placeSearchRepositoryProvider =
            dagger.internal.DoubleCheck.provider((javax.inject.Provider<search3.PlaceSearchRepository>) () ->
                    new search3.PlaceSearchRepository(suggestion.SuggestionApi.service,
                            (app.drarino.remote.PoiRepository) new ProviderSwitch(self, 4, 0).get()));

    /**
     * The bindings of the @DisableFragmentGetContextFix flag that the Hilt fragments read as their
     * context is first wrapped: the app binds none, so the set is empty, as Hilt's generated
     * component gives it.
     */
    @Override
    public java.util.Set<Boolean> getDisableFragmentGetContextFix() {
        return java.util.Collections.emptySet();
    }
}
