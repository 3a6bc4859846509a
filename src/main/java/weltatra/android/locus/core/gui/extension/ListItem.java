package weltatra.android.locus.core.gui.extension;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;

/**
 * One row of the simple lists shown in dialogs and menus: title, optional description and icon,
 * and any attached data.
 * <p>
 * An item with id {@link #ID_HEADER} ({@code Long.MAX_VALUE}) is a section header: it is shown as
 * a caption over the following rows and cannot be chosen.
 */
public class ListItem {

    /**
     * Id of items that serve as section headers.
     */
    public static final long ID_HEADER = Long.MAX_VALUE;

    /**
     * Id that is not defined.
     */
    public static final long ID_UNDEFINED = -1L;

    // identification

    private long id = ID_UNDEFINED;

    // texts

    private CharSequence title;
    private CharSequence description;
    private CharSequence extraText;

    // icon: resource, drawable or bitmap (first set wins in this order: bitmap, drawable, res)

    private int iconRes;
    private Drawable iconDrawable;
    private Bitmap iconBitmap;
    private Drawable statusIcon;

    // state

    private boolean enabled = true;

    /**
     * Flag if the item may be checked in lists with multiple choice.
     */
    public boolean checkable = true;

    // attached data

    /**
     * Any data attached to the item.
     */
    public Object data;

    /**
     * Any object the item was created for.
     */
    public Object item;

    /**
     * Any helper tag.
     */
    public Object tag;

    /**
     * Intent launched by the item.
     */
    public Intent intent;

    /**
     * Time related to the item (ms).
     */
    public long time;

    /**
     * Key of the item.
     */
    public String key;

    /**
     * Key used for sorting.
     */
    public String sortKey;

    /**
     * Package name of an application the item belongs to.
     */
    public String packageName;

    /**
     * Url to download content of the item.
     */
    public String downloadUrl;

    /**
     * Number of visible items of a folder the item represents.
     */
    public int visibleCount;

    /**
     * Number of all items of a folder the item represents.
     */
    public int totalCount;

    // location of the item

    private boolean hasLocation;
    private double latitude;
    private double longitude;
    private float distance = -1.0f;
    private float bearing;

    // CONSTRUCTORS

    public ListItem(CharSequence title) {
        this.title = title;
    }

    public ListItem(CharSequence title, CharSequence description) {
        this(title);
        this.description = description;
    }

    public ListItem(CharSequence title, CharSequence description, int iconRes) {
        this(title, description);
        this.iconRes = iconRes;
    }

    public ListItem(CharSequence title, CharSequence description, Drawable icon) {
        this(title, description);
        this.iconDrawable = icon;
    }

    public ListItem(long id, CharSequence title) {
        this(title);
        this.id = id;
    }

    public ListItem(long id, CharSequence title, CharSequence description) {
        this(id, title);
        this.description = description;
    }

    public ListItem(long id, CharSequence title, CharSequence description, int iconRes) {
        this(id, title, description);
        this.iconRes = iconRes;
    }

    public ListItem(long id, CharSequence title, CharSequence description, Drawable icon) {
        this(id, title, description);
        this.iconDrawable = icon;
    }

    public ListItem(long id, CharSequence title, Bitmap icon) {
        this(id, title);
        this.iconBitmap = icon;
    }

    // ID

    public long getId() {
        return id;
    }

    public ListItem setId(long id) {
        this.id = id;
        return this;
    }

    /**
     * Check if item is a section header.
     */
    public boolean isHeader() {
        return id == ID_HEADER;
    }

    // TEXTS

    public CharSequence getTitle() {
        return title;
    }

    /**
     * Title as a plain string ("" if not defined).
     */
    public String getName() {
        return title != null ? title.toString() : "";
    }

    public ListItem setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public CharSequence getDescription() {
        return description;
    }

    public ListItem setDescription(CharSequence description) {
        this.description = description;
        return this;
    }

    /**
     * Same as {@link #setDescription(CharSequence)}.
     */
    public ListItem setSubtitle(CharSequence subtitle) {
        return setDescription(subtitle);
    }

    /**
     * Short text shown on the right side of the row.
     */
    public CharSequence getRightText() {
        return extraText;
    }

    /**
     * Set short text shown on the right side of the row.
     */
    public ListItem setExtraText(CharSequence extraText) {
        this.extraText = extraText;
        return this;
    }

    // ICONS

    public int getIconRes() {
        return iconRes;
    }

    public ListItem setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    /**
     * Icon drawable, if defined as a drawable.
     */
    public Drawable getIcon() {
        return iconDrawable;
    }

    public ListItem setIcon(Drawable icon) {
        this.iconDrawable = icon;
        return this;
    }

    public ListItem setIcon(Bitmap icon) {
        this.iconBitmap = icon;
        return this;
    }

    public ListItem setIconDrawable(Drawable icon) {
        return setIcon(icon);
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public ListItem setIconBitmap(Bitmap icon) {
        return setIcon(icon);
    }

    /**
     * Small icon that marks state of the item (e.g. installed).
     */
    public Drawable getStatusIcon() {
        return statusIcon;
    }

    public ListItem setStatusIcon(Drawable statusIcon) {
        this.statusIcon = statusIcon;
        return this;
    }

    // STATE & DATA

    public boolean isEnabled() {
        return enabled && !isHeader();
    }

    public ListItem setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public Object getData() {
        return data;
    }

    public ListItem setData(Object data) {
        this.data = data;
        return this;
    }

    // LOCATION

    /**
     * Set location of the item.
     */
    public ListItem setLocation(double latitude, double longitude) {
        this.hasLocation = true;
        this.latitude = latitude;
        this.longitude = longitude;
        return this;
    }

    /**
     * Same as {@link #setLocation(double, double)}.
     */
    public ListItem setCoordinates(double latitude, double longitude) {
        return setLocation(latitude, longitude);
    }

    public boolean hasLocation() {
        return hasLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Set distance (m) and bearing (degrees) of the item from the current location.
     */
    public ListItem setLocationInfo(float distance, float bearing) {
        this.distance = distance;
        this.bearing = bearing;
        return this;
    }

    /**
     * Compute distance and bearing of the item from certain location. Does nothing if the item
     * has no location.
     *
     * @param current current location
     */
    public void updateDistance(Location current) {
        if (!hasLocation || current == null) {
            return;
        }
        float[] res = new float[2];
        Location.distanceBetween(current.getLatitude(), current.getLongitude(),
                latitude, longitude, res);
        setLocationInfo(res[0], res[1]);
    }

    /**
     * Distance from the current location (m), {@code -1} if unknown.
     */
    public float getDistance() {
        return distance;
    }

    /**
     * Bearing from the current location (degrees).
     */
    public float getBearing() {
        return bearing;
    }

    @Override
    public String toString() {
        return getName();
    }
}
