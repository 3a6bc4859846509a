package app.flow4

import app.result.ExternalResult
import com.dradenia.android.library.store.billing.data.network.model.request.PrePurchaseRequestParams
import com.dradenia.android.library.store.domain.model.product.VoucherDetail
import com.dradenia.android.library.store.billing.domain.model.purchase.PrePurchaseParams
import com.dradenia.android.library.store.billing.domain.model.purchase.SubscriptionParams
import com.dradenia.android.library.store.billing.domain.model.purchase.SubscriptionState
import com.dradenia.android.library.store.billing.data.network.model.dto.purchase.SubscriptionTransitionParamsDto
import com.dradenia.android.library.store.billing.data.network.model.dto.product.PremiumItemDto as BillingPremiumItemDto
import com.dradenia.android.library.store.data.network.model.dto.product.PremiumItemDto
import com.dradenia.android.library.store.data.network.model.dto.product.SubscriptionPlanDto
import com.dradenia.android.library.store.data.network.model.dto.product.SubscriptionSourceDto
import com.dradenia.android.library.store.domain.model.product.ProductDefinition
import app.store.mapping.ProductMapperProvider

/**
 * Runs one of two store requests, both keyed by value. A success status gives
 * ExternalResult.Success, and any other status gives whatever mapError returns for it.
 */
internal class PurchaseFlow(private val repository: ProductRepository, private val value: String, private val variant: Int) {
    suspend fun execute(): Any? {
        // Selects the request by index: 0 pre-purchase parameters, else voucher detail.
        return when (variant) {
            // The value is sent as pre-purchase request parameters. Every variant other than 0
            // asks for voucher detail instead.
            0 -> {
                val response = repository.api.getPrePurchaseParams(PrePurchaseRequestParams(value))
                if (response.responseStatus.isSuccess()) {
                    // Maps the data model to a domain model.
                    val mapper = repository.mapper
                    // The current and next subscription parameters go through the same mapper, and
                    // the array keeps the order of the response.
                    with(response.prePurchaseResultParams!!) {
                        ExternalResult.Success(
                            PrePurchaseParams(
                                payload,
                                computeTransitionInGooglePlay,
                                currentSubsParams.map { mapper.toSubscriptionParams(it) }.toTypedArray(),
                                mapper.toSubscriptionParams(nextSubsParams)
                            )
                        )
                    }
                } else {
                    val error = repository.mapError(response.responseStatus)
                    error
                }
            }

            else -> {
                val response = repository.api.getVoucherDetail(value)
                if (response.responseStatus.isSuccess()) {
                    // Maps the data model to a domain model.
                    val mapper = repository.mapper
                    with(response.voucherDetail!!) {
                        // A missing premiumItem leaves the voucher without an item instead of
                        // failing the whole result.
                        val product = premiumItem?.let { mapper.toProductDefinition(it) }
                        ExternalResult.Success(
                            VoucherDetail(
                                voucherCode = voucherCode,
                                name = name,
                                type = voucherType,
                                loCoins = loCoins,
                                premiumItem = product
                            )
                        )
                    }
                } else {
                    val error = repository.mapError(response.responseStatus)
                    error
                }
            }
        }
    }
}

// from its callers: a success status carries its data; a missing one throws here and the callers' RetrofitFactory
// wrapper turns it into a BackupError (code 0), so the `!!` above never reaches the screens.

/**
 * The subscription transition in the billing model that [PrePurchaseParams] holds; the same fields as
 * StoreDtoMapper.toSubscriptionParams, whose result is the store model's SubscriptionParams.
 */
private fun ProductMapperProvider.toSubscriptionParams(dto: SubscriptionTransitionParamsDto): SubscriptionParams =
    SubscriptionParams(
        productId = dto.productId,
        externalSubsId = dto.externalSubsId,
        startMillis = dto.startMillis,
        expiryMillisOriginal = dto.expiryMillisOriginal,
        expiryMillisTrans = dto.expiryMillisTrans,
        subscriptionStateTrans = SubscriptionState.fromCode(dto.subscriptionStateTrans),
        refundedLoCoinMicros = dto.refundedLoCoinMicros
    )

/**
 * The voucher response carries the billing model's premium item; it goes through the mapper as the store
 * model's item (same fields, enum constants matched by name; the billing item's hasTrial has no place there).
 */
private fun ProductMapperProvider.toProductDefinition(dto: BillingPremiumItemDto): ProductDefinition =
    toProductDefinition(
        PremiumItemDto(
            productId = dto.productId,
            subscriptionSource = SubscriptionSourceDto.valueOf(dto.subscriptionSource.name),
            subscriptionPlan = SubscriptionPlanDto.valueOf(dto.subscriptionPlan.name),
            subscriptionPeriod = dto.subscriptionPeriod,
            purchaseAble = dto.purchaseAble
        )
    )
