package app.poi.folder

import app.listing.ListItemParams
import app.nortarex.DualAdapterGroup
import app.nortarex.DualAdapterSubItem

// Setter forms of the public fields of the DualList items, as PoiChooserFragment builds its groups.

/** Sets [DualAdapterGroup.groupType] (for example [DualAdapterGroup.TYPE_SUBHEADER]). */
internal fun DualAdapterGroup.setGroupType(type: Int) {
    groupType = type
}

/** Sets whether the group is shown expanded. */
internal fun DualAdapterGroup.setExpanded(expanded: Boolean) {
    this.expanded = expanded
}

/** Sets [DualAdapterSubItem.rightItemType] ([DualAdapterSubItem.TYPE_NONE] or [DualAdapterSubItem.TYPE_MENU]). */
internal fun DualAdapterSubItem.setRightItemType(type: Int) {
    rightItemType = type
}

/** Sets the data the item carries ([PoiFolderArgs] for the POI chooser). */
internal fun DualAdapterSubItem.setExtraData(data: Any?) {
    extraData = data
}

/** A separator row of a grouped map list: the area sub-header [ListItemParams.isSubHeader]. */
internal fun ListItemParams.isSeparator(): Boolean = isSubHeader()
