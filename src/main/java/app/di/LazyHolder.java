package app.di;

import android.view.View;

import app.source.SearchSource;
import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView;
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;
import losearch.FilterStore;
import search3.PlaceSearchRepository;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;

/**
 * The component of one injected view (Hilt's view component), under its activity's component
 * ({@link SensorModule}): Hilt's view component manager builds it through the activity component's
 * {@link SensorModule#viewComponentBuilder()}, and hilt.bridge.ComponentProvider builds it from the
 * same three components. From its callers: the one view of this version that injects members is
 * the search view above the map (Hilt_LoSearchAboveMapView), through
 * {@link #injectLoSearchAboveMapView}.
 */
public final class LazyHolder implements ViewComponent, GeneratedComponent {
    public final AppComponentImpl app;
    public final SensorRootComponent parent;
    public final SensorModule activity;

    public LazyHolder(AppComponentImpl app, SensorRootComponent parent, SensorModule activity) {
        this.app = app;
        this.parent = parent;
        this.activity = activity;
    }

    /** Injects the search view's factory of its view model: on its activity, with the place search repository. */
    public void injectLoSearchAboveMapView(LoSearchAboveMapView view) {
        MainActivityMap host = (MainActivityMap) view.getContext();
        PlaceSearchRepository repository = app.placeSearchRepositoryProvider.get();
        view.setViewModelAssistedFactory(new FilterStore(host, host::getMapSource, new SearchSource(repository), new SearchSource(repository), repository));
    }

    /** Builder of the component of one view; the view is required, as Hilt requires it. */
    public static final class Builder implements ViewComponentBuilder {
        private final AppComponentImpl app;
        private final SensorRootComponent parent;
        private final SensorModule activity;
        private View view;

        public Builder(AppComponentImpl app, SensorRootComponent parent, SensorModule activity) {
            this.app = app;
            this.parent = parent;
            this.activity = activity;
        }

        @Override
        public Builder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }

        @Override
        public LazyHolder build() {
            Preconditions.checkBuilderRequirement(view, View.class);
            return new LazyHolder(app, parent, activity);
        }
    }
}
