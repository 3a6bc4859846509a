/*
 * Five access modes used by MapAccess, plain constants with no fields or behavior.
 */
package app.dispatch8;

public enum MapAccessMode {
    APP,
    TILES,
    SUBS_BOTH,
    SUBS_ONLINE,
    SUBS_OFFLINE,
}
