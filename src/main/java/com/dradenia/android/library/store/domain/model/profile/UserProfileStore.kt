package com.dradenia.android.library.store.domain.model.profile

import com.dradenia.android.library.store.billing.domain.model.purchase.ActiveSubscriptionParams

/**
 * Store profile of the signed-in user, as sent by the store server: the user's id, balance of
 * LoCoins, welcome presents still to claim, the key for the user's encrypted data, the items the
 * user owns and the active premium subscriptions.
 */
data class UserProfileStore(
    val userUuid: String,
    val loCoins: Float,
    val remainingWelcomePresents: Int,
    val encryptKey: String,
    val availableItems: Array<AvailableItem>,
    val premiumSubscriptions: Array<ActiveSubscriptionParams>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserProfileStore) return false
        return userUuid == other.userUuid
                && loCoins == other.loCoins
                && remainingWelcomePresents == other.remainingWelcomePresents
                && encryptKey == other.encryptKey
                && availableItems.contentEquals(other.availableItems)
                && premiumSubscriptions.contentEquals(other.premiumSubscriptions)
    }

    override fun hashCode(): Int {
        var result = userUuid.hashCode()
        result = 31 * result + loCoins.hashCode()
        result = 31 * result + remainingWelcomePresents
        result = 31 * result + encryptKey.hashCode()
        result = 31 * result + availableItems.contentHashCode()
        result = 31 * result + premiumSubscriptions.contentHashCode()
        return result
    }
}
