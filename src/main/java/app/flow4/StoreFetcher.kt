package app.flow4

import app.resource.BackupResult
import app.result.ExternalResult
import com.dradenia.android.library.store.data.network.model.dto.profile.AvailableItemDto
import com.dradenia.android.library.store.domain.model.product.ProductDefinition
import com.dradenia.android.library.store.domain.model.product.ProductSource
import com.dradenia.android.library.store.domain.model.product.ProductType
import com.dradenia.android.library.store.domain.model.profile.AvailableItem
import com.dradenia.android.library.store.domain.model.profile.UserProfileStore

/**
 * Runs one store request chosen by variant and maps its response to domain models. A success
 * status gives ExternalResult.Success, and any other status gives whatever mapError returns for
 * it.
 */
internal class StoreFetcher(private val repository: ProductRepository, private val variant: Int) {

    companion object {
        /** Variant of the user profile request (any variant other than 0, 1 and 2). */
        const val USER_PROFILE = 3
    }

    /** Runs the request, as [fetch]: its mapped result or the server's error. */
    suspend fun load(): BackupResult = fetch() as BackupResult

    /**
     * Any variant above 2, or below 0, falls through to the user profile request.
     */
    suspend fun fetch(): Any? {
        // Selects the request by index: 0 in-app LoCoins items, 1 premium items,
        // 2 subscriptions, else user profile.
        return when (variant) {
            0 -> {
                val response = repository.api.getInAppLoCoinsItems()
                if (response.responseStatus.isSuccess()) {
                    // Maps the data model to a domain model.
                    with(response.items) {
                        // LoCoins items skip the mapper. Each item keeps only its sku and is
                        // always typed as an in-app product from the Google store.
                        val products = map {
                            ProductDefinition(
                                productId = it.sku,
                                type = ProductType.IN_APP,
                                source = ProductSource.GOOGLE_STORE_IN_APP
                            )
                        }
                        ExternalResult.Success(products)
                    }
                } else {
                    // Maps the error status to an error result.
                    val error = ProductRepository.toErrorResult(response.responseStatus)
                    error
                }
            }

            1 -> {
                val response = repository.api.getPremiumItems()
                if (response.responseStatus.isSuccess()) {
                    // Maps the data model to a domain model.
                    with(response.items) {
                        val products = map { repository.mapper.toProductDefinition(it) }
                        ExternalResult.Success(products)
                    }
                } else {
                    // Maps the error status to an error result.
                    val error = ProductRepository.toErrorResult(response.responseStatus)
                    error
                }
            }

            2 -> {
                val response = repository.api.getSubscriptions()
                // A null subscription list is treated as empty, so a success status with no
                // subscriptions still yields a success with an empty list.
                if (response.responseStatus.isSuccess()) {
                    // Maps the data model to a domain model.
                    with(response.userPremiumSubscriptions.orEmpty()) {
                        val products = map { repository.mapper.toActiveSubscriptionParams(it) }
                        ExternalResult.Success(products)
                    }
                } else {
                    // Maps the error status to an error result.
                    val error = ProductRepository.toErrorResult(response.responseStatus)
                    error
                }
            }

            else -> {
                val response = repository.api.getUserProfile()
                if (response.responseStatus.isSuccess()) {
                    // Maps the data model to a domain model.
                    val mapper = repository.mapper
                    with(response.userProfile) {
                        // This when has no else branch, so a new AvailableItemDto subtype needs
                        // its own branch here before it will compile.
                        val items = availableItems.map { jsonItem ->
                            when (jsonItem) {
                                is AvailableItemDto.Purchase -> {
                                    AvailableItem.Purchase(
                                        itemId = jsonItem.itemId,
                                        itemVersionId = jsonItem.itemVersionId,
                                        validUntil = jsonItem.validUntil
                                    )
                                }

                                is AvailableItemDto.Subscription -> {
                                    AvailableItem.Subscription(
                                        itemId = jsonItem.itemId,
                                        subscriptionPeriod = jsonItem.subscriptionPeriod,
                                        expiryTimeMillis = jsonItem.expiryTimeMillis
                                    )
                                }
                            }
                        }
                        val subscriptionParams = premiumSubscriptions.map { json ->
                            mapper.toActiveSubscriptionParams(json)
                        }
                        // dradeniaUUID is stored as userUuid. Both lists become arrays in response
                        // order.
                        ExternalResult.Success(
                            UserProfileStore(
                                userUuid = dradeniaUUID,
                                loCoins = loCoins,
                                remainingWelcomePresents = remainingWelcomePresents,
                                encryptKey = encryptKey,
                                availableItems = items.toTypedArray(),
                                premiumSubscriptions = subscriptionParams.toTypedArray()
                            )
                        )
                    }
                } else {
                    // Maps the error status to an error result.
                    val error = ProductRepository.toErrorResult(response.responseStatus)
                    error
                }
            }
        }
    }
}
