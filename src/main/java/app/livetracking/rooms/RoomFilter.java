/*
 * A predicate that returns Boolean.TRUE or Boolean.FALSE. It matches list items, or rooms, against
 * one value of the stored room, and type chooses which value.
 */
package app.livetracking.rooms;

import app.listing.ListItemParams;
import com.dradenia.locus.api.livetracking.items.Room;

public final class RoomFilter implements kotlin.jvm.functions.Function1 {

    /**
     * 0 compares to the room's state code, 1 to its priority, and 2 to its maximum user count. Any
     * other value compares whole Room arguments by roomId.
     */
    public final int type;

    public final Room room;

    @Override
    public final java.lang.Object invoke(java.lang.Object obj) {
        switch (this.type) {
            case 0:
                ListItemParams listItemParams = (ListItemParams) obj;
                listItemParams.getClass();
                // Example: when room.state.code is 3, only the list item whose itemId is 3
                // matches. This is how an option list finds the entry for the room's current
                // setting.
                if (listItemParams.itemId == this.room.state.code) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            case 1:
                ListItemParams listItemParams2 = (ListItemParams) obj;
                listItemParams2.getClass();
                if (listItemParams2.itemId == this.room.priority) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            case 2:
                ListItemParams listItemParams3 = (ListItemParams) obj;
                listItemParams3.getClass();
                if (listItemParams3.itemId == this.room.maxUsers) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            // In this branch the argument must be a Room; anything else throws ClassCastException.
            default:
                if (((Room) obj).roomId == this.room.roomId) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
        }
    }

    public RoomFilter(int id, Room room) {
        type = id;
        this.room = room;
    }
}
