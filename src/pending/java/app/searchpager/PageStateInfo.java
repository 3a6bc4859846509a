/*
 * Scroll semantics for an ItemState. It estimates offsets as 500 per item plus the first item's
 * pixel offset, and delegates scrolling to the state. It reports the item count as a row or column
 * range. The count is read through a derived state built once in the constructor, from
 * StateValueSupplier index 0, the total item count.
 */
package app.searchpager;

import gesture.FlowValue;
import coroutines.blocks.CoroutineSingletons;
import app.notification.TaskContinuation;
import runtime.OptionsSectionLambda;
import runtime.TrackChartController;
import saveable.StateSaver;
import scroll.ScrollSemantics;
import semantics.ActionItem;
import app.values.Unit2;

public final class PageStateInfo implements ScrollSemantics {
    public final ItemState state;
    public final boolean isVertical;
    public final OptionsSectionLambda lazyState;

    public PageStateInfo(ItemState pageState, boolean z) {
        this.state = pageState;
        this.isVertical = z;
        this.lazyState = TrackChartController.derived(new StateValueSupplier(pageState, 0));
    }

    @Override
    public int getMinOffset() {
        ItemState pageState = this.state;
        // The negated viewport start offset plus the padding after the content.
        return (-pageState.getLayoutInfo().viewportStartOffset) + pageState.getLayoutInfo().afterContentPadding;
    }

    @Override
    public float getOffset() {
        ItemState pageState = this.state;
        int firstVisibleItemIndex = pageState.getFirstVisibleIndex();
        int firstVisibleItemScrollOffset = pageState.getFirstVisibleOffset();
        if (pageState.canScrollForward()) {
            // Example: first index 3 with offset 40 gives 1540; while the list can still scroll
            // forward, 100 is added, giving 1640.
            return (firstVisibleItemIndex * 500) + firstVisibleItemScrollOffset + 100.0f;
        }
        return (firstVisibleItemIndex * 500) + firstVisibleItemScrollOffset;
    }

    @Override
    public Object scrollToItem(int i, TaskContinuation continuation) {
        StateSaver saver = ItemState.SAVER;
        // Always scrolls with a pixel offset of 0 within the target item.
        Object result = this.state.scrollToItem(i, 0, continuation);
        // The suspension marker must be returned as is so the coroutine can resume later;
        // otherwise, the scroll has finished.
        if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return result;
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public ActionItem getRange() {
        boolean z = this.isVertical;
        OptionsSectionLambda lazyValue = this.lazyState;
        if (z) {
            // Vertical lists report the count as rows in one column; horizontal lists report one
            // row of that many columns.
            return new ActionItem(((Number) lazyValue.getValue()).intValue(), 1);
        }
        return new ActionItem(1, ((Number) lazyValue.getValue()).intValue());
    }

    @Override
    public int getLaneIndex() {
        ItemState pageState = this.state;
        // Returns the viewport's main-axis size, read from the packed long the same way as in
        // LazyPagerItemInfo.
        return (int) ((pageState.getLayoutInfo().orientation == FlowValue.Vertical ? pageState.getLayoutInfo().getViewportSize() & 4294967295L : pageState.getLayoutInfo().getViewportSize() >> 32));
    }

    @Override
    public float getPosition() {
        ItemState pageState = this.state;
        // Same estimate as getOffset but without the extra 100.
        return (pageState.getFirstVisibleIndex() * 500) + pageState.getFirstVisibleOffset();
    }
}
