package selection

/** Told of the items that the user chose; [success] false when choosing failed. */
interface SelectionListener {
    fun onItemsSelected(items: List<*>, success: Boolean)
}
