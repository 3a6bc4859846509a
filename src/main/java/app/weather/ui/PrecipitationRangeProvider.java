/*
 * Fixes the chart's x range at 0 to 24 whatever span the data has, and keeps the y axis anchored
 * at zero. Only getMaxY depends on the data.
 */
package app.weather.ui;

import com.patrykandpatrick.vico.core.cartesian.data.CartesianLayerRangeProvider;
import com.patrykandpatrick.vico.core.common.data.ExtraStore;

/**
 * getMinY always returns 0.0. getMaxY never returns less than 2.0: a maximum of 0.4 gives 2.0, and 3.1 stays
 * 3.1.
 */
public final class PrecipitationRangeProvider implements CartesianLayerRangeProvider {
    @Override
    public final double getMinX(double minX, double maxX, ExtraStore store) {
        return 0.0d;
    }

    @Override
    public final double getMaxY(double min, double max, ExtraStore store) {
        return Math.max(max, 2.0d);
    }

    @Override
    public final double getMinY(double min, double max, ExtraStore store) {
        return 0.0d;
    }

    /**
     * The upper x bound ignores maxX, so points past 24 fall outside the drawn range rather than
     * widening it.
     */
    @Override
    public final double getMaxX(double minX, double maxX, ExtraStore store) {
        return 24.0d;
    }
}
