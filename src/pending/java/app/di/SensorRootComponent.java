package app.di;

public final class SensorRootComponent implements
        rj0.a_2,
        rj0.e_2,
        dagger.hilt.internal.GeneratedComponent {
    public final SensorRootComponent self = this;

    public final AppComponentImpl app;
    public final uj0.d_2 factory;

    public SensorRootComponent(AppComponentImpl appComponentImpl) {
        this.app = appComponentImpl;

        // The factory uses mode 0, so it creates qj0.g_2 instances and never a SensorRegistry.
        this.factory = uj0.b_2.a(new ProviderFactory(0));
    }
}
