package app.coroutines5

import app.api.RetrofitFactory
import app.flow4.ProductRepository
import app.flow4.PurchaseFlow
import app.premium.PremiumViewModel
import app.resource.BackupError
import app.resource.BackupResult
import app.resource.BackupSuccess
import app.resource.ResourceError
import app.values.Pair2
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import app.geocaching2.GeocachingUtils
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import kotlinx.coroutines.flow.drop
import lifecycle.invoke
import com.dradenia.android.library.store.billing.domain.model.purchase.PrePurchaseParams
import com.dradenia.android.library.store.domain.model.product.ProductDetail
import com.dradenia.android.library.store.domain.model.product.VoucherDetail
import kotlinx.coroutines.CoroutineScope

/**
 * The suspend block that its sites launch with a case number ([label]); [first] and [second] are
 * what the site hands in, the third constructor argument is the (unused) continuation.
 * - 4: PremiumViewModel.purchase: [first] the view model, [second] the chosen ProductDetail. The
 *   Store server's pre-purchase parameters of the product are asked for (as IabViewModel.purchase
 *   does); on success the product becomes the view model's selected product and its
 *   purchaseState holds Pair2(product, parameters), which startPurchase reads; otherwise the
 *   purchaseState holds the error.
 * - 5: PremiumViewModel.redeemVoucher: [first] the view model, [second] the voucher code. The
 *   voucher's detail is asked for, and its premium item (a ProductDetail whose obj is the voucher,
 *   as the purchase step expects of a voucher) then goes through the pre-purchase of case 4.
 * - 16: MapOverlayContent, the main map's selected-item panel: [first] the collected panel state
 *   (the GeoData shown in the panel, null when none), [second] the main map. Launched once for the
 *   panel's composition; each later change of the shown item (a point or track panel that opens,
 *   changes or closes) logs the map's analytics screen again (see the case).
 */
class CoroutineStateMachine(
    private val first: Any?,
    private val second: Any?,
    @Suppress("unused") private val completion: Any?,
    private val label: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (label) {
            4 -> prePurchase(first as PremiumViewModel, second as ProductDetail)

            5 -> {
                val viewModel = first as PremiumViewModel
                val voucherCode = second as String
                val result = RetrofitFactory.executeSuspend {
                    PurchaseFlow(ProductRepository(), voucherCode, 1).execute() as BackupResult
                }
                val voucher = (result as? BackupSuccess)?.value as? VoucherDetail
                if (voucher == null) {
                    viewModel.purchaseState.setState(errorOf(result, "redeemVoucher($voucherCode), no voucher detail"))
                    return
                }
                val item = voucher.premiumItem
                if (item == null) {
                    // from its callers: a voucher is redeemed through the purchase of its premium
                    // item, so a voucher without one can't be redeemed here.
                    viewModel.purchaseState.setState(
                        ResourceError(-1, 4, "redeemVoucher($voucherCode), voucher has no premium item"))
                    return
                }
                val product = ProductDetail(item, voucher.name, "")
                product.obj = voucher
                prePurchase(viewModel, product)
            }

            16 -> {
                // from its callers: MainActivityMap.getState() names the analytics screen by the
                // item in the panel ("Point", "Track", "Main map"), but the activity logs its
                // screen_view only when it resumes (ActivityLifecycleHandler). A panel that opens,
                // changes or closes changes that screen without a resume, so each change logs the
                // screen anew, as GpsCompassActivity does when its page changes. The first value
                // is the one the resume already logged.
                @Suppress("UNCHECKED_CAST")
                val panelState = first as State<Any?>
                val map = second as MainActivityMap
                snapshotFlow { panelState.value }.drop(1).collect {
                    val screen = map.getState()
                    GeocachingUtils.logAnalyticsEvent("screen_view") { params -> screen(params) }
                }
            }

            else -> throw IllegalStateException("CoroutineStateMachine: case $label is not built")
        }
    }

    private suspend fun prePurchase(viewModel: PremiumViewModel, product: ProductDetail) {
        val productId = product.product.productId
        val result = RetrofitFactory.executeSuspend {
            PurchaseFlow(ProductRepository(), productId, 0).execute() as BackupResult
        }
        val params = (result as? BackupSuccess)?.value as? PrePurchaseParams
        if (params == null) {
            viewModel.purchaseState.setState(errorOf(result, "purchase($productId), no pre-purchase parameters"))
            return
        }
        viewModel.selectedProduct = product
        viewModel.purchaseState.setSuccess(Pair2(product, params))
    }

    private fun errorOf(result: BackupResult, message: String): ResourceError {
        val error = result as? BackupError
        return if (error != null) ResourceError(error.error) else ResourceError(-1, 4, message)
    }
}
