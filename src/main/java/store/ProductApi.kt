package store

import app.flow4.LoCoinProductType
import com.dradenia.android.library.store.billing.data.network.model.request.PrePurchaseRequestParams
import com.dradenia.android.library.store.billing.data.network.model.response.GetSubscriptionsResponse
import com.dradenia.android.library.store.billing.data.network.model.response.PendingPurchasesResponse
import com.dradenia.android.library.store.billing.data.network.model.response.PrePurchaseParamsResponse
import com.dradenia.android.library.store.billing.data.network.model.response.ProductsForLcDetailsResponse
import com.dradenia.android.library.store.billing.data.network.model.response.VoucherDetailResponse
import com.dradenia.android.library.store.data.network.model.response.InAppLoCoinsItemsResponse
import com.dradenia.android.library.store.data.network.model.response.PremiumItemsResponse
import com.dradenia.android.library.store.data.network.model.response.UserProfileResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit client of the Store server (products, purchases and the user's store profile), built
 * against the los_uri_store base URI by [app.draw2.DependencyFactory]. Paths are relative, so
 * they resolve under the path of that base URI.
 */
internal interface ProductApi {

    /** LoCoin packs sold as in-app products of the store the app was installed from. */
    @GET("products/locoins")
    suspend fun getInAppLoCoinsItems(): InAppLoCoinsItemsResponse

    /** Premium items (subscriptions) offered to the user. */
    @GET("products/premium")
    suspend fun getPremiumItems(): PremiumItemsResponse

    /** Products of the given [type] sold for LoCoins. */
    @GET("products/lc")
    suspend fun getProductsForLc(@Query("type") type: LoCoinProductType): PremiumItemsResponse

    /** Names, descriptions and LoCoin prices of the products [productIds]. */
    @POST("products/lc/details")
    suspend fun getProductsForLcDetails(@Body productIds: List<String>): ProductsForLcDetailsResponse

    /** LoCoin payments of the user that are not consumed yet. */
    @GET("purchases/pending")
    suspend fun getPendingPurchases(): PendingPurchasesResponse

    /** Current subscriptions of the user. */
    @GET("user/subscriptions")
    suspend fun getSubscriptions(): GetSubscriptionsResponse

    /** The user's store profile: LoCoins, available items and subscriptions. */
    @GET("user/profile")
    suspend fun getUserProfile(): UserProfileResponse

    /** Parameters needed before a subscription is bought. */
    @POST("purchases/prepurchase")
    suspend fun getPrePurchaseParams(@Body params: PrePurchaseRequestParams): PrePurchaseParamsResponse

    /** Detail of the voucher [voucherCode]. */
    @GET("vouchers/detail")
    suspend fun getVoucherDetail(@Query("code") voucherCode: String): VoucherDetailResponse
}
