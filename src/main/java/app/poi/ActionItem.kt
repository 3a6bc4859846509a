/*
 * Runs several unrelated coroutine bodies from one class, picking the body by the integer kind
 * given at construction. The instance a caller holds only stores the captured arguments. create
 * copies them into a fresh instance for each run: kinds 0 and 2 take the passed value as receiver,
 * while kinds 1, 6, 18 and 19 keep the receiver captured earlier. invoke calls create and then
 * runs invokeSuspend once with a successful Unit result. Each body does all of its work in that
 * single call and returns Unit, so none of them suspends, and kinds other than these throw
 * IllegalStateException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.poi

import kotlinx.coroutines.launch
import app.sync.work.MessageAction
import android.os.Bundle
import app.backup4.BackupHelper
import app.backup4.BackupManagerViewModel
import app.backup4.restoreBackupData
import app.backup4.backupDataSync2
import app.backup4.scheduleBackupJob
import app.resource.BackupSuccess
import app.resource.BackupError
import app.backup4.DialogLambda
import app.file.StorageFile as BackupArchive
import app.account2.DispatchCallback as ResultCallback
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.backup.BackupFile
import com.dradenia.locus.features.getLocation.GetLocationValue
import app.locus.util2.LocusUtils
import app.filebrowser.model.FileEntry as BackupDestination
import kotlin.Unit
import app.error.ErrorInfo
import kotlin.collections.firstOrNull
import kotlin.collections.listOf
import kotlin.collections.emptyList
import fragments.FragmentUtils
import androidx.compose.runtime.MutableState
import app.getlocation.GetLocationFragment
import app.getlocation.LocationSourceOptions
import java.util.UUID
import kotlin.coroutines.Continuation
import app.backup5.BackupHandler as BackupItem
import kotlin.coroutines.jvm.internal.SuspendLambda
import locus.api.objects.geoData.Point
import network.CallUtils
import app.resource.ResourceSuccess as DoneState
import app.resource.ResourceError as FailedState
import app.resource.IdleState
import app.resource.ResourceLoading as LoadingState
import app.resource.ResourceError
import app.resource.ResourceSuccess
import app.resource.FileItem as UiState
import app.auto.screens.NavigationScreen
import kotlin.throwOnFailure
import app.auto.CarSession
import tasks.RefreshTask
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import app.form.UiStateHolder
import kotlinx.coroutines.CoroutineScope
import w3w.ElneViaApi
import w3w.ElneViaService
import app.geocache4.WaypointEditFragment
import app.search4.ElneViaViewModel
import java.util.Arrays
import androidx.lifecycle.viewModelScope

/**
 * Coroutine bodies of several features, merged into one class and selected by [kind].
 */
class ActionItem : SuspendLambda, Function2<Any?, Any?, Any?> {

    /**
     * Chooses the body that create, invoke and invokeSuspend run; all three throw
     * IllegalStateException for any kind without a branch.
     */
    @JvmField
    val kind: Int

    /**
     * For kinds 0 and 2 this is filled by create from its value, a CoroutineScope or a FileItem
     * state. For the other kinds it comes from the five-argument constructor, and it stays null
     * after the four-argument one until create sets it.
     */
    @JvmField
    var receiver: Any? = null

    /**
     * Holds the PoiMapSession for kind 0, a String handed to ResultCallback for kind 1, the
     * CarSession for kind 2, the request key for kind 6, the selected list for kind 18 and the
     * view model for kind 19.
     */
    @JvmField
    val arg2: Any?

    @JvmField
    val arg1: Any?

    constructor(first: Any?, second: Any?, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        // Passes arity 2 to SuspendLambda, matching the two parameters of invoke, and leaves
        // receiver null for create to fill.
        this.kind = kind
        arg1 = first
        arg2 = second
    }

    constructor(first: Any?, second: Any?, third: Any?, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        // Used where the receiver is known up front, so create can copy all three captured values
        // unchanged.
        this.kind = kind
        receiver = first
        arg1 = second
        arg2 = third
    }

    /**
     * Casts the captured arguments back to each kind's types and builds a new instance bound to
     * completion, so the instance the caller holds is never run itself.
     */
    override fun create(value: Any?, completion0: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST") val completion = completion0 as Continuation<Any?>
        val second = arg2
        val first = arg1
        when (kind) {
            0 -> {
                val item = ActionItem(first as Function1<Any?, Any?>?, second as PoiMapSession?, completion, 0)
                item.receiver = value
                return item
            }
            // Kinds 1, 6, 18 and 19 ignore value and carry the existing receiver into the copy.
            1 -> return ActionItem(receiver as ElneViaViewModel?, first as Array<String>?, second as String?, completion, 1)
            2 -> {
                val item = ActionItem(first as NavigationScreen?, second as CarSession?, completion, 2)
                item.receiver = value
                return item
            }
            6 -> return ActionItem(receiver as WaypointEditFragment?, first as MutableState<Any?>?, second as String?, completion, 6)
            18 -> return ActionItem(receiver as BackupManagerViewModel?, first as BackupFile?, second as List<*>?, completion, 18)
            19 -> return ActionItem(receiver as String?, first as ArrayList<*>?, second as BackupManagerViewModel?, completion, 19)
            // from its callers: only kinds 0, 1, 2, 6, 18 and 19 are built in this version; the others stand
            // in ActionItemUnbuiltCases.kt, out of the build.
            else -> throw IllegalStateException("ActionItem: kind $kind is not built")
        }
    }

