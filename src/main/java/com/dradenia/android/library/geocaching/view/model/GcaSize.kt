package com.dradenia.android.library.geocaching.view.model

import com.dradenia.android.library.geocaching.R

/**
 * Enumeriation of all possible Geocache sizes.
 *
 * @param id
 * Local ID for this type. This ID is used internally during data calculations.
 * @param gcApiId
 * ID defined by GC API.
 * @param sortIndex
 * Index used by sorting method.
 * @param label
 * Label for current Geocache size.
 * @param labelShort
 * Short label for current Geocache size.
 * @param icon
 * Icon for current geocache size.
 * @param iconCustom
 * Name of a custom icon for current geocache size.
 * @param inGeocaching
 * Flag if this geocache size is useable on site Geocaching.com.
 * @param inOpenCaching
 * Flag if this geocache size is useable on site OpenCaching.com.
 */
enum class GcaSize(
        val id: Int,
        val gcApiId: Int,
        val sortIndex: Int,
        val label: Int,
        val labelShort: String,
        val icon: Int,
        val iconCustom: String,
        val inGeocaching: Boolean = true,
        val inOpenCaching: Boolean = true) {

    /**
     * 'id', 'gcApiId' and 'sortIndex' are separate numberings and must not be swapped. NOT_CHOSEN
     * is declared first but its 'sortIndex' of 8 sorts it last.
     */
    NOT_CHOSEN(0, 1, 8, R.string.gc_size_not_chosen, "?", R.drawable.var_gc_size_00, "size_not_choosen"),
    MICRO(1, 2, 1, R.string.gc_size_micro, "XS", R.drawable.var_gc_size_01, "size_micro"),
    /**
     * The API id differs from the local id here: 'id' 2, 'gcApiId' 8.
     */
    SMALL(2, 8, 2, R.string.gc_size_small, "S", R.drawable.var_gc_size_02, "size_small"),
    REGULAR(3, 3, 3, R.string.gc_size_regular, "M", R.drawable.var_gc_size_03, "size_regular"),
    LARGE(4, 4, 4, R.string.gc_size_large, "L", R.drawable.var_gc_size_04, "size_large"),
    /**
     * HUGE has no API id (-1) and is flagged 'inGeocaching = false'.
     */
    HUGE(5, -1, 5, R.string.gc_size_huge, "XL", R.drawable.var_gc_size_05, "size_huge", inGeocaching = false),
    /**
     * VIRTUAL has 'id' 7 but is declared before OTHER with 'id' 6. It reuses the NOT_CHOSEN icon.
     */
    VIRTUAL(7, 5, 6, R.string.gc_size_virtual, "V", R.drawable.var_gc_size_00, "size_virtual"),
    OTHER(6, 6, 7, R.string.gc_size_other, "X", R.drawable.var_gc_size_06, "size_other")

}
