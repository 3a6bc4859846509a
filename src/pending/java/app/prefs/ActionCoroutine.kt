package app.prefs

import androidx.activity.result.ActivityResultLauncher as ResultLauncher
import app.context.AppPrefs
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import app.sync.observer.BackgroundTaskCoroutine
import com.dradenia.locus.basic.geocaching.api.data.GcUser as GcUserDto
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.getLocation.GetLocationValue
import app.datepicker.CustomRange
import app.datepicker.DateFilter as DateSelection
import app.datepicker.FromDate
import app.datepicker.ToDate
import app.dialog.AppDialog
import app.error.ErrorInfo
import app.events3.StoreItemWrapper
import app.filebrowser2.FileBrowserViewModel
import app.filebrowser2.OnEntriesSelected
import formatting.DatePattern
import formatting.GeoFormatter
import app.resource.BackupError
import app.resource.BackupSuccess
import gcprofile.ProgressResponse
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.getlocation.DirectSource
import app.getlocation.LocationContractItem
import location.LocationSource
import app.getlocation.ResultSource
import location.UiHost
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import app.auth3.ProductsRequest
import app.filebrowser.model.FileEntry
import app.filebrowser.model.StorageProvider
import app.store.ui2.NegativeResult
import app.store.ui2.StoreViewModel
import app.store.ui.StoreDetailState
import app.camera4.SuspendTaskLambda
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
     * This constructor is for case 2. The arguments shift one slot to the right and `state` starts
     * null; create() later sets it to the scope.
     */
    constructor(
        node: Any?,
        nodeState: Any?,
        dispatcher: Any?,
        callback: Any?,
        completion: Continuation<*>?
    ) : this(null, node, nodeState, dispatcher, callback, completion, 2)

    /**
     * This constructor is for case 3. The error holder goes into `state` and the view model into
     * `arg1`.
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
     * Each call builds a fresh instance from the captured arguments. Case 2 stores `value` in
     * `state`. Case 3 rebuilds its fields in constructor order, and the other cases keep `state`
     * as it is.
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
     * The scope is passed as `value`, but only case 2 keeps it. Case 2 returns the Job from its
     * second launch; all other cases return Unit.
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

    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun invokeSuspend(result: Any?): Any? {
        when (caseId) {
            0 -> {
                val text = arg4 as CharSequence
                val textView: TextView = arg3 as Button
                // Results are shown only while the dialog is still showing. A null holder or a
                // dismissed dialog drops the result. Both handled outcomes restore the button text
                // from `arg4`; any other ProgressResponse changes nothing.
                val dialog = (state as Ref.ObjectRef<*>).element as AppDialog?
                if (dialog != null && dialog.isShowing) {
                    when (val progress = arg1 as ProgressResponse) {
                        is BackupSuccess -> {
                            Toaster.showShort(R.string.process_successful)
                            val editText = arg2 as EditText
                            editText.setText((progress.data as GcUserDto).findCount.toString())
                            textView.text = text
                        }

                        is BackupError -> {
                            Toaster.showMessage(progress.message)
                            textView.text = text
                        }
                    }
                }
            }

            1 -> {
                val viewModel = state as FileBrowserViewModel
                val list = FileBrowserViewModel.filterEntries(
                    arg1 as StorageProvider,
                    arg2 as ArrayList<*>,
                    arg3 as List<*>
                )
                // first entry is the selected one, duplicates are removed by their id
                val entries = (listOf(arg4 as FileEntry) + list)
                    .distinctBy { it.id }
                    .toTypedArray()
                // distinctBy keeps the first entry for each id, so the selected entry stays at the
                // head even if the filter also returned it.
                viewModel.postEvent(OnEntriesSelected(entries))
            }

            2 -> {
                val coroutineScope = state as CoroutineScope
                // Both jobs run in the same scope. The first is not awaited, and only the second
                // Job is returned.
                coroutineScope.launch(block = BackgroundTaskCoroutine(arg1, arg2, arg3, null, 29))
                return coroutineScope.launch(block = SuspendTaskLambda(arg1, arg4, null, 15))
            }

            3 -> {
                val viewModel2 = arg1 as StoreViewModel
                // This is cleared before branching, so it ends up null on both the error and the
                // success path.
                viewModel2.loadJob = null
                val errorInfoHolder = state as Ref.ObjectRef<*>
                val errorInfo = errorInfoHolder.element as ErrorInfo?
                if (errorInfo != null) {
                    viewModel2.emitState(NegativeResult(errorInfo))
                } else {
                    val detailHolder = arg2 as Ref.ObjectRef<*>
                    val detailState = detailHolder.element as StoreDetailState?
                    var detailPosted = false
                    if (detailState != null) {
                        val request = arg3 as ProductsRequest
                        val targetState = arg4 as StoreDetailState?
                        detailState.requestId = request.requestId

                        val stateToUpdate: StoreDetailState
                        // With a target state, the loaded items are appended to it and its paging
                        // offset and total are copied from the request. Without one, the loaded
                        // state replaces the view model's detail state.
                        if (targetState != null) {
                            for (item in detailState.items) {
                                targetState.addItem(item, true)
                            }
                            targetState.request.nextOffset = request.nextOffset
                            targetState.request.total = request.total
                            stateToUpdate = targetState
                        } else {
                            viewModel2.onContentLoaded2(detailState, false)
                            stateToUpdate = detailState
                        }

                        // Loads go through the state that was actually updated. A null loader
                        // skips them.
                        for (loadId in request.productIds) {
                            stateToUpdate.itemLoader?.load(loadId)
                        }

                        // The detail item is read from the loaded state, not from the target.
                        val detailItemState = detailState.itemDetail
                        if (detailItemState != null) {
                            EventBus.getDefault().post(StoreItemWrapper(detailItemState))
                            detailPosted = true
                        }
                    }

                    // missing state or missing detail means the result can't be used
                    if (!detailPosted) {
                        val request = arg3 as ProductsRequest
                        val category = LogCategory.CORE
                        if (category.minPriority.value <= 3) {
                            (Logger.instance ?: LoggerDefault)
                                .debug(Logger.buildTag(category, null), "executeRequest($request), invalid result", null)
                        }
                    }

                    (arg1 as StoreViewModel).refreshContent()
                }
            }

            4 -> {
                val pointCount = (state as IntState).intValue
                val trackCount = (arg1 as IntState).intValue
                val geoUseShadings = (arg2 as State<Boolean>).value
                val geoUseMapsOverlay = (arg3 as MutableState<Boolean>).value
                val geoMapItemsVisible = (arg4 as MutableState<Boolean>).value
                // These keys are the event's parameter names. The values are read once, when this
                // case runs.
                val bundle = Bundle()
                bundle.putInt("visible_points", pointCount)
                bundle.putInt("visible_tracks", trackCount)
                bundle.putBoolean("shadings", geoUseShadings)
                bundle.putBoolean("overlays", geoUseMapsOverlay)
                bundle.putBoolean("map_items", geoMapItemsVisible)
                AppPrefs.logEvent("lco_out_of_memory", bundle)
            }

            5 -> {
                // FromDate sets only `arg1` and ToDate only `arg2`. CustomRange sets both `arg3`
                // and `arg4`. Any other selection leaves all four unchanged.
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

            6 -> {
                val isLaunched = arg4 as MutableState<Boolean>
                val currentSource = arg3 as MutableState<LocationSource?>
                val host = state as UiHost
                // A pending result with no selected source is answered with null.
                if (host.tracks.pendingResult != null && currentSource.value == null) {
                    host.onLocationResult(null)
                } else if (!isLaunched.value && currentSource.value != null) {
                    // Set the flag before starting the source, so later runs with the same source
                    // do not start it again. Nothing in this case resets the flag.
                    isLaunched.value = true
                    when (val source = currentSource.value) {
                        is DirectSource -> {
                            // A direct source answers at once. A null location is reported as a
                            // null result, not as a value.
                            val location = source.locationGetter.invoke()
                            host.onLocationResult(
                                if (location != null) GetLocationValue(
                                    source.sourceId,
                                    location
                                ) else null
                            )
                        }

                        is ResultSource -> {
                            source.showForResult.show(
                                host.I0(),
                                arg1 as String,
                                host.tracks.input
                            )
                        }

                        is LocationContractItem -> {
                            // A null launcher means nothing is launched.
                            val launcher = arg2 as ResultLauncher<Any?>?
                            launcher?.launch(host.tracks.input, null)
                        }
                    }
                }
            }

            else -> {
                // A null timestamp leaves the field's current value unchanged.
                val millis = state as Long?
                if (millis != null) {
                    val formatter = arg1 as GeoFormatter
                    val pattern = arg2 as DatePattern
                    val locale = arg3 as Locale
                    val targetState = arg4 as MutableState<TextFieldValue>
                    val formatted = formatter.format(millis, pattern.pattern, locale)
                    // The cursor is placed at the end, e.g. a 10-character text gets range (10,
                    // 10). Empty text gets TextRange.Zero.
                    val textValue = TextFieldValue(
                        formatted,
                        if (formatted.isEmpty()) TextRange.Zero else TextRange(
                            formatted.length,
                            formatted.length
                        )
                    )
                    targetState.value = textValue
                }
            }
        }
        return Unit
    }
}
