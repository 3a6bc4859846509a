package flags

import app.poi3.PoiFlag
import app.poi3.PoiTriState

/**
 * One of the flags a store item may carry (children friendly, drinking water, ...), with the state
 * the item gives it; UNDEFINED until an item flag of this kind is found, and then no hint is shown
 * for it.
 */
class PoiFlagSlot(@JvmField val flag: PoiFlag) {
    @JvmField
    var state: PoiTriState = PoiTriState.UNDEFINED
}
