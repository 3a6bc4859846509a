/*
 * Converts store and billing network DTOs into the domain models the library uses: the three
 * overrides serve ProductMapperProvider, and the companion holds a converter for subscription
 * transition params plus the constant-to-constant extensions the overrides call. Two pairs of
 * extensions share the names toProductSource and toSubscriptionPlan, and Kotlin picks one by the
 * receiver's DTO type, so store and billing sources land in their own ProductSource models. The
 * mapper holds no state, so calls need no order.
 */
package app.store.mapping

import com.dradenia.android.library.store.data.network.model.dto.product.PremiumItemDto
import com.dradenia.android.library.store.data.network.model.dto.product.SubscriptionPlanDto
import com.dradenia.android.library.store.data.network.model.dto.product.SubscriptionSourceDto
import com.dradenia.android.library.store.billing.data.network.model.dto.purchase.LoCoinProductPaymentDto
import com.dradenia.android.library.store.billing.data.network.model.dto.purchase.PremiumSubscriptionDto
import com.dradenia.android.library.store.billing.data.network.model.dto.product.SubscriptionPlanDto as BillingPlanDto
import com.dradenia.android.library.store.billing.data.network.model.dto.product.SubscriptionSourceDto as BillingSourceDto
import com.dradenia.android.library.store.billing.domain.model.product.ProductSource as BillingProductSource
import com.dradenia.android.library.store.billing.domain.model.purchase.SubscriptionState as BillingSubscriptionState
import com.dradenia.android.library.store.billing.data.network.model.dto.purchase.SubscriptionTransitionParamsDto
import com.dradenia.android.library.store.domain.model.product.ProductDefinition
import com.dradenia.android.library.store.domain.model.product.ProductSource
import com.dradenia.android.library.store.domain.model.product.ProductType
import com.dradenia.android.library.store.domain.model.product.SubscriptionPlan
import com.dradenia.android.library.store.domain.model.product.TimePeriod
import com.dradenia.android.library.store.billing.domain.model.purchase.ActiveSubscriptionParams
import com.dradenia.android.library.store.domain.model.purchase.ProductPurchaseInfo
import com.dradenia.android.library.store.domain.model.purchase.SubscriptionParams
import com.dradenia.android.library.store.domain.model.purchase.SubscriptionState

/**
 * Object for casting Store transfer objects to classes used inside.
 */
class StoreDtoMapper : ProductMapperProvider {

    /**
     * Source and plan go through the companion extensions matching the DTO field types; the state
     * code is decoded by the billing SubscriptionState, not the store one toSubscriptionParams
     * uses, and the times and auto-renew flag are copied as they are.
     */
    override fun toActiveSubscriptionParams(dto: PremiumSubscriptionDto): ActiveSubscriptionParams = ActiveSubscriptionParams(
        appType = dto.appType,
        productId = dto.productId,
        source = dto.subscriptionSource.toProductSource(),
        subscriptionPlan = dto.subscriptionPlan.toSubscriptionPlan(),
        subscriptionState = BillingSubscriptionState.fromCode(dto.subscriptionState),
        startTimeMillis = dto.startTimeMillis,
        expiryTimeMillis = dto.expiryTimeMillis,
        autoRenewing = dto.autoRenewing,
        autoResumeTimeMillis = dto.autoResumeTimeMillis
    )

    /**
     * Every item becomes a SUBSCRIPTION-type definition, whatever its source; the period code is
     * passed to TimePeriod.fromStoreCode and purchasable is copied from purchaseAble.
     */
    override fun toProductDefinition(dto: PremiumItemDto): ProductDefinition = ProductDefinition(
        productId = dto.productId,
        type = ProductType.SUBSCRIPTION,
        source = dto.subscriptionSource.toProductSource(),
        subscriptionPlan = dto.subscriptionPlan.toSubscriptionPlan(),
        timePeriod = TimePeriod.fromStoreCode(dto.subscriptionPeriod),
        purchasable = dto.purchaseAble
    )

    override fun toProductPurchaseInfo(definition: ProductDefinition, dto: LoCoinProductPaymentDto): ProductPurchaseInfo {
        // build necessary params
        val verified = (dto.acknowledgeState == "ACKNOWLEDGED")

        // create instance
        return ProductPurchaseInfo(
            product = definition,
            orderId = dto.paymentId,
            isAcknowledged = verified,
            originalJson = dto.payload
        )
    }

