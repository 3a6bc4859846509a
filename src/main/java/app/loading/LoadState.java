/*
 * Load status of LoadViewModel, which starts at IDLE.
 */
package app.loading;

public enum LoadState {
    IDLE,
    LOADING
}
