/*
 * Decides which map items pass, based on kind5. Kinds 0 and 1 accept only the single item that is
 * target. Other kinds pass every item except the two current-location items, which pass only while
 * the target flag is true.
 */
package app.contact

import app.overlay.MapItem
import app.overlay.RenderMode
import app.overlay.ItemFilter
import kotlin.jvm.internal.Ref

class MapItemFilter(val target: Any, val kind5: Int) : ItemFilter {

    override fun onItemRendered(item: MapItem?, renderMode: RenderMode?) {
        when (kind5) {
        1 -> {
        }

        2 -> {
        }
        else -> {
        }
        }
    }

    override fun matches(mapItem: MapItem): Boolean {
        return when (kind5) {
        // This is an identity comparison, so an item that is equal to target but a different
        // object does not match.
        0 -> mapItem === target

        1 -> mapItem === target

        else -> {
                val name = mapItem.itemName
                // current location items follow the shared flag, everything else passes
                if (name == "MAP_CURRENT_LOCATION_BASIC" || name == "MAP_CURRENT_LOCATION_EXTRA") {
                    (target as Ref.BooleanRef).element
                } else {
                    true
                }
            }
        }
    }

    /**
     * Returns false for every value of kind5.
     */
    override fun modeOfOperation(): Boolean {
        return when (kind5) {
        0 -> false

        1 -> false

        else -> false
        }
    }
}
