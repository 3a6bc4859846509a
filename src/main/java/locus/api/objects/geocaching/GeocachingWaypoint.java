package locus.api.objects.geocaching;


import locus.api.objects.Storable;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * An additional waypoint of a geocache: {@code a} code, {@code b} name, {@code c} description,
 * {@code d} description changed by the user, {@code e} type name, {@code X} longitude,
 * {@code Y} latitude (both 0 when unknown).
 */
public class GeocachingWaypoint extends Storable {

    public String a = "";
    public String b = "";
    public String c = "";
    public boolean d;
    public String e = "";
    public double X;
    public double Y;

    public GeocachingWaypoint() {
    }

    /** Sets the type name. */
    public void a(String type) {
        this.e = type == null ? "" : type;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void readObject(int version, DataReaderBigEndian dr) {
        a = dr.readString();
        b = dr.readString();
        c = dr.readString();
        d = dr.readBoolean();
        e = dr.readString();
        X = dr.readDouble();
        Y = dr.readDouble();
    }

    @Override
    public void writeObject(DataWriterBigEndian dw) {
        dw.writeString(a);
        dw.writeString(b);
        dw.writeString(c);
        dw.writeBoolean(d);
        dw.writeString(e);
        dw.writeDouble(X);
        dw.writeDouble(Y);
    }
}
