/*
 * Provides the base for a store gate: subclasses do the store work in initialize, queryProducts,
 * purchase, restore and handlePurchases, then report back through the concrete methods here, which
 * forward into the shared PurchaseRepository. Initialization ends in handleResult, which either
 * marks the gate ready and calls notifyReady or posts the error. Loaded product details are
 * appended to the repository, and its next loading step is then launched. Pending purchases and
 * single purchases both go to processInAppPurchases, but with different callback variants.
 */
package app.billing.google

import android.content.Context
import app.billing.PurchaseRepository
import app.billing.InitAction as RepositoryCallback
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.errors.CodedException
import app.logging.LogCategories
import app.error.ErrorInfo
import app.dialog.BaseDrawerActivity
import app.form.CoroutineLaunchers
import com.dradenia.android.library.store.domain.model.product.ProductDefinition
import com.dradenia.android.library.store.domain.model.product.ProductDetail
import com.dradenia.android.library.store.domain.model.product.ProductSource
import com.dradenia.android.library.store.domain.model.purchase.ProductPurchaseInfo
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import weltatra.android.locus.R
import org.json.JSONException
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

abstract class PayGate(
    val name: String
) {

    /**
     * Must be assigned before initialize or any callback runs, because every report method reads
     * it; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var repository: PurchaseRepository

    /**
     * Only a successful handleResult sets this to true; nothing in this class sets it back to
     * false.
     */
    var ready = false


    /**
     * Read once at construction, so AppContextHolder.app must already be set before any gate is
     * created.
     */
    val context: Context = AppContextHolder.app.applicationContext


    /**
     * Releases the gate's connection to its store when the repository stops; the next start
     * initializes the gate again.
     */
    abstract fun destroyPrivate()
    abstract fun initialize()

    abstract fun supports(source: ProductSource): Boolean

    abstract fun queryProducts(products: ArrayList<ProductDefinition>)

    abstract fun purchase(activity: BaseDrawerActivity, product: ProductDetail, presentedOfferId: String)
    /**
     * Gates that support redeeming override this; for all other gates the base version throws
     * UnsupportedOperationException.
     */
    open suspend fun launchRedeemFlow(accountId: String?, product: ProductDefinition, voucher: String?): Any {
        throw UnsupportedOperationException("launchRedeemFlow() not implemented")
    }

    @Throws(JSONException::class)
    abstract fun handlePurchases(purchases: List<Any>)


    fun handleResult(error: ErrorInfo) {
        if (error.isOk) {
            // ready is set before notifyReady runs, so any code reached from that call already
            // sees it as true.
            ready = true
        }

        val repository = this.repository
        if (error.isOk) {
            repository.notifyReady()
        } else {
            repository.postError(error)
        }
    }

    fun handlePurchase(result: ProductPurchaseInfo) {
        val repository = this.repository
        // The single purchase is wrapped in a list so it takes the same processInAppPurchases path
        // as pending purchases, but with callback variant 0 instead of the 1 used there.
        repository.processInAppPurchases(this, mutableListOf(result), RepositoryCallback(repository, 0)::invoke)
    }

    fun reportError(error: ErrorInfo) {
        repository.postError(error)
    }

    @Throws(CodedException::class)
    fun findProduct(productId: String): ProductDefinition {
        val repository = this.repository
        // Searches pendingDetails linearly by productId. A miss throws CodedException code 13 that
        // lists every available entry; for example, asking for "pro" when only "basic" is pending
        // fails and names "basic".
        return (repository.pendingDetails as List<ProductDefinition>)
            .firstOrNull { it.productId == productId }
            ?: throw CodedException(
                "Product $productId not exists, available: ${repository.pendingDetails.joinToString()}",
                13
            )
    }

    fun handleResult2(result: List<Any>, error: ErrorInfo) {
        val repository = this.repository
        val logger = LoggerDefault.a
        val category = LogCategories.billing
        // Logs only when the billing category's b.a value is 3 or lower; Logger.a is used when it
        // is non-null, otherwise LoggerDefault.a.
        if (category.b.a <= 3) {
            val factory = Logger.a
            val targetLogger = factory ?: logger
            targetLogger.b(
                Logger.a(category, null),
                "onProductDetailsLoaded(${result.joinToString()}, $error)",
                null
            )
        }

        if (error.isOk) {
            // Builds a new list holding the existing details followed by the loaded ones and
            // assigns it, instead of mutating the current list.
            repository.details = repository.details.toMutableList().apply {
                addAll(result as List<ProductDetail>)
            }
            // Launched on Dispatchers.Default in a shared scope, so this method returns before
            // loadItemDetailsStep starts or finishes.
            CoroutineLaunchers.scope.launch(Dispatchers.Default) { repository.loadItemDetailsStep() }
        } else {
            repository.postError(error)
        }
    }

    fun onPendingPurchasesLoaded(result: List<Any>, error: ErrorInfo) {
        val logger = LoggerDefault.a
        val category = LogCategories.billing
        if (category.b.a <= 3) {
            val factory = Logger.a
            val targetLogger = factory ?: logger
            targetLogger.b(
                Logger.a(category, null),
                "onPendingPurchasesLoaded(${result.size}, $error)",
                null
            )
        }

        val repo = repository
        // Checks the same condition as the first log, but prints every purchase instead of only
        // the count.
        if (category.b.a <= 3) {
            val factory = Logger.a
            val targetLogger = factory ?: logger
            targetLogger.b(
                Logger.a(category, null),
                "onPendingPurchasesLoaded(${result.joinToString()}, $error)",
                null
            )
        }

        if (error.isOk) {
            repo.processInAppPurchases(this, result, RepositoryCallback(repo, 1)::invoke)
        } else {
            repo.postError(error)
        }
    }

    abstract fun restore()
    override fun toString(): String {
        return "PayGate [name: $name]"
    }


    companion object {
        @JvmStatic
        fun createNotReadyResult(): ErrorInfo {
            // Each call builds a new ErrorInfo with code 11362 and the localized
            // in_app_billing_not_ready text.
            return ErrorInfo(11362).apply {
                message = ResourceUtils.getStringRes(R.string.in_app_billing_not_ready)
            }
        }
    }
}
