/*
 * A mutable cursor (item count, fraction, page index, tag and an initialized flag) with two static
 * helpers. The helpers compute the position just outside the visible range. Neither helper clamps
 * its result, so it can be -1 or equal to the item count.
 */
package app.searchpager;

import app.locus.core.CollectionUtils;
import gesture.FlowValue;
import grid.GridItemInfo;
import grid.GridLayoutInfo;

public final class PageCursor {
    public int itemCount;
    public float fraction;
    public int pageIndex;
    public Object tag;
    public boolean initialized;

    public static int adjacentPageIndex(ContentFactory layoutInfo, boolean forward) {
        // Forward gives the last visible index plus 1 and backward the first minus 1; for example,
        // visible items 4 to 7 give 8 or 3.
        return forward ? ((ColorUtils) CollectionUtils.last(layoutInfo.visibleItems)).index + 1 : ((ColorUtils) CollectionUtils.first(layoutInfo.visibleItems)).index - 1;
    }

    public static int adjacentLineIndex(GridLayoutInfo layoutInfo, boolean forward) {
        if (forward) {
            GridItemInfo cell = (GridItemInfo) CollectionUtils.last(layoutInfo.visibleItems);
            // For grids, the step is by row when vertical and by column otherwise; for example, a
            // last visible cell in row 5 gives 6.
            return layoutInfo.orientation == FlowValue.Vertical ? cell.row + 1 : cell.column + 1;
        } else {
            GridItemInfo cell = (GridItemInfo) CollectionUtils.first(layoutInfo.visibleItems);
            return layoutInfo.orientation == FlowValue.Vertical ? cell.row - 1 : cell.column - 1;
        }
    }
}
