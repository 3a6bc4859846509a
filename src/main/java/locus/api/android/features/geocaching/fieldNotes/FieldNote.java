package locus.api.android.features.geocaching.fieldNotes;

import java.util.ArrayList;
import java.util.List;

import locus.api.objects.Storable;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * A field note (draft log) of a geocache. Fields keep the names its callers use: {@code a} id,
 * {@code b} cache code, {@code c} cache name, {@code d} log type, {@code e} time [ms], {@code f}
 * text, {@code X} a favorite point is given, {@code Y} already logged, {@code Z} attached images.
 * Field notes are passed between screens in their binary form (see {@link Storable}).
 */
public class FieldNote extends Storable {

    public long a = -1L;
    public String b = "";
    public String c = "";
    public int d;
    public long e;
    public String f = "";
    public boolean X;
    public boolean Y;
    public ArrayList<FieldNoteImage> Z = new ArrayList<>();

    public FieldNote() {
    }

    public long getId() {
        return a;
    }

    public String getCacheCode() {
        return b;
    }

    public void setCacheCode(String code) {
        this.b = code == null ? "" : code;
    }

    public String getCacheName() {
        return c;
    }

    public void setCacheName(String name) {
        this.c = name == null ? "" : name;
    }

    public int getType() {
        return d;
    }

    public long getTime() {
        return e;
    }

    public void setTime(long time) {
        this.e = time;
    }

    public String getNote() {
        return f;
    }

    public void setNote(String note) {
        this.f = note == null ? "" : note;
    }

    public boolean getFavorite() {
        return X;
    }

    public boolean isLogged() {
        return Y;
    }

    public List<FieldNoteImage> getImages() {
        return Z;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void readObject(int version, DataReaderBigEndian dr) {
        a = dr.readLong();
        b = dr.readString();
        c = dr.readString();
        d = dr.readInt();
        e = dr.readLong();
        f = dr.readString();
        X = dr.readBoolean();
        Y = dr.readBoolean();
        Z = dr.readListStorable(FieldNoteImage.class);
    }

    @Override
    public void writeObject(DataWriterBigEndian dw) {
        dw.writeLong(a);
        dw.writeString(b);
        dw.writeString(c);
        dw.writeInt(d);
        dw.writeLong(e);
        dw.writeString(f);
        dw.writeBoolean(X);
        dw.writeBoolean(Y);
        dw.writeListStorable(Z);
    }
}
