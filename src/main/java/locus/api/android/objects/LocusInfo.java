package locus.api.android.objects;

import locus.api.objects.Storable;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * State of an installed edition of the map application as its LocusDataProvider serves it: the
 * "info" query gives these values as key/value rows, the "data/locusInfo" query gives the object in
 * its binary form ({@link #getAsBytes()}). Fields are in the order of the provider's rows
 * (packageName, isRunning, lastActive, rootDir, ...); RootMoveActions reads {@code d}, the data
 * root directory of an alternative app.
 */
public class LocusInfo extends Storable {

    /** Package name of the edition. */
    public String a = "";
    /** Whether the application is running. */
    public boolean b;
    /** Time of the last activity (ms). */
    public long c;
    /** Root directory of the application's data. */
    public String d = "";
    /** Directory of backups. */
    public String e = "";
    /** Directory of exports. */
    public String f = "";
    /** Directory of geocaching data. */
    public String g = "";
    /** Directory of map items. */
    public String h = "";
    /** Directory of online maps. */
    public String i = "";
    /** Directory of personal maps. */
    public String j = "";
    /** Directory of vector maps. */
    public String k = "";
    /** Directory of elevation (SRTM) data. */
    public String l = "";
    /** Whether periodic updates are enabled. */
    public boolean m;
    /** Name of the geocaching account owner. */
    public String n = "";
    /** Unit formats: altitude, angle, area, energy, length, slope, speed, temperature, weight. */
    public int o;
    public int p;
    public int q;
    public int r;
    public int s;
    public int t;
    public int u;
    public int v;
    public int w;

    public LocusInfo() {
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void readObject(int version, DataReaderBigEndian dr) {
        a = dr.readString();
        b = dr.readBoolean();
        c = dr.readLong();
        d = dr.readString();
        e = dr.readString();
        f = dr.readString();
        g = dr.readString();
        h = dr.readString();
        i = dr.readString();
        j = dr.readString();
        k = dr.readString();
        l = dr.readString();
        m = dr.readBoolean();
        n = dr.readString();
        o = dr.readInt();
        p = dr.readInt();
        q = dr.readInt();
        r = dr.readInt();
        s = dr.readInt();
        t = dr.readInt();
        u = dr.readInt();
        v = dr.readInt();
        w = dr.readInt();
    }

    @Override
    public void writeObject(DataWriterBigEndian dw) {
        dw.writeString(a);
        dw.writeBoolean(b);
        dw.writeLong(c);
        dw.writeString(d);
        dw.writeString(e);
        dw.writeString(f);
        dw.writeString(g);
        dw.writeString(h);
        dw.writeString(i);
        dw.writeString(j);
        dw.writeString(k);
        dw.writeString(l);
        dw.writeBoolean(m);
        dw.writeString(n);
        dw.writeInt(o);
        dw.writeInt(p);
        dw.writeInt(q);
        dw.writeInt(r);
        dw.writeInt(s);
        dw.writeInt(t);
        dw.writeInt(u);
        dw.writeInt(v);
        dw.writeInt(w);
    }

    // Names under which LocusDataProvider reads the values.

    public String getPackageName() { return a; }
    public boolean isRunning() { return b; }
    public long getLastActive() { return c; }
    public String getRootDir() { return d; }
    public String getRootDirBackup() { return e; }
    public String getRootDirExport() { return f; }
    public String getRootDirGeocaching() { return g; }
    public String getRootDirMapItems() { return h; }
    public String getRootDirMapsOnline() { return i; }
    public String getRootDirMapsPersonal() { return j; }
    public String getRootDirMapsVector() { return k; }
    public String getRootDirSrtm() { return l; }
    public boolean isPeriodicUpdatesEnabled() { return m; }
    public String getGcOwnerName() { return n; }
    public int getUnitsFormatAltitude() { return o; }
    public int getUnitsFormatAngle() { return p; }
    public int getUnitsFormatArea() { return q; }
    public int getUnitsFormatEnergy() { return r; }
    public int getUnitsFormatLength() { return s; }
    public int getUnitsFormatSlope() { return t; }
    public int getUnitsFormatSpeed() { return u; }
    public int getUnitsFormatTemperature() { return v; }
    public int getUnitsFormatWeight() { return w; }
}
