/*
 * Vertical position provider: content at least as tall as the height minus both margins is
 * centred, and shorter content uses the ColorSpec alignment clamped to leave the margin at top and
 * bottom.
 */
package app.calendar;

import alignment.ColorSpec;
import kotlin.ranges.RangesKt;
import androidx.compose.ui.unit.IntRect;

public final class VerticalAlignment implements VerticalPositionProvider {
    public final ColorSpec layout;
    public final int margin;

    public VerticalAlignment(ColorSpec i, int j) {
        layout = i;
        margin = j;
    }

    @Override
    public final int calculatePosition(IntRect context, long constraints, int totalHeight) {
        // Height is the low 32 bits of the packed constraints, masked as unsigned then cast to
        // int.
        int j = (int)(constraints & (2147483647L * 2L + 1L));
        int k = j - margin * 2;
        // e.g. height 200 and margin 10 give a limit of 180; content 190 is centred at offset 5.
        if (totalHeight >= k) {
            return Math.round((j - totalHeight) / 2.0F * 1.0F);
        } else {
            int l = margin;
            // Else the alignment result is clamped to margin through height minus margin minus
            // content; with content 50 that is 10 to 140.
            int j1 = j - l - totalHeight;
            return RangesKt.coerceIn(layout.align(totalHeight, j), l, j1);
        }
    }

    @Override
    public final boolean equals(Object object) {
        if(this == object)
            return true;
        if(!(object instanceof VerticalAlignment))
            return false;
        VerticalAlignment verticalalignmentmodifier = (VerticalAlignment)object;
        return layout.equals(verticalalignmentmodifier.layout) && margin == verticalalignmentmodifier.margin;
    }

    @Override
    public final int hashCode() {
        // Hash is bias hash times 31 plus margin, drawn from the fields equals compares.
        int i = Float.hashCode(layout.bias);
        int j = margin;
        return Integer.hashCode(j) + i * 31;
    }

    @Override
    public final String toString() {
        return (new StringBuilder()).append("Vertical(alignment=").append(layout).append(", margin=").append(margin).append(')').toString();
    }
}
