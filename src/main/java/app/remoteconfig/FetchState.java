/*
 * Lists the states a remote configuration fetch can be in; the store's state flow starts at EMPTY.
 */
package app.remoteconfig;

public enum FetchState {
    EMPTY,

    ACTIVE_CACHED,

    ACTIVE_FETCH_OK,

    ACTIVE_FETCH_FAIL,

    UNAVAILABLE;
}
