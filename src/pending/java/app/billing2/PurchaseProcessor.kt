/*
 * Implements the PremiumViewModel purchase hooks. Value, product and initialization requests each
 * go to a new PurchaseDispatcher built with a different numeric argument. Checking purchases
 * verifies them one at a time and stops at the first error. A single purchase takes one of two
 * paths: without a store payload it is sent to the store server and the callback writes the
 * outcome into a shared Ref; with a payload it goes through PurchaseDispatcher(8) and the
 * BackupResult is mapped to a Resource. Initialization first looks for an installed Pro version
 * and reports its usage, then dispatches.
 */
package app.billing2

import app.auth3.InAppPurchaseRequest
import app.auth3.StoreServerUtils
import store.purchase.PurchaseCallback
import app.account2.DispatchCallback
import app.core.getApp
import app.errors.StoreException
import app.locus.LocusHelper
import app.locusapi.LocusConnection
import app.network.LocusUtils
import app.premium.PremiumViewModel
import app.purchase.PurchaseDispatcher
import app.resource.BackupError
import app.resource.BackupResult
import app.resource.BackupSuccess
import app.resource.IdleState
import app.resource.Resource
import app.resource.ResourceError
import app.resource.ResourceSuccess
import app.server.ExecuteRequest
import app.text.ErrorInfo
import com.dradenia.android.library.store.domain.model.product.ProductDetail
import com.dradenia.android.library.store.domain.model.purchase.ProductPurchaseInfo
import com.dradenia.android.library.store.domain.model.purchase.SubscriptionPurchaseParams
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v1.client.ClientInAppPurchase
import com.dradenia.locus.api.v1.server.DataContainer
import com.dradenia.locus.api.v2.client.ClientInAppPurchaseGgl
import kotlin.jvm.internal.Ref

/** Purchases API */
class PurchaseProcessor(type: Int) : PremiumViewModel(type) {

    override suspend fun requestByValue(value: String): Any? {
        return PurchaseDispatcher(4).handleRequest(value)
    }

    override suspend fun checkPurchases(purchases: HashSet<ProductPurchaseInfo>): Any? {
        return verifyPurchases(purchases)
    }

    override suspend fun requestProduct(detail: ProductDetail): Any? {
        return PurchaseDispatcher(0).handleRequest(detail.product.productId)
    }

    /**
     * Any failure inside reportExistingProVersion only returns early, so the dispatch below always
     * runs.
     */
    override suspend fun initialize(): Any? {
        // report an existing Pro version, if any
        reportExistingProVersion()

        return PurchaseDispatcher(1).handleRequest(Unit)
    }

    /**
     * Verify a single purchase on the server.
     *
     * @param purchase source purchase information.
     */
    suspend fun verifyPurchase(purchase: ProductPurchaseInfo): Resource {
        // A null, empty or whitespace-only payload takes the server path; any other payload takes
        // the subscription path.
        if (purchase.storePayload.isNullOrBlank()) {
            // The Ref lets DispatchCallback replace the element. It starts as BackupError, so if
            // the callback has not written a value by the time sendRequest returns, the purchase
            // is reported as failed.
            val result = Ref.ObjectRef<Resource>()
            result.element = BackupError()
            val inAppBilling = ClientInAppPurchaseGgl()
            inAppBilling.itemType = purchase.product.type.gpId
            inAppBilling.orderId = purchase.orderId
            inAppBilling.packageName = purchase.packageName
            inAppBilling.sku = purchase.product.productId
            inAppBilling.purchaseTime = purchase.purchaseTime
            inAppBilling.purchaseState = purchase.purchaseState
            inAppBilling.token = purchase.token
            inAppBilling.signature = purchase.signature
            inAppBilling.originalJson = purchase.originalJson
            val request = InAppPurchaseRequest(inAppBilling)
            StoreServerUtils.sendRequest(request, DispatchCallback(1, result, purchase))
            return result.element
        } else {
            val stateRequest = PurchaseDispatcher(8)
            val cls: BackupResult = stateRequest.handleRequest(SubscriptionPurchaseParams(
                purchase.storePayload, purchase.product.productId, purchase.token,
                getApp().packageName))
            // The when needs no else branch because both BackupResult cases are covered. IdleState
            // becomes a success, and BackupSuccess passes its error on as a ResourceError.
            return when (cls) {
                is IdleState -> {
                    ResourceSuccess(null, Unit)
                }
                is BackupSuccess -> {
                    ResourceError(cls.error, null)
                }
            }
        }
    }

