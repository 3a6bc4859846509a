/*
 * Immutable screen state that carries the list items to show and whether the user may pick rooms
 * from them. Two instances are equal when both the items and the flag match.
 */
package app.livetracking.rooms;

import java.util.ArrayList;

/**
 * <p>
 *     State holding the list of rooms.
 * </p>
 *
 */
public final class RoomsListResult extends ResultState {

    /**
     * Items list to be displayed
     */
    public final ArrayList items;

    /**
     * Whether room selection is allowed
     */
    public final boolean allowChoose;

    public RoomsListResult(ArrayList items, boolean allowChoose) {
        this.items = items;
        this.allowChoose = allowChoose;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof RoomsListResult)) return false;
        RoomsListResult otherRoomsListResult = (RoomsListResult) obj;
        return this.items.equals(otherRoomsListResult.items)
                && this.allowChoose == otherRoomsListResult.allowChoose;
    }

    @Override
    public final int hashCode() {
        // The hash combines items.hashCode() times 31 with the flag's hash. Items must be
        // non-null, or equals and hashCode throw NullPointerException.
        return Boolean.hashCode(allowChoose)
                + items.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "RoomsList(items=" + items + ", allowChoose=" + allowChoose + ")";
    }
}
