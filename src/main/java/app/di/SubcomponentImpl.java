package app.di;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;

/**
 * The component of one injected fragment (Hilt's fragment component), under its activity's
 * component ({@link SensorModule}): Hilt's fragment component manager builds it through the
 * activity component's {@link SensorModule#fragmentComponentBuilder()}, and hilt.bridge.ComponentProvider
 * builds it from the same three components. The fragments of this version cast it, once when they
 * are attached, to their members injectors (the interfaces below; none declares a member, so there
 * is nothing to inject), and their view-model factories come from it as from the activity.
 */
public final class SubcomponentImpl implements FragmentComponent, GeneratedComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        app.fragment2.ComponentInjector,
        app.actions6.ContentVisibilityFragment_GeneratedInjector,
        app.filter.ui.DataFilterFragment_GeneratedInjector,
        app.fragment.DeleteBravaLioPhotoFragment_GeneratedInjector,
        app.channel.DevToolsFragmentInjector,
        app.drarino.settings.DrariNoSettingsFragment_GeneratedInjector,
        app.actions6.FragmentComponentEntryPoint,
        app.gallery.model.GalleryFragmentInjector,
        app.geocache3.GeocacheLogsComponent,
        app.ui2.GeotaggedMediaOverlayFoldersInjector,
        app.ui2.GeotaggedMediaOverlayFragment_GeneratedInjector,
        app.notify.HiltComponent,
        app.navigation2.InjectorComponent,
        app.lists.ListsComponent,
        app.actions6.LoadGcVoteFragment_GeneratedInjector,
        app.actions2.MainMenuComponent,
        app.sensor.state.Marker,
        ntrip.ui.MountPointFragment_GeneratedInjector,
        ntrip.ui.MountPointSelectionFragment_GeneratedInjector,
        app.actions6.MoveItemsFragment_GeneratedInjector,
        ntrip.ui.NtripEditParamsFragment_GeneratedInjector,
        ntrip.ui.NtripManagerFragmentInjector,
        ntrip.ui.NtripSingleClientFragmentInjector,
        app.optimize.OptimizeDbFragment_GeneratedInjector,
        app.actions6.PlainMarker,
        app.hilt.ReportPhotoFragment_GeneratedInjector,
        app.review.ReviewsFragment_GeneratedInjector,
        app.actions6.UpdateGeocachesFragment_GeneratedInjector,
        app.bravalio.UploadBravaLioPhotoFragment_GeneratedInjector,
        app.weather.ui.WeatherFragment_GeneratedInjector,
        app.address.OfflineSearchFragmentInjector {
    public final AppComponentImpl app;
    public final SensorRootComponent parent;
    public final SensorModule activity;

    public SubcomponentImpl(AppComponentImpl app, SensorRootComponent parent, SensorModule activity) {
        this.app = app;
        this.parent = parent;
        this.activity = activity;
    }

    /**
     * Hilt's view-model factory of the fragment: the activity's key set and view-model component
     * builder (a fragment's Hilt view models are built as its activity's are).
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return activity.getHiltInternalFactoryFactory();
    }

    /** Builder of the component of one fragment; the fragment is required, as Hilt requires it. */
    public static final class Builder implements FragmentComponentBuilder {
        private final AppComponentImpl app;
        private final SensorRootComponent parent;
        private final SensorModule activity;
        private Fragment fragment;

        public Builder(AppComponentImpl app, SensorRootComponent parent, SensorModule activity) {
            this.app = app;
            this.parent = parent;
            this.activity = activity;
        }

        @Override
        public Builder fragment(Fragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        @Override
        public SubcomponentImpl build() {
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new SubcomponentImpl(app, parent, activity);
        }
    }
}
