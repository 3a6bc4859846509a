package locus.api.objects.geocaching;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import locus.api.objects.Storable;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * Geocache data attached to a point. Fields keep the names its callers use:
 * <ul>
 * <li>{@code a} numeric cache id, {@code b} cache code, {@code f} name</li>
 * <li>{@code c} available, {@code d} archived, {@code e} premium only</li>
 * <li>{@code X} placed by, {@code Y} owner</li>
 * <li>{@code Z} date hidden, {@code E0} date published, {@code F0} date of the last update [ms]</li>
 * <li>{@code G0} cache type id, {@code H0} container id, {@code I0} difficulty, {@code J0} terrain</li>
 * <li>{@code K0} country, {@code L0} state, {@code O0} encoded hint</li>
 * <li>{@code P0} attributes, {@code Q0} logs, {@code R0} trackables, {@code S0} waypoints,
 * {@code h1} images</li>
 * <li>{@code T0} own notes and {@code U0} the time they were changed, {@code V0} personal note
 * from the server</li>
 * <li>{@code X0} coordinates corrected by the user, {@code f1}/{@code g1} longitude/latitude before
 * the correction</li>
 * <li>{@code Y0} found, {@code Z0} not found</li>
 * <li>{@code a1} address of the cache's web page</li>
 * <li>{@code b1} favorite points (-1 unknown); {@code c1} number of votes (-1 unknown),
 * {@code d1} average vote, {@code e1} own vote</li>
 * <li>{@code i1} source of the data (1: the geocaching server API)</li>
 * </ul>
 */
public class GeocachingData extends Storable {

    /** Characters of the base-31 part of cache codes. */
    private static final String CODE_CHARS = "0123456789ABCDEFGHJKMNPQRTVWXYZ";

    public long a;
    public String b = "";
    public boolean c = true;
    public boolean d;
    public boolean e;
    public String f = "";
    public String X = "";
    public String Y = "";
    public long Z;
    public long E0;
    public long F0;
    public int G0;
    public int H0;
    public float I0 = -1.0f;
    public float J0 = -1.0f;
    public String K0 = "";
    public String L0 = "";
    public String O0 = "";
    public ArrayList<GeocachingAttribute> P0 = new ArrayList<>();
    public ArrayList<GeocachingLog> Q0 = new ArrayList<>();
    public ArrayList<GeocachingTrackable> R0 = new ArrayList<>();
    public ArrayList<GeocachingWaypoint> S0 = new ArrayList<>();
    public String T0 = "";
    public long U0;
    public String V0 = "";
    public boolean X0;
    public boolean Y0;
    public boolean Z0;
    public String a1 = "";
    public int b1 = -1;
    public int c1 = -1;
    public float d1 = -1.0f;
    public float e1 = -1.0f;
    public double f1;
    public double g1;
    public ArrayList<GeocachingImage> h1 = new ArrayList<>();
    public int i1;

    /** Short and long description. */
    private String descShort = "";
    private String descLong = "";
    private boolean descShortHtml;
    private boolean descLongHtml;

    public GeocachingData() {
    }

    //*************************************************
    // VALUES
    //*************************************************

    /**
     * Sets the cache code. For codes of a two-letter prefix and a number (hexadecimal up to four
     * digits below 0x10000, base 31 above) the numeric id {@code a} is decoded as well; any other
     * code leaves it 0.
     */
    public void f(String code) {
        this.b = code == null ? "" : code.trim();
        this.a = decodeId(this.b);
    }

    private static long decodeId(String code) {
        if (code.length() < 3 || !Character.isLetter(code.charAt(0)) || !Character.isLetter(code.charAt(1))) {
            return 0L;
        }
        String value = code.substring(2).toUpperCase(Locale.ROOT);
        if (value.length() <= 4) {
            try {
                long hex = Long.parseLong(value, 16);
                if (hex < 0x10000L) {
                    return hex;
                }
            } catch (NumberFormatException ignored) {
                // not hexadecimal, try base 31
            }
        }
        long id = 0L;
        for (int i = 0; i < value.length(); i++) {
            int digit = CODE_CHARS.indexOf(value.charAt(i));
            if (digit < 0) {
                return 0L;
            }
            id = id * 31 + digit;
        }
        return id - 411120L;
    }

    /** True when the data identifies a cache (it has a code). */
    public boolean e() {
        return b != null && !b.isEmpty();
    }

    /** Address of the cache's web page ("" when unknown). */
    public String a() {
        return a1 == null ? "" : a1;
    }

