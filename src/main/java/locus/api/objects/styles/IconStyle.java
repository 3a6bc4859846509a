package locus.api.objects.styles;

import android.graphics.Bitmap;


import app.hotspot.HotSpot;
import app.hotspot.HotSpotUnit;
import locus.api.objects.Storable;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * Style of a point's icon. Fields keep the names its callers use: {@code a} color, {@code b} scale
 * set by the user, {@code c} heading [deg], {@code d} icon address, {@code e} hot spot, {@code f}
 * loaded bitmap (not stored), {@code X}/{@code Y} bitmap size [px], {@code Z} scale used for drawing.
 */
public class IconStyle extends Storable {

    /** Hot spot in the middle of the bottom edge, the default for pins. */
    public static final HotSpot HOTSPOT_BOTTOM_CENTER =
            new HotSpot(0.5, HotSpotUnit.FRACTION, 1.0, HotSpotUnit.FRACTION);

    public int a = -1;
    public float b = 1.0f;
    public float c;
    public String d = "";
    public HotSpot e = HOTSPOT_BOTTOM_CENTER;
    public Bitmap f;
    public int X;
    public int Y;
    public float Z = 1.0f;

    public IconStyle() {
    }

    /** Sets the scale; the drawing scale follows until the bitmap is measured again. */
    public void b(float scale) {
        this.b = scale;
        this.Z = scale;
    }

    /** Sets the hot spot (null for the default one). */
    public void a(HotSpot hotSpot) {
        this.e = hotSpot == null ? HOTSPOT_BOTTOM_CENTER : hotSpot;
    }

    public void setHotSpot(HotSpot hotSpot) {
        a(hotSpot);
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void readObject(int version, DataReaderBigEndian dr) {
        a = dr.readInt();
        b = dr.readFloat();
        c = dr.readFloat();
        d = dr.readString();
        double x = dr.readDouble();
        HotSpotUnit xUnits = HotSpotUnit.values()[dr.readByte()];
        double y = dr.readDouble();
        HotSpotUnit yUnits = HotSpotUnit.values()[dr.readByte()];
        e = new HotSpot(x, xUnits, y, yUnits);
        f = null;
        X = 0;
        Y = 0;
        Z = b;
    }

    @Override
    public void writeObject(DataWriterBigEndian dw) {
        dw.writeInt(a);
        dw.writeFloat(b);
        dw.writeFloat(c);
        dw.writeString(d);
        dw.writeDouble(e.x);
        dw.writeByte(e.xUnits.ordinal());
        dw.writeDouble(e.y);
        dw.writeByte(e.yUnits.ordinal());
    }
}
