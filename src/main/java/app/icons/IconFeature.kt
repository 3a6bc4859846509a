package app.icons

import app.settings.AppSettings
import app.store.items.AbstractPurchaseItem

/**
 * Lock of changing the icons of points (ContentActionLambda 5): the premium lock, which the app's
 * other feature locks (geocaching, elevation, logs, ...) are too (see [AppSettings]). While it is
 * locked, the action shows the purchase offer instead (handleAction2).
 */
object IconFeature {

    @JvmField
    val purchaseItem: AbstractPurchaseItem = AppSettings.instance
}
