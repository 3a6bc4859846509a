/*
 * Distinguishes online and offline operation with two constants.
 */
package app.map.layers;

public enum OnlineMode {
    ONLINE,
    OFFLINE
}
