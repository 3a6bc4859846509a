package app.purchase.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.api.RetrofitFactory
import app.billing.PurchaseRepository
import app.billing.ResultListener
import app.context.AppContextHolder
import app.dialog.BaseDrawerActivity
import app.flow4.PurchaseFlow
import app.flow4.ProductRepository
import app.geotagged.GeotaggedMediaModule
import app.logging.LogCategories
import app.resource.BackupError
import app.resource.BackupResult
import app.resource.BackupSuccess
import app.resource.FileItem
import app.resource.ResourceError
import app.resource.ResourceSuccess
import com.dradenia.android.library.store.billing.domain.model.purchase.PrePurchaseParams
import com.dradenia.android.library.store.domain.model.product.ProductDetail
import com.dradenia.kmp.logger.logD
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * View model of the in-app purchase screen (PurchaseActivity): the app's purchase repository
 * ([PurchaseRepository], the same instance the rest of the app uses), the products it loaded and
 * the purchase flow. A purchase goes through the Store server's pre-purchase parameters and then
 * the repository's pay gate; nothing here marks anything as bought. Whatever fails (no server
 * answer, no product detail, no gate) ends in [purchaseState] holding a [ResourceError].
 */
class IabViewModel(application: Application) : AndroidViewModel(application) {

    /** The app's purchase repository; [PurchaseRepository.purchaseInfo] holds what the store reported. */
    val billing: PurchaseRepository = GeotaggedMediaModule().getPurchaseRepository(application)

    /** Same repository, under the name the purchase-screen handlers read it by. */
    val purchases: PurchaseRepository
        get() = billing

    /** Product details the repository loaded (empty until it is initialized). */
    val productsFlow: StateFlow<List<ProductDetail>> = billing.state
        .map { value -> (value as? List<*>)?.filterIsInstance<ProductDetail>() ?: emptyList() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** Latest state the repository posted (loading, success, error) and the purchase outcome. */
    private val _purchaseState = MutableStateFlow<FileItem?>(null)
    val purchaseState: StateFlow<FileItem?> = _purchaseState.asStateFlow()

    /**
     * Where the screen should go once its work is done; null while it stays. Set to the result
     * that the repository posts after a purchase flow was started and the store confirmed it.
     */
    private val _uiTarget = MutableStateFlow<Any?>(null)
    val uiTarget: StateFlow<Any?> = _uiTarget.asStateFlow()

    /** "Manage subscriptions" requests of the screen, for its observers. */
    val manageSubscriptionsEvent = UiEvent<String>()

    /** True between the start of a purchase flow and the repository's next result. */
    private var purchaseStarted = false

    private val listener = ResultListener { item ->
        _purchaseState.value = item
        if (purchaseStarted && item is ResourceSuccess && item.info != null) {
            purchaseStarted = false
            _uiTarget.value = item.info
        } else if (item is ResourceError) {
            purchaseStarted = false
        }
    }

    init {
        billing.startRepository(listener)
    }

    override fun onCleared() {
        super.onCleared()
        billing.stopRepository()
    }

    /**
     * Buys [productId] from the loaded products, in the screen that is currently shown.
     */
    fun purchaseProduct(productId: String) {
        val detail = productsFlow.value.firstOrNull { it.product.productId == productId }
        val activity = AppContextHolder.currentActivity?.takeIf { !it.isFinishing }
        if (detail == null || activity == null) {
            fail("purchaseProduct($productId), no product detail or no screen")
            return
        }
        purchase(activity, detail)
    }

    /**
     * Starts the purchase of [detail]: asks the Store server for the pre-purchase parameters, then
     * hands them to the repository's purchase flow in [activity].
     */
    fun purchase(activity: BaseDrawerActivity, detail: ProductDetail) {
        val productId = detail.product.productId
        logD("purchase($productId)", LogCategories.billing)
        viewModelScope.launch {
            val result: BackupResult = withContext(Dispatchers.IO) {
                RetrofitFactory.executeSuspend {
                    PurchaseFlow(ProductRepository(), productId, 0).execute() as BackupResult
                }
            }
            val params = (result as? BackupSuccess)?.value as? PrePurchaseParams
            if (params == null) {
                val error = result as? BackupError
                _purchaseState.value = if (error != null) ResourceError(error.error)
                    else ResourceError(-1, 4, "purchase($productId), no pre-purchase parameters")
                return@launch
            }
            if (activity.isFinishing) {
                fail("purchase($productId), screen closed")
                return@launch
            }
            try {
                purchaseStarted = true
                billing.startPurchaseFlow(activity, params)
            } catch (e: Exception) {
                purchaseStarted = false
                fail("purchase($productId), ${e.message}")
            }
        }
    }

    private fun fail(message: String) {
        logD(message, LogCategories.billing)
        _purchaseState.value = ResourceError(-1, 4, message)
    }

    /**
     * A one-shot event stream: [post] hands a value to the current collectors of [events].
     */
    class UiEvent<T> {
        private val flow = MutableSharedFlow<T>(extraBufferCapacity = 1)

        val events: SharedFlow<T> = flow.asSharedFlow()

        fun post(value: T) {
            flow.tryEmit(value)
        }
    }
}
