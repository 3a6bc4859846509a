package locus.api.android.features.geocaching.fieldNotes;

import locus.api.objects.Storable;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * An image attached to a field note: {@code a} id, {@code b} id of its field note, {@code c}
 * caption, {@code e} the image (JPEG bytes), or null when not loaded.
 */
public class FieldNoteImage extends Storable {

    public long a = -1L;
    public long b = -1L;
    public String c = "";
    public byte[] e;

    public FieldNoteImage() {
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void readObject(int version, DataReaderBigEndian dr) {
        a = dr.readLong();
        b = dr.readLong();
        c = dr.readString();
        int size = dr.readInt();
        e = size < 0 ? null : dr.readBytes(size);
    }

    @Override
    public void writeObject(DataWriterBigEndian dw) {
        dw.writeLong(a);
        dw.writeLong(b);
        dw.writeString(c);
        if (e == null) {
            dw.writeInt(-1);
        } else {
            dw.writeInt(e.length);
            dw.write(e);
        }
    }
}