    /**
     * Runs a fresh copy with Result.success(Unit) and returns Unit whatever invokeSuspend gave
     * back. p1 is cast to the FileItem state for kind 2 and to CoroutineScope for the other kinds.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = Unit
        when (kind) {
            2 -> {
                (create(p1 as UiState?, p2 as Continuation<Any?>) as ActionItem).invokeSuspend(Result.success(unit))
                return unit
            }
            0, 1, 6, 18, 19 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<Any?>) as ActionItem).invokeSuspend(Result.success(unit))
                return unit
            }
            else -> throw IllegalStateException("ActionItem: kind $kind is not built")
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Each branch calls result.throwOnFailure(), so an exception delivered in result is
        // rethrown before the branch does its work.
        when (kind) {
            0 -> {
                val scope = receiver as CoroutineScope?
                result.throwOnFailure()
                (arg1 as Function1<Any?, Any?>).invoke(scope)
                val ad = arg2 as PoiMapSession
                // runningTask is cleared before launchNext is called, so the session holds no
                // running task when launchNext runs.
                ad.runningTask = null
                ad.launchNext()
                return Unit
            }
            1 -> {
                result.throwOnFailure()
                val viewModel = receiver as ElneViaViewModel
                // isLoading is set before the request and is never reset in this branch; the
                // outcome goes to the ResultCallback built next.
                viewModel.isLoading.value = true
                val words = arg1 as Array<String>
                val callback = ResultCallback(3, viewModel, arg2 as String?)
                try {
                    // Joins the words with dots, for example ["a", "b", "c"] becomes "a.b.c"; the
                    // same string goes into the request and into the MessageAction.
                    val joined = words.joinToString(".")
                    val service = ElneViaApi.service.value as ElneViaService
                    val state = CallUtils.execute(
                        service.convertToCoordinates("YOUR_W3W_API_KEY", joined, "json"),
                        MessageAction(joined, 11)
                    )
                    // Success passes its data and error passes its ErrorInfo to the callback; a
                    // state of any other type leaves the callback uncalled.
                    when (state) {
                        is ResourceSuccess -> callback.onSuccess(state.data)
                        is ResourceError -> callback.onFailed(state.error)
                    }
                } catch (e: Exception) {
                    val category = LogCategory.f
                    if (category.b.a <= 6) {
                        val current = Logger.a
                        val logger = current ?: LoggerDefault.a
                        val tag = Logger.a(category, null)
                        val wordsText = Arrays.toString(words)
                        logger.d(tag, "doActionGeocode($wordsText)", e)
                    }
                    // An exception from the request or from the callback becomes an ErrorInfo with
                    // code -1 and the exception's message, or an empty string when it has none, so
                    // the callback hears about it instead of the coroutine failing.
                    val error = ErrorInfo(-1, "UtilsWhat3Words")
                    error.message = e.message ?: ""
                    callback.onFailed(error)
                }
                return Unit
            }
            // Kind 2 gets its state from the value passed to create rather than from a constructor
            // argument.
            2 -> {
                // from its callers: the new-intent flow (UiStateHolder) holds a non-null FileItem
                val state = receiver as UiState
                result.throwOnFailure()
                val category = LogCategory.f
                if (category.b.a <= 3) {
                    val current = Logger.a
                    (current ?: LoggerDefault.a).b(Logger.a(category, null), "newIntentValue, onEach: $state", null)
                }
                // Idle, loading and failed states reset the screen. A failure also records its
                // message in CarSession first. DoneState leaves the screen as it is.
                when (state) {
                    is IdleState -> (arg1 as NavigationScreen).reset()
                    is LoadingState -> (arg1 as NavigationScreen).reset()
                    is FailedState -> {
                        // from its callers: arg2 is the CarSession, which shows the message as a long car toast
                        (arg2 as CarSession).showToast(1, state.error.message.toString())
                        (arg1 as NavigationScreen).reset()
                    }
                    is DoneState -> {}
                }
                return Unit
            }
            6 -> {
                val editFragment = receiver as WaypointEditFragment
                result.throwOnFailure()
                val shown = arg1 as MutableState<Any?>
                // shown makes this body act once: after it turns true, later runs with the same
                // state do nothing.
                if (!(shown.value as Boolean)) {
                    shown.value = true
                    // from its callers: the edit screen's view model keeps the requested source as requestLocation
                    var sourceId: String? = editFragment.viewModel.requestLocation
                    // A blank id counts as none, so without a usable id nothing happens beyond
                    // setting shown.
                    if (sourceId.isNullOrBlank()) {
                        sourceId = null
                    }
                    if (sourceId != null) {
                        val requestKey = arg2 as String?
                        // from its callers (requestLocation is a source id: DispatchLambda asks for the clipboard or the
                        // projection): the sources that give their point at once are this version's DirectSource options
                        val myLocation = listOf(LocationSourceOptions.clipboardOption, LocationSourceOptions.screenCenterOption)
                            .firstOrNull { it.id == sourceId }
                        // A matching direct source yields its point at once and opens no picker; a
                        // null point leaves locationState as it was.
                        if (myLocation != null) {
                            val point = myLocation.getLocation.invoke() as Point?
                            if (point != null) {
                                editFragment.viewModel.locationState.value = GetLocationValue(myLocation.id, point)
                            }
                        } else {
                            // Any other id opens GetLocationFragment as a dialog. The bundle
                            // carries the current point and source, the request key and the
                            // requested id.
                            val fragmentManager = editFragment.requireActivity()
                            // from its callers: the picker starts from the location the screen shows and its source
                            val current = editFragment.viewModel.locationState.value as GetLocationValue
                            val initialPoint = current.point
                            val initialSourceId = current.sourceId
                            val excludedIds = emptyList<String>()
                            val getLocationFragment = GetLocationFragment()
                            val bundle = Bundle()
                            bundle.putString("initial_source_id", initialSourceId)
                            bundle.putBoolean("apply_offline_address", false)
                            bundle.putBoolean("return_my_location_from_any_source", false)
                            bundle.putString("url", null)
                            bundle.putInt("coordinates_system_epsg", -1)
                            // No option is excluded, but the empty list is still sent as an
                            // ArrayList.
                            bundle.putStringArrayList("excluded_options_ids", ArrayList(excludedIds as Collection<String>))
                            // initial_point is put only when the screen has a point, so otherwise
                            // the bundle lacks that key.
                            if (initialPoint != null) {
                                LocusUtils.putToBundle(bundle, "initial_point", initialPoint)
                            }
                            bundle.putString("request_key", requestKey)
                            bundle.putString("source_id", sourceId)
                            getLocationFragment.arguments = bundle
                            // The random UUID in the tag gives every dialog shown this way a
                            // distinct tag.
                            FragmentUtils.showDialog(
                                fragmentManager,
                                getLocationFragment,
                                "GetLocationFragment_" + UUID.randomUUID()
                            )
                        }
                    }
                }
                return Unit
            }
            18 -> {
                result.throwOnFailure()
                val viewModel = receiver as BackupManagerViewModel
                val backupItems = viewModel.backupItems as Iterable<BackupItem>
                val backupFile = arg1 as BackupFile
                val selected = arg2 as List<Nothing>
                // Only items included in the file get their enabled flag rewritten from the
                // selection; the rest keep the flag they had. For example, with A and B where only
                // A is included and checked, A becomes enabled and B is left untouched.
                for (item in backupItems) {
                    if (backupFile.included[BackupFile.indexOf(item)]) {
                        val enabled = manager.BackupItemsHelper.isItemChecked(item, selected, false)
                        backupFile.enabled[BackupFile.indexOf(item)] = enabled
                    }
                }
                // The restore runs inside this call, and its Boolean result decides which state
                // the holder gets.
                val restored = restoreBackupData(backupFile, DialogLambda(viewModel, 0))
                val stateHolder = viewModel.restoreState
                // On success the state is set before RefreshTask is launched in viewModelScope;
                // launch returns at once, so this body ends without waiting for it.
                if (restored) {
                    stateHolder.setSuccess(Unit)
                    (viewModel.viewModelScope).launch(kotlin.coroutines.EmptyCoroutineContext, kotlinx.coroutines.CoroutineStart.DEFAULT, RefreshTask(2, 24, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                } else {
                    // A failed restore is reported with code -1, an empty title and message, and
                    // no extra.
                    val error = ErrorInfo(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null))
                    error.title = ""
                    error.message = ""
                    error.extra = null
                    UiStateHolder.setError(stateHolder, error)
                }
                return Unit
            }
            19 -> {
                result.throwOnFailure()
                val name = receiver as String?
                val files = arg1 as ArrayList<BackupItem>
                val viewModel = arg2 as BackupManagerViewModel
                val stateHolder = viewModel.createState
                // name!! throws NullPointerException when no name was captured, before any backup
                // starts. An error result goes straight to the create state holder.
                when (val state = backupDataSync2(name!!, files, false, DialogLambda(viewModel, 1) as (Int, String, String?) -> Unit)) {
                    is BackupSuccess -> {
                        val archive = state.data as BackupArchive
                        stateHolder.setSuccess(archive)
                        // The archive is stored as success first; a backup job is scheduled only
                        // when a destination is selected.
                        val destination = viewModel.destination.value as BackupDestination?
                        if (destination != null) {
                            scheduleBackupJob(archive, false, destination)
                        }
                    }
                    is BackupError -> UiStateHolder.setError(stateHolder, state.error)
                }
                return Unit
            }
            else -> throw IllegalStateException("ActionItem: kind $kind is not built")
        }
    }
}
