/*
 * Match kinds a nearest-geometry search records: none, vertex, or edge.
 */
package app.map.draw;

public enum NearestKind {
    NO,
    POINT,
    LINE,
}