    /**
     * Verify purchases one by one and return the error of the first one that failed.
     */
    private suspend fun verifyPurchases(hashCoords: HashSet<ProductPurchaseInfo>): ErrorInfo? {
        // A HashSet has no defined iteration order, so when several purchases fail, which error is
        // returned depends on hash order.
        for (purchase in hashCoords) {
            // Sources 0 and 1 are verified through verifyPurchase and source 2 through the Locus
            // verifyInAppPurchase request. Any other source throws StoreException with code 13, so
            // the remaining purchases are not checked.
            val result = when (purchase.iabSource) {
                0, 1 -> {
                    verifyPurchase(purchase)
                }
                2 -> {
                    // send to server
                    val verifyResult = Ref.ObjectRef<Resource>()
                    // Same default as in verifyPurchase: the purchase counts as failed unless
                    // PurchaseCallback replaces this value.
                    verifyResult.element = BackupError()
                    val data = ClientInAppPurchase()
                    data.a = purchase.iabSource
                    data.b = purchase.product.type.gpId
                    data.c = purchase.orderId
                    data.d = purchase.packageName
                    data.e = purchase.product.productId
                    data.f = purchase.purchaseTime
                    data.X = purchase.purchaseState
                    data.Y = purchase.storePayload
                    data.Z = purchase.token
                    data.F0 = purchase.signature
                    data.E0 = purchase.originalJson
                    // A null userId is sent as an empty string.
                    data.G0 = purchase.userId.orEmpty()
                    // create container
                    val container = DataContainer()
                    container.e = data
                    val request1 = ExecuteRequest("verifyInAppPurchase", PurchaseCallback(verifyResult, purchase, 0), container)
                    request1.mode = 1
                    LocusUtils.instance.execute(request1, 0)
                    verifyResult.element
                }
                else -> throw StoreException("Purchase source ${purchase.iabSource} not supported", 13)
            }
            // stop on the first purchase that failed verification
            if (result is ResourceError) {
                return result.error
            }
        }
        // Reached when every purchase passes, including an empty set.
        return ErrorInfo.none()
    }

    /**
     * Check if there was pro version before initializing the app. If exists, report the IAB.
     */
    private fun reportExistingProVersion() {
        // Used for each log call below whenever Logger.a is null.
        val defaultLogger = LoggerDefault.a
        // Takes the first installed version whose b() is true. If there is none, the let block is
        // skipped and nothing is reported.
        val lv = LocusHelper.getInstalledVersions(getApp())
            .firstOrNull { it.b() }

        lv?.let {
            // check if the Pro/Classic version is responding correctly
            val resp = try {
                LocusConnection.getUserStatus(getApp(), it)
            } catch (e: Exception) {
                val category = LogCategory.f
                if (category.b.a <= 6) {
                    (Logger.a ?: defaultLogger).d(Logger.a(category, null), "reportExistingProVersion()", e)
                }
                return
            }
            // respond
            if (resp == 1 || resp == 2) {
                val category = LogCategory.f
                if (category.b.a <= 3) {
                    (Logger.a ?: defaultLogger).b(Logger.a(category, null),
                        "reportExistingProVersion(), Pro/classic " +
                                "version with logged user detected. Version: ${it.a}, ${it.c}, ${it.b}", null)
                }

                // report Locus usage
                StoreServerUtils.sendRequest(LocusUsageRequest(it), LogResultCallback(0))
            } else {
                val category = LogCategory.f
                if (category.b.a <= 3) {
                    (Logger.a ?: defaultLogger).b(Logger.a(category, null),
                        "reportExistingProVersion(), Pro/Classic version detected, but user is probably not logged in", null)
                }
            }
        }
    }
}
