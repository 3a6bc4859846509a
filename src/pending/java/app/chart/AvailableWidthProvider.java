/*
 * Returns the layout's maximum width minus both paddings, clamped to at least 1 and truncated to
 * an int.
 */
package app.chart;

import app.compose.GeoPointState;
import kotlin.jvm.functions.Function0;

public final class AvailableWidthProvider implements Function0 {
    public final GeoPointState layoutScope;
    public final float paddingStart;
    public final float paddingEnd;

    public AvailableWidthProvider(GeoPointState layoutScope, float paddingStart, float paddingEnd) {
        this.layoutScope = layoutScope;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
    }

    @Override
    public Object invoke() {
        float f = layoutScope.getMaxWidth() - paddingStart - paddingEnd;

        // Example: width 300 with paddings of 16 and 16 gives 268, and width 20 gives -12, which
        // is clamped to 1; a NaN width stays NaN and converts to 0.
        return (int) ((((Number) (Float.isNaN(f) ? Float.valueOf(Float.NaN) : Float.isNaN(1.0f) ? Float.valueOf(1.0f) : f >= 1.0f ? Float.valueOf(f) : Float.valueOf(1.0f))).floatValue() < 1.0f) ? 1.0f : ((Number) (Float.isNaN(f) ? Float.valueOf(Float.NaN) : Float.isNaN(1.0f) ? Float.valueOf(1.0f) : f >= 1.0f ? Float.valueOf(f) : Float.valueOf(1.0f))).floatValue());
    }
}
