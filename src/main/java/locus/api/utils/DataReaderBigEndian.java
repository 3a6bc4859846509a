package locus.api.utils;

import java.io.EOFException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import locus.api.objects.Storable;

/**
 * Reads the big-endian binary form written by {@link DataWriterBigEndian}: fixed-size numbers,
 * strings as a length (int) followed by UTF-8 bytes, and lists of storables as a count followed
 * by each item's versioned block.
 */
public class DataReaderBigEndian {

    private final byte[] buf;
    private int pos;
    private final int end;

    public DataReaderBigEndian(byte[] data) {
        this(data, 0, data == null ? 0 : data.length);
    }

    public DataReaderBigEndian(byte[] data, int offset, int length) {
        this.buf = data == null ? new byte[0] : data;
        this.pos = offset;
        this.end = Math.min(this.buf.length, offset + length);
    }

    /** Number of bytes not read yet. */
    public int available() {
        return end - pos;
    }

    public int getPosition() {
        return pos;
    }

    /** Fails with an UncheckedIOException (wrapping an EOFException) past the end of the data. */
    private void need(int count) {
        if (count < 0 || pos + count > end) {
            throw new UncheckedIOException(new EOFException("need " + count + " bytes, " + available() + " left"));
        }
    }

    /** One unsigned byte (0..255), or -1 at the end of the data, as InputStream.read(). */
    public int read() {
        if (pos >= end) {
            return -1;
        }
        return buf[pos++] & 0xFF;
    }

    public byte readByte() {
        need(1);
        return buf[pos++];
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public short readShort() {
        need(2);
        int v = ((buf[pos] & 0xFF) << 8) | (buf[pos + 1] & 0xFF);
        pos += 2;
        return (short) v;
    }

    public int readInt() {
        need(4);
        int v = ((buf[pos] & 0xFF) << 24) | ((buf[pos + 1] & 0xFF) << 16)
                | ((buf[pos + 2] & 0xFF) << 8) | (buf[pos + 3] & 0xFF);
        pos += 4;
        return v;
    }

    /**
     * A base-128 varint (7 bits a byte, least significant group first, high bit set on every byte
     * but the last), the form the project's other varint readers take. The value keeps its low 32
     * bits, so a negative int written as a 10-byte varint reads back as that int. Fails as
     * {@link #readByte()} when the data ends inside the number or it runs past 10 bytes.
     */
    public int readVarInt() {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return (int) value;
            }
        }
        throw new UncheckedIOException(new java.io.IOException("varint longer than 10 bytes"));
    }

    public long readLong() {
        long hi = readInt() & 0xFFFFFFFFL;
        long lo = readInt() & 0xFFFFFFFFL;
        return (hi << 32) | lo;
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    /** A string written by writeString: an int length, then that many UTF-8 bytes; "" for 0. */
    public String readString() {
        int length = readInt();
        if (length <= 0) {
            return "";
        }
        need(length);
        String s = new String(buf, pos, length, StandardCharsets.UTF_8);
        pos += length;
        return s;
    }

    /** The next count bytes. */
    public byte[] readBytes(int count) {
        need(count);
        byte[] out = new byte[count];
        System.arraycopy(buf, pos, out, 0, count);
        pos += count;
        return out;
    }

    /** Fills the whole array from the data. */
    public void readFully(byte[] target) {
        need(target.length);
        System.arraycopy(buf, pos, target, 0, target.length);
        pos += target.length;
    }

    /** Skips count bytes (fewer at the end of the data); returns how many were skipped. */
    public long skip(long count) {
        int n = (int) Math.max(0, Math.min(count, available()));
        pos += n;
        return n;
    }

    /** A list written by DataWriterBigEndian.writeListStorable: a count, then each item. */
    public <T extends Storable> ArrayList<T> readListStorable(Class<T> type) {
        int count = readInt();
        ArrayList<T> items = new ArrayList<>(Math.max(0, count));
        for (int i = 0; i < count; i++) {
            T item;
            try {
                item = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + type.getName(), e);
            }
            item.read(this);
            items.add(item);
        }
        return items;
    }

    /** A list of strings: a count, then each string. */
    public List<String> readStringList() {
        int count = readInt();
        List<String> items = new ArrayList<>(Math.max(0, count));
        for (int i = 0; i < count; i++) {
            items.add(readString());
        }
        return items;
    }

    /** Same as {@link #readStringList()}. */
    public List<String> readListString() {
        return readStringList();
    }

    /** A list of longs: a count, then each value. */
    public List<Long> readLongList() {
        int count = readInt();
        List<Long> items = new ArrayList<>(Math.max(0, count));
        for (int i = 0; i < count; i++) {
            items.add(readLong());
        }
        return items;
    }
}
