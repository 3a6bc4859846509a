@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.poi

import kotlinx.coroutines.launch
import app.sync.work.MessageAction
import address.AddressUtils
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment as b_2
import app.poi.folder.SharedStateHolder
import app.backup4.BackupHelper
import app.backup4.BackupManagerViewModel
import app.backup4.BackupUtils
import app.backup4.DialogLambda
import archives.BackupArchive
import app.activity2.BaseActivity
import callbacks.ResultCallback
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.backup.BackupFile
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView
import com.dradenia.locus.features.getLocation.GetLocationValue
import core.CoreUtils
import db.Databases
import destinations.BackupDestination
import dialogs.CheckBoxDialog
import app.pointedit.PointEditor
import kotlin.Unit
import app.error.ErrorInfo
import events.ActionEvent
import events.ViewEvent
import filters.PointCopyFilter
import kotlin.collections.firstOrNull
import kotlin.collections.listOf
import kotlin.collections.emptyList
import folders.FolderDialogs
import fragments.FragmentUtils
import androidx.compose.runtime.MutableState
import geo.GeoIntentParser
import app.geocode.AndroidGeocoder
import app.getlocation.GetLocationFragment
import app.getlocation.GetLocationParams
import getlocation.LocationSources
import ids.UuidUtils
import kotlin.coroutines.Continuation as c_2
import intents.ToastHolder
import items.BackupItem
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref.ObjectRef as b0_2
import lambdas.ViewModelAction
import app.map.layers.OnlineMapLayer
import altitude.LocationTracker
import locus.api.objects.geoData.Point
import map.MapState
import map.MapUtils
import app.mapdownload2.ErrorState
import app.mapdownload2.MapDownloadViewModel
import maplayers.MapLayerUtils
import weltatra.android.locus.R
import messages.EventLike
import app.helpers.readPointEditMeta
import network.CallUtils
import okhttp3.MultipartBody
import pointdetail.DistanceViews
import app.ui.actions.PointDetailViewModel
import points.PointFolderHelper
import quickpanel.QuickPanelItem
import ratings.Rating
import ratings.RatingsClient
import app.util.AppUtils as FolderRepositoryHolder
import app.drarino.request.UploadPhotoRequest
import res.GfResources
import resources.DoneState
import resources.FailedState
import app.resource.IdleState
import resources.LoadingState
import app.resource.ResourceError
import resources.ResourceState
import app.resource.ResourceSuccess
import resources.UiState
import screens.ActionItemOwner
import app.auto.screens.NavigationScreen
import app.search5.ResultsState
import search.SearchLambda
import app.search5.ShowPoint
import app.search5.ShowSearch
import app.search5.ViewMode
import searchdialog.SearchDialogs
import app.search.SearchParams
import kotlin.throwOnFailure
import status.BackupBase
import tasks.RefreshTask
import app.connectivity.StringUtils
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import toast.ToastUtils
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import ui.UiLaunchers
import app.form.UiStateHolder
import kotlinx.coroutines.CoroutineScope
import un0.e0_2
import app.drarino.remote.MultipartRequestLambda
import app.geo.intent.PointUtils
import w3w.ElneViaApi
import w3w.ElneViaService
import app.geocache4.WaypointEditFragment
import app.search4.ElneViaViewModel
import app.waiter.p_2
import yn0.l_2
import java.util.Arrays
import androidx.lifecycle.viewModelScope

/**
 * The kinds of [ActionItem] that no site of this version builds (3, 4, 5, 7 to 17 and the preferences
 * write of any other kind): their bodies, with their lines unchanged, and the kind 5 constructor. The
 * built kinds (0, 1, 2, 6, 18 and 19) stand in ActionItem.kt. This file stays out of the build.
 */
internal class ActionItemUnbuiltCases : SuspendLambda, Function2<Any?, Any?, Any?> {

    @JvmField
    val kind: Int

    /**
     * For kinds 0, 2, 4, 9, 11, 13, 15, 17 and the fallback, create stores the incoming coroutine
     * value here. The other kinds keep the object captured at construction.
     */
    @JvmField
    var receiver: Any? = null

    @JvmField
    val arg2: Any?

    @JvmField
    val arg1: Any?

