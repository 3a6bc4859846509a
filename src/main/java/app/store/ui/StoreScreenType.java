/*
 * Kinds of store screen; StoreDetailState starts at BASIC and shows SEARCH content as plain lists.
 */
package app.store.ui;

public enum StoreScreenType {
    BASIC,
    MAP,
    SEARCH,
    SKELETON,
    ROUTES;
}
