/*
 * Four style sources: disabled, based on a preference (two variants), or based on the map.
 */
package app.overlay;

public enum StyleSourceMode {

    DISABLED,

    BASED_ON_PREF,

    BASED_ON_PREF_LP,

    BASED_ON_MAP
}
