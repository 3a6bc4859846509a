/*
 * Lists the cache log kinds, each with a fixed integer code; toRequest puts that code and a title
 * chosen by the caller into a ListItemParams.
 */
package app.cache.logtype;

import app.listing.ListItemParams;

public enum CacheLogType {
    WRITE_NOTE(4),
    RETRIEVE_FROM_CACHE(13),
    DROPPED_OFF(14),
    TRANSFER(15),
    MARK_MISSING(16),
    GRAB_IT_NOT_CACHE(19),
    DISCOVERED_IT(48),
    MOVE_TO_COLLECTION(69),
    MOVE_TO_INVENTORY(70),
    VISITED(75);

    public final int code;

    CacheLogType(int i) {
        this.code = i;
    }

    /**
     * Builds a new ListItemParams on every call; for example, VISITED.toRequest(x) gives code 75
     * with title x.
     */
    public final ListItemParams toRequest(Object obj) {
        ListItemParams listItemParams = new ListItemParams(this.code);
        listItemParams.title = obj;
        return listItemParams;
    }
}
