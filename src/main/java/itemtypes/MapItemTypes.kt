package itemtypes

import addmaps.MapProviderType
import app.helpers.resolveMapType
import app.nortarex.DualAdapterSubItem

/**
 * Map-manager item kinds, for the list screens that branch on the kind of the selected item.
 */
object MapItemTypes {

    /** Kind of map behind [item], from its extra data (see [DualAdapterSubItem.resolveMapType]). */
    @JvmStatic
    fun resolveMapType(item: DualAdapterSubItem): MapProviderType = item.resolveMapType()
}
