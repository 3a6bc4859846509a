/*
 * Adapts a ComposeLambda to Layout.TextInclusionStrategy, so a lambda can decide whether each
 * segment counts as inside the queried area.
 */
package textlayout;

import android.graphics.RectF;
import android.text.Layout;

import app.settings.ui2.ComposeLambda;

/**
 * Text inclusion strategy that delegates to a provided lambda function.
 */
public final class TextInclusionWrapper implements Layout.TextInclusionStrategy {
    public final ComposeLambda inclusionStrategy;

    public TextInclusionWrapper(ComposeLambda inclusionStrategy) {
        this.inclusionStrategy = inclusionStrategy;
    }

    /**
     * The lambda result is cast to Boolean and unboxed, so a null or non-Boolean result throws.
     */
    @Override
    public final boolean isSegmentInside(RectF segmentBounds, RectF lineBounds) {
        return (Boolean) this.inclusionStrategy.invoke(segmentBounds, lineBounds);
    }
}
