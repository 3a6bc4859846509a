package licensing

import app.store.items.AbstractPurchaseItem
import app.store.items.ItemRegistry

/**
 * Licence level each app feature needs. The application assigns the levels at start
 * (ApplicationMap.initialize); a feature is usable when its level is unlocked
 * (AbstractPurchaseItem.isUnlocked), so a level the billing has not confirmed keeps it locked.
 * Until the application assigns them, every feature needs the highest tier.
 */
object FeatureLicences {

    @JvmField
    var elbeDor: AbstractPurchaseItem = ItemRegistry.premiumPlusItem

    @JvmField
    var liveTracking: AbstractPurchaseItem = ItemRegistry.premiumPlusItem

    @JvmField
    var offlineAddresses: AbstractPurchaseItem = ItemRegistry.premiumPlusItem

    @JvmField
    var mapShading: AbstractPurchaseItem = ItemRegistry.premiumPlusItem

    @JvmField
    var mapOverlays: AbstractPurchaseItem = ItemRegistry.premiumPlusItem

    @JvmField
    var trackStatistics: AbstractPurchaseItem = ItemRegistry.premiumPlusItem

    @JvmField
    var guidance: AbstractPurchaseItem = ItemRegistry.premiumPlusItem

    @JvmField
    var navigation: AbstractPurchaseItem = ItemRegistry.premiumPlusItem

    @JvmField
    var wmsMaps: AbstractPurchaseItem = ItemRegistry.premiumPlusItem

    @JvmField
    var routePlanning: AbstractPurchaseItem = ItemRegistry.premiumPlusItem

    @JvmField
    var geocaching: AbstractPurchaseItem = ItemRegistry.premiumPlusItem

    @JvmField
    var backup: AbstractPurchaseItem = ItemRegistry.premiumPlusItem

    @JvmField
    var vectorMaps: AbstractPurchaseItem = ItemRegistry.premiumPlusItem
}
