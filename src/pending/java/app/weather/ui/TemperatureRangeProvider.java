package app.weather.ui;

/**
 * b adds 2.5 above the maximum. c subtracts 2.5 only when padMinimum is set. For example, the data
 * range 10 to 20 gives 7.5 to 22.5, or 10 to 22.5 without padding.
 */
public final class TemperatureRangeProvider implements si0.a0_2 {
    public final boolean padMinimum;

    public TemperatureRangeProvider(boolean padMinimum) {
        this.padMinimum = padMinimum;
    }

    /**
     * Returns 0.0 whatever the inputs.
     */
    @Override
    public final double a(double value, yi0.b_2 store) {
        return 0.0d;
    }

    @Override
    public final double b(double min, double max, yi0.b_2 store) {
        return max + 2.5d;
    }

    @Override
    public final double c(double min, double max, yi0.b_2 store) {
        return padMinimum ? min - 2.5d : min;
    }

    /**
     * Returns 24.0 whatever the inputs.
     */
    @Override
    public final double d(double value, yi0.b_2 store) {
        return 24.0d;
    }
}
