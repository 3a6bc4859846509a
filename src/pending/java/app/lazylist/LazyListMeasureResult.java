/*
 * Records the outcome of measuring a lazy list. It holds the visible items with header and footer
 * lists, bounds for item offsets, scroll position values and a delegate MeasureResult. Size,
 * alignment lines, placement, keys and snap position are all forwarded to the delegate.
 * withScrollDelta applies a small scroll to an existing result without a new measure, returning a
 * new result or null when any of its range checks fails.
 */
package app.lazylist;

import java.util.List;
import java.util.Map;

import androidx.compose.foundation.gestures.Orientation;
import app.locus.core.CollectionUtils;
import kotlin.collections.EmptyList;
import app.units2.Density;

import placement.Alignment;

import androidx.compose.ui.layout.MeasureResult;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class LazyListMeasureResult implements MeasureResult {
    public final List items;
    public final int firstVisibleIndex;
    public final int spacing;
    public final Orientation orientation;
    /**
     * Bound compared with the first item's offset when withScrollDelta decides whether a shift
     * fits.
     */
    public final int constraints;
    /**
     * Bound compared with the last item's offset in the same check.
     */
    public final int itemProvider;
    public final int maxCrossAxisSize;
    public final EmailCredentials firstItem;
    public final EmailCredentials lastItem;
    /**
     * Each accepted scroll reduces this by delta / (firstVisibleIndex + contentAfter), and a shift
     * is accepted only while the result stays strictly between -0.5 and 0.5.
     */
    public final float firstItemOffsetFraction;
    public final int contentAfter;
    /**
     * After subtracting a delta it must stay in [0, firstVisibleIndex + contentAfter); the copy
     * stores the reduced value.
     */
    public final int scrollOffset;
    public final boolean wasScrolled;
    public final Alignment alignment;
    /**
     * When true, withScrollDelta returns null.
     */
    public final boolean detached;
    public final List headerItems;
    public final List footerItems;

    public final CoroutineScope scope;
    public final MeasureResult delegate;
    public final Density density;
    public final long childConstraints;

    public LazyListMeasureResult(List items, int firstVisibleIndex, int contentAfter, int spacing, Orientation orientation, int constraints, int itemProvider, int maxCrossAxisSize, EmailCredentials firstItem, EmailCredentials lastItem, float firstItemOffsetFraction, int scrollOffset, boolean wasScrolled, Alignment alignment, MeasureResult delegate, boolean detached, List headerItems, List footerItems, CoroutineScope scope, Density density, long childConstraints) {
        this.items = items;
        this.firstVisibleIndex = firstVisibleIndex;
        this.contentAfter = contentAfter;
        this.spacing = spacing;
        this.orientation = orientation;
        this.constraints = constraints;
        this.itemProvider = itemProvider;
        this.maxCrossAxisSize = maxCrossAxisSize;
        this.firstItem = firstItem;
        this.lastItem = lastItem;
        this.firstItemOffsetFraction = firstItemOffsetFraction;
        this.scrollOffset = scrollOffset;
        this.wasScrolled = wasScrolled;
        this.alignment = alignment;
        this.delegate = delegate;
        this.detached = detached;
        this.headerItems = headerItems;
        this.footerItems = footerItems;
        this.scope = scope;
        this.density = density;
        this.childConstraints = childConstraints;
    }

    /**
     * Uses empty items, headers and footers, no first or last item and zero offsets, so
     * withScrollDelta on such a result returns null.
     */
    public LazyListMeasureResult(int firstVisibleIndex, int contentAfter, int spacing, int constraints, int itemProvider, int maxCrossAxisSize, Alignment alignment, MeasureResult delegate, CoroutineScope scope, Density density, long childConstraints) {
        this(EmptyList.INSTANCE, firstVisibleIndex, contentAfter, spacing, Orientation.Horizontal, constraints, itemProvider, maxCrossAxisSize, null, null, 0.0f, 0, false, alignment, delegate, false, EmptyList.INSTANCE, EmptyList.INSTANCE, scope, density, childConstraints);
    }

    @Override
    public final int getHeight() {
        return this.delegate.getHeight();
    }

    @Override
    public final int getWidth() {
        return this.delegate.getWidth();
    }

    @Override
    public final Map getAlignmentLines() {
        return this.delegate.getAlignmentLines();
    }

    @Override
    public final void placeChildren() {
        this.delegate.placeChildren();
    }

    @Override
    public final Function1 getFirstKey() {
        return this.delegate.getFirstKey();
    }

    @Override
    public final Function2 getSnapPosition() {
        return this.delegate.getSnapPosition();
    }

    @Override
    public final Function1 getLastKey() {
        return this.delegate.getLastKey();
    }

    // Packs width (high 32 bits) and height (low 32 bits) into one long.
    public final long getSize() {
        // For example, width 1080 and height 1920 give (1080 << 32) | 1920. The mask stops a
        // negative height from filling the high 32 bits with ones.
        return (((long) this.delegate.getWidth()) << 32) | (((long) this.delegate.getHeight()) & 4294967295L);
    }

    // Returns a copy shifted by the given delta when no remeasure is needed, otherwise null.
    public final LazyListMeasureResult withScrollDelta(int delta) {
        float offsetFraction;
        List list = this.items;
        // This sum is the exclusive upper bound for the new scroll offset and the divisor for the
        // offset fraction.
        int pageIndex = this.firstVisibleIndex + this.contentAfter;
        // A detached result, an empty item list or a missing first item cannot be shifted, so null
        // is returned.
        if (!this.detached && !list.isEmpty() && this.firstItem != null) {
            int newFirstVisibleIndex = this.scrollOffset - delta;
            // For example, with a sum of 120 and scrollOffset 50, delta 10 gives 40 and passes,
            // while delta 60 gives -10 and returns null.
            if (newFirstVisibleIndex < 0 || newFirstVisibleIndex >= pageIndex) {
                return null;
            }
            if (pageIndex != 0) {
                offsetFraction = ((float) delta) / ((float) pageIndex);
            } else {
                offsetFraction = 0.0f;
            }
            float newFirstItemScrollOffset = this.firstItemOffsetFraction - offsetFraction;
            // Continues only when a last item exists and the adjusted fraction stays strictly
            // inside (-0.5, 0.5); for example 0.2 minus 10/120 gives about 0.117 and passes.
            if (this.lastItem != null && !(newFirstItemScrollOffset >= 0.5f) && !(newFirstItemScrollOffset <= -0.5f)) {
                EmailCredentials firstItem = (EmailCredentials) CollectionUtils.first(list);
                EmailCredentials lastItem = (EmailCredentials) CollectionUtils.last(list);
                boolean firstNotVisible;
                // For a negative delta, each item's offset plus the sum minus its bound must
                // exceed the magnitude -delta. For example, offsets 100 and 450, bounds 300 and
                // 500 and a sum of 120 give min(-80, 70) = -80, so no negative delta passes.
                if (delta < 0) {
                    firstNotVisible = Math.min(firstItem.offset + pageIndex - this.constraints, lastItem.offset + pageIndex - this.itemProvider) > (-delta);
                } else {
                    // For example, delta 10 with constraints 300, first offset 100, itemProvider
                    // 500 and last offset 450 gives min(200, 50) = 50 > 10, so the shift is
                    // accepted.
                    firstNotVisible = Math.min(this.constraints - firstItem.offset, this.itemProvider - lastItem.offset) > delta;
                }
                if (firstNotVisible) {
                    int size = list.size();
                    int index = 0;
                    while (index < size) {
                        EmailCredentials itemInfo = (EmailCredentials) list.get(index);
                        itemInfo.applyScrollDelta(delta);
                        index++;
                    }
                    // Header and footer items get the same delta as the main items, which keeps
                    // all three lists in step.
                    List headerItems = this.headerItems;
                    index = 0;
                    int size2 = headerItems.size();
                    while (index < size2) {
                        EmailCredentials itemInfo = (EmailCredentials) headerItems.get(index);
                        itemInfo.applyScrollDelta(delta);
                        index++;
                    }
                    List footerItems = this.footerItems;
                    int size3 = footerItems.size();
                    for (int footerIndex = 0; footerIndex < size3; footerIndex++) {
                        ((EmailCredentials) footerItems.get(footerIndex)).applyScrollDelta(delta);
                    }
                    // Once any positive delta has been applied this stays true; a negative delta
                    // never clears it.
                    boolean newWasScrolled = this.wasScrolled || delta > 0;
                    // The copy receives the same lists and item objects, so whatever
                    // applyScrollDelta changed is seen through both this result and the copy.
                    return new LazyListMeasureResult(this.items, this.firstVisibleIndex, this.contentAfter, this.spacing, this.orientation, this.constraints, this.itemProvider, this.maxCrossAxisSize, this.firstItem, this.lastItem, newFirstItemScrollOffset, newFirstVisibleIndex, newWasScrolled, this.alignment, this.delegate, this.detached, this.headerItems, this.footerItems, this.scope, this.density, this.childConstraints);
                }
            }
        }
        // Null tells the caller the shift cannot be applied to this result; ScrollDeltaHandler
        // then falls back to requesting a remeasure.
        return null;
    }
}
