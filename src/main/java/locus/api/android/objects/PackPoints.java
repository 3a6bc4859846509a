package locus.api.android.objects;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import locus.api.objects.Storable;
import locus.api.objects.geoData.Point;
import locus.api.objects.styles.GeoDataStyle;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

/**
 * A named pack of points that an add-on sends to be shown on the map (INTENT_EXTRA_POINTS_DATA, or
 * a list of packs in INTENT_EXTRA_POINTS_DATA_ARRAY). Fields keep the names its callers use:
 * {@code a} name (the pack's id: a pack sent again under the same name replaces the shown one),
 * {@code b} style shared by the points, or null, {@code c} icon of the points, or null (it
 * overrides the style), {@code d} the points.
 */
public class PackPoints extends Storable {

    public String a = "";
    public GeoDataStyle b;
    public Bitmap c;
    public ArrayList<Point> d = new ArrayList<>();

    public PackPoints() {
    }

    public PackPoints(String name) {
        this.a = name == null ? "" : name;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void readObject(int version, DataReaderBigEndian dr) {
        a = dr.readString();
        // the style is preceded by a flag whether it is present, as in the other styled objects
        if (dr.readBoolean()) {
            b = Storable.read(GeoDataStyle.class, dr);
        } else {
            b = null;
        }
        // the icon as PNG bytes with their length; an empty length means no icon
        int size = dr.readInt();
        if (size > 0) {
            byte[] png = dr.readBytes(size);
            c = BitmapFactory.decodeByteArray(png, 0, png.length);
        } else {
            c = null;
        }
        d = dr.readListStorable(Point.class);
    }

    @Override
    public void writeObject(DataWriterBigEndian dw) {
        dw.writeString(a);
        dw.writeBoolean(b != null);
        if (b != null) {
            b.write(dw);
        }
        byte[] png = null;
        if (c != null && !c.isRecycled()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (c.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                png = out.toByteArray();
            }
        }
        if (png == null) {
            dw.writeInt(0);
        } else {
            dw.writeInt(png.length);
            dw.write(png);
        }
        dw.writeListStorable(d);
    }
}
