package locus.api.objects.styles;


import app.hotspot.HotSpot;
import app.hotspot.HotSpotUnit;
import locus.api.objects.Storable;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * Drawing style of a map object: {@code b} name (id) of the style, {@code c} icon style,
 * {@code d} label style, {@code e} line style; each part is null when not set.
 */
public class GeoDataStyle extends Storable {

    /** Hot spot type for {@link #d(int)}: middle of the bottom edge. */
    public static final int HOTSPOT_BOTTOM_CENTER = 0;
    /** Hot spot type for {@link #d(int)}: top left corner. */
    public static final int HOTSPOT_TOP_LEFT = 1;
    /** Hot spot type for {@link #d(int)}: center of the icon. */
    public static final int HOTSPOT_CENTER_CENTER = 2;

    public String b = "";
    public IconStyle c;
    public LabelStyle d;
    public LineStyle e;

    public GeoDataStyle() {
    }

    public GeoDataStyle(String name) {
        this.b = name == null ? "" : name;
    }

    public IconStyle getIconStyle() {
        return c;
    }

    public void setIconStyle(IconStyle iconStyle) {
        this.c = iconStyle;
    }

    public LabelStyle getLabelStyle() {
        return d;
    }

    public void setLabelStyle(LabelStyle labelStyle) {
        this.d = labelStyle;
    }

    public LineStyle getLineStyle() {
        return e;
    }

    public void setLineStyle(LineStyle lineStyle) {
        this.e = lineStyle;
    }

    /** Address of the icon, or null without an icon style. */
    public String a() {
        return c == null ? null : c.d;
    }

    /** Sets the icon: its address, color, heading [deg] and scale. */
    public void b(String iconUrl, int color, float heading, float scale) {
        if (c == null) {
            c = new IconStyle();
        }
        c.d = iconUrl == null ? "" : iconUrl;
        c.a = color;
        c.c = heading;
        c.b(scale);
        c.f = null;
    }

    /** Sets the hot spot of the icon by type (see HOTSPOT_*); creates the icon style if needed. */
    public void d(int hotSpotType) {
        if (c == null) {
            c = new IconStyle();
        }
        switch (hotSpotType) {
            case HOTSPOT_TOP_LEFT:
                c.a(new HotSpot(0.0, HotSpotUnit.FRACTION, 0.0, HotSpotUnit.FRACTION));
                break;
            case HOTSPOT_CENTER_CENTER:
                c.a(HotSpot.CENTER);
                break;
            default:
                c.a(IconStyle.HOTSPOT_BOTTOM_CENTER);
                break;
        }
    }

    /** Sets a simple line of the given width [px] and color; creates the line style if needed. */
    public void f(float width, int color) {
        if (e == null) {
            e = new LineStyle();
        }
        e.Y = width;
        e.b = color;
        e.a = true;
    }

    /** Fills the area with the given color; creates the line style if needed. */
    public void j(int fillColor) {
        if (e == null) {
            e = new LineStyle();
        }
        e.G0 = true;
        e.H0 = fillColor;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void readObject(int version, DataReaderBigEndian dr) {
        b = dr.readString();
        c = null;
        d = null;
        e = null;
        if (dr.readBoolean()) {
            c = new IconStyle();
            c.read(dr);
        }
        if (dr.readBoolean()) {
            d = new LabelStyle();
            d.read(dr);
        }
        if (dr.readBoolean()) {
            e = new LineStyle();
            e.read(dr);
        }
    }

    @Override
    public void writeObject(DataWriterBigEndian dw) {
        dw.writeString(b);
        dw.writeBoolean(c != null);
        if (c != null) {
            c.write(dw);
        }
        dw.writeBoolean(d != null);
        if (d != null) {
            d.write(dw);
        }
        dw.writeBoolean(e != null);
        if (e != null) {
            e.write(dw);
        }
    }

    /**
     * The style stored in the bytes (as written by {@link #getAsBytes()}, e.g. passed in an
     * intent or bundle extra), or null when there are no bytes.
     */
    public static GeoDataStyle fromBytes(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        GeoDataStyle style = new GeoDataStyle();
        style.read(data);
        return style;
    }
}
