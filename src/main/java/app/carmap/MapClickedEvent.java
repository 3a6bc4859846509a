/*
 * Event holding the list of clicked map items, compared and hashed by that list alone and printed
 * as OnMapClicked(items=...).
 */
package app.carmap;

import app.text.StringUtils;

import java.util.List;

public final class MapClickedEvent {
    public final List items;

    public MapClickedEvent(List items) {
        this.items = items;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The items list is dereferenced, so a null list makes equals and hashCode throw
        // NullPointerException.
        if (!(other instanceof MapClickedEvent) ||
                !this.items.equals(((MapClickedEvent) other).items)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.items.hashCode();
    }

    @Override
    public final String toString() {
        return StringUtils.wrap("OnMapClicked(items=", ")", this.items);
    }
}
