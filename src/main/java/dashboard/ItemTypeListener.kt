package dashboard

/** The dashboard's item-type chooser: told of the chosen type, and asks which types are shown. */
interface ItemTypeListener {
    fun onItemTypeSelected(itemType: Int)

    fun hasItemOfType(itemType: Int): Boolean
}
