/*
 * Wraps a ProviderContext and answers every method it overrides by calling the same method on
 * base. Its measuring, text and layout answers are therefore exactly those of the wrapped context
 * at the moment of each call. Alongside base, the constructor stores a measurer, a rectangle, a
 * LayoutHelper, a font scale and a RangeSelector as fields.
 */
package app.map.state;

import app.attributes.AttributeMap;
import app.attributes.KeyedCache;
import font.FontResolver;
import app.geometry2.Rect2;
import layer.LayerMetrics;
import layer.LayoutHelper;
import measuring.MeasureContext;
import measuring.RangeSelector;
import app.cache3.CartesianChartModel;
import model.RangeModel;
import text.Measurer;
import app.units2.Density;
import androidx.compose.ui.unit.LayoutDirection;

public final class DelegatingContext implements ProviderContext, MeasureContext {
    public final ProviderContext base;
    public final float fontScale;
    public final LayoutHelper layoutHelper;
    /**
     * The only field that is not final, so the measurer can be replaced after construction while
     * the other values stay fixed.
     */
    public Measurer measurer;
    public final Rect2 scaleSource;
    public final RangeSelector rangeSelector;

    public DelegatingContext(
            ProviderContext base,
            Measurer measurer,
            Rect2 scaleSource,
            LayoutHelper layoutHelper,
            float fontScale,
            RangeSelector rangeSelector) {
        this.base = base;
        this.measurer = measurer;
        this.scaleSource = scaleSource;
        this.layoutHelper = layoutHelper;
        this.fontScale = fontScale;
        this.rangeSelector = rangeSelector;
    }

    /**
     * Nothing is copied from base at construction. Each call goes to base afresh, so any change
     * inside base shows up through this wrapper on the next call.
     */
    @Override
    public final float toPixels(float dp) {
        return base.toPixels(dp);
    }

    /**
     * Passes base's boxed result through unchanged, including null.
     */
    @Override
    public final Integer getMaxLines() {
        return base.getMaxLines();
    }

    @Override
    public final AttributeMap getAttributes() {
        return base.getAttributes();
    }

    @Override
    public final boolean isBold() {
        return base.isBold();
    }

    @Override
    public final boolean isEnabled() {
        return base.isEnabled();
    }

    @Override
    public final CartesianChartModel getStyleInfo() {
        return base.getStyleInfo();
    }

    @Override
    public final int getCount() {
        return base.getCount();
    }

    @Override
    public final Density getDensity() {
        return base.getDensity();
    }

    @Override
    public final FontResolver getFontFamilyResolver() {
        return base.getFontFamilyResolver();
    }

    @Override
    public final LayoutDirection getLayoutDirection() {
        return base.getLayoutDirection();
    }

    @Override
    public final long getPackedSize() {
        return base.getPackedSize();
    }

    @Override
    public final KeyedCache getCache() {
        return base.getCache();
    }

    /**
     * As with getMaxLines, a null from base reaches the caller as is.
     */
    @Override
    public final Double getLineSpacing() {
        return base.getLineSpacing();
    }

    @Override
    public final RangeModel getTextRange() {
        return base.getTextRange();
    }

    @Override
    public final LayerMetrics getMetrics() {
        return base.getMetrics();
    }
}
