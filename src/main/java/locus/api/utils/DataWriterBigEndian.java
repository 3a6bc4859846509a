package locus.api.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import locus.api.objects.Storable;

/**
 * Writes numbers big-endian into a growing byte buffer; the counterpart of
 * {@link DataReaderBigEndian}.
 */
public class DataWriterBigEndian {

    private final ByteArrayOutputStream out;

    public DataWriterBigEndian() {
        this(256);
    }

    public DataWriterBigEndian(int initialSize) {
        this.out = new ByteArrayOutputStream(Math.max(16, initialSize));
    }

    /** Writes the low byte of value. */
    public void write(int value) {
        out.write(value);
    }

    public void write(byte[] data) {
        if (data != null) {
            out.write(data, 0, data.length);
        }
    }

    public void write(byte[] data, int offset, int length) {
        out.write(data, offset, length);
    }

    public void writeByte(int value) {
        out.write(value);
    }

    public void writeBoolean(boolean value) {
        out.write(value ? 1 : 0);
    }

    public void writeShort(int value) {
        out.write((value >>> 8) & 0xFF);
        out.write(value & 0xFF);
    }

    public void writeInt(int value) {
        out.write((value >>> 24) & 0xFF);
        out.write((value >>> 16) & 0xFF);
        out.write((value >>> 8) & 0xFF);
        out.write(value & 0xFF);
    }

    public void writeLong(long value) {
        writeInt((int) (value >>> 32));
        writeInt((int) value);
    }

    public void writeFloat(float value) {
        writeInt(Float.floatToIntBits(value));
    }

    public void writeDouble(double value) {
        writeLong(Double.doubleToLongBits(value));
    }

    /** An int length, then the UTF-8 bytes; null is written as an empty string. */
    public void writeString(String value) {
        if (value == null || value.isEmpty()) {
            writeInt(0);
            return;
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeInt(bytes.length);
        write(bytes);
    }

    /** Raw bytes, without a length. */
    public void writeBytes(byte[] data) {
        write(data);
    }

    /** The first length bytes of data, without a length. */
    public void writeBytes(byte[] data, int length) {
        if (data != null) {
            out.write(data, 0, Math.min(length, data.length));
        }
    }

    /** A count, then each item's versioned block; null is an empty list. */
    public void writeListStorable(List<? extends Storable> items) {
        int count = items == null ? 0 : items.size();
        writeInt(count);
        for (int i = 0; i < count; i++) {
            items.get(i).write(this);
        }
    }

    /** A count, then each string; null is an empty list. */
    public void writeStringList(List<String> items) {
        int count = items == null ? 0 : items.size();
        writeInt(count);
        for (int i = 0; i < count; i++) {
            writeString(items.get(i));
        }
    }

    /** Same as {@link #writeStringList(List)}. */
    public void writeListString(List<String> items) {
        writeStringList(items);
    }

    /** A count, then each value; null is an empty list. */
    public void writeLongList(List<Long> items) {
        int count = items == null ? 0 : items.size();
        writeInt(count);
        for (int i = 0; i < count; i++) {
            writeLong(items.get(i));
        }
    }

    public int size() {
        return out.size();
    }

    public void reset() {
        out.reset();
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
