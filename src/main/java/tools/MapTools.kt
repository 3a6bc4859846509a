package tools

import app.store.items.AbstractPurchaseItem
import app.store.items.ItemRegistry

/**
 * The measuring tools of the map (elevation, distance, area) and the licence level each needs.
 * The application assigns the levels at start (ApplicationMap.initialize).
 */
object MapTools {

    /**
     * One map tool; [requiredLevel] is the licence the user needs to use it (the highest tier
     * until the application assigns it).
     */
    class Tool(@JvmField val name: String) {

        @JvmField
        var requiredLevel: AbstractPurchaseItem = ItemRegistry.premiumPlusItem
    }

    @JvmField
    val elevationTool = Tool("elevation")

    @JvmField
    val distanceTool = Tool("distance")

    @JvmField
    val areaTool = Tool("area")
}
