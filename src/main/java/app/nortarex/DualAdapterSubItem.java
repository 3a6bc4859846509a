package app.nortarex;

import android.graphics.Bitmap;

/**
 * Sub item for use with Multiple list adapter, child of {@link DualAdapterGroup}.
 */
public final class DualAdapterSubItem extends DualAdapterItem {
    /**
     * Do not show.
     */
    public static final int TYPE_NONE = 1;
    /**
     * Show menu button.
     */
    public static final int TYPE_MENU = 2;

    /**
     * TYPE_NONE or TYPE_MENU. Any other value prints as "null" in toString and leaves the
     * adapter's right-side views unchanged.
     */
    public int rightItemType;
    /**
     * Linked object
     */
    public Object extraData;
    /**
     * Integer value
     */
    public Integer extraId;

    /**
     * Constructor implementation.
     *
     * @param itemId     item ID
     * @param sortValue item sort index
     * @param textName  text of the item, empty text is used if not set
     * @param mainIcon  main icon for item. If set to <code>null</code>, icon is
     *                  hidden.
     */
    public DualAdapterSubItem(String itemId, int sortValue, CharSequence textName, Bitmap mainIcon) {
        super(itemId, sortValue, textName, mainIcon);
        // By default the right button is hidden.
        rightItemType = TYPE_NONE;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DualAdapterItemSub [");
        // Includes all base item fields.
        builder.append("parent: ").append(super.toString());
        builder.append(", extra01: ").append(extraData);
        builder.append(", extra02: ").append(extraId);
        builder.append(", rightItem: ");
        switch (rightItemType) {
            case TYPE_NONE:
                builder.append("NONE");
                break;
            case TYPE_MENU:
                builder.append("MENU");
                break;
            default:
                builder.append("null");
                break;
        }
        builder.append("]");

        return builder.toString();
    }
}
