package features

import app.store.items.AbstractPurchaseItem

/**
 * Opens the unlock flow of a locked feature (OfflineRouter.canStart): tells the user, over the
 * current activity, that [item] is needed for the feature [featureKey]. It unlocks nothing; the
 * purchase item's own check decides.
 */
object FeatureGate {

    @JvmStatic
    fun openUnlock(item: AbstractPurchaseItem, featureKey: String) {
        AbstractPurchaseItem.dispatchAction(item, featureKey)
    }
}
