package locus.api.objects.extra;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import locus.api.objects.Storable;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * Extra data of a map object: values stored by an int key as raw bytes (texts as UTF-8).
 * Keys 1000-1999 hold attachments (see {@link AttachType}), each as "label|value".
 */
public class GeoDataExtra extends Storable {

    /** All values by key. */
    public final SparseArrayCompat<byte[]> a = new SparseArrayCompat<>();

    public GeoDataExtra() {
    }

    //*************************************************
    // VALUES
    //*************************************************

    /** Stores text under key; null or "" removes it. Returns true when a value was stored. */
    public boolean b(int key, String value) {
        if (value == null || value.isEmpty()) {
            a.remove(key);
            return false;
        }
        return d(key, value.getBytes(StandardCharsets.UTF_8));
    }

    /** Stores bytes under key; null or empty removes it. Returns true when a value was stored. */
    public boolean d(int key, byte[] value) {
        if (value == null || value.length == 0) {
            a.remove(key);
            return false;
        }
        a.put(key, value);
        return true;
    }

    /** The text stored under key, or null. */
    @Nullable
    public String k(int key) {
        byte[] value = a.get(key);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    //*************************************************
    // ATTACHMENTS
    //*************************************************

    /**
     * Adds an attachment of the given kind, unless one with the same value is already there or the
     * kind's range is full. Returns true when it was added.
     */
    public boolean a(AttachType type, String label, String value) {
        if (value == null || value.isEmpty()) {
            return false;
        }
        int free = -1;
        for (int key = type.min; key <= type.max; key++) {
            String stored = k(key);
            if (stored == null) {
                if (free < 0) {
                    free = key;
                }
                continue;
            }
            if (new LabelTextContainer(stored).text.equals(value)) {
                return false;
            }
        }
        if (free < 0) {
            return false;
        }
        String text = label == null || label.isEmpty() ? value : label + "|" + value;
        return b(free, text);
    }

    /** The attachments of the given kind, in key order. */
    public ArrayList<LabelTextContainer> j(AttachType type) {
        ArrayList<LabelTextContainer> items = new ArrayList<>();
        for (int key = type.min; key <= type.max; key++) {
            String stored = k(key);
            if (stored != null && !stored.isEmpty()) {
                items.add(new LabelTextContainer(stored));
            }
        }
        return items;
    }

    /** Removes all attachments of the given kind. */
    public void l(AttachType type) {
        for (int key = type.min; key <= type.max; key++) {
            a.remove(key);
        }
    }

    /** Number of attached files (photos, videos, audio and other files). */
    public int f() {
        int count = 0;
        for (AttachType type : AttachType.values()) {
            if (type.isFile()) {
                count += j(type).size();
            }
        }
        return count;
    }

    /** The values (without labels) of the given attachments. */
    public static List<String> e(List<LabelTextContainer> items) {
        List<String> values = new ArrayList<>(items.size());
        for (LabelTextContainer item : items) {
            values.add(item.text);
        }
        return values;
    }

    //*************************************************
    // STORABLE
    //*************************************************

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void readObject(int version, DataReaderBigEndian dr) {
        a.clear();
        int count = dr.readInt();
        for (int i = 0; i < count; i++) {
            int key = dr.readInt();
            int length = dr.readInt();
            a.put(key, dr.readBytes(length));
        }
    }

    @Override
    public void writeObject(DataWriterBigEndian dw) {
        int count = a.size();
        dw.writeInt(count);
        for (int i = 0; i < count; i++) {
            byte[] value = a.valueAt(i);
            dw.writeInt(a.keyAt(i));
            dw.writeInt(value.length);
            dw.write(value);
        }
    }
}
