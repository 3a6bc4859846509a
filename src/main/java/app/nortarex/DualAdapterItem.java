package app.nortarex;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

/**
 * Parent class for implementation in Multiple list adapter. It is not suggested to use class itself
 * but child classes are more influent for use.
 */
public abstract class DualAdapterItem implements Comparable {
    /**
     * Unique item ID.
     */
    public final String itemId;
    /**
     * Field used to store sort value of item.
     */
    public int sortValue;
    /**
     * Item name.
     */
    public final CharSequence name;
    /**
     * Item description. Can be null.
     */
    public CharSequence desc;
    /**
     * Top right information. Can be null.
     */
    public CharSequence textInfo;
    /**
     * Image, specified via Bitmap.
     */
    public Bitmap imageBitmap;
    /**
     * Resource for item icon, 0 if not set.
     */
    public int imageRes;
    /**
     * Item icon resource string ID.
     */
    public String imageUri;
    /**
     * Enabled items are drawn in accent and counted on their group row.
     */
    public boolean enabled;

    /**
     * A null or empty name becomes "". desc and textInfo start empty rather than null.
     */
    public DualAdapterItem(String itemId, int sortValue, CharSequence name, Bitmap bitmap) {
        this.itemId = itemId;
        this.sortValue = sortValue;
        this.name = (TextUtils.isEmpty(name)) ? "" : name;
        this.desc = "";
        this.textInfo = "";
        setImage(bitmap);
    }

    /**
     * Appends text to description, optionally only when it is not already contained.
     *
     * @param value text to add to description
     * @param checkIfExists if set to <code>true</code>, text is not added when the
     *                      description already contains it
     */
    public final void appendDesc(String value, boolean checkIfExists) {
        // A null or empty value leaves desc unchanged.
        if (value == null || value.length() == 0) {
            return;
        }

        if (checkIfExists) {
            CharSequence desc2 = desc;
            if (desc2 != null && desc2.toString().contains(value)) {
                return;
            }
        }
        // For example, desc "A" plus "B" gives "A, B", and an empty desc gives just "B".
        // checkIfExists matches substrings, so "A" is skipped when desc is "AB".
        SpannableStringBuilder text = new SpannableStringBuilder(desc);
        if (text.length() > 0) {
            text.append(", ");
        }
        text.append(value);
        desc = text;
    }

    /**
     * Method that allows setting image for dual list. Currently, only Bitmaps are supported.
     *
     * @param imageBit bitmap to be set
     */
    public final void setImage(Bitmap imageBit) {
        // Clears the resource and URI so the bitmap is the only image source.
        imageRes = 0;
        imageUri = null;
        imageBitmap = imageBit;
    }

    @Override
    public final int compareTo(Object compare) {
        DualAdapterItem temp = (DualAdapterItem) compare;
        if (sortValue != temp.sortValue) {
            // Lower sortValue sorts first. Equal values are ordered by name, ignoring case.
            return sortValue - temp.sortValue;
        }
        return name.toString().compareToIgnoreCase(temp.name.toString());
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("DualAdapterItem [");
        builder.append("id: ").append(itemId);
        builder.append(", name: ").append(name);
        builder.append(", desc: ").append(desc);
        builder.append(", textInfo: ").append(textInfo);
        builder.append(", imageBit: ").append(imageBitmap);
        builder.append(", imageRes: ").append(imageRes);
        builder.append(", imageUri: ").append(imageUri);
        builder.append(", enabled: ").append(enabled);
        builder.append(", sortValue: ").append(sortValue);
        builder.append("]");

        return builder.toString();
    }
}
