package chat.content;

/**
 * Content type of a chat message item, stored as the "ct" code in the item's JSON. The order
 * matters: LtMessageList branches on the ordinal (0 a plain item kept as JSON, 1 text, 2
 * waypoint).
 */
public enum ItemType {
    /**
     * Unknown or unsupported content; the item keeps only its raw JSON.
     */
    UNKNOWN(0),
    /**
     * Text message ("txt").
     */
    TEXT(1),
    /**
     * Shared waypoint ("name", "icon", "lat", "lon").
     */
    WAYPOINT(2);

    /**
     * All types, in declaration order, searched when a "ct" code is read.
     */
    public static final ItemType[] ENTRIES = values();

    /**
     * Code written as "ct" into the item JSON.
     */
    public final int code;

    ItemType(int code) {
        this.code = code;
    }
}
