package app.camera4

import app.billing.google.StorePayGate
import app.error.ErrorInfo
import app.purchase.PurchaseDispatcher
import app.resource.BackupError
import app.resource.BackupSuccess
import com.dradenia.android.library.store.domain.model.product.ProductDefinition
import android.os.FileObserver
import androidx.core.view.ViewCompat
import app.bottomsheet.BaseSheetController
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Scope blocks of several callers, selected by [kind]; [first] and [second] are the values the
 * block captures.
 *
 * Kind 27 ([StorePayGate.queryProducts], Locoin and voucher gate): loads the details of the
 * products in [first] (a list of [ProductDefinition]) from the store server and hands them, or
 * the error, to the gate in [second] (`handleResult2`), which goes on with the repository's next
 * loading step.
 *
 * Kind 6 (GeoNamesViewModel2, the block of a callbackFlow): sends the files of the GeoNames
 * directory in [first] (a [File]), then sends them again whenever a file is created, deleted,
 * moved or written there, until the flow's collector goes away.
 *
 * Kind 3 (BaseSheetController, the block of a callbackFlow): sends the window insets that the
 * sheet's container receives (first the current ones), which the controller combines with its
 * offset to set the sheet's peek and maximum height, until the flow's collector goes away.
 */
class SuspendTaskLambda(
    private val first: Any?,
    private val second: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    /** One capture only (kinds 3 and 6). */
    constructor(first: Any?, completion: Continuation<*>?, kind: Int) : this(first, null, completion, kind)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            27 -> {
                val products = first as List<ProductDefinition>
                val gate = second as StorePayGate
                // Store request kind 2: the product details of the given definitions.
                when (val result = PurchaseDispatcher(2).runInBackground(products)) {
                    is BackupSuccess -> gate.handleResult2(result.value as List<Any>, ErrorInfo.ok())
                    is BackupError -> gate.handleResult2(emptyList(), result.error)
                }
            }

            6 -> {
                val dir = first as File
                val producer = scope as ProducerScope<Any?>
                producer.trySend(listFiles(dir))
                val mask = FileObserver.CREATE or FileObserver.DELETE or FileObserver.MOVED_FROM or
                    FileObserver.MOVED_TO or FileObserver.CLOSE_WRITE
                @Suppress("DEPRECATION")
                val observer = object : FileObserver(dir.absolutePath, mask) {
                    override fun onEvent(event: Int, path: String?) {
                        producer.trySend(listFiles(dir))
                    }
                }
                observer.startWatching()
                producer.awaitClose { observer.stopWatching() }
            }

            3 -> {
                val container = (first as BaseSheetController).container
                val producer = scope as ProducerScope<Any?>
                ViewCompat.setOnApplyWindowInsetsListener(container) { view, insets ->
                    producer.trySend(insets)
                    ViewCompat.onApplyWindowInsets(view, insets)
                }
                ViewCompat.getRootWindowInsets(container)?.let { producer.trySend(it) }
                ViewCompat.requestApplyInsets(container)
                producer.awaitClose { ViewCompat.setOnApplyWindowInsetsListener(container, null) }
            }

            else -> throw IllegalStateException("case $kind not written")
        }
    }

    /** The files of [dir] (none when it does not exist yet). */
    private fun listFiles(dir: File): List<File> = dir.listFiles()?.toList() ?: emptyList()
}
