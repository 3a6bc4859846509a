package app.dispatch15

import app.draw2.DependencyFactory
import app.flow4.ProductRepository
import app.flow4.StoreFetcher
import app.store.mapping.ProductMapperProvider
import store.ProductApi

/**
 * Store services of the app, each created once on first use: the Store server client, the mapper
 * of its transfer objects and the product repository built on both.
 */
internal object AppServices {

    /** Kind of [DependencyFactory] that builds the Store server client (its last, default kind). */
    private const val KIND_PRODUCT_API = 29

    private val productApi: Lazy<ProductApi> = lazy {
        DependencyFactory(KIND_PRODUCT_API).invoke() as ProductApi
    }

    private val purchaseMapperProvider: Lazy<ProductMapperProvider> = lazy {
        InitializerDispatch(0).invoke() as ProductMapperProvider
    }

    private val repository: Lazy<ProductRepository> = lazy {
        InitializerDispatch(1).invoke() as ProductRepository
    }

    /** The Store server client. */
    @JvmStatic
    fun getProductApi(): ProductApi = productApi.value

    /** Maps the Store server's transfer objects to the app's product and purchase models. */
    @JvmStatic
    fun getPurchaseMapperProvider(): ProductMapperProvider = purchaseMapperProvider.value

    /** The repository of store products. */
    @JvmStatic
    fun getRepository(): ProductRepository = repository.value

    /**
     * The request of the user's store profile (UserProfileStore) on the product repository; its
     * load() gives the mapped profile or the server's error.
     */
    @JvmStatic
    fun productService(): StoreFetcher = StoreFetcher(getRepository(), StoreFetcher.USER_PROFILE)
}
