/*
 * Runs the report screen's two background jobs as one suspend lambda, with action choosing the
 * branch. Action 0 marks the state as loading, asks the reasons repository for reasons in the
 * device language and, on success, stores them and switches to ReadyState. Any other action sends
 * a photo report built from the current user, the saved report id, the selected reason and the
 * details text. Both branches suspend once on runInBackground and resume through label; on an
 * error they show a toast and call sendDefaultEvent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.hilt

import app.account2.UserManager2
import app.context.ResourceUtils
import app.values.Unit2
import kotlin.Function2 as Func2
import kotlinx.coroutines.CoroutineScope as JobScope
import app.layout.compose.ErrorReporter
import app.drarino.request.Reason
import app.drarino.request.ReportPhotoRequest
import app.drarino.request.ReportReasonsRequest
import app.catalog.CatalogRequestHandler
import app.resource.BackupError
import app.resource.BackupResult
import app.resource.BackupSuccess
import results.ResultChecks
import kotlin.coroutines.Continuation as Resumable
import kotlin.coroutines.jvm.internal.SuspendLambda as SuspendBlock
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.Toaster

import java.util.Locale

import weltatra.android.locus.R

import util.ThrowHelpers

// Action 0 loads the report reasons, any other action submits the report.
class ReportSubmitCoroutine(
    @JvmField val viewModel: ReportViewModel,
    completion: Resumable<Any?>?,
    @JvmField val action: Int
) : SuspendBlock(2, completion), Func2<Any?, Any?, Any?> {
    /**
     * State machine step: 0 before the request starts, 1 once it has been sent and the coroutine
     * can resume with its result.
     */
    @JvmField
    var label: Int = 0

    /**
     * Makes a fresh copy bound to the new completion; action 0 is kept and any other action
     * becomes 1, which invokeSuspend treats the same way.
     */
    override fun create(value: Any?, completion0: Resumable<*>): Resumable<Unit> {
        @Suppress("UNCHECKED_CAST") val completion = completion0 as Resumable<Any?>
        val action = this.action
        val viewModel = this.viewModel
        when (action) {
            0 -> return ReportSubmitCoroutine(viewModel, completion, 0)
            else -> return ReportSubmitCoroutine(viewModel, completion, 1)
        }
    }

    /**
     * Each call starts a new instance at label 0 and runs it until it first suspends or finishes.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val action = this.action
        val unit = Unit2.INSTANCE
        val coroutineScope = scope as JobScope
        val continuation = completion as Resumable<Any?>
        when (action) {
            0 -> return (create(coroutineScope, continuation) as ReportSubmitCoroutine).invokeSuspend(Result.success(unit))
            else -> return (create(coroutineScope, continuation) as ReportSubmitCoroutine).invokeSuspend(Result.success(unit))
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        var outcome = result.value
        val action = this.action
        val unit: Any = Unit2.INSTANCE
        val loading = LoadingState
        val suspended = COROUTINE_SUSPENDED
        val viewModel = this.viewModel
        when (action) {
            0 -> {
                val state = viewModel.state
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // On resume the outcome is the repository result; throwIfFailure rethrows a
                    // failed call before the result is cast.
                    ResultChecks.throwIfFailure(outcome)
                } else {
                    ResultChecks.throwIfFailure(outcome)
                    state.value = loading
                    val handler: CatalogRequestHandler = viewModel.reasonsRepository
                    val language: String = Locale.getDefault().language
                    val request = ReportReasonsRequest(language)
                    // label is set before the call, so a later resume takes the label 1 path
                    // instead of sending the request again.
                    this.label = 1
                    outcome = (suspend { handler.runInBackground(request) }).startCoroutineUninterceptedOrReturn(this)
                    // If the handler finished without suspending, its result is used directly
                    // below.
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                val response = outcome as BackupResult
                // The reason list is replaced before the switch to ReadyState, so the ready layout
                // reads the loaded list.
                if (response is BackupSuccess) {
                    viewModel.reasons.value = response.data
                    state.value = ReadyState
                    return unit
                }
                if (response is BackupError) {
                    Toaster.showError(response.error)
                    viewModel.sendDefaultEvent()
                    return unit
                }
                // Only BackupSuccess and BackupError are handled; any other result goes to
                // ErrorReporter.unreachable.
                ErrorReporter.unreachable()
                return null
            }
            else -> {
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwIfFailure(outcome)
                } else {
                    ResultChecks.throwIfFailure(outcome)
                    val state = viewModel.state
                    state.value = loading
                    val handler: CatalogRequestHandler = viewModel.reportRepository
                    // A missing user or saved report id falls back to an empty string, so the
                    // request is built in either case.
                    val user = UserManager2.findCurrentUser(false)
                    val empty = ""
                    val userId = user?.localId ?: ""
                    val storedReportId = viewModel.savedStateHandle.get<String>("report_id")
                    val reportId = if (storedReportId != null) storedReportId else empty
                    // Takes the Reason at selectedReasonIndex from the current list, which needs
                    // the list loaded by action 0 and an index inside it.
                    val reasonId = ((viewModel.reasons.value as List<*>)[(viewModel.selectedReasonIndex.value as Number).toInt()] as Reason).id
                    val details = viewModel.detailsText.value as String
                    val request = ReportPhotoRequest(userId, reportId, reasonId, details)
                    this.label = 1
                    outcome = (suspend { handler.runInBackground(request) }).startCoroutineUninterceptedOrReturn(this)
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                val response = outcome as BackupResult
                if (response is BackupSuccess) {
                    // Success shows a short info toast and then sends the default event, just as
                    // the error branch does after its error toast.
                    val message: String = ResourceUtils.getString(R.string.process_successful)
                    val type = MessageType.INFO
                    val duration = ToastDuration.SHORT
                    val toast = ToastBuilder(type, duration, null, 4)
                    toast.text = message
                    toast.show(0L)
                    viewModel.sendDefaultEvent()
                    return unit
                }
                if (response is BackupError) {
                    Toaster.showError(response.error)
                    viewModel.sendDefaultEvent()
                    return unit
                }
                ErrorReporter.unreachable()
                return null
            }
        }
    }
}
