package gates

import app.store.items.AbstractPurchaseItem
import app.store.items.ItemRegistry

/**
 * Licence level the point and track features of the map need (styles, import, export, sharing,
 * search). The application assigns the levels at start (ApplicationMap.initialize); until then
 * every feature needs the highest tier.
 */
object MapFeatureLicences {

    @JvmField
    var pointStyles: AbstractPurchaseItem = ItemRegistry.premiumPlusItem

    @JvmField
    var trackStyles: AbstractPurchaseItem = ItemRegistry.premiumPlusItem

    @JvmField
    var pointExport: AbstractPurchaseItem = ItemRegistry.premiumPlusItem

    @JvmField
    var trackImport: AbstractPurchaseItem = ItemRegistry.premiumPlusItem

    @JvmField
    var trackExport: AbstractPurchaseItem = ItemRegistry.premiumPlusItem

    @JvmField
    var pointSharing: AbstractPurchaseItem = ItemRegistry.premiumPlusItem

    @JvmField
    var pointImport: AbstractPurchaseItem = ItemRegistry.premiumPlusItem

    @JvmField
    var trackSharing: AbstractPurchaseItem = ItemRegistry.premiumPlusItem

    @JvmField
    var pointSearch: AbstractPurchaseItem = ItemRegistry.premiumPlusItem

    @JvmField
    var trackSearch: AbstractPurchaseItem = ItemRegistry.premiumPlusItem
}
