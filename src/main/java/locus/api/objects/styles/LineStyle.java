package locus.api.objects.styles;

import java.util.Map;
import java.util.TreeMap;

import app.hotspot.LinePattern;
import app.hotspot.TrackColorMode;
import app.options.DistanceUnit;
import locus.api.objects.Storable;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * Style of a line (track, route, polygon border). Fields keep the names its callers use:
 * <ul>
 * <li>{@code a} draw the base line, {@code b} its color</li>
 * <li>{@code c} draw symbols along the line, {@code d} their color, {@code e} their pattern</li>
 * <li>{@code f} coloring of the line (simple or by a value)</li>
 * <li>{@code Y} width, {@code Z} unit of the width</li>
 * <li>{@code E0} draw an outline, {@code F0} its color</li>
 * <li>{@code G0} fill the area, {@code H0} its color</li>
 * </ul>
 * Further options are kept as text by key ({@link #a(String)}, {@link #b(String, String)}).
 */
public class LineStyle extends Storable {

    public boolean a = true;
    public int b = 0xFF0000FF;
    public boolean c;
    public int d = 0xFFFFFFFF;
    public LinePattern e = LinePattern.ARROW_1;
    public TrackColorMode f = TrackColorMode.SIMPLE;
    public float Y = 3.0f;
    public DistanceUnit Z = DistanceUnit.PIXELS;
    public boolean E0;
    public int F0 = 0xFFFFFFFF;
    public boolean G0;
    public int H0 = 0x40000000;

    /** Further options by key. */
    private final Map<String, String> params = new TreeMap<>();

    public LineStyle() {
    }

    /** Width of the line, in the unit {@link #Z}. */
    public float getWidth() {
        return Y;
    }

    public void setWidth(float width) {
        this.Y = width;
    }

    /** The option stored under key, or null. */
    public String a(String key) {
        return params.get(key);
    }

    /** Stores an option; null or "" removes it. */
    public void b(String key, String value) {
        if (value == null || value.isEmpty()) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void readObject(int version, DataReaderBigEndian dr) {
        a = dr.readBoolean();
        b = dr.readInt();
        c = dr.readBoolean();
        d = dr.readInt();
        e = LinePattern.values()[dr.readByte()];
        f = TrackColorMode.values()[dr.readByte()];
        Y = dr.readFloat();
        Z = DistanceUnit.values()[dr.readByte()];
        E0 = dr.readBoolean();
        F0 = dr.readInt();
        G0 = dr.readBoolean();
        H0 = dr.readInt();
        params.clear();
        int count = dr.readInt();
        for (int i = 0; i < count; i++) {
            String key = dr.readString();
            b(key, dr.readString());
        }
    }

    @Override
    public void writeObject(DataWriterBigEndian dw) {
        dw.writeBoolean(a);
        dw.writeInt(b);
        dw.writeBoolean(c);
        dw.writeInt(d);
        dw.writeByte(e.ordinal());
        dw.writeByte(f.ordinal());
        dw.writeFloat(Y);
        dw.writeByte(Z.ordinal());
        dw.writeBoolean(E0);
        dw.writeInt(F0);
        dw.writeBoolean(G0);
        dw.writeInt(H0);
        dw.writeInt(params.size());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            dw.writeString(entry.getKey());
            dw.writeString(entry.getValue());
        }
    }
}
