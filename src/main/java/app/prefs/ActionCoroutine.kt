/*
 * Runs one of several UI follow-up steps after a background result, chosen by caseId and working
 * on four untyped argument slots plus a mutable state slot. Callers build an instance through a
 * typed secondary constructor. Calling invoke with a CoroutineScope and a continuation copies the
 * instance via create and runs invokeSuspend on that copy. Case 0 shows a profile found-count load
 * in an open dialog, case 3 finishes a store products load in StoreViewModel, and case 5 copies a
 * DateFilter selection into Compose state. invokeSuspend casts each slot to the type its case
 * expects, so a slot holding another type fails with ClassCastException.
 */
package app.prefs

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.compose.runtime.MutableState
import com.dradenia.locus.basic.geocaching.api.data.GcUser as GcUserDto
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.datepicker.CustomRange
import app.datepicker.DateFilter as DateSelection
import app.datepicker.FromDate
import app.datepicker.ToDate
import app.dialog.AppDialog
import app.error.ErrorInfo
import app.events3.StoreItemWrapper
import app.resource.BackupError
import app.resource.BackupSuccess
import gcprofile.ProgressResponse
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import app.auth3.ProductsRequest
import app.store.ui2.NegativeResult
import app.store.ui2.StoreViewModel
import app.store.ui.StoreDetailState
import app.toast.Toaster

/**
 * Coroutine body shared by several suspend actions, [caseId] selects which one runs.
 */
