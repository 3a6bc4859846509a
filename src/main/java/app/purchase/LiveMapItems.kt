package app.purchase

import app.settings.AppSettings
import app.store.items.AbstractPurchaseItem

/**
 * The licence item that the geocaching live map action requires (Action2.getExtraInfo).
 *
 * The live map is one of the geocaching tools, which come with the premium licence; the project
 * knows that lock as [AppSettings] (also under `purchaseItem`, `geocachingFeature`, ...). This
 * object only names it for the live map; the check itself stays with the lock.
 */
object LiveMapItems {

    @JvmField
    val purchaseItem: AbstractPurchaseItem = AppSettings.geocachingFeature
}
