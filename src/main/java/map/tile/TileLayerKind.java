package map.tile;

public enum TileLayerKind {
    /**
     * The number given to each constant is dropped, so only name and ordinal tell them apart.
     */
    BASE(4),
    CURVE(16);

    // The value is accepted but not stored.
    TileLayerKind(int i) {
    }
}