    constructor(state: MutableState<Any?>?, mapState: MapState?, callback: Function1<Any?, Any?>?, completion: c_2<Any?>?) : super(2, completion) {
        // Kind 5 puts the map state in arg2 and the callback in arg1, the same slots create and
        // invokeSuspend read them from.
        kind = 5
        receiver = state
        arg2 = mapState
        arg1 = callback
    }

    constructor(first: Any?, second: Any?, completion: c_2<Any?>?, kind: Int) : super(2, completion) {
        this.kind = kind
        arg1 = first
        arg2 = second
    }

    constructor(first: Any?, second: Any?, third: Any?, completion: c_2<Any?>?, kind: Int) : super(2, completion) {
        this.kind = kind
        receiver = first
        arg1 = second
        arg2 = third
    }

    override fun create(value: Any?, completion0: c_2<*>): c_2<Unit> {
        @Suppress("UNCHECKED_CAST") val completion = completion0 as c_2<Any?>
        val second = arg2
        val first = arg1
        when (kind) {
            3 -> return ActionItem(receiver as ActionItemOwner?, first as ArrayList<*>?, second as ArrayList<*>?, completion, 3)
            4 -> {
                val item = ActionItem(first as ToastHolder?, second as Intent?, completion, 4)
                item.receiver = value
                return item
            }
            // Passes arg2 then arg1 so the kind 5 constructor puts them back into the same slots.
            5 -> return ActionItem(receiver as MutableState<Any?>?, second as MapState?, first as Function1<Any?, Any?>?, completion)
            7 -> return ActionItem(receiver as CheckBoxDialog?, first as CheckBox?, second as ResourceState?, completion, 7)
            8 -> return ActionItem(receiver as PointFolderHelper?, first as Folder?, second as SharedStateHolder?, completion, 8)
            9 -> {
                val item = ActionItem(first as PointFolderHelper?, second as SharedStateHolder?, completion, 9)
                item.receiver = value
                return item
            }
            10 -> return ActionItem(
                receiver as PointDetailViewModel?,
                first as DashboardItemBasicView?,
                second as DashboardItemBasicView?,
                completion,
                10
            )
            11 -> {
                val item = ActionItem(first as Point?, second as PointDetailViewModel?, completion, 11)
                item.receiver = value
                return item
            }
            12 -> return ActionItem(receiver as Intent?, first as PointDetailViewModel?, second as EventLike?, completion, 12)
            13 -> {
                val item = ActionItem(first as UploadPhotoRequest?, second as MultipartBody?, completion, 13)
                item.receiver = value
                return item
            }
            14 -> return ActionItem(receiver as MutableState<Any?>?, first as LoSearchAboveMapView?, second as ResultsState?, completion, 14)
            15 -> {
                val item = ActionItem(first as LoSearchAboveMapView?, second as ComposeView?, completion, 15)
                item.receiver = value
                return item
            }
            16 -> return ActionItem(receiver as MapDownloadViewModel?, first as ErrorInfo?, second as OnlineMapLayer?, completion, 16)
            17 -> {
                val item = ActionItem(first as b0_2<Any?>?, second as wn0.m?, completion, 17)
                // The element arrives wrapped in p_2, so only its field a is stored.
                item.receiver = (value as p_2).a
                return item
            }
            else -> {
                // Every kind not listed above is rebuilt as kind 20, so the fallback branch of
                // invokeSuspend handles it.
                val item = ActionItem(first as x7.e_2?, second as Long?, completion, 20)
                item.receiver = value
                return item
            }
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = Unit
        when (kind) {
            10 -> {
                // Any Number is accepted and narrowed to Float. For this kind, create keeps the
                // captured receiver and does not store the value.
                val floatValue = (p1 as Number).toFloat()
                val completion = p2 as c_2<Any?>
                (create(floatValue, completion) as ActionItem).invokeSuspend(Result.success(unit))
                return unit
            }
            // Kind 13 returns what its body returns, the result of e0_2.c, instead of unit.
            13 -> return (create(p1 as CoroutineScope?, p2 as c_2<Any?>) as ActionItem).invokeSuspend(Result.success(unit))
            15 -> {
                (create(p1 as ActionEvent?, p2 as c_2<Any?>) as ActionItem).invokeSuspend(Result.success(unit))
                return unit
            }
            17 -> {
                // Same unwrapping as create for kind 17. The item is built directly with the same
                // fields.
                val element = (p1 as p_2).a
                val completion = p2 as c_2<Any?>?
                val item = ActionItem(arg1 as b0_2<Any?>?, arg2 as wn0.m?, completion, 17)
                item.receiver = element
                item.invokeSuspend(Result.success(unit))
                return unit
            }
            0, 1, 3, 4, 5, 6, 7, 8, 9, 11, 12, 14, 16, 18, 19 -> {
                (create(p1 as CoroutineScope?, p2 as c_2<Any?>) as ActionItem).invokeSuspend(Result.success(unit))
                return unit
            }
            else -> {
                (create(p1 as x7.b_2?, p2 as c_2<Any?>) as ActionItem).invokeSuspend(Result.success(unit))
                return unit
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            3 -> {
                result.throwOnFailure()
                val owner = receiver as ActionItemOwner
                // Appends to the existing lists without clearing them. loading is cleared before
                // refresh so the refresh sees the finished state.
                owner.items.addAll(arg1 as ArrayList<Nothing>)
                owner.groups.addAll(arg2 as ArrayList<Nothing>)
                owner.loading = false
                owner.refresh()
                return Unit
            }
            4 -> {
                val defaultLogger = LoggerDefault
                result.throwOnFailure()
                val handler = arg1 as ToastHolder
                val intent = arg2 as Intent
                (handler.uiState as UiStateHolder).setLoading()
                // A missing data string is parsed as empty rather than null.
                val dataString = intent.dataString ?: ""
                val geoIntent = GeoIntentParser.parse(intent, dataString)
                // Each path below ends with the UI state set to idle or to an error, never left
                // loading.
                if (geoIntent == null) {
                    val category = LogCategory.CORE
                    if (category.minPriority.value <= 5) {
                        val logger = Logger.instance ?: defaultLogger
                        val tag = Logger.buildTag(category, null)
                        val intentData = intent.dataString
                        logger.warn(tag, "onNewIntent($intent), unable to parse geo intent: $intentData", null)
                    }
                    (handler.uiState as UiStateHolder).setIdle()
                } else {
                    val location = geoIntent.toLocation()
                    if (location != null) {
                        handler.showLocation(geoIntent.query, location)
                        (handler.uiState as UiStateHolder).setIdle()
                    } else {
                        var query = geoIntent.query
                        if (query != null) {
                            // A blank query is treated the same as no query.
                            if (!StringUtils.isNotBlank(query)) {
                                query = null
                            }
                            if (query != null) {
                                val addresses = ArrayList<Address>()
                                // Lookup asks for at most one result and is skipped when no
                                // geocoder is present. In that case addresses stays empty and the
                                // no-results error follows.
                                if (Geocoder.isPresent()) {
                                    AndroidGeocoder().getFromLocationName(query, 1, null, addresses)
                                }
                                val address = addresses.firstOrNull() as Address?
                                if (address != null) {
                                    val point = AddressUtils.toPoint(address)
                                    if (point != null) {
                                        handler.showLocation(point.b, point.G0)
                                        (handler.uiState as UiStateHolder).setIdle()
                                        // Early return skips the no-results error below.
                                        return Unit
                                    }
                                }
                            }
                        }
                        val category = LogCategory.CORE
                        if (category.minPriority.value <= 5) {
                            (Logger.instance ?: defaultLogger)
                                .warn(Logger.buildTag(category, null), "onNewIntent($intent), no valid location detected", null)
                        }
                        val stateHolder = handler.uiState as UiStateHolder
                        val error = ErrorInfo()
                        error.message = GfResources.getString(R.string.no_search_results)
                        UiStateHolder.setError(stateHolder, error)
                    }
                }
                return Unit
            }
            5 -> {
                result.throwOnFailure()
                MapUtils.setup(receiver as MutableState<Any?>?, arg2 as MapState?, arg1 as Function1<Any?, Any?>?)
                return Unit
            }
            7 -> {
                val checkBox = arg1 as CheckBox
                result.throwOnFailure()
                val dialog = (receiver as CheckBoxDialog).dialog
                // Results that arrive after the dialog is gone are dropped.
                if (dialog != null && dialog.isShowing) {
                    // Re-enabled for any state. It is checked only on success, and an error shows
                    // a toast instead.
                    checkBox.isEnabled = true
                    when (val state = arg2 as ResourceState?) {
                        is ResourceSuccess -> checkBox.isChecked = true
                        is ResourceError -> ToastUtils.showError(state.error)
                    }
                }
                return Unit
            }
            8 -> {
                result.throwOnFailure()
                val activity = (receiver as PointFolderHelper).activity as BaseActivity
                val folder = arg1 as Folder?
                val stateHolder = arg2 as SharedStateHolder?
                FolderDialogs.showFolderDialog(activity, folder, null, null, null, QuickPanelItem(stateHolder, 28), 60)
                return Unit
            }
            9 -> {
                val scope = receiver as CoroutineScope?
                result.throwOnFailure()
                val pointsDao = Databases.points()
                val helper = arg1 as PointFolderHelper
                // A folder id that no longer resolves falls back to the default folder, so kind 8
                // always gets a folder from the repository.
                val folderId = pointsDao.getFolderId((helper.point as Point).a)
                var folder = FolderRepositoryHolder.repo.getFolder(folderId)
                if (folder == null) {
                    folder = FolderRepositoryHolder.repo.getDefaultFolder()
                }
                // Shows the dialog by launching a kind 8 item (helper as receiver, folder, state
                // holder) in the same scope.
                (scope).launch(ao0.o_2.a, kotlinx.coroutines.CoroutineStart.DEFAULT, ActionItem(helper, folder, arg2 as SharedStateHolder?, null, 8) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                return Unit
            }
            10 -> {
                result.throwOnFailure()
                val point = (receiver as PointDetailViewModel).displayedPoint()
                if (point != null) {
                    val firstView = arg1 as DashboardItemBasicView
                    val secondView = arg2 as DashboardItemBasicView
                    DistanceViews.update(firstView, secondView, point, LocationTracker.getLastLocation(true))
                }
                return Unit
            }
            11 -> {
                val viewModel = arg2 as PointDetailViewModel
                val scope = receiver as CoroutineScope?
                result.throwOnFailure()
                val point = arg1 as Point
                val data = point.H0
                when (val state = RatingsClient.fetch(listOf(data.b))) {
                    is ResourceSuccess -> {
                        // Results are applied only when un0.j_2.i accepts the scope. Otherwise a
                        // success is dropped without any state change.
                        if (un0.j_2.i(scope)) {
                            val ratings = state.data as List<*>
                            // An empty list still ends in DoneState, after a warning toast.
                            if (ratings.isEmpty()) {
                                val message = GfResources.getString(R.string.cache_has_no_rating)
                                val toast = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
                                toast.text = message
                                toast.show(0L)
                                viewModel.ratingState.n(null, DoneState(null, Unit))
                            } else {
                                val gcData = point.H0
                                // Only the first rating is used. Average, votes and the user's
                                // vote are copied onto the point before it is refreshed.
                                val rating = ratings[0] as Rating
                                gcData.c1 = rating.average
                                gcData.d1 = rating.votes
                                gcData.e1 = rating.userVote
                                viewModel.refreshPoint(point)
                                viewModel.ratingState.n(null, DoneState(null, Unit))
                            }
                        }
                    }
                    is ResourceError -> viewModel.ratingState.n(null, FailedState(state.error, null))
                }
                return Unit
            }
            12 -> {
                result.throwOnFailure()
                val meta = (receiver as Intent?)?.readPointEditMeta()
                if (meta != null) {
                    // Throws if the view model holds no point when edit metadata is present.
                    val point = (arg1 as PointDetailViewModel).point()!!
                    val updated = PointEditor.editAndSavePoint(PointUtils.copyPoint(point, PointCopyFilter(3)), meta, true)
                    // A successful save returns here. A failed save shows the alert, then also
                    // reaches the log below.
                    if (updated != null) {
                        (arg1 as PointDetailViewModel).pointChanged.setSuccess(updated)
                        return Unit
                    }
                    val toast = ToastBuilder(MessageType.ALERT, ToastDuration.SHORT)
                    toast.text = "Problem while updating point"
                    toast.show(0L)
                }
                // Reached with null meta as well, in which case the logged point id is null.
                val event = arg2 as EventLike?
                val category = LogCategory.CORE
                if (category.minPriority.value <= 5) {
                    val current = Logger.instance
                    val logger = current ?: LoggerDefault
                    val tag = Logger.buildTag(category, null)
                    val pointId = meta?.pointId
                    logger.warn(tag, "onEvent($event), unable to find waypoint with used ID: $pointId", null)
                }
                return Unit
            }
            13 -> {
                val scope = receiver as CoroutineScope?
                result.throwOnFailure()
                return e0_2.c(
                    scope,
                    null,
                    MultipartRequestLambda(arg1 as UploadPhotoRequest?, arg2 as MultipartBody?, null),
                    3
                )
            }
            14 -> {
                result.throwOnFailure()
                // The results flow is updated only while the shared flag is true.
                if ((receiver as MutableState<Any?>).value as Boolean) {
                    val resultsFlow = (arg1 as LoSearchAboveMapView).viewModel.I0
                    // Copies the current results with the view mode set to LIST. 895 selects which
                    // of the listed arguments replace the current values.
                    val updated = ResultsState.copyWithDefaults(
                        arg2 as ResultsState?, 0, false, null, null, 0, 0.0f, ViewMode.LIST, false, false, 895
                    )
                    resultsFlow.n(null, updated)
                }
                return Unit
            }
            15 -> {
                val view: View = arg2 as ComposeView
                val mapActivity = (arg1 as LoSearchAboveMapView).c
                val event = receiver as ActionEvent?
                result.throwOnFailure()
                // View events and searches both finish by launching SearchLambda for the map
                // activity. Opening a point does not.
                if (event is ViewEvent) {
                    UiLaunchers.launch(SearchLambda(0, mapActivity, null))
                } else if (event is ShowPoint) {
                    val pointActions = CoreUtils.pointActions()
                    val context = view.context
                    pointActions.openPoint(context as BaseActivity, event.point)
                } else if (event is ShowSearch) {
                    val context = view.context
                    SearchDialogs.show(
                        context as BaseActivity,
                        null,
                        SearchParams(
                            event.query,
                            null,
                            false,
                            GetLocationParams(
                                null,
                                null,
                                null,
                                listOf(
                                    arrayOf(
                                        LocationSources.searchSource.id,
                                        LocationSources.coordinateSource.id,
                                        LocationSources.pointsSourceId,
                                        LocationSources.tracksSourceId
                                    )
                                ),
                                63
                            ),
                            126
                        ),
                        2
                    )
                    UiLaunchers.launch(SearchLambda(0, mapActivity, null))
                }
                return Unit
            }
            16 -> {
                val mapLayer = arg2 as OnlineMapLayer?
                result.throwOnFailure()
                val viewModel = receiver as MapDownloadViewModel
                // Cleared first so another load can start whichever way this one ends.
                viewModel.loadJob = null
                val initResult = arg1 as ErrorInfo
                // The map is enabled only when initialization succeeded and a layer exists. Any
                // other outcome marks the view model uninitialized and publishes the error state.
                if (initResult.isSuccess() && mapLayer != null) {
                    MapLayerUtils.setMapEnabled(mapLayer, viewModel.mapContainer, false, ViewModelAction(viewModel, 9))
                } else {
                    MapLayerUtils.handleMapError(initResult, mapLayer)
                    viewModel.initialized = false
                    viewModel.state.n(null, ErrorState("T:Unable to initialize required map"))
                }
                return Unit
            }
            17 -> {
                val value = receiver
                result.throwOnFailure()
                val lastValue = arg1 as b0_2<Any?>
                // A plain element becomes the latest value. A wn0.o_2 element instead ends the
                // flow.
                val failed = value is wn0.o_2
                if (!failed) {
                    lastValue.element = value
                }
                val ticker = arg2 as wn0.m
                if (failed) {
                    val closed = value as? wn0.n_2
                    val cause = closed?.a
                    // A failure with a cause rethrows it. Otherwise the ticker is cancelled and
                    // the latest value is set to yn0.c_2.d.
                    if (cause != null) {
                        throw cause
                    }
                    ticker.cancel(l_2())
                    lastValue.element = yn0.c_2.d
                }
                return Unit
            }
            else -> {
                result.throwOnFailure()
                val preferences = receiver as x7.b_2
                val key = arg1 as x7.e_2?
                val value = arg2 as Long?
                preferences.f(key, value)
                return Unit
            }
        }
    }
}
