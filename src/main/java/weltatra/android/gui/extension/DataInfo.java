package weltatra.android.gui.extension;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;

/**
 * Simple record of a data item (track, point, map, file ...) shown in lists: id, name,
 * description, image and a few values attached by the code that lists it.
 * <p>
 * For items with a location, {@link #value01} holds latitude and {@link #value02} longitude.
 */
public class DataInfo {

    private int id = -1;
    private CharSequence name;
    private CharSequence description;

    // image: resource, bitmap or drawable
    private int imageRes;
    private Bitmap imageBitmap;
    private Drawable imageDrawable;

    /**
     * Any data attached to the item.
     */
    public Object addData01;

    /**
     * Any second data attached to the item.
     */
    public Object addData02;

    /**
     * First numeric value (latitude for items with location, or e.g. total distance).
     */
    public double value01;

    /**
     * Second numeric value (longitude for items with location, or e.g. time).
     */
    public double value02;

    /**
     * Distance (m) from a reference location, {@code -1} if not known.
     */
    public int dist = -1;

    /**
     * Distance (m) from a reference location, {@code -1} if not known.
     */
    public float distance = -1.0f;

    /**
     * Number of points of the item.
     */
    public int pointCount;

    /**
     * Trip time of the item.
     */
    public int tripTime;

    // CONSTRUCTORS

    public DataInfo(CharSequence name) {
        this.name = name;
    }

    public DataInfo(CharSequence name, CharSequence description) {
        this(name);
        this.description = description;
    }

    public DataInfo(CharSequence name, CharSequence description, int imageRes) {
        this(name, description);
        this.imageRes = imageRes;
    }

    public DataInfo(CharSequence name, CharSequence description, Bitmap image) {
        this(name, description);
        this.imageBitmap = image;
    }

    public DataInfo(int id, CharSequence name) {
        this(name);
        this.id = id;
    }

    public DataInfo(int id, CharSequence name, Bitmap image) {
        this(id, name);
        this.imageBitmap = image;
    }

    public DataInfo(int id, CharSequence name, CharSequence description, Drawable image) {
        this(id, name);
        this.description = description;
        this.imageDrawable = image;
    }

    public DataInfo(int id, CharSequence name, CharSequence description, Bitmap image) {
        this(id, name);
        this.description = description;
        this.imageBitmap = image;
    }

    // ID & TEXTS

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Name as a plain string ("" if not defined).
     */
    public String getName() {
        return name != null ? name.toString() : "";
    }

    public void setName(CharSequence name) {
        this.name = name;
    }

    public CharSequence getDescription() {
        return description;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }

    /**
     * Add a text to the end of the description, on a new line.
     *
     * @param text text to add
     */
    public void addDescription(CharSequence text) {
        if (text == null || text.length() == 0) {
            return;
        }
        if (description == null || description.length() == 0) {
            description = text;
        } else {
            description = description + "\n" + text;
        }
    }

    // IMAGE

    public void setImage(int imageRes) {
        this.imageRes = imageRes;
        this.imageBitmap = null;
        this.imageDrawable = null;
    }

    public void setImage(Bitmap image) {
        this.imageBitmap = image;
        this.imageDrawable = null;
    }

    public void setImage(Drawable image) {
        this.imageDrawable = image;
        this.imageBitmap = null;
    }

    public int getImageRes() {
        return imageRes;
    }

    /**
     * Image as bitmap, if defined as a bitmap.
     */
    public Bitmap getImageB() {
        return imageBitmap;
    }

    /**
     * Image as drawable, if defined as a drawable.
     */
    public Drawable getImageD() {
        return imageDrawable;
    }

    // LOCATION

    /**
     * Location of the item, built from {@link #value01} (latitude) and {@link #value02}
     * (longitude).
     *
     * @return new location object
     */
    public Location getLocation() {
        Location loc = new Location("");
        loc.setLatitude(value01);
        loc.setLongitude(value02);
        return loc;
    }

    @Override
    public String toString() {
        return getName();
    }
}
