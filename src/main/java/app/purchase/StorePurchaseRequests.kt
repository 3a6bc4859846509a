@file:JvmName("StorePurchaseRequests")

package app.purchase

import app.api.RetrofitFactory
import app.dispatch15.AppServices
import app.flow4.ProductRepository
import app.flow4.productDetailsLambda
import app.resource.BackupResult
import app.resource.BackupSuccess
import com.dradenia.android.library.core.utils.data.UtilsJsonK
import com.dradenia.android.library.store.billing.data.network.model.response.PurchasePremiumLcResponse
import com.dradenia.android.library.store.domain.model.product.ProductDefinition
import com.dradenia.android.library.store.domain.model.purchase.PurchasePremiumForLoCoinsParams
import com.dradenia.android.library.store.domain.model.purchase.RedeemVoucherParams
import retrofit2.http.Body
import retrofit2.http.POST

// The store requests that PurchaseDispatcher runs for its built kinds, in the form its Java
// switch calls them (suspend functions: the continuation is the last argument).

/**
 * The product details (type 0, PurchaseDispatcher kind 2) or the pending LoCoin purchases (any
 * other type, kind 6) of [definitions], with the store requests' error handling: an exception
 * comes back as an error result.
 */
suspend fun productDetails(type: Int, definitions: List<ProductDefinition>): BackupResult =
    RetrofitFactory.executeSuspend { productDetailsLambda(type, definitions) }

/** Buys [params]' product for LoCoins (PurchaseDispatcher kind 5); the result holds its purchase. */
suspend fun purchaseForLoCoins(params: PurchasePremiumForLoCoinsParams): BackupResult =
    RetrofitFactory.executeSuspend {
        val request = LoCoinPurchaseRequest(params.product.productId, params.payload)
        toPurchaseResult(params.product, purchaseApi.purchaseForLoCoins(request))
    }

/** Redeems [params]' voucher for its product (PurchaseDispatcher kind 7); the result holds the purchase. */
suspend fun redeemVoucher(params: RedeemVoucherParams): BackupResult =
    RetrofitFactory.executeSuspend {
        val request = VoucherRedeemRequest(params.product.productId, params.voucherCode, params.packageName, params.payload)
        toPurchaseResult(params.product, purchaseApi.redeemVoucher(request))
    }

/**
 * The Store server's purchase requests. No file of this version gives their server or paths
 * (ProductApi has only the read requests): from the lead's decision they go to a host under the
 * reserved `.example` domain, which never answers, so a purchase ends in the network error and the
 * app stays unpaid. The bodies carry the params' fields; the reply is the server's LoCoin purchase
 * reply (PurchasePremiumLcResponse), the one reply type the files give for a purchase.
 */
internal interface StorePurchaseApi {

    @POST("purchases/locoins")
    suspend fun purchaseForLoCoins(@Body request: LoCoinPurchaseRequest): PurchasePremiumLcResponse

    @POST("vouchers/redeem")
    suspend fun redeemVoucher(@Body request: VoucherRedeemRequest): PurchasePremiumLcResponse
}

/** Body of a LoCoin purchase: the product and the store payload. */
internal class LoCoinPurchaseRequest(val productId: String, val payload: String)

/** Body of a voucher redemption: the product, the voucher, the app's package and the payload. */
internal class VoucherRedeemRequest(
    val productId: String,
    val voucherCode: String,
    val packageName: String,
    val payload: String,
)

private const val STORE_PURCHASES_URL = "https://store-purchases.example/api/"

private val purchaseApi: StorePurchaseApi by lazy {
    RetrofitFactory.create(STORE_PURCHASES_URL, UtilsJsonK.jsonAdapter(), null)
        .create(StorePurchaseApi::class.java)
}

/** The purchase of [product] that the server's reply assigns, or the reply's error. */
private fun toPurchaseResult(product: ProductDefinition, response: PurchasePremiumLcResponse): BackupResult {
    val payment = response.loCoinProductPayment
    return if (response.responseStatus.isSuccess && payment != null) {
        BackupSuccess(AppServices.getPurchaseMapperProvider().toProductPurchaseInfo(product, payment))
    } else {
        ProductRepository.toErrorResult(response.responseStatus)
    }
}
