package svg.render;

/**
 * A block of bytes in a file: it starts at {@link #offset} and is {@link #size} bytes long. The
 * TAR map storage keeps one for each tile of its index (a negative offset or a size of zero or
 * less marks a grid cell without a tile) and one for the map's calibration file.
 */
public final class ByteRange {

    /** Position of the first byte in the file. */
    public final long offset;

    /** Number of bytes. */
    public final int size;

    public ByteRange(long offset, int size) {
        this.offset = offset;
        this.size = size;
    }

    @Override
    public String toString() {
        return "ByteRange[offset: " + offset + ", size: " + size + "]";
    }
}
