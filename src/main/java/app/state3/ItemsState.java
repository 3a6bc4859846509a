/*
 * Immutable page of items with a flag telling whether more items follow.
 */
package app.state3;

import java.util.List;

public final class ItemsState {

    public final boolean hasMore;
    public final List items;

    public ItemsState(List items, boolean hasMore) {
        this.items = items;
        this.hasMore = hasMore;
    }
}
