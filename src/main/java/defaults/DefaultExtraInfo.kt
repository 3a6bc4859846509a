package defaults

import app.store.items.AbstractPurchaseItem
import app.store.items.ItemRegistry

/**
 * The purchase item that a drawer action reports when it has none of its own: the trial item, as
 * app.action4.Action2.getExtraInfo gives by default.
 */
val DefaultExtraInfo: AbstractPurchaseItem
    get() = ItemRegistry.getTrialItem()
