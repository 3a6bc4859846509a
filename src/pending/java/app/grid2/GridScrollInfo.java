/*
 * Exposes a GridStateHolder as ScrollInfo. Scroll offsets come from its first visible line and the
 * offset within it, sizes and padding from the latest measure result. Scrolling is delegated to
 * the holder's suspending scrollToItemInternal.
 */
package app.grid2;

import app.notification.TaskContinuation;
import androidx.compose.foundation.gestures.Orientation;
import app.semantics.IntSize;
import app.ui.scroll.ScrollInfo;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class GridScrollInfo implements ScrollInfo {
    public final GridStateHolder viewport;

    public GridScrollInfo(GridStateHolder gridStateHolder) {
        this.viewport = gridStateHolder;
    }

    @Override // app.ui.scroll.ScrollInfo
    public final int getStartPadding() {
        GridMeasureResult measureResult = this.viewport.getMeasureResult();
        // Negated before-padding plus after-padding; for example, 16 and 24 give 8.
        return (-measureResult.beforeContentPadding) + measureResult.afterContentPadding;
    }

    @Override // app.ui.scroll.ScrollInfo
    public final float getScrollOffset() {
        GridStateHolder gridStateHolder = this.viewport;
        int iIntValue = gridStateHolder.scrollPosition.firstLine.getValue();
        int offset = gridStateHolder.scrollPosition.firstOffset.getValue();
        if (gridStateHolder.isReversed()) {
            return iIntValue * 500 + offset + 100.0f;
        }
        return iIntValue * 500 + offset;
    }

    @Override // app.ui.scroll.ScrollInfo
    public final Object scrollToItem(int index, TaskContinuation taskContinuation) {
        Object objScrollToItemInternal = GridStateHolder.scrollToItemInternal(this.viewport, index, taskContinuation);
        // Passes the suspension marker through so the caller suspends; any other result is
        // reported as Unit.
        return objScrollToItemInternal == CoroutineSingletons.COROUTINE_SUSPENDED ? objScrollToItemInternal : Unit.INSTANCE;
    }

    @Override // app.ui.scroll.ScrollInfo
    public final IntSize getUnspecifiedSize() {
        return new IntSize(-1, -1);
    }

    @Override // app.ui.scroll.ScrollInfo
    public final int getCrossAxisSize() {
        GridMeasureResult measureResult = this.viewport.getMeasureResult();
        // Same mapping as the row estimate: height (low 32 bits) for vertical grids, width
        // otherwise.
        return (int) (measureResult.orientation == Orientation.Vertical ? measureResult.getPackedSize() & 4294967295L : measureResult.getPackedSize() >> 32);
    }

    @Override // app.ui.scroll.ScrollInfo
    public final float getTotalScrollOffset() {
        // Unlike getScrollOffset, the reversed flag is not applied here.
        GridStateHolder gridStateHolder = this.viewport;
        // Estimated as 500 per line plus the offset inside the first line
        return gridStateHolder.scrollPosition.firstLine.getValue() * 500 + gridStateHolder.scrollPosition.firstOffset.getValue();
    }
}