    // transformation method for subscription params
    companion object {

        /**
         * Being in the companion, this is called on the class without an instance and implements
         * nothing from ProductMapperProvider; the transitioned state goes through the store-model
         * SubscriptionState and all other fields are copied unchanged.
         */
        fun toSubscriptionParams(dto: SubscriptionTransitionParamsDto): SubscriptionParams = SubscriptionParams(
            productId = dto.productId,
            externalSubsId = dto.externalSubsId,
            startMillis = dto.startMillis,
            expiryMillisOriginal = dto.expiryMillisOriginal,
            expiryMillisTrans = dto.expiryMillisTrans,
            subscriptionStateTrans = SubscriptionState.fromCode(dto.subscriptionStateTrans),
            refundedLoCoinMicros = dto.refundedLoCoinMicros
        )

        /**
         * With no else branch, a constant added to SubscriptionSourceDto stops compilation until
         * it is mapped here; only this store model has an Apple store case.
         */
        fun SubscriptionSourceDto.toProductSource() = when (this) {
            SubscriptionSourceDto.UNDEFINED -> ProductSource.UNDEFINED
            SubscriptionSourceDto.APPLE_APP_STORE_SUBSCRIPTION -> ProductSource.APPLE_STORE_SUBSCRIPTION
            SubscriptionSourceDto.GOOGLE_PLAY_SUBSCRIPTION -> ProductSource.GOOGLE_STORE_SUBSCRIPTION
            SubscriptionSourceDto.GOOGLE_PLAY_IN_APP -> ProductSource.GOOGLE_STORE_IN_APP
            SubscriptionSourceDto.LOCOIN_PURCHASE -> ProductSource.LOCOIN_PURCHASE
            SubscriptionSourceDto.VOUCHER -> ProductSource.VOUCHER
        }

        /**
         * Each DTO plan maps to the domain plan of the same name, and a new DTO plan must be
         * mapped here before the code compiles.
         */
        fun SubscriptionPlanDto.toSubscriptionPlan() = when (this) {
            SubscriptionPlanDto.NONE -> SubscriptionPlan.NONE
            SubscriptionPlanDto.LOCUS_MAP_SILVER -> SubscriptionPlan.LOCUS_MAP_SILVER
            SubscriptionPlanDto.LOCUS_MAP_GOLD -> SubscriptionPlan.LOCUS_MAP_GOLD
            SubscriptionPlanDto.LOCUS_GIS_PREMIUM -> SubscriptionPlan.LOCUS_GIS_PREMIUM
        }

        /**
         * The source of an active subscription record, whose DTO and [ActiveSubscriptionParams]
         * use the billing model: the store's subscription and in-app sources keep their kind.
         */
        fun BillingSourceDto.toProductSource() = when (this) {
            BillingSourceDto.UNDEFINED -> BillingProductSource.UNDEFINED
            // The Google Play names become the store-neutral STORE_SUBSCRIPTION and STORE_IN_APP
            // of the billing model.
            BillingSourceDto.GOOGLE_PLAY_SUBSCRIPTION -> BillingProductSource.STORE_SUBSCRIPTION
            BillingSourceDto.GOOGLE_PLAY_IN_APP -> BillingProductSource.STORE_IN_APP
            BillingSourceDto.LOCOIN_PURCHASE -> BillingProductSource.LOCOIN_PURCHASE
            BillingSourceDto.VOUCHER -> BillingProductSource.VOUCHER
        }

        /**
         * The plan of an active subscription record; plans are one model for both.
         */
        fun BillingPlanDto.toSubscriptionPlan() = when (this) {
            BillingPlanDto.NONE -> SubscriptionPlan.NONE
            BillingPlanDto.LOCUS_MAP_SILVER -> SubscriptionPlan.LOCUS_MAP_SILVER
            BillingPlanDto.LOCUS_MAP_GOLD -> SubscriptionPlan.LOCUS_MAP_GOLD
            BillingPlanDto.LOCUS_GIS_PREMIUM -> SubscriptionPlan.LOCUS_GIS_PREMIUM
        }
    }
}
