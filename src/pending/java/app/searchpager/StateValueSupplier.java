package app.searchpager;

import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView;

import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import units.SizeValue;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A no-argument supplier whose index decides which value it reads from an ItemState on each call;
 * PageStateInfo wraps index 0 in a derived state. Indices 0 and 2 return the total item count, and
 * 4 and any unlisted index return the first visible index. Index 1 returns the anchor index, read
 * directly from the layout info state. Index 3 returns the viewport size as a SizeValue. Index 5
 * returns an item size, and index 6 returns a rounded scroll position.
 */
public final class StateValueSupplier implements Function0 {
    public final ItemState state;
    public final int index;

    public StateValueSupplier(ItemState pageState, int i) {
        this.index = i;
        this.state = pageState;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return Integer.valueOf(this.state.getLayoutInfo().totalItemsCount);
            case 1:
                // Reads layoutInfoState directly rather than through getLayoutInfo, and requires
                // it to be a MutableState.
                return Integer.valueOf(((ContentFactory) ((MutableState) this.state.layoutInfoState).getValue()).anchorIndex);
            case 2:
                return Integer.valueOf(this.state.getLayoutInfo().totalItemsCount);
            case 3: {
                long h = this.state.getLayoutInfo().getViewportSize();
                return new SizeValue(h);
            }
            case 4:
                return Integer.valueOf(this.state.getFirstVisibleIndex());
            case 5: {
                int initialIndex = LoSearchAboveMapView.$stable;
                ItemState pageState = this.state;
                Iterator it = pageState.getLayoutInfo().visibleItems.iterator();
                // the only visible item two positions before the end, null if none or several
                boolean found = false;
                Object match = null;
                Object single = null;
                while (true) {
                    if (!it.hasNext()) {
                        if (found) {
                            single = match;
                        }
                        break;
                    }
                    Object next = it.next();
                    // Example: with 10 items and indices 6 to 9 visible, item 8 is the match and
                    // its size is returned.
                    if (((ColorUtils) next).index != pageState.getLayoutInfo().totalItemsCount - 2) {
                        continue;
                    }
                    if (found) {
                        // A second match ends the loop with single still null, so the result
                        // becomes 0.
                        break;
                    }
                    found = true;
                    match = next;
                }
                ColorUtils cell = (ColorUtils) single;
                return Integer.valueOf(cell != null ? cell.size : 0);
            }
            case 6: {
                int initialIndex = LoSearchAboveMapView.$stable;
                List list = this.state.getLayoutInfo().visibleItems;
                ListIterator listIterator = list.listIterator(list.size());
                Object previous;
                do {
                    if (!listIterator.hasPrevious()) {
                        previous = null;
                        break;
                    }
                    previous = listIterator.previous();
                } while (((ColorUtils) previous).offset > 0);
                ColorUtils cell = (ColorUtils) previous;
                // Rounds to the next item once half or more of it has scrolled out; for example,
                // index 4, size 100 and offset -30 give 4, while offset -60 gives 5. Returns null
                // when no item qualifies.
                return cell != null ? Integer.valueOf(cell.index + (-cell.offset < cell.size / 2 ? 0 : 1)) : null;
            }
            default:
                return Integer.valueOf(this.state.getFirstVisibleIndex());
        }
    }
}
