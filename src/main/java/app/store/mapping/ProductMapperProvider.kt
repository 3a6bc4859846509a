package app.store.mapping

import com.dradenia.android.library.store.billing.domain.model.purchase.ActiveSubscriptionParams
import com.dradenia.android.library.store.data.network.model.dto.product.PremiumItemDto
import com.dradenia.android.library.store.billing.data.network.model.dto.purchase.LoCoinProductPaymentDto
import com.dradenia.android.library.store.billing.data.network.model.dto.purchase.PremiumSubscriptionDto
import com.dradenia.android.library.store.domain.model.product.ProductDefinition
import com.dradenia.android.library.store.domain.model.purchase.ProductPurchaseInfo

/**
 * Maps the Store server's transfer objects to the classes used inside the app.
 */
interface ProductMapperProvider {

    /** Active subscription of the user, from the server's subscription record. */
    fun toActiveSubscriptionParams(dto: PremiumSubscriptionDto): ActiveSubscriptionParams

    /** Definition of a purchasable subscription product, from the server's product item. */
    fun toProductDefinition(dto: PremiumItemDto): ProductDefinition

    /** Purchase of the product [definition] paid in LoCoins, from the server's payment record. */
    fun toProductPurchaseInfo(definition: ProductDefinition, dto: LoCoinProductPaymentDto): ProductPurchaseInfo
}
