package zenvario

import app.settings.AppSettings
import app.store.items.AbstractPurchaseItem

/** The ZenvaRio point alerts as a feature of the app. */
object ZenvaRioFeature {

    /** What starting the alerts needs: the premium licence ([AppSettings], unlocked only when owned). */
    @JvmStatic
    val requirements: AbstractPurchaseItem
        get() = AppSettings.instance
}
