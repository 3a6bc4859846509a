package app.di;

/**
 * Every get() returns a new object. Mode 0 yields a CloseableRegistry, and every other mode yields a
 * SensorRegistry.
 */
public final class ProviderFactory implements dagger.internal.Provider {
    public final int mode;

    public ProviderFactory(int i) {
        this.mode = i;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
                return new app.hilt.viewmodel.CloseableRegistry();
            // Both sites (SensorRootComponent, HtmlImageGetter) build mode 0. The SensorRegistry
            // of the other modes has no site and no class; it stands in ProviderFactoryUnbuiltCases.
            default:
                throw new IllegalArgumentException("ProviderFactory: no mode " + mode);
        }
    }
}
