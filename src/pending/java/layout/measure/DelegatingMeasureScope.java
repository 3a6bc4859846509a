/*
 * Creating a result clamps negative sizes to zero, logs any size that does not fit in 24 bits, and
 * wraps the size in a FixedMeasureResult. Every other call returns what the wrapped MeasureScope
 * returns, except getLayoutDirection. Construct it with the scope whose density, font scale and
 * lookahead state should apply.
 */
package layout.measure;

import java.util.Map;

import androidx.compose.ui.layout.MeasureResult;

import androidx.compose.ui.unit.LayoutDirection;
import diagnostics.ErrorLog;
import kotlin.jvm.functions.Function1;

/**
 * Measure scope that forwards all density conversions to a delegate and
 * reports a fixed layout direction.
 */
public final class DelegatingMeasureScope implements MeasureProvider, MeasureScope {
    /**
     * Answers lookahead, density, font scale and every unit conversion for this scope.
     */
    public final MeasureScope delegate;
    /**
     * Returned as given, whatever direction the delegate itself reports.
     */
    public final LayoutDirection layoutDirection;

    public DelegatingMeasureScope(MeasureScope measureScopeDelegate, LayoutDirection layoutDirection) {
        this.delegate = measureScopeDelegate;
        this.layoutDirection = layoutDirection;
    }

    @Override
    public boolean isLookingAhead() {
        return this.delegate.isLookingAhead();
    }

    /**
     * Builds the result directly rather than through the delegate, after range-checking the size.
     */
    @Override
    public MeasureResult createResultWithPlacer(int width, int height, Map alignmentLines, Function1 rulers, Function1 placementBlock) {
        // Negative sizes clamp to zero, so a width of -5 becomes 0.
        int w = width >= 0 ? width : 0;
        int h = height >= 0 ? height : 0;
        // each dimension has to fit into 24 bits
        if (((w & -16777216) != 0) || ((h & -16777216) != 0)) {
            // The error is only logged and nothing is thrown, so a width of 16777216 (bit 24 set)
            // is still passed on unchanged.
            ErrorLog.error("Size(" + w + " x " + h + ") is out of range. Each dimension must be between 0 and 16777215.");
        }
        // The clamped size, the alignment lines and the rulers go into the fixed result.
        return new FixedMeasureResult(w, h, alignmentLines, rulers, 1);
    }

    @Override
    public long toDpSize(long packedValue) {
        return this.delegate.toDpSize(packedValue);
    }

    @Override
    public int roundToPx(float value) {
        return this.delegate.roundToPx(value);
    }

    @Override
    public float toDpFromSize(long size) {
        return this.delegate.toDpFromSize(size);
    }

    @Override
    public float getDensity() {
        return this.delegate.getDensity();
    }

    @Override
    public LayoutDirection getLayoutDirection() {
        // This is the fixed direction from the constructor, never the delegate's.
        return this.layoutDirection;
    }

    @Override
    public float toDpFromPx(int px) {
        return this.delegate.toDpFromPx(px);
    }

    @Override
    public float toDpFromSp(float value) {
        return this.delegate.toDpFromSp(value);
    }

    @Override
    public long toSizeFromDp(float value) {
        return this.delegate.toSizeFromDp(value);
    }

    @Override
    public long toPxSize(long size) {
        return this.delegate.toPxSize(size);
    }

    @Override
    public float getFontScale() {
        return this.delegate.getFontScale();
    }

    @Override
    public float toPxFromSize(long size) {
        return this.delegate.toPxFromSize(size);
    }

    @Override
    public float toPxFromDp(float value) {
        return this.delegate.toPxFromDp(value);
    }

    @Override
    public long toSizeFromSp(float value) {
        return this.delegate.toSizeFromSp(value);
    }

    @Override
    public int roundSizeToPx(long size) {
        return this.delegate.roundSizeToPx(size);
    }
}
