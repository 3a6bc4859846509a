/*
 * A point of interest (label, optional icon, latitude, longitude, altitude) that can cross process
 * or component boundaries as an Android Parcelable. writeToParcel and the private Parcel
 * constructor must keep the same field order: the string, an int length, the PNG bytes when that
 * length is above zero, then three doubles. A zero length stands for "no icon", whether the bitmap
 * was null or PNG encoding failed. The framework rebuilds instances through CREATOR, which
 * delegates to that constructor.
 */
package weltatra.android.locus.addon.ar.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;

/**
 * The point of interest
 *
 */
public class Point implements Parcelable {

    /**
     * Float.MIN_VALUE is the smallest positive float, not a negative number, so it only works as a
     * marker when compared exactly; ArHandler stores it in alt for waypoints without altitude.
     */
    public static final float NO_ALTITUDE = Float.MIN_VALUE;

    /**
     * Name of the place
     */
    public String mText = "";
    /**
     * The icon of the place
     */
    public Bitmap mImg = null;
    /**
     * The latitude
     */
    public double lat = 0;
    /**
     * The longitude
     */
    public double lon = 0;
    /**
     * The altitude
     */
    public double alt = 0;

    public Point() {
        // just default constructor
    }

    private Point(Parcel in) {
        mText = in.readString();
        int imgSize = in.readInt();
        // The length prefix mirrors writeToParcel: zero means no icon bytes follow, so nothing
        // more is read before the coordinates.
        if (imgSize > 0) {
            // The array is sized from the prefix so it matches the length that writeByteArray
            // recorded; readByteArray needs that match.
            byte[] data = new byte[imgSize];
            in.readByteArray(data);
            mImg = BitmapFactory.decodeByteArray(data, 0, data.length);
        } else {
            mImg = null;
        }
        lat = in.readDouble();
        lon = in.readDouble();
        alt = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mText);
        if (mImg == null)
            dest.writeInt(0);
        else {
            // The icon is re-encoded as PNG on every write, so the receiving side gets a decoded
            // copy rather than the original Bitmap object.
            byte[] data = getBitmapAsByte(mImg);
            if (data == null || data.length == 0)
                dest.writeInt(0);
            else {
                dest.writeInt(data.length);
                dest.writeByteArray(data);
            }
        }
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeDouble(alt);
    }

    /**
     * Util method, only for internal use
     *
     * @param bitmap the icon
     * @return the bitmap as byte array
     */
    private static byte[] getBitmapAsByte(Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        } catch (Exception e) {
            // Any encoding failure becomes null, which writeToParcel turns into the zero-length
            // "no icon" case.
            return null;
        } finally {
            try {
                if (baos != null)
                    baos.close();
            } catch (Exception e) {
            }
        }
    }

    public static final Parcelable.Creator<Point> CREATOR = new Parcelable.Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel in) {
            return new Point(in);
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
        }
    };
}
