/*
 * Two owner kinds, USER and ITEM, in that ordinal order.
 */
package app.locus.util2;

public enum ItemOwnerType {
    USER,
    ITEM;

    ItemOwnerType() {
    }
}