    /** Name of the container size, as written to GPX files. */
    public String b() {
        switch (H0) {
            case 1:
                return "Micro";
            case 2:
                return "Small";
            case 3:
                return "Regular";
            case 4:
                return "Large";
            case 5:
                return "Huge";
            case 6:
                return "Other";
            case 7:
                return "Virtual";
            default:
                return "Not chosen";
        }
    }

    public int getContainer() {
        return H0;
    }

    /** Sets the short and long description and whether each is HTML. */
    public void j(String shortDesc, String longDesc, boolean shortHtml, boolean longHtml) {
        this.descShort = shortDesc == null ? "" : shortDesc;
        this.descLong = longDesc == null ? "" : longDesc;
        this.descShortHtml = shortHtml;
        this.descLongHtml = longHtml;
    }

    /** Short (index 0) and long (index 1) description; "" when missing. */
    public String[] d() {
        return new String[]{descShort, descLong};
    }

    /** True when the short (index 0) or long (index 1) description is HTML. */
    public boolean isDescriptionHtml(boolean longDesc) {
        return longDesc ? descLongHtml : descShortHtml;
    }

    /** Sets the personal note that comes from the server. */
    public void k(String note) {
        this.V0 = note == null ? "" : note;
    }

    public List<GeocachingAttribute> getAttributes() {
        return P0;
    }

    public List<GeocachingLog> getLogs() {
        return Q0;
    }

    public List<GeocachingTrackable> getTrackables() {
        return R0;
    }

    public List<GeocachingWaypoint> getWaypoints() {
        return S0;
    }

    public List<GeocachingImage> getImages() {
        return h1;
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
        a = dr.readLong();
        b = dr.readString();
        c = dr.readBoolean();
        d = dr.readBoolean();
        e = dr.readBoolean();
        f = dr.readString();
        X = dr.readString();
        Y = dr.readString();
        Z = dr.readLong();
        E0 = dr.readLong();
        F0 = dr.readLong();
        G0 = dr.readInt();
        H0 = dr.readInt();
        I0 = dr.readFloat();
        J0 = dr.readFloat();
        K0 = dr.readString();
        L0 = dr.readString();
        O0 = dr.readString();
        descShort = dr.readString();
        descShortHtml = dr.readBoolean();
        descLong = dr.readString();
        descLongHtml = dr.readBoolean();
        P0 = new ArrayList<>(dr.readListStorable(GeocachingAttribute.class));
        Q0 = new ArrayList<>(dr.readListStorable(GeocachingLog.class));
        R0 = new ArrayList<>(dr.readListStorable(GeocachingTrackable.class));
        S0 = new ArrayList<>(dr.readListStorable(GeocachingWaypoint.class));
        T0 = dr.readString();
        U0 = dr.readLong();
        V0 = dr.readString();
        X0 = dr.readBoolean();
        Y0 = dr.readBoolean();
        Z0 = dr.readBoolean();
        a1 = dr.readString();
        b1 = dr.readInt();
        c1 = dr.readInt();
        d1 = dr.readFloat();
        e1 = dr.readFloat();
        f1 = dr.readDouble();
        g1 = dr.readDouble();
        h1 = new ArrayList<>(dr.readListStorable(GeocachingImage.class));
        i1 = dr.readInt();
    }

    @Override
    public void writeObject(DataWriterBigEndian dw) {
        dw.writeLong(a);
        dw.writeString(b);
        dw.writeBoolean(c);
        dw.writeBoolean(d);
        dw.writeBoolean(e);
        dw.writeString(f);
        dw.writeString(X);
        dw.writeString(Y);
        dw.writeLong(Z);
        dw.writeLong(E0);
        dw.writeLong(F0);
        dw.writeInt(G0);
        dw.writeInt(H0);
        dw.writeFloat(I0);
        dw.writeFloat(J0);
        dw.writeString(K0);
        dw.writeString(L0);
        dw.writeString(O0);
        dw.writeString(descShort);
        dw.writeBoolean(descShortHtml);
        dw.writeString(descLong);
        dw.writeBoolean(descLongHtml);
        dw.writeListStorable(P0);
        dw.writeListStorable(Q0);
        dw.writeListStorable(R0);
        dw.writeListStorable(S0);
        dw.writeString(T0);
        dw.writeLong(U0);
        dw.writeString(V0);
        dw.writeBoolean(X0);
        dw.writeBoolean(Y0);
        dw.writeBoolean(Z0);
        dw.writeString(a1);
        dw.writeInt(b1);
        dw.writeInt(c1);
        dw.writeFloat(d1);
        dw.writeFloat(e1);
        dw.writeDouble(f1);
        dw.writeDouble(g1);
        dw.writeListStorable(h1);
        dw.writeInt(i1);
    }
}
