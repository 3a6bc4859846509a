package app.flow4

import app.result.ExternalResult
import com.dradenia.android.library.store.data.network.model.request.PrePurchaseRequestParams
import com.dradenia.android.library.store.domain.model.product.VoucherDetail
import com.dradenia.android.library.store.billing.domain.model.purchase.PrePurchaseParams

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
                    with(response.prePurchaseResultParams) {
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
                    with(response.voucherDetail) {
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
