/*
 * Names three store view layouts: a list and two box sizes.
 */
package app.storeupdate;

public enum StoreViewMode {

    LIST, BOX_BIG, BOX_SMALL;

    StoreViewMode() {
    }
}
