/*
 * Adapts an ItemState's layout info to VisibleRangeState. It reports the total item count and
 * whether any item is visible. It clamps the first and last visible indices to the item range. It
 * also estimates how many items fit in the viewport.
 */
package app.searchpager;

import app.locus.core.CollectionUtils;
import gesture.FlowValue;
import scroll.VisibleRangeState;
import util.AppHelpers;

public final class LazyPagerItemInfo implements VisibleRangeState {
    public final ItemState state;

    public LazyPagerItemInfo(ItemState pageState) {
        this.state = pageState;
    }

    @Override
    public int getItemCount() {
        return this.state.getLayoutInfo().totalItemsCount;
    }

    @Override
    public int getPageSize() {
        int i;
        ItemState pageState = this.state;
        // With no visible items there is nothing to measure, so the page size is 0.
        if (pageState.getLayoutInfo().visibleItems.isEmpty()) {
            return 0;
        }
        ContentFactory layoutInfo = pageState.getLayoutInfo();
        if (layoutInfo.orientation == FlowValue.Vertical) {
            // The viewport size is packed into a long: the low 32 bits are used for vertical
            // orientation and the high 32 bits otherwise.
            i = (int) (layoutInfo.getViewportSize() & 4294967295L);
        } else {
            i = (int) (layoutInfo.getViewportSize() >> 32);
        }
        int averageSize = AppHelpers.computeAverageSize(pageState.getLayoutInfo());
        // An average of 0 would divide by zero, so one item per page is assumed.
        if (averageSize == 0) {
            return 1;
        }
        // Example: a 1000-pixel viewport with a 300-pixel average gives 3, and a 200-pixel
        // viewport gives 0, which the next check raises to 1.
        int i2 = i / averageSize;
        if (i2 < 1) {
            return 1;
        }
        return i2;
    }

    @Override
    public boolean hasVisibleItems() {
        return !this.state.getLayoutInfo().visibleItems.isEmpty();
    }

    @Override
    public int getFirstVisibleIndex() {
        // Negative indices are raised to 0.
        return Math.max(0, this.state.getFirstVisibleIndex());
    }

    @Override
    public int getLastVisibleIndex() {
        // Caps the last visible item's index at getItemCount() - 1.
        return Math.min(getItemCount() - 1, ((ColorUtils) CollectionUtils.last(this.state.getLayoutInfo().visibleItems)).index);
    }
}
