/*
 * Adapts a GridStateHolder to ScrollLayoutInfo by reading its latest measure result on each call,
 * so answers follow the most recent measurement. estimateRowCount divides the viewport's main-axis
 * size by an average visible line size to estimate how many lines fit.
 */
package app.grid2;

import androidx.compose.foundation.gestures.Orientation;
import app.ui.scroll.ScrollLayoutInfo;

import java.util.List;

public final class GridLayoutInfoProvider implements ScrollLayoutInfo {
    public final GridStateHolder state;

    public GridLayoutInfoProvider(GridStateHolder gridStateHolder) {
        this.state = gridStateHolder;
    }

    @Override // app.ui.scroll.ScrollLayoutInfo
    public final int getItemCount() {
        return this.state.getMeasureResult().itemCount;
    }

    @Override // app.ui.scroll.ScrollLayoutInfo
    public final int estimateRowCount() {
        GridStateHolder gridStateHolder = this.state;
        // An empty grid reports zero lines, the only result below one.
        if (gridStateHolder.getMeasureResult().items.isEmpty()) {
            return 0;
        }
        GridMeasureResult measureResult = gridStateHolder.getMeasureResult();
        Orientation flowValue = measureResult.orientation;
        Orientation flowValue2 = Orientation.Vertical;
        // Main-axis viewport size: the low 32 bits (height) for vertical grids, the high 32 bits
        // (width) otherwise.
        int iE = (int) (flowValue == flowValue2 ? measureResult.getPackedSize() & 4294967295L : measureResult.getPackedSize() >> 32);
        GridMeasureResult measureResult2 = gridStateHolder.getMeasureResult();
        List list = measureResult2.items;
        boolean z = measureResult2.orientation == flowValue2;
        int i = 0;
        if (!list.isEmpty()) {
            // Average line size over the visible lines, plus the spacing between lines
            int i2 = 0;
            int i3 = 0;
            while (i3 < list.size()) {
                GridItemInfo itemInfo = (GridItemInfo) list.get(i3);
                // Items whose line index is -1 are skipped; the rest are grouped into consecutive
                // runs sharing one line index.
                int i4 = z ? itemInfo.lineX : itemInfo.lineY;
                if (i4 == -1) {
                    i3++;
                    continue;
                }
                int i5 = 0;
                while (i3 < list.size()) {
                    GridItemInfo lineItem = (GridItemInfo) list.get(i3);
                    if ((z ? lineItem.lineX : lineItem.lineY) != i4) {
                        break;
                    }
                    // Each run's size is its largest item along the main axis.
                    i5 = Math.max(i5, (int) (z ? ((GridItemInfo) list.get(i3)).packedSize & 4294967295L : ((GridItemInfo) list.get(i3)).packedSize >> 32));
                    i3++;
                }
                i2++;
                i += i5;
            }
            // Example: two lines of 100 and 140 px with 10 px spacing give 240/2 + 10 = 130 per
            // line.
            i = i2 == 0 ? 0 : (i / i2) + measureResult2.spacing;
        }
        if (i != 0) {
            // With a 650 px viewport and 130 px lines this returns 5. A quotient below 1, or a
            // zero line size, falls through to 1.
            int i7 = iE / i;
            if (i7 >= 1) {
                return i7;
            }
        }
        return 1;
    }

    @Override // app.ui.scroll.ScrollLayoutInfo
    public final boolean hasItems() {
        return !this.state.getMeasureResult().items.isEmpty();
    }

    @Override // app.ui.scroll.ScrollLayoutInfo
    public final int getViewportSize() {
        return this.state.scrollPosition.firstLine.getValue();
    }

    @Override // app.ui.scroll.ScrollLayoutInfo
    public final int getFirstIndex() {
        return ((GridItemInfo) fk0.q_2.U0(this.state.getMeasureResult().items)).index;
    }
}
