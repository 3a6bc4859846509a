/*
 * Horizontal position provider: content at least as wide as the container is centred, and narrower
 * content uses the layout helper's alignment clamped so it stays inside. Equality compares the
 * helper, the hash uses its bias, and the margin is fixed at 0.
 */
package app.calendar;

import alignment.HorizontalLayoutHelper;
import kotlin.ranges.RangesKt;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.compose.ui.unit.IntRect;

public final class HorizontalAlignment implements HorizontalPositionProvider {
    public final HorizontalLayoutHelper layout;

    public HorizontalAlignment(HorizontalLayoutHelper alignment) {
        layout = alignment;
    }

    @Override
    public final int calculatePosition(IntRect context, long containerWidth, int contentWidth, LayoutDirection direction) {
        // The container width is the high 32 bits of the packed long.
        int i = (int)(containerWidth >> 32);
        // Centring gives zero or a negative offset, e.g. width 100 and content 140 give -20; the
        // direction factor is 1 for either direction.
        if (contentWidth >= i) {
            return Math.round((1.0F + (direction == LayoutDirection.Ltr ? 0.0F : -0.0F)) * ((i - contentWidth) / 2.0F));
        } else {
            int j = 0;
            int k = i - contentWidth;
            // Otherwise the helper's offset is clamped to 0 through width minus content; e.g.
            // width 100 and content 40 allow 0 to 60.
            return RangesKt.coerceIn(layout.align(contentWidth, i, direction), j, k);
        }
    }

    @Override
    public final boolean equals(Object object) {
        if(this == object)
            return true;
        if(!(object instanceof HorizontalAlignment))
            return false;
        HorizontalAlignment horizontalalignmentmodifier = (HorizontalAlignment)object;
        return layout.equals(horizontalalignmentmodifier.layout);
    }

    @Override
    public final int hashCode() {
        // Hash is bias hash times 31 plus the hash of the constant zero margin.
        int i = Float.hashCode(layout.bias);
        int j = 0;
        return Integer.hashCode(j) + i * 31;
    }

    @Override
    public final String toString() {
        return (new StringBuilder()).append("Horizontal(alignment=").append(layout).append(", margin=").append(0).append(')').toString();
    }
}
