package app.concurrency

import app.billing.google.StorePayGate
import app.error.ErrorInfo
import app.purchase.PurchaseDispatcher
import app.resource.BackupError
import app.resource.BackupSuccess
import com.dradenia.android.library.store.domain.model.product.ProductDefinition
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Scope blocks selected by [kind]; [first] is the value the block captures.
 *
 * Kind 15 ([StorePayGate.restore], Locoin and voucher gate): loads the user's pending Locoin
 * payments from the store server for the products this gate serves and hands them, or the error,
 * to the gate in [first] (`onPendingPurchasesLoaded`), which has the repository process them.
 */
class ContentHolder2(
    private val first: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            15 -> {
                val gate = first as StorePayGate
                // The definitions the pending payments are matched against: the loaded product
                // list, as far as this gate serves it.
                val definitions = (gate.repository.pendingDetails as List<ProductDefinition>)
                    .filter { gate.supports(it.source) }
                // Store request kind 6: the pending purchases of these products.
                when (val result = PurchaseDispatcher(6).runInBackground(definitions)) {
                    is BackupSuccess -> gate.onPendingPurchasesLoaded(result.value as List<Any>, ErrorInfo.ok())
                    is BackupError -> gate.onPendingPurchasesLoaded(emptyList(), result.error)
                }
            }

            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
