package widgets

import app.store.items.AbstractPurchaseItem
import app.store.items.ItemRegistry

/**
 * Licence level the home-screen widgets need. The application assigns it at start
 * (ApplicationMap.initialize); until then the widgets need the highest tier.
 */
object WidgetLicences {

    @JvmField
    var requiredLevel: AbstractPurchaseItem = ItemRegistry.premiumPlusItem
}
