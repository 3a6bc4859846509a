/*
 * Change codes for a geocache device list, each paired with its raw number.
 */
package app.zalreto;

public enum GeocacheChangeCode {
    NO_CHANGE(0),

    ADDED_TO_LIST(10),

    REMOVED_FROM_LIST(20),

    PROGRAMMED(100),

    UNRECOGNIZED(-1);

    /**
     * Left mutable, so the geocache handler can store an unmatched raw code on UNRECOGNIZED.
     */
    public int code;

    GeocacheChangeCode(int code) {
        this.code = code;
    }
}
