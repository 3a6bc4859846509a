/*
 * Selects the listing endpoint ProductsRequest uses when no product id is set.
 */
package app.auth3;

public enum StoreMenuType {
    BASE_TOP, SEARCH, SEARCH_AUTOCOMPLETE, SEARCH_MAP, SUGGESTIONS
}
