package map.tile;

/**
 * Corners run clockwise from top-left. TileGeometry2.getPoint reads the coordinate pair at index
 * value * 2, so BR (2) reads entries 4 and 5.
 */
public enum TileCorner {
    /**
     * The corner index for the top-left corner of the tile, representing the
     * 0th corner.
     */
    TL(0),
    /**
     * The corner index for the top-right corner of the tile, representing the
     * 1st corner.
     */
    TR(1),
    /**
     * The corner index for the bottom-right corner of the tile, representing the
     * 2nd corner.
     */
    BR(2),
    /**
     * The corner index for the bottom-left corner of the tile, representing the
     * 3rd corner.
     */
    BL(3);

    /**
     * The numeric value corresponding to this corner.
     *
     * This field stores the index or identifier for this specific corner
     * and is assigned during enum instantiation.
     */
    public final int value;

    TileCorner(int i) {
        this.value = i;
    }
}
