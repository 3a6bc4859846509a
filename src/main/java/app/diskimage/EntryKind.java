/*
 * A three-valued enum with no fields or behaviour beyond its constants.
 */
package app.diskimage;

// class: EntryKind
public enum EntryKind {
    NORMAL,
    SYMBOL,
    SPECIAL;

    EntryKind() {
    }
}
