/*
 * Enumerates the node, way and relation entity kinds, plus a not-applicable marker.
 */
package osm.entity;

public enum EntityType2 {
    NODE,
    WAY,
    RELATION,
    NOT_APPLICABLE
}
