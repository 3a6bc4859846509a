package gate

import app.store.items.AbstractPurchaseItem

/** Runs the actions of features that are locked behind a requirement (a licence tier and the like). */
object FeatureGate {

    /**
     * Runs [action] when [requirement] holds; otherwise tells the user that the feature
     * ([featureKey]) is locked and runs nothing ([AbstractPurchaseItem.runIfAllowed]).
     */
    @JvmStatic
    fun runIfAllowed(requirement: AbstractPurchaseItem, featureKey: String, action: () -> Any?) {
        AbstractPurchaseItem.runIfAllowed(requirement, featureKey, action)
    }
}
