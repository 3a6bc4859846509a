package app.poi3;

import weltatra.android.locus.R;

/**
 * Each flag pairs a display-name string resource with an icon drawable resource; constant order
 * fixes each ordinal().
 */
public enum PoiFlag {

    CHILDREN_FRIENDLY(R.string.item_flag_children_friendly, R.drawable.ic_symbol_children_friendly),
    DRINKING_WATER(R.string.item_flag_drinking_water, R.drawable.ic_symbol_drinking_water),
    PUBLIC_TRANSPORT(R.string.item_flag_public_transport, R.drawable.ic_type_public_transport),
    REFRESHMENTS(R.string.item_flag_refreshments, R.drawable.ic_symbol_refreshment);


    /**
     * String resource id used for displaying item name.
     */
    public final int nameRes;

    /**
     * Drawable resource id of the item icon.
     */
    public final int iconRes;

    PoiFlag(int nameRes, int iconRes) {
        this.nameRes = nameRes;
        this.iconRes = iconRes;
    }
}
