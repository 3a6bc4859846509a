package app.di;

public final class SensorRootComponent implements
        dagger.hilt.android.components.ActivityRetainedComponent,
        hilt.bridge.ActivityEntryPoint,
        dagger.hilt.internal.GeneratedComponent {
    public final SensorRootComponent self = this;

    public final AppComponentImpl app;
    public final dagger.internal.Provider factory;

    public SensorRootComponent(AppComponentImpl appComponentImpl) {
        this.app = appComponentImpl;

        // The factory uses mode 0, so it creates CloseableRegistry instances and never a SensorRegistry.
        this.factory = dagger.internal.DoubleCheck.provider(new ProviderFactory(0));
    }
}
