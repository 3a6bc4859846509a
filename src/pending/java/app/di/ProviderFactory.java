package app.di;

/**
 * Every get() returns a new object. Mode 0 yields a qj0.g_2, and every other mode yields a
 * SensorRegistry.
 */
public final class ProviderFactory implements uj0.d_2 {
    public final int mode;

    public ProviderFactory(int i) {
        this.mode = i;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0:
                return new qj0.g_2();
            default:
                return new SensorRegistry();
        }
    }
}
