/*
 * Pairs a long id with a boolean flag, both fixed at construction.
 */
package app.events3;

public final class FlaggedId {
    public final long id;

    public final boolean flag;

    public FlaggedId(long position, boolean toggle) {
        this.id = position;
        this.flag = toggle;
    }
}
