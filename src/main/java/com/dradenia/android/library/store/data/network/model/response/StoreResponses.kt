package com.dradenia.android.library.store.data.network.model.response

import com.dradenia.android.library.store.billing.data.network.model.dto.StatusEntityDto
import com.dradenia.android.library.store.billing.data.network.model.dto.purchase.PremiumSubscriptionDto
import com.dradenia.android.library.store.data.network.model.dto.product.InAppLoCoinItemDto
import com.dradenia.android.library.store.data.network.model.dto.product.PremiumItemDto
import com.dradenia.android.library.store.data.network.model.dto.profile.AvailableItemDto

/** Store server reply with the LoCoin packs sold as in-app products. */
class InAppLoCoinsItemsResponse {

    var items: List<InAppLoCoinItemDto> = emptyList()

    lateinit var responseStatus: StatusEntityDto

    override fun toString(): String {
        return "InAppLoCoinsItemsResponse[items: $items, responseStatus: $responseStatus]"
    }
}

/** Store server reply with premium items (subscriptions and products bought for LoCoins). */
class PremiumItemsResponse {

    var items: List<PremiumItemDto> = emptyList()

    lateinit var responseStatus: StatusEntityDto

    override fun toString(): String {
        return "PremiumItemsResponse[items: $items, responseStatus: $responseStatus]"
    }
}

/** The user's store profile as the server sends it. */
class UserProfileDto(
    val dradeniaUUID: String,
    val loCoins: Float,
    val remainingWelcomePresents: Int,
    val encryptKey: String,
    val availableItems: List<AvailableItemDto> = emptyList(),
    val premiumSubscriptions: List<PremiumSubscriptionDto> = emptyList()
) {

    override fun toString(): String {
        return "UserProfileDto[dradeniaUUID: $dradeniaUUID, loCoins: $loCoins, " +
                "remainingWelcomePresents: $remainingWelcomePresents, " +
                "availableItems: $availableItems, premiumSubscriptions: $premiumSubscriptions]"
    }
}

/** Store server reply with the user's store profile. */
class UserProfileResponse {

    lateinit var userProfile: UserProfileDto

    lateinit var responseStatus: StatusEntityDto

    override fun toString(): String {
        return "UserProfileResponse[responseStatus: $responseStatus]"
    }
}
