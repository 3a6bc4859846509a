package app

import android.content.Context
import app.settings.AppSettings
import app.store.items.AbstractPurchaseItem

/**
 * Runs the actions of the premium features (geocaching tools, field notes and logs, ...): the
 * action runs only while the premium lock ([AppSettings]) is unlocked; otherwise the user is told
 * that the feature with the given key is locked and nothing runs.
 */
class FeatureGuard private constructor(private val item: AbstractPurchaseItem) {

    /**
     * Runs [action] when the feature is unlocked, else shows the locked notice for [featureKey]
     * over [context].
     *
     * @return true when the action ran
     */
    fun runIfAllowed(featureKey: String, context: Context, action: () -> Any?): Boolean =
        item.checkAvailable(featureKey, context, action)

    companion object {
        private val instance = FeatureGuard(AppSettings.instance)

        /** The guard of the premium features. */
        @JvmStatic
        fun getInstance(): FeatureGuard = instance
    }
}
