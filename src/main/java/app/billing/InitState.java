/*
 * Lists the stages of billing setup, from not initialized through loading to initialized or
 * failed.
 */
package app.billing;

public enum InitState {
    NOT_INITIALIZED,
    INITIALIZE_GATES,
    LOADING_ITEMS,
    LOADING_ITEM_DETAILS,
    LOADING_PURCHASES,
    INITIALIZED,
    FAILED;
}
