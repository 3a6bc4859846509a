package locus.api.objects.geocaching;

import java.util.ArrayList;
import java.util.List;

import locus.api.objects.Storable;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * One log of a geocache. Fields keep the names its callers use: {@code a} id, {@code b} log type,
 * {@code c} date [ms], {@code d} finder name, {@code f} number of finds of the finder, {@code X}
 * text, {@code Y} images, {@code Z} longitude and {@code E0} latitude of coordinates given with
 * the log (0 when none).
 */
public class GeocachingLog extends Storable {

    public long a;
    public int b;
    public long c;
    public String d = "";
    public int f;
    public String X = "";
    public ArrayList<GeocachingImage> Y = new ArrayList<>();
    public double Z;
    public double E0;

    public GeocachingLog() {
    }

    public long getId() {
        return a;
    }

    public void setId(long id) {
        this.a = id;
    }

    public int getType() {
        return b;
    }

    public void setType(int type) {
        this.b = type;
    }

    public long getDate() {
        return c;
    }

    public void setDate(long date) {
        this.c = date;
    }

    public String getFinder() {
        return d;
    }

    public void setFinder(String finder) {
        this.d = finder == null ? "" : finder;
    }

    public int getFindersFound() {
        return f;
    }

    public void setFindersFound(int count) {
        this.f = count;
    }

    public String getLogText() {
        return X;
    }

    public void setLogText(String text) {
        this.X = text == null ? "" : text;
    }

    public List<GeocachingImage> getImages() {
        return Y;
    }

    public double getCooLon() {
        return Z;
    }

    public void setCooLon(double lon) {
        this.Z = lon;
    }

    public double getCooLat() {
        return E0;
    }

    public void setCooLat(double lat) {
        this.E0 = lat;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void readObject(int version, DataReaderBigEndian dr) {
        a = dr.readLong();
        b = dr.readInt();
        c = dr.readLong();
        d = dr.readString();
        f = dr.readInt();
        X = dr.readString();
        Y = new ArrayList<>(dr.readListStorable(GeocachingImage.class));
        Z = dr.readDouble();
        E0 = dr.readDouble();
    }

    @Override
    public void writeObject(DataWriterBigEndian dw) {
        dw.writeLong(a);
        dw.writeInt(b);
        dw.writeLong(c);
        dw.writeString(d);
        dw.writeInt(f);
        dw.writeString(X);
        dw.writeListStorable(Y);
        dw.writeDouble(Z);
        dw.writeDouble(E0);
    }
}
