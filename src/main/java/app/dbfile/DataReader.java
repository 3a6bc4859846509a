package app.dbfile;

/**
 * Reader interface for little-endian data with random access.
 */
public interface DataReader extends AutoCloseable {

    /** Total bytes available. */
    long getSize();

    /** Current logical position. */
    long position();

    /** Seek to absolute position. */
    void seek(long pos);

    /** Read one unsigned byte (0-255), advance by 1. */
    int readByte();

    /** Read LE uint32. */
    default long readUInt32() {
        // The mask maps the signed int to 0..4294967295. For example, -1 becomes 4294967295.
        return (long) readInt() & 0xFFFFFFFFL;
    }

    /** Read LE uint32 as Java int. */
    default int readInt() {
        // Java evaluates operands left to right, so the first byte read is the least significant.
        return readByte() | (readByte() << 8) | (readByte() << 16) | (readByte() << 24);
    }

    /** Read 3-byte LE unsigned int (0 through 16,777,215). */
    default int readInt24() {
        return readByte() | (readByte() << 8) | (readByte() << 16);
    }

    /** Read 3-byte LE signed int (-8,388,608 through 8,388,607). */
    default int readSignedInt24() {
        int raw = readInt24();
        // 0xFFFFFF gives 0x7FFFFF - 0x800000 = -1, and 0x800000 gives -8,388,608.
        return raw > 0x7FFFFF ? (raw & 0x7FFFFF) - 0x800000 : raw;
    }

    /** Read 2-byte LE int. */
    default int readInt16() {
        return readByte() | (readByte() << 8);
    }

    /** Bulk read into byte array. */
    void readFully(byte[] dst);

    /**
     * Does nothing by default, so readers without resources need not override it.
     */
    @Override
    default void close() {
    }
}
