/*
 * Decodes values in sequence from a fixed byte array through one cursor, position, which each read
 * advances by the value's width. Ints, shorts and longs are assembled according to byteOrder,
 * which can be switched between reads. Strings are an int byte count followed by that many UTF-8
 * bytes, the form ByteArrayWriter.writeString produces. The cursor moves before any byte is
 * touched, so a read past the end leaves it advanced and then raises an IOException through
 * sneakyThrow, although no read method declares it.
 */
package app.binary;


import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.Charset;

import util.ThrowHelpers;

public final class ByteArrayReader extends Object implements Closeable {
    /**
     * Offset of the next unread byte; it is held as a long but cast to int whenever the array is
     * indexed.
     */
    public long position;
    public final byte[] data;
    /** Order of multi-byte values; only LITTLE_ENDIAN changes it from the default big-endian. */
    public ByteOrder2 byteOrder = ByteOrder2.BIG_ENDIAN;
    /** Strings are stored as UTF-8 bytes behind their int length. */
    private static final Charset CHARSET = java.nio.charset.StandardCharsets.UTF_8;

    public ByteArrayReader(final byte[] bArray) {
        super();
        if (bArray == null) {
            ThrowHelpers.ioFailure("Invalid parameter");
            // Ensures construction fails even if ThrowHelpers.ioFailure returns, so data is never null.
            throw null;
        }
        this.position = 0L;
        this.data = bArray;
    }

    /**
     * Called after the cursor has already moved by increment, so subtracting it recovers the
     * offset where the failed read began; e.g. a readInt at 14 on a 16-byte array reports current
     * 14, length 16, increment 4.
     */
    public final IOException newPositionException(final int increment) {
        final long current = this.position - increment;
        final byte[] data = this.data;
        // getClass() serves only to throw NullPointerException if data were null, the same purpose
        // it has in the other read methods.
        data.getClass();
        final long length = data.length;
        final StringBuilder sb = new StringBuilder();
        sb.append("Invalid position for data load. current: ");
        sb.append(current);
        sb.append(", length: ");
        sb.append(length);
        sb.append(", increment: ");
        sb.append(increment);
        return new IOException(sb.toString());
    }

    public final byte readByte() {
        final long position = this.position;
        ++this.position;
        final byte[] data = this.data;
        data.getClass();
        try {
            return data[(int)(position)];
        }
        catch (IndexOutOfBoundsException ex) {
            throw sneakyThrow(this.newPositionException(1));
        }
    }

    public final int readInt() {
        final long position = this.position;
        this.position = position + 4L;
        final byte[] data = this.data;
        data.getClass();
        final int offset = (int)(position);
        try {
            int value;
            // Example: bytes 01 02 03 04 give 0x01020304 big-endian and 0x04030201 little-endian.
            // Only the top byte is left unmasked, because shifting it by 24 puts its sign bit in
            // the int's sign bit; the lower three are masked with 0xFF so their sign extension
            // cannot overwrite higher bits.
            if ((this.byteOrder == ByteOrder2.LITTLE_ENDIAN)) {
                value = ((data[offset + 3] << 24) | ((data[offset + 2] & 0xFF) << 16) | ((data[offset + 1] & 0xFF) << 8) | (data[offset] & 0xFF));
            }
            else {
                value = ((data[offset] << 24) | ((data[offset + 1] & 0xFF) << 16) | ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF));
            }
            return value;
        }
        catch (IndexOutOfBoundsException ex) {
            throw sneakyThrow(this.newPositionException(4));
        }
    }

    public final short readShort() {
        final long position = this.position;
        this.position = 2L + position;
        final byte[] data = this.data;
        data.getClass();
        final int offset = (int)(position);
        try {
            int value;
            if ((this.byteOrder == ByteOrder2.LITTLE_ENDIAN)) {
                value = ((data[offset + 1] & 0xFF) << 8 | (data[offset] & 0xFF));
            }
            else {
                value = ((data[offset] & 0xFF) << 8 | (data[offset + 1] & 0xFF));
            }
            // Both bytes are masked into a non-negative int and the cast restores the sign:
            // big-endian bytes FF FE give 0xFFFE, which becomes -2.
            return (short)value;
        }
        catch (IndexOutOfBoundsException ex) {
            throw sneakyThrow(this.newPositionException(2));
        }
    }

    public final long readLong() {
        final long position = this.position;
        this.position = position + 8L;
        final byte[] data = this.data;
        data.getClass();
        try {
            // readLongAt catches its own out-of-range errors and reports increment 8; the cursor
            // has already moved by 8 at that point, so the reported start is correct either way.
            return this.readLongAt((int)(position), data);
        }
        catch (IndexOutOfBoundsException ex) {
            throw sneakyThrow(this.newPositionException(8));
        }
    }

    public final byte[] readBytes(final int count) {
        // The cursor moves first and the copy start is recomputed as position - count; e.g.
        // position 10 and count 3 set position to 13 and copy from offset 10.
        this.position += count;
        final byte[] dstArray = new byte[count];
        final byte[] data = this.data;
        data.getClass();
        try {
            System.arraycopy(data, (int)(this.position - count), dstArray, 0, count);
            return dstArray;
        }
        catch (IndexOutOfBoundsException ex) {
            throw sneakyThrow(this.newPositionException(count));
        }
    }

    public final String readString() {
        // A length of 0 returns "" without reading further, so a null or empty string from the
        // writer both come back as "". The length counts UTF-8 bytes, not characters.
        final int length = this.readInt();
        if (length == 0) {
            return "";
        }
        try {
            return new String(this.readBytes(length), (Charset) CHARSET);
        }
        catch (IndexOutOfBoundsException ex) {
            throw sneakyThrow(this.newPositionException(length));
        }
    }

    public final boolean readBoolean() {
        // Any non-zero byte reads as true.
        return this.readByte() != 0;
    }

    /**
     * Nothing besides the array is held, so closing does nothing; implementing Closeable lets the
     * reader be used in try-with-resources.
     */
    @Override
    public final void close() {
    }

    /**
     * Reads the eight bytes at offset in the given array without moving the cursor; each byte is
     * widened with 0xFFL so none of them sign-extends into the higher bits.
     */
    public final long readLongAt(final int offset, final byte[] array) {
        try {
            long value;
            if ((this.byteOrder == ByteOrder2.LITTLE_ENDIAN)) {
                value = ((array[offset + 7] & 0xFFL) << 56 | (array[offset + 6] & 0xFFL) << 48 | (array[offset + 5] & 0xFFL) << 40 | (array[offset + 4] & 0xFFL) << 32 | (array[offset + 3] & 0xFFL) << 24 | (array[offset + 2] & 0xFFL) << 16 | (array[offset + 1] & 0xFFL) << 8 | (array[offset] & 0xFFL));
            }
            else {
                value = ((array[offset] & 0xFFL) << 56 | (array[offset + 1] & 0xFFL) << 48 | (array[offset + 2] & 0xFFL) << 40 | (array[offset + 3] & 0xFFL) << 32 | (array[offset + 4] & 0xFFL) << 24 | (array[offset + 5] & 0xFFL) << 16 | (array[offset + 6] & 0xFFL) << 8 | (array[offset + 7] & 0xFFL));
            }
            return value;
        }
        catch (IndexOutOfBoundsException ex) {
            throw sneakyThrow(this.newPositionException(8));
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the checked exception propagates unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...) so the
        // compiler treats that branch as ending.
        throw (T) thrown;
    }
}
