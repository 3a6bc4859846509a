/*
 * Map file format versions, as returned by the version detection in MapVersionProvider kind 0.
 */
package app.map.codec;

public enum MapFileVersion {
    LOMAP_LEGACY,
    V3,
    V4,
    V5
}
