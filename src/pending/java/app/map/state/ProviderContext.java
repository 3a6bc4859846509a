/*
 * Extends MeasureContext with six getters: a line limit, a bold flag, a style model, line spacing,
 * a text range and layer metrics. DelegatingContext answers all six from its base.
 */
package app.map.state;

import layer.LayerMetrics;
import measuring.MeasureContext;
import app.cache3.CartesianChartModel;
import model.RangeModel;

public interface ProviderContext extends MeasureContext {

    Integer getMaxLines();

    boolean isBold();

    CartesianChartModel getStyleInfo();

    Double getLineSpacing();

    RangeModel getTextRange();

    LayerMetrics getMetrics();
}