class ActionCoroutine(
    var state: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val arg4: Any?,
    private val completion: Continuation<*>?,
    val caseId: Int
) : (CoroutineScope, Continuation<Unit>) -> Any? {

    /**
     * Case 2 form: the four values go to arg1..arg4 and state starts null; create later puts the
     * value it is given into state.
     */
    constructor(
        node: Any?,
        nodeState: Any?,
        dispatcher: Any?,
        callback: Any?,
        completion: Continuation<*>?
    ) : this(null, node, nodeState, dispatcher, callback, completion, 2)

    /**
     * Case 3 form: the error holder goes into state, not arg1, so invokeSuspend reads it from
     * state, with viewModel in arg1, the detail holder in arg2, the request in arg3 and the
     * possibly null target state in arg4.
     */
    constructor(
        viewModel: StoreViewModel,
        errorInfoHolder: Ref.ObjectRef<ErrorInfo?>,
        detailHolder: Ref.ObjectRef<StoreDetailState?>,
        request: ProductsRequest,
        targetState: StoreDetailState?,
        completion: Continuation<*>?
    ) : this(errorInfoHolder, viewModel, detailHolder, request, targetState, completion, 3)

    /**
     * Builds a fresh instance with the same slots and the new completion. Case 2 stores value in
     * state, so the scope passed by invoke becomes state. Case 3 goes back through the typed
     * constructor, so a wrong slot type already fails here. Every other case copies state
     * unchanged and ignores value.
     */
    @Suppress("UNCHECKED_CAST")
    fun create(value: Any?, completion: Continuation<*>?): ActionCoroutine {
        return when (caseId) {
            2 -> ActionCoroutine(arg1, arg2, arg3, arg4, completion).also { it.state = value }
            3 -> ActionCoroutine(
                arg1 as StoreViewModel,
                state as Ref.ObjectRef<ErrorInfo?>,
                arg2 as Ref.ObjectRef<StoreDetailState?>,
                arg3 as ProductsRequest,
                arg4 as StoreDetailState?,
                completion
            )
            else -> ActionCoroutine(state, arg1, arg2, arg3, arg4, completion, caseId)
        }
    }

    /**
     * The body runs on the copy from create, not on this instance, so the copy carries the given
     * continuation; case 2 returns what invokeSuspend returns, every other case returns Unit.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        return when (caseId) {
            2 -> create(scope, completion).invokeSuspend(Unit)
            else -> {
                create(scope, completion).invokeSuspend(Unit)
                Unit
            }
        }
    }

    /**
     * result is never read; each case works only from the slots, cases 0, 3 and 5 return Unit and
     * any other caseId throws IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun invokeSuspend(result: Any?): Any? {
        when (caseId) {
            0 -> {
                // Case 0 slots: arg1 the progress response, arg2 the found-count field, arg3 the
                // load button, arg4 the label to put back on it, state a holder for the dialog.
                val text = arg4 as CharSequence
                val textView: TextView = arg3 as Button
                // The dialog is read through the holder when this runs, not when the instance is
                // built; FoundCountAction fills the holder only after creating its click listener.
                // A null or closed dialog means the result is dropped and the button label stays
                // as it is.
                val dialog = (state as Ref.ObjectRef<*>).element as AppDialog?
                if (dialog != null && dialog.isShowing) {
                    // Only BackupSuccess and BackupError are handled; any other response leaves
                    // every view unchanged.
                    when (val progress = arg1 as ProgressResponse) {
                        is BackupSuccess -> {
                            Toaster.showShort(R.string.process_successful)
                            val editText = arg2 as EditText
                            // On success the data is cast to the geocaching user, and its find
                            // count replaces the field text, for example 412 becomes "412".
                            editText.setText((progress.data as GcUserDto).findCount.toString())
                            textView.text = text
                        }

                        is BackupError -> {
                            // On error the field keeps what the user typed; only the message is
                            // shown and the button label restored.
                            Toaster.showMessage(progress.message)
                            textView.text = text
                        }
                    }
                }
            }

            3 -> {
                val viewModel2 = arg1 as StoreViewModel
                // loadJob is cleared on every path through case 3, before either result is
                // emitted.
                viewModel2.loadJob = null
                val errorInfoHolder = state as Ref.ObjectRef<*>
                val errorInfo = errorInfoHolder.element as ErrorInfo?
                if (errorInfo != null) {
                    // A recorded error wins: the negative result is emitted, and on this path
                    // refreshContent is not called.
                    viewModel2.emitState(NegativeResult(errorInfo))
                } else {
                    val detailHolder = arg2 as Ref.ObjectRef<*>
                    val detailState = detailHolder.element as StoreDetailState?
                    var detailPosted = false
                    if (detailState != null) {
                        val request = arg3 as ProductsRequest
                        val targetState = arg4 as StoreDetailState?
                        // from its callers: the content keeps the request it was loaded for in detailState
                        // (StoreDetailState.getRequest; StoreViewModel sets it the same way).
                        detailState.detailState = request

                        val stateToUpdate: StoreDetailState
                        // With a target state, the loaded items are appended to it with
                        // addItem(item, true), and its paging takes the request's values. For
                        // example, offset 20 and limit 20 overwrite whatever the target's request
                        // held. Without a target, the loaded state is passed to onContentLoaded2
                        // instead.
                        if (targetState != null) {
                            // addItem (ProductsRequest.parseResponse) puts the loaded products in selectedItems.
                            for (item in detailState.selectedItems) {
                                targetState.addItem(item, true)
                            }
                            // from its callers: this version's request pages by offset and limit
                            // (ProductsRequest); it keeps no total.
                            targetState.request.offset = request.offset
                            targetState.request.limit = request.limit
                            stateToUpdate = targetState
                        } else {
                            viewModel2.onContentLoaded2(detailState, false)
                            stateToUpdate = detailState
                        }

                        // Loads go through the state that was actually updated. A null loader
                        // skips them.
                        // from its callers: this version's StoreDetailState keeps no item loader (no file
                        // gives one), so the loader is always null here and no product load starts.

                        val detailItemState = detailState.itemDetail
                        // Only a non-null itemDetail is posted, wrapped in StoreItemWrapper, on
                        // the default EventBus, and only that sets detailPosted.
                        if (detailItemState != null) {
                            EventBus.getDefault().post(StoreItemWrapper(detailItemState))
                            detailPosted = true
                        }
                    }

                    // missing state or missing detail means the result can't be used
                    if (!detailPosted) {
                        // Reached when the holder had no detail state or that state had no
                        // itemDetail. A debug line is written only when CORE's minimum level
                        // priority is 3 or lower, and refreshContent still runs afterwards.
                        val request = arg3 as ProductsRequest
                        val category = LogCategory.CORE
                        if (category.minLevel.priority <= 3) {
                            (Logger.logger ?: LoggerDefault)
                                .debug(Logger.buildTag(category, null), "executeRequest($request), invalid result", null)
                        }
                    }

                    (arg1 as StoreViewModel).refreshContent()
                }
            }

            5 -> {
                // Case 5: state holds the DateFilter selection. A FromDate writes arg1, a ToDate
                // writes arg2, and a CustomRange writes arg3 and arg4. Slots of other variants
                // keep their values, so a FromDate leaves arg2 to arg4 untouched.
                when (val selection = state as DateSelection) {
                    is FromDate -> {
                        (arg1 as MutableState<Long?>).value = selection.date
                    }

                    is ToDate -> {
                        (arg2 as MutableState<Long?>).value = selection.date
                    }

                    is CustomRange -> {
                        (arg3 as MutableState<Long?>).value = selection.fromDate
                        (arg4 as MutableState<Long?>).value = selection.toDate
                    }
                }
            }

            // Cases 1, 2, 4, 6 and the last branch: no site of the built program builds them (CoroutineTask
            // builds 0, StoreViewModel's store load 3, AppUtils' date filter 5); their first-commit bodies
            // stand, lines unchanged, in ActionCoroutineUnbuiltCases.kt, out of the build.
            else -> throw IllegalArgumentException("ActionCoroutine: case $caseId is not built")
        }
        // Reached only by cases 0, 3 and 5, since every other caseId throws above.
        return Unit
    }
}
