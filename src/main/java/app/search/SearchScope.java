/*
 * Declares two constants, GLOBAL and POINT_RESULT, with no state or behaviour.
 */
package app.search;

public enum SearchScope {
    GLOBAL,
    POINT_RESULT;

    SearchScope() {
    }
}
