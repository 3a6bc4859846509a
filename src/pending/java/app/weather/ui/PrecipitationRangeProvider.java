package app.weather.ui;

/**
 * c always returns 0.0. b never returns less than 2.0: a maximum of 0.4 gives 2.0, and 3.1 stays
 * 3.1.
 */
public final class PrecipitationRangeProvider implements si0.a0_2 {
    @Override
    public final double a(double value, yi0.b_2 store) {
        return 0.0d;
    }

    @Override
    public final double b(double min, double max, yi0.b_2 store) {
        return Math.max(max, 2.0d);
    }

    @Override
    public final double c(double min, double max, yi0.b_2 store) {
        return 0.0d;
    }

    /**
     * Returns 24.0 whatever the inputs, like the temperature provider.
     */
    @Override
    public final double d(double value, yi0.b_2 store) {
        return 24.0d;
    }
}
