package locus.api.android.features.periodicUpdates;

import locus.api.objects.Storable;
import locus.api.objects.extra.Location;
import locus.api.objects.extra.PointRteAction;
import locus.api.objects.extra.TrackStats;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * State of the app sent to add-ons by the periodic-update broadcast (and in its binary form by the
 * data provider's "data/updateContainer" query). UpdateBuilder.toUpdateContainer
 * fills it, LocusUtilKt.sendPeriodicUpdateIntent puts each field under its numbered extra. Fields
 * keep the names its callers use (the groups follow the builder's comments; extra keys in []):
 * <ul>
 * <li>location: b [1000], c current location [1001], d, e [1005], f [1006], X [1007], I0 [1014],
 * J0 [1015], H0 [1013]</li>
 * <li>orientation: Y [1008], Z [1009], E0 [1016], F0 [1010], G0 [1011]</li>
 * <li>map and recording: K0 [1300], M0/N0/O0 locations [1302/1303/1304], P0 [1305], L0 [1301],
 * a [1306]</li>
 * <li>track statistics: Q0 statistics present [1200], R0 [1201], S0 [1216], T0 statistics [1217]</li>
 * <li>guidance: U0 guidance state, -1 none [1410]; W0 target name [1401], X0 target location
 * [1402], Y0 [1403], Z0 [1405], a1 bearing relative to the device heading [1406], b1 [1407],
 * d1 [1409], e1 [1404], f1 [1408], c1 [1421]; V0</li>
 * <li>next navigation point (states 2, 3): g1 name, h1 location, k1 maneuver, i1 distance, j1, l1
 * (the fields of an app.container.TrackWaypoint); destination point: m1, n1, q1, o1, p1, r1
 * alike; s1, t1, u1 recording-info values</li>
 * <li>application: v1 shown dashboard id ("" when hidden) [1502], w1 live-tracking id ("" none,
 * "-1" flagged without item) [1503], x1 [1500], y1 [1501]</li>
 * </ul>
 */
public class UpdateContainer extends Storable {

    public boolean a;
    public boolean b;
    public Location c;
    public boolean d;
    public int e;
    public int f;
    public float X;
    public float Y;
    public float Z;
    public float E0;
    public float F0;
    public float G0;
    public float H0;
    public float I0;
    public float J0;
    public boolean K0;
    public float L0;
    public Location M0;
    public Location N0;
    public Location O0;
    public int P0;
    public boolean Q0;
    public boolean R0;
    public String S0 = "";
    public TrackStats T0 = new TrackStats();
    public int U0 = -1;
    public String V0 = "";
    public String W0 = "";
    public Location X0;
    public double Y0;
    public long Z0;
    public float a1;
    public float b1;
    public double c1;
    public long d1;
    public double e1;
    public long f1;
    public String g1 = "";
    public Location h1;
    public double i1;
    public long j1;
    public PointRteAction k1 = PointRteAction.UNDEFINED;
    public String l1;
    public String m1 = "";
    public Location n1;
    public double o1;
    public long p1;
    public PointRteAction q1 = PointRteAction.UNDEFINED;
    public String r1;
    public double s1;
    public long t1;
    public String u1;
    public String v1 = "";
    public String w1 = "";
    public int x1;
    public float y1;

    public UpdateContainer() {
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void readObject(int version, DataReaderBigEndian dr) {
        a = dr.readBoolean();
        b = dr.readBoolean();
        c = readLocation(dr);
        d = dr.readBoolean();
        e = dr.readInt();
        f = dr.readInt();
        X = dr.readFloat();
        Y = dr.readFloat();
        Z = dr.readFloat();
        E0 = dr.readFloat();
        F0 = dr.readFloat();
        G0 = dr.readFloat();
        H0 = dr.readFloat();
        I0 = dr.readFloat();
        J0 = dr.readFloat();
        K0 = dr.readBoolean();
        L0 = dr.readFloat();
        M0 = readLocation(dr);
        N0 = readLocation(dr);
        O0 = readLocation(dr);
        P0 = dr.readInt();
        Q0 = dr.readBoolean();
        R0 = dr.readBoolean();
        S0 = dr.readString();
        T0 = null;
        if (dr.readBoolean()) {
            T0 = new TrackStats();
            T0.read(dr);
        }
        U0 = dr.readInt();
        V0 = dr.readString();
        W0 = dr.readString();
        X0 = readLocation(dr);
        Y0 = dr.readDouble();
        Z0 = dr.readLong();
        a1 = dr.readFloat();
        b1 = dr.readFloat();
        c1 = dr.readDouble();
        d1 = dr.readLong();
        e1 = dr.readDouble();
        f1 = dr.readLong();
        g1 = dr.readString();
        h1 = readLocation(dr);
        i1 = dr.readDouble();
        j1 = dr.readLong();
        k1 = readAction(dr);
        l1 = dr.readString();
        m1 = dr.readString();
        n1 = readLocation(dr);
        o1 = dr.readDouble();
        p1 = dr.readLong();
        q1 = readAction(dr);
        r1 = dr.readString();
        s1 = dr.readDouble();
        t1 = dr.readLong();
        u1 = dr.readString();
        v1 = dr.readString();
        w1 = dr.readString();
        x1 = dr.readInt();
        y1 = dr.readFloat();
    }

    @Override
    public void writeObject(DataWriterBigEndian dw) {
        dw.writeBoolean(a);
        dw.writeBoolean(b);
        writeLocation(dw, c);
        dw.writeBoolean(d);
        dw.writeInt(e);
        dw.writeInt(f);
        dw.writeFloat(X);
        dw.writeFloat(Y);
        dw.writeFloat(Z);
        dw.writeFloat(E0);
        dw.writeFloat(F0);
        dw.writeFloat(G0);
        dw.writeFloat(H0);
        dw.writeFloat(I0);
        dw.writeFloat(J0);
        dw.writeBoolean(K0);
        dw.writeFloat(L0);
        writeLocation(dw, M0);
        writeLocation(dw, N0);
        writeLocation(dw, O0);
        dw.writeInt(P0);
        dw.writeBoolean(Q0);
        dw.writeBoolean(R0);
        dw.writeString(S0);
        dw.writeBoolean(T0 != null);
        if (T0 != null) {
            T0.write(dw);
        }
        dw.writeInt(U0);
        dw.writeString(V0);
        dw.writeString(W0);
        writeLocation(dw, X0);
        dw.writeDouble(Y0);
        dw.writeLong(Z0);
        dw.writeFloat(a1);
        dw.writeFloat(b1);
        dw.writeDouble(c1);
        dw.writeLong(d1);
        dw.writeDouble(e1);
        dw.writeLong(f1);
        dw.writeString(g1);
        writeLocation(dw, h1);
        dw.writeDouble(i1);
        dw.writeLong(j1);
        dw.writeInt(k1.a);
        dw.writeString(l1);
        dw.writeString(m1);
        writeLocation(dw, n1);
        dw.writeDouble(o1);
        dw.writeLong(p1);
        dw.writeInt(q1.a);
        dw.writeString(r1);
        dw.writeDouble(s1);
        dw.writeLong(t1);
        dw.writeString(u1);
        dw.writeString(v1);
        dw.writeString(w1);
        dw.writeInt(x1);
        dw.writeFloat(y1);
    }

    /** A location that may be missing: a flag, then the location when present. */
    private static void writeLocation(DataWriterBigEndian dw, Location location) {
        dw.writeBoolean(location != null);
        if (location != null) {
            location.write(dw);
        }
    }

    private static Location readLocation(DataReaderBigEndian dr) {
        if (!dr.readBoolean()) {
            return null;
        }
        Location location = new Location();
        location.read(dr);
        return location;
    }

    /** The action written under its id; an unknown id reads as UNDEFINED. */
    private static PointRteAction readAction(DataReaderBigEndian dr) {
        int id = dr.readInt();
        for (PointRteAction action : PointRteAction.values()) {
            if (action.a == id) {
                return action;
            }
        }
        return PointRteAction.UNDEFINED;
    }
}
