package app.nortarex;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Group item for use with DualList adapter. It is a class that represents
 * parent items of expandable list. Items contain list of sub items of type
 * {@link DualAdapterSubItem}.
 */
public final class DualAdapterGroup extends DualAdapterItem {
    /**
     * Type of item that is not displayed, an empty view is used instead.
     */
    public static final int TYPE_NO_VIEW = 0x02;
    /**
     * Special type of item representing subheader.
     */
    public static final int TYPE_SUBHEADER = 0x03;

    /**
     * The default 0 matches neither constant, so the group renders as a normal row.
     */
    public int groupType;

    /**
     * Children list.
     */
    public ArrayList children;

    /**
     * Flag specifying whether view is expanded in the list.
     */
    public boolean expanded;

    /**
     * Constructor implementation.
     *
     * @param itemId   item ID
     * @param sortValue item sort index
     * @param textName text of the item, empty text is used if not set
     * @param mainIcon main icon for item. If set to <code>null</code>, icon is hidden.
     */
    public DualAdapterGroup(String itemId, int sortValue, String textName, Bitmap mainIcon) {
        super(itemId, sortValue, textName, mainIcon);
        // Children must be DualAdapterSubItem, because the adapter casts them. Groups start
        // expanded.
        children = new ArrayList<>();
        expanded = true;
    }

}
