/*
 * Kinds of map source: two named kinds and UNKNOWN.
 */
package app.map.codec;

public enum MapSourceType {
    DRADENIA,
    OPEN_ANDRO_MAPS,
    UNKNOWN
}
