/*
 * Names the three OpenStreetMap element types: node, way and relation.
 */
package app.drarino.request;

public enum OsmElementType {
    NODE,
    WAY,
    RELATION
}
