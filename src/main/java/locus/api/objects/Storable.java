package locus.api.objects;

import java.util.ArrayList;
import java.util.List;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * Base of the objects that are stored and sent in binary form. Each object is written as a block:
 * its version (int), the size of its data (int), then the data written by
 * {@link #writeObject(DataWriterBigEndian)}. Reading hands the stored version to
 * {@link #readObject(int, DataReaderBigEndian)} and then skips whatever a newer version added, so
 * old readers can read newer data.
 */
public abstract class Storable {

    /** Version of the data written by writeObject; raise it when fields are appended. */
    public abstract int getVersion();

    /** Reads the fields in the order writeObject writes them; version is the stored one. */
    public abstract void readObject(int version, DataReaderBigEndian dr);

    /** Writes the fields of this object. */
    public abstract void writeObject(DataWriterBigEndian dw);

    /** Reads one block written by {@link #write(DataWriterBigEndian)}. */
    public void read(DataReaderBigEndian dr) {
        int version = dr.readInt();
        int size = dr.readInt();
        int start = dr.getPosition();
        readObject(version, dr);
        // skip data appended by a newer version
        int left = size - (dr.getPosition() - start);
        if (left > 0) {
            dr.skip(left);
        }
    }

    /** Reads this object from the bytes made by {@link #getAsBytes()}. */
    public void read(byte[] data) {
        read(new DataReaderBigEndian(data));
    }

    /** Writes this object as a versioned block. */
    public void write(DataWriterBigEndian dw) {
        DataWriterBigEndian body = new DataWriterBigEndian();
        writeObject(body);
        byte[] bytes = body.toByteArray();
        dw.writeInt(getVersion());
        dw.writeInt(bytes.length);
        dw.write(bytes);
    }

    /** The object in the binary form that {@link #read(byte[])} reads back. */
    public byte[] getAsBytes() {
        DataWriterBigEndian dw = new DataWriterBigEndian();
        write(dw);
        return dw.toByteArray();
    }

    /** A deep copy made through the binary form; the class needs a no-argument constructor. */
    public Storable getCopy() {
        try {
            Storable copy = getClass().getDeclaredConstructor().newInstance();
            copy.read(getAsBytes());
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot copy " + getClass().getName(), e);
        }
    }

    //*************************************************
    // STATIC HELPERS
    //*************************************************

    /** The helpers below, reachable as {@code Storable.Companion} as well. */
    public static final Companion Companion = new Companion();

    /** Skips one block written by {@link #write(DataWriterBigEndian)} whose content is not read. */
    public static void skipUnknown(DataReaderBigEndian dr) {
        dr.readInt(); // version
        int size = dr.readInt();
        dr.skip(size);
    }

    /** A new object of the given class (it needs a no-argument constructor), read from one block. */
    public static <T extends Storable> T read(Class<T> type, DataReaderBigEndian dr) {
        T item;
        try {
            item = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type.getName(), e);
        }
        item.read(dr);
        return item;
    }

    /** Static helpers of Storable, as an object. */
    public static final class Companion {

        private Companion() {
        }

        public void skipUnknown(DataReaderBigEndian dr) {
            Storable.skipUnknown(dr);
        }

        public <T extends Storable> T read(Class<T> type, DataReaderBigEndian dr) {
            return Storable.read(type, dr);
        }

        /** The list written by DataWriterBigEndian.writeListStorable; empty for null or no data. */
        public static <T extends Storable> ArrayList<T> parseList(Class<T> type, byte[] data) {
            if (data == null || data.length == 0) {
                return new ArrayList<>();
            }
            List<T> items = new DataReaderBigEndian(data).readListStorable(type);
            return new ArrayList<>(items);
        }
    }
}
