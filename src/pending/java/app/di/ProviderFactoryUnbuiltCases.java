package app.di;

/**
 * ProviderFactory's branch for modes other than 0, moved here lines unchanged: no site builds
 * such a mode and SensorRegistry is declared nowhere, so it stays out of the build.
 */
final class ProviderFactoryUnbuiltCases {
    public final Object get() {
        switch (0) {
            default:
                return new SensorRegistry();
        }
    }
}
