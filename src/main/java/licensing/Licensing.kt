package licensing

import app.settings.AppSettings
import app.store.items.AbstractPurchaseItem

/**
 * Whether the paid version's features are available: the premium lock of [AppSettings], which is
 * unlocked only when the billing has confirmed the premium tier (locked otherwise).
 */
class Licensing private constructor(private val lock: AbstractPurchaseItem) {

    /** True only while the premium tier is owned. */
    fun isPaidVersion(): Boolean = lock.isUnlocked()

    companion object {
        @JvmField
        val instance = Licensing(AppSettings.instance)
    }
}
