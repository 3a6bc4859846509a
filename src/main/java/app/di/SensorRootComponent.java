package app.di;

public final class SensorRootComponent implements
        dagger.hilt.android.components.ActivityRetainedComponent,
        hilt.bridge.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
    public final SensorRootComponent self = this;

    public final AppComponentImpl app;
    public final dagger.internal.Provider factory;

    public SensorRootComponent(AppComponentImpl appComponentImpl) {
        this.app = appComponentImpl;

        // The factory uses mode 0, so it creates CloseableRegistry instances and never a SensorRegistry.
        this.factory = dagger.internal.DoubleCheck.provider(new ProviderFactory(0));
    }

    /**
     * The lifecycle of this retained component: Hilt's retained component manager ends it (its
     * cleared listeners run) when the activity's retained view model is cleared, and reads it
     * through this entry point as its own implementation.
     */
    public final dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl retainedLifecycle =
            new dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl();

    @Override
    public dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return retainedLifecycle;
    }

    /**
     * A fresh builder of an activity's component (app.di.SensorModule) under this retained
     * component, what Hilt's activity component manager asks for when an injected activity first
     * needs its component.
     */
    @Override
    public SensorModule.Builder activityComponentBuilder() {
        return new SensorModule.Builder(app, self);
    }

    /**
     * Builder of the retained component of one activity (what Hilt's retained component manager
     * asks the app component for, once per activity across configuration changes). The saved-state
     * holder is required, as Hilt requires it; from its callers: no binding of this component
     * reads it (the view models take their saved state from their own factories).
     */
    public static final class Builder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
        private final AppComponentImpl app;
        private dagger.hilt.android.internal.managers.SavedStateHandleHolder savedStateHandleHolder;

        public Builder(AppComponentImpl app) {
            this.app = app;
        }

        @Override
        public Builder savedStateHandleHolder(dagger.hilt.android.internal.managers.SavedStateHandleHolder holder) {
            this.savedStateHandleHolder = dagger.internal.Preconditions.checkNotNull(holder);
            return this;
        }

        @Override
        public SensorRootComponent build() {
            dagger.internal.Preconditions.checkBuilderRequirement(savedStateHandleHolder,
                    dagger.hilt.android.internal.managers.SavedStateHandleHolder.class);
            return new SensorRootComponent(app);
        }
    }
}
