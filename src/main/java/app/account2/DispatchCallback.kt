/*
 * Routes one callback object to one of several unrelated handlers, chosen by kind; onSuccess and
 * onFailed branch on the same kind value. The owner and payload fields are untyped and cast inside
 * each branch, so a caller must pair a kind with exactly the types that branch expects, or the
 * cast throws ClassCastException. Several kinds report back through shared state rather than a
 * return value: an ObjectRef the caller reads afterwards, a PurchaseTask's fields, a view model's
 * observable state, or a notify on AuthManager.lock that wakes a thread waiting for a token.
 */
package app.account2

import app.auth3.ProductsRequest
import app.auth3.StoreRequest
import app.auth4.AuthManager
import app.auth4.LocusWorldUser
import app.errors.ErrorDetail
import app.error.ErrorInfo
import app.form.UiStateHolder
import app.locus.background.BackgroundTask
import app.toast.Toaster
import app.logging.LogCategories
import app.resource.BackupResult
import app.resource.FileItem
import app.resource.Callback2
import app.resource.ResourceError
import app.resource.ResourceSuccess
import app.search4.SetPointResult
import app.search4.ElneViaViewModel
import app.store.ui.StoreDetailState
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.android.library.store.domain.model.purchase.ProductPurchaseInfo
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v2.client.ClientInAppPurchaseGgl
import kotlin.jvm.internal.Ref
import locus.api.objects.geoData.Point
import app.form.setError

class DispatchCallback(
    val kind: Int,
    val owner: Any?,
    val payload: Any?
) : Callback2<Any?> {

    override fun onSuccess(result: Any?) {
        when (kind) {
            // Kind 0 stores the user on the PurchaseTask before launching the IO task, and the
            // payload function is then called there with true as its second argument.
            0 -> {
                result as LocusWorldUser
                val auth = owner as PurchaseTask
                auth.result = result
                val callback = payload as Function2<LocusWorldUser, Boolean, Unit>
                BackgroundTask.launchIo {
                    callback(result, true)
                }
            }

            1 -> {
                // Kind 1 reports back by writing into owner, a Ref.ObjectRef that the caller reads
                // after this call: ResourceSuccess with Unit here, ResourceError on failure.
                result as ClientInAppPurchaseGgl
                val category = LogCategories.billing
                if (category.level.priority <= 3) {
                    (Logger.logger ?: LoggerDefault).d(
                        Logger.createTag(category, null),
                        "Item handled, continue, result: $result",
                        null
                    )
                }
                (owner as Ref.ObjectRef<FileItem?>).element = ResourceSuccess(null, Unit)
            }

            2 -> {
                // Kind 2 forwards every result to the payload callback, but the request is
                // attached first only when the result is a StoreDetailState and owner is a
                // ProductsRequest; a null owner passes the nullable cast and is skipped.
                if (result is StoreDetailState) {
                    val request = owner as StoreRequest?
                    if (request is ProductsRequest) {
                        result.detailState = request
                    }
                }
                (payload as Callback2<Any?>).onSuccess(result)
            }

            3 -> {
                result as Point
                val search = owner as ElneViaViewModel
                // Example: with suggestions [a, b, c] and payload b, the saved list is [b, a, c];
                // an unseen d gives [d, a, b, c], since subtracting an absent item leaves the list
                // unchanged.
                val suggestion = payload as String
                // move the used suggestion to the top of the history
                PrefString.saveList(
                    search.whatWordsPref,
                    listOf(suggestion) + ((search.suggestions.value as List<String>) - suggestion)
                )
                search.dispatchEvent(SetPointResult(result))
            }

            4 -> {
                // notify must run inside synchronized on the same object or it throws
                // IllegalMonitorStateException; because the callback is called first, it has
                // already run when the waiting thread wakes, on failure as well.
                result as LocusWorldUser
                (owner as Callback2<Any?>).onSuccess((payload as LocusWorldUser).idToken)
                synchronized(AuthManager.lock) {
                    (AuthManager.lock as java.lang.Object).notify()
                }
            }

            else -> {
                // For any other kind, success expects a String result and writes it into owner,
                // while failure goes to payload as a UiStateHolder.
                result as String
                (owner as Ref.ObjectRef<String?>).element = result
            }
        }
    }

    override fun onFailed(errorInfo: ErrorInfo) {
        when (kind) {
            0 -> {
                val dir2 = owner as PurchaseTask
                // lastError is set at once, while the error is shown later from the IO task (as
                // the task's type 1 shows its own load failure).
                dir2.extra = errorInfo
                BackgroundTask.launchIo {
                    Toaster.showMessage(errorInfo)
                }
            }

            1 -> {
                val category = LogCategories.billing
                if (category.level.priority <= 5) {
                    (Logger.logger ?: LoggerDefault).w(
                        Logger.createTag(category, null),
                        "Purchase verification **FAILED**",
                        null
                    )
                }
                val item = payload as ProductPurchaseInfo
                if (category.level.priority <= 3) {
                    (Logger.logger ?: LoggerDefault).d(
                        Logger.createTag(category, null),
                        "   Purchase data: $item, result: $errorInfo",
                        null
                    )
                }
                (owner as Ref.ObjectRef<FileItem?>).element = ResourceError(errorInfo, null)
            }

            2 -> {
                // Kind 2 logs the failure as a network warning and passes the same ErrorInfo on to
                // the payload callback unchanged.
                if (LogCategory.NETWORK.level.priority <= 5) {
                    (Logger.logger ?: LoggerDefault).w(
                        Logger.createTag(LogCategory.NETWORK, null),
                        "onFailed($errorInfo)",
                        null
                    )
                }
                (payload as Callback2<Any?>).onFailed(errorInfo)
            }

            3 -> {
                val search2 = owner as ElneViaViewModel
                // Loading is cleared together with the error, so the view model does not stay in a
                // loading state.
                search2.errorState.value = errorInfo
                search2.isLoading.value = false
            }

            4 -> {
                val callback = owner as Callback2<Any?>
                // The failure is rewrapped: the original details are appended after a fixed first
                // line, and the new ErrorInfo has its own code and tag, so owner never receives
                // the original ErrorInfo object.
                val message = "T:Unable to obtain token (REST)\n" + errorInfo.details
                val wrapped = ErrorInfo(
                    11305,
                    com.dradenia.kmp.logger.LogTagGenerator.getTag(null),
                    ErrorDetail(2, null, message)
                )
                callback.onFailed(wrapped)

                synchronized(AuthManager.lock) {
                    (AuthManager.lock as java.lang.Object).notify()
                }
            }

            else -> {
                val vm2 = payload as UiStateHolder
                vm2.setError(errorInfo)
            }
        }
    }

}
