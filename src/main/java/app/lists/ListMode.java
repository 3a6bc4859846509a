/*
 * Two states, MY_LISTS and IMPORTING_PQ, with ordinals 0 and 1.
 */
package app.lists;

public enum ListMode {
    MY_LISTS,
    IMPORTING_PQ;
}
