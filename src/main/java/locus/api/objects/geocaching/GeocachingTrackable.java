package locus.api.objects.geocaching;


import locus.api.objects.Storable;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * A trackable item: {@code a} id, {@code b} name, {@code c} icon address, {@code d} address of its
 * details, {@code e} original owner, {@code f} current holder, {@code X} release date [ms],
 * {@code Y} origin, {@code Z} goal, {@code E0} description.
 */
public class GeocachingTrackable extends Storable {

    public long a;
    public String b = "";
    public String c = "";
    public String d = "";
    public String e = "";
    public String f = "";
    public long X;
    public String Y = "";
    public String Z = "";
    public String E0 = "";

    public GeocachingTrackable() {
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
        d = dr.readString();
        e = dr.readString();
        f = dr.readString();
        X = dr.readLong();
        Y = dr.readString();
        Z = dr.readString();
        E0 = dr.readString();
    }

    @Override
    public void writeObject(DataWriterBigEndian dw) {
        dw.writeLong(a);
        dw.writeString(b);
        dw.writeString(c);
        dw.writeString(d);
        dw.writeString(e);
        dw.writeString(f);
        dw.writeLong(X);
        dw.writeString(Y);
        dw.writeString(Z);
        dw.writeString(E0);
    }
}
