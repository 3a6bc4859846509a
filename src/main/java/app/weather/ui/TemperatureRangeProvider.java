package app.weather.ui;

import com.patrykandpatrick.vico.core.cartesian.data.CartesianLayerRangeProvider;
import com.patrykandpatrick.vico.core.common.data.ExtraStore;

/**
 * getMaxY adds 2.5 above the maximum. getMinY subtracts 2.5 only when padMinimum is set. For example, the data
 * range 10 to 20 gives 7.5 to 22.5, or 10 to 22.5 without padding.
 */
public final class TemperatureRangeProvider implements CartesianLayerRangeProvider {
    public final boolean padMinimum;

    public TemperatureRangeProvider(boolean padMinimum) {
        this.padMinimum = padMinimum;
    }

    /**
     * Returns 0.0 whatever the inputs.
     */
    @Override
    public final double getMinX(double minX, double maxX, ExtraStore store) {
        return 0.0d;
    }

    @Override
    public final double getMaxY(double min, double max, ExtraStore store) {
        return max + 2.5d;
    }

    @Override
    public final double getMinY(double min, double max, ExtraStore store) {
        return padMinimum ? min - 2.5d : min;
    }

    /**
     * Returns 24.0 whatever the inputs.
     */
    @Override
    public final double getMaxX(double minX, double maxX, ExtraStore store) {
        return 24.0d;
    }
}
