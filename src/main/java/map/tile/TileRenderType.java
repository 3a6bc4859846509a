/*
 * Two-valued choice between raster and vector tile rendering.
 */
package map.tile;

public enum TileRenderType {
    RASTER,
    VECTOR;
}
