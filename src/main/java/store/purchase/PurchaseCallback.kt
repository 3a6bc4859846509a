/*
 * Turns the success or failure of a store server call into a result, with kind choosing the
 * behaviour. Kind 0 and every kind other than 1 write the result into the element of the given
 * Ref.ObjectRef as a ResourceSuccess or ResourceError, so whoever holds that reference finds the
 * outcome there after the callback runs. Kind 1 comes from the fragment constructor. It sets the
 * fragment's subscription purchase flag, updates the fragment from the queue and posts a
 * StoreEvent on the default EventBus; its failure path only logs.
 */
package store.purchase

import com.dradenia.android.library.store.domain.model.purchase.ProductPurchaseInfo
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v1.server.data.StoreDownloadMetadata
import com.dradenia.locus.api.v2.server.data.StoreItemSubscription
import com.dradenia.locus.api.v2.server.data.StoreItemVersion
import com.dradenia.locus.features.tasksQueue.actions.ActionDownloadStore.DownloadParameters as DownloadTask
import app.error.ErrorInfo
import events.StoreEvent
import kotlin.jvm.internal.Ref
import app.logging.LogCategories
import app.resource.ResourceError
import app.resource.ResourceSuccess
import app.store.ui2.StoreItemDetailFragment
import callback.ResultCallback as AppHelpers
import org.greenrobot.eventbus.EventBus

class PurchaseCallback private constructor(
    /**
     * Selector for callback type.
     *
     * 0 = purchase verification
     * 1 = subscription purchase
     * other = download metadata
     */
    private val kind: Int,
    /**
     * Object updated with the result: a reference or the item detail fragment.
     */
    private val owner: Any,
    /**
     * Reference to object containing data.
     */
    private val payload: Any?
) : AppHelpers() {

    /**
     * Callers pass kind 0 or a download kind here; with kind 1, handleValue would cast this
     * reference to StoreItemDetailFragment and throw.
     */
    constructor(owner: Ref.ObjectRef<*>, payload: Any?, kind: Int) : this(kind, owner, payload)

    /**
     * Always selects kind 1, with the fragment as owner and the subscription as payload.
     */
    constructor(
        fragment: StoreItemDetailFragment,
        version: StoreItemVersion,
        subscription: StoreItemSubscription
    ) : this(1, fragment, subscription)

    // Success
    override fun handleValue(value: Any) {
        when (kind) {
            // Kind 0 ignores the value and records success with a Unit body, so the reference
            // holds ResourceSuccess(null, Unit).
            0 -> {
                val category = LogCategories.billing
                if (category.b.a <= 3) {
                    (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null), "Item handled, continue", null)
                }
                (owner as Ref.ObjectRef<Any?>).element = ResourceSuccess(null, Unit)
            }
            1 -> {
                val category = LogCategory.f
                if (category.b.a <= 3) {
                    (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null), "onSuccess($value)", null)
                }

                // force queue update
                val fr = owner as StoreItemDetailFragment
                // The flag is set before updateFromQueue, so the queue update already sees the
                // subscription as purchased.
                fr.purchaseSubs = true
                StoreItemDetailFragment.updateFromQueue(fr)

                // fire purchase success event
                val eventBus = EventBus.getDefault()
                fr.item
                (payload as StoreItemSubscription).period
                // The posted StoreEvent is built from a fixed code alone, with neither the item
                // nor the period attached.
                eventBus.post(StoreEvent(7))
            }
            else -> {
                // The payload must be a download task and the value a StoreDownloadMetadata. A
                // wrong payload throws before anything is logged; a wrong value throws before the
                // reference is updated.
                val task = payload as DownloadTask
                val category = LogCategory.f
                if (category.b.a <= 3) {
                    (Logger.a ?: LoggerDefault.a).b(
                        Logger.a(category, null),
                        "onSuccess($value), item: ${task.item.itemId}",
                        null
                    )
                }
                (owner as Ref.ObjectRef<Any?>).element = ResourceSuccess(null, value as StoreDownloadMetadata)
            }
        }
    }

    // Error
    override fun handleCode(code: Int) {
        // On failure, kind 0 and any kind other than 1 replace the reference's element with a
        // ResourceError, so the holder sees an error in place of its previous value.
        when (kind) {
            0 -> {
                val category = LogCategories.billing
                if (category.b.a <= 5) {
                    (Logger.a ?: LoggerDefault.a).c(Logger.a(category, null), "Purchase verification **FAILED**", null)
                }

                // The cast allows null, so a missing purchase is printed as null in the debug line
                // and the error is still stored.
                val purchase = payload as ProductPurchaseInfo?
                if (category.b.a <= 3) {
                    (Logger.a ?: LoggerDefault.a).b(
                        Logger.a(category, null),
                        "   Purchase data: $purchase, result: $code",
                        null
                    )
                }

                // notify about an error
                (owner as Ref.ObjectRef<Any?>).element = ResourceError(ErrorInfo(code), null)
            }
            // Kind 1 only logs on failure; the fragment, its flags and the event bus are left
            // untouched.
            1 -> {
                val category = LogCategory.f
                if (category.b.a <= 3) {
                    (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null), "onFailed()", null)
                }
            }
            else -> {
                // These are the same casts as on success, and the code goes into ErrorInfo, so
                // code 404 is stored as ResourceError(ErrorInfo(404), null).
                val task = payload as DownloadTask
                val category = LogCategory.f
                if (category.b.a <= 6) {
                    (Logger.a ?: LoggerDefault.a).d(
                        Logger.a(category, null),
                        "onFailed($code), item: ${task.item.itemId}",
                        null
                    )
                }
                (owner as Ref.ObjectRef<Any?>).element = ResourceError(ErrorInfo(code), null)
            }
        }
    }
}
