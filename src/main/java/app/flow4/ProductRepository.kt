package app.flow4

import app.api.RetrofitFactory
import app.dispatch15.AppServices
import app.logging.LogCategories
import app.resource.BackupError as LcError
import app.resource.BackupResult as LcResult
import app.resource.BackupSuccess as LcSuccess
import com.dradenia.android.library.store.billing.data.network.model.dto.StatusEntityDto
import com.dradenia.android.library.store.domain.model.product.ProductDefinition
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logD
import app.store.mapping.ProductMapperProvider
import store.ProductApi

internal class ProductRepository {

    companion object {

        /**
         * Keeps the server's status code and message; reason is always 4 for these failures.
         */
        fun toErrorResult(responseStatus: StatusEntityDto): LcError {
            return LcError(
                responseCode = responseStatus.code,
                reason = 4,
                errorDefaultMessage = responseStatus.message
            )
        }

        fun getProductApi() = AppServices.getProductApi()

        fun getPurchaseApi() = AppServices.getPurchaseMapperProvider()
    }

    /** The Store server client. */
    val api: ProductApi
        get() = getProductApi()

    /** Maps the Store server's transfer objects to domain models. */
    val mapper: ProductMapperProvider
        get() = getPurchaseApi()

    /** The error result for a failed [responseStatus] of the Store server. */
    fun mapError(responseStatus: StatusEntityDto): LcError = toErrorResult(responseStatus)

    /**
     * Addon products load first, then maps. If the addon request fails, its error is returned as
     * is and maps are never requested.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun getProducts2(): LcResult {
        // load twice - addon and map products
        val addonResponse = RetrofitFactory.executeSuspend {
            getProductApi().getProductsForLcType(LoCoinProductType.ADDON)
        }
        if (addonResponse !is LcSuccess) return addonResponse

        val mapsResponse = RetrofitFactory.executeSuspend {
            getProductApi().getProductsForLcType(LoCoinProductType.MAPS)
        }
        if (mapsResponse !is LcSuccess) return mapsResponse

        // merge response and return
        val ret = LcSuccess(mutableListOf<ProductDefinition>().also {
            // The merged list keeps addon products first, then map products.
            it.addAll(addonResponse.result as List<ProductDefinition>)
            it.addAll(mapsResponse.result as List<ProductDefinition>)
        })
        // One product per line, each prefixed with "-".
        logD("getProducts(), loaded: \n  -${(ret.result as List<*>).joinToString("\n  -")}", LogCategories.billing)
        return ret
    }

}

/** True when the Store server reports success (status 20001). */
internal fun StatusEntityDto.isSuccess(): Boolean = isSuccess

/**
 * Loads the products of [type] sold for LoCoins: a success holds their [ProductDefinition]s in
 * the server's order, a failed status gives the server's error.
 */
internal suspend fun ProductApi.getProductsForLcType(type: LoCoinProductType): LcResult {
    val response = getProductsForLc(type)
    if (!response.responseStatus.isSuccess) {
        return ProductRepository.toErrorResult(response.responseStatus)
    }
    val mapper = ProductRepository.getPurchaseApi()
    return LcSuccess(response.items.map { mapper.toProductDefinition(it) })
}
