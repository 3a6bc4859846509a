package app.di;

import android.view.View;

import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.Preconditions;

/**
 * The component of one injected view (Hilt's view component), under its activity's component
 * ({@link SensorModule}): Hilt's view component manager builds it through the activity component's
 * {@link SensorModule#viewComponentBuilder()}, and hilt.bridge.ComponentProvider builds it from the
 * same three components. From its callers: no view of this version injects members (the search
 * view above the map, Hilt_LoSearchAboveMapView, only asks for its component), so it carries the
 * components only.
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
