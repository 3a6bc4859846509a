/*
 * Encodes ints, longs, strings and raw bytes into a growable array, mirroring ByteArrayReader's
 * byteOrder choice and its int-length-prefixed UTF-8 strings. Multi-byte values are laid out in
 * the shared 8-byte scratch array, then copied in by write(byte[], int). That method grows buffer
 * through ensureCapacity, stores at position and raises count when position passes it. writeInt,
 * writeLong and the write methods lock on the writer, so two threads cannot overwrite each other's
 * scratch bytes mid-value.
 */
package app.binary;


import java.nio.charset.Charset;
import java.util.Arrays;

import util.ThrowHelpers;

public final class ByteArrayWriter extends Object {
    /**
     * Reused by every writeInt and writeLong; its contents matter only until the following write
     * copies them out.
     */
    public final byte[] scratch;
    public byte[] buffer;
    /**
     * Number of valid bytes, the furthest point written so far; after any write it is never below
     * position.
     */
    public int count;
    public int position;
    /** Order of multi-byte values; only LITTLE_ENDIAN changes it from the default big-endian. */
    public ByteOrder2 byteOrder = ByteOrder2.BIG_ENDIAN;
    /** Strings are stored as UTF-8 bytes behind their int length. */
    private static final Charset CHARSET = java.nio.charset.StandardCharsets.UTF_8;

    public ByteArrayWriter() {
        this(256);
    }

    public ByteArrayWriter(final int initialSize) {
        super();
        this.scratch = new byte[8];
        if (initialSize < 0) {
            ThrowHelpers.invalidArgument("Negative initial size: " + initialSize);
            // Ensures the constructor fails even if ThrowHelpers.invalidArgument returns.
            throw null;
        }
        // An initialSize of 0 is allowed; because doubling 0 gives 0, ensureCapacity then grows to
        // exactly the size needed.
        this.buffer = new byte[initialSize];
        synchronized (this) {
            final int start = 0;
            this.count = start;
            this.position = start;
        }
    }

    public final void ensureCapacity(final int minCapacity) {
        final int excess = minCapacity - this.buffer.length;
        if (excess > 0) {
            // Example: a 256-byte buffer asked for 300 grows to 512, while a request for 1000
            // exceeds the doubled size and is used as it is.
            final int doubled = this.buffer.length << 1;
            final int spare = doubled - minCapacity;
            int newCapacity;
            if (spare >= 0) {
                newCapacity = doubled;
            }
            else {
                newCapacity = minCapacity;
            }
            // the doubled size overflowed
            if (newCapacity < 0) {
                // A negative minCapacity means position plus length already overflowed int, so no
                // array can hold the data.
                if (minCapacity < 0) {
                    throw new OutOfMemoryError();
                }
                newCapacity = Integer.MAX_VALUE;
            }
            this.buffer = Arrays.copyOf(this.buffer, newCapacity);
        }
    }

    public final synchronized void writeInt(final int value) {
        // Example: 0x01020304 is stored as 01 02 03 04 big-endian and as 04 03 02 01
        // little-endian.
        if ((this.byteOrder == ByteOrder2.LITTLE_ENDIAN)) {
            this.scratch[0] = (byte)(value & 0xFF);
            this.scratch[1] = (byte)((value >>> 8) & 0xFF);
            this.scratch[2] = (byte)((value >>> 16) & 0xFF);
            this.scratch[3] = (byte)((value >>> 24) & 0xFF);
        }
        else {
            this.scratch[0] = (byte)((value >>> 24) & 0xFF);
            this.scratch[1] = (byte)((value >>> 16) & 0xFF);
            this.scratch[2] = (byte)((value >>> 8) & 0xFF);
            this.scratch[3] = (byte)(value & 0xFF);
        }
        this.write(this.scratch, 4);
    }

    public final synchronized void writeLong(final long value) {
        if ((this.byteOrder == ByteOrder2.LITTLE_ENDIAN)) {
            this.scratch[0] = (byte)(value & 0xFFL);
            this.scratch[1] = (byte)(value >>> 8 & 0xFFL);
            this.scratch[2] = (byte)(value >>> 16 & 0xFFL);
            this.scratch[3] = (byte)(value >>> 24 & 0xFFL);
            this.scratch[4] = (byte)(value >>> 32 & 0xFFL);
            this.scratch[5] = (byte)(value >>> 40 & 0xFFL);
            this.scratch[6] = (byte)(value >>> 48 & 0xFFL);
            this.scratch[7] = (byte)(value >>> 56 & 0xFFL);
        }
        else {
            this.scratch[0] = (byte)(value >>> 56 & 0xFFL);
            this.scratch[1] = (byte)(value >>> 48 & 0xFFL);
            this.scratch[2] = (byte)(value >>> 40 & 0xFFL);
            this.scratch[3] = (byte)(value >>> 32 & 0xFFL);
            this.scratch[4] = (byte)(value >>> 24 & 0xFFL);
            this.scratch[5] = (byte)(value >>> 16 & 0xFFL);
            this.scratch[6] = (byte)(value >>> 8 & 0xFFL);
            this.scratch[7] = (byte)(value & 0xFFL);
        }
        this.write(this.scratch, 8);
    }

    public final void writeString(final String s) {
        if (s != null && s.length() != 0) {
            // The prefix is the UTF-8 byte count, not the character count: "é" is one char but
            // gets a prefix of 2. null and "" both write only a zero prefix.
            final byte[] bytes = s.getBytes((Charset) CHARSET);
            bytes.getClass();
            this.writeInt(bytes.length);
            this.write(bytes, bytes.length);
        }
        else {
            this.writeInt(0);
        }
    }

    /**
     * Only the low 8 bits of value are stored, so 257 is written as 1.
     */
    public final void write(final int value) {
        synchronized (this) {
            this.ensureCapacity(position + 1);
            this.buffer[this.position] = (byte)value;
            final int next = this.position + 1;
            if (next < this.count) {
                this.position = next;
            }
            else {
                this.position = next;
                this.count = next;
            }
        }
    }

    public final void write(final byte[] array) {
        synchronized (this) {
            this.write(array, array.length);
        }
    }

    public final synchronized void write(final byte[] array, final int length) {
        array.getClass();
        // A length larger than the array is rejected before the buffer changes; otherwise only the
        // first length bytes of array are copied.
        if (array.length < 0 || length < 0 || length - array.length > 0) {
            throw new IndexOutOfBoundsException();
        }
        this.ensureCapacity(position + length);
        System.arraycopy(array, 0, this.buffer, position, length);
        final int next = this.position + length;
        if (next < this.count) {
            this.position = next;
        }
        else {
            this.position = next;
            this.count = next;
        }
    }

    public final byte[] toByteArray() {
        synchronized (this) {
            // Returns a copy, so later writes do not alter arrays already handed out.
            return Arrays.copyOf(this.buffer, this.count);
        }
    }
}
