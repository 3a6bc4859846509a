package locus

import app.locus.util2.FeatureFlags

/**
 * Whether this build offers the store: its `param_store_allow` flag (FeatureFlags' flag 12, which
 * StoreActivity and the add-maps screens check before they show the store).
 */
object StoreAccess {

    @JvmStatic
    fun isAllowed(): Boolean = FeatureFlags.isSettingFlag12()
}
