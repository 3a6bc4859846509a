package app.locus.action

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.view.InputEvent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.event.AppEvent
import app.ui4.ViewUtils as MainThread
import app.wms.tiles.ActionFunction as RefreshCallback
import app.auto.screens.NavigationScreen
import app.auto.CarSession as CarDataSource
import app.carmap.CarMapRenderer as CarScreenModel
import app.auth3.StoreServerUtils as CatalogLoader
import app.auth3.ProductsRequest as CatalogRequest
import app.graphics.ThemeColors as UiColors
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils as Requests
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils as Responses
import com.dradenia.android.library.geocaching.data.network.model.GcListDto
import com.dradenia.android.library.store.domain.model.product.ProductDefinition
import com.dradenia.android.library.store.domain.model.product.ProductDetail
import com.dradenia.android.library.store.domain.model.purchase.ProductPurchaseInfo
import com.dradenia.android.library.store.domain.model.purchase.PurchasePremiumForLoCoinsParams
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v2.server.data.StoreDataLabel
import com.dradenia.locus.data.directions.sources.ComputeType
import com.dradenia.locus.feature.lorlevik.view.ActionGetSegments
import com.dradenia.locus.settings.Prefs
import com.google.android.gms.internal.ads.gf_2
import app.context.ResourceUtils
import db.Database
import app.prefs.ActionCoroutine as ShowCatalogTask
import app.error.ErrorInfo
import app.filemanager2.FileManagerModel as FileManagerScreen
import app.filemanager.RootMoveActions as FileOperations
import app.filemanager.TransferMode as TransferType
import app.file.StorageFile as FileItem
import app.file.FileUtils as FileItems
import app.lists.MyListsViewModel as GcListsViewModel
import app.lists.ListImportState as ListsLoaded
import gcstore.GcListStore
import altitude.LocationTracker as GpsFixes
import app.locus.util.AppHelpers as Drawables
import handlers.PointListHandler
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils as HttpExecutor
import app.imagecache.BitmapLoader as ImageLoader
import java.io.File
import java.util.Collections
import java.util.Locale
import java.util.Objects
import kotlin.jvm.internal.Ref
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import app.store.ui.StoreDetailState as LabelsAdapter
import app.store.ui.StoreGridItemViewHolder as LabelsScreen
import layers.CacheTextLayer
import layers.CacheTextLayerUpdate
import listevents.ScrollToItemEvent
import o.ListItem
import listscreen.ListScreen
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import observers.ScreenStateObserver
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Response
import app.resource.BackupError as Failure
import app.resource.BackupResult as Outcome
import app.resource.BackupSuccess as Success
import app.xml.XmlReader as GeonamesParser
import app.billing.google.StorePayGate as PurchaseModel
import app.report.CrashReporter
import reportinfo.ReportDetails
import app.playback.SegmentApiMapper as LoadSegmentsUseCase
import routing.SegmentRepository
import rowmappers.AttributeRowMapper
import app.flow3.DistanceComparator
import app.flow3.GeoNamesViewModel as SearchViewModel
import segments.Segment as SegmentRequest
import segments.SegmentsResult
import state.AppState
import app.purchase.PurchaseDispatcher as PurchaseUseCase
import app.store.ui2.StoreResultCallback as CatalogCallback
import app.store.ui2.StoreViewModel as StoreItemsView
import sync.RowMapper
import sync.SyncConfig
import sync.SyncItem
import sync.SyncManager
import syncui.SyncViewModel
import app.filter.ui.PageData as Tab
import app.task.TaskState as MoveTask
import text.QueryText
import textsearch.EntryComparator
import textsearch.TextAttribute
import textsearch.TextEntry
import textsearch.TextGroup
import textsearch.TextSearchSource
import ui.LiveValue
import app.locus.intents.ApiRequestHandler as UseCase

/**
 * Suspend blocks of several screens and helpers, selected by [kind]. [first], [second] and
 * [third] hold the values captured by the block; [x] is the block's own parameter.
 */
class ActionCoroutine(
    private val kind: Int,
    private val first: Any? = null,
    private val second: Any? = null,
    private val third: Any? = null,
) : suspend (Any?) -> Any? {
    /**
     * The form the launching callers use (captures, then the unused completion, then the kind), as
     * in NavigationScreen and DispatchAction: `ActionCoroutine(a, b, c, null, kind)`.
     */
    constructor(first: Any?, second: Any?, third: Any?, completion: kotlin.coroutines.Continuation<*>?, kind: Int) :
        this(kind, first, second, third)

    /**
     * Two captures: the second one is what the block reads as [third] (kind 28: the screen and the
     * ComputeType of NavigationScreen's delayed route computation).
     */
    constructor(first: Any?, third: Any?, completion: kotlin.coroutines.Continuation<*>?, kind: Int) :
        this(kind, first, null, third)

    @Suppress("UNCHECKED_CAST") @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
    override suspend operator fun invoke(x: Any?): Any? {
        return when (kind) {
            0 -> {
                val collector = x as FlowCollector<Any?>
                val owner = third as a9.b_2
                val items = (owner.b as bc0.a_2).u() as List<*>
                (owner.e as Job).start()
                for (item in items) {
                    collector.emit(item)
                }
                Unit
            }

            1 -> {
                val scope = x as j9.x1_2
                (first as Job).invokeOnCompletion(ie.h_2(scope, 11))
                (third as suspend (j9.x1_2) -> Any?).invoke(scope)
                Unit
            }

            2 -> {
                (first as suspend (d3.g_2, Any?) -> Any?).invoke(third as d3.g_2, x)
                Unit
            }

            3 -> {
                xn0.s_2.k(first as wn0.i_2).collect(bl.n_2(7, third as j9.a1_2, x as CoroutineScope))
                Unit
            }

            4 -> {
                val event = first as j9.c0_2
                val presenter = second as k9.b_2
                if (event is j9.a0_2 && event.a == j9.x_2.REFRESH) {
                    presenter.a(event.b, event.c, event.d, true, event.e, event.f, (third as j9.g1_2).c)
                } else if (event is j9.a0_2) {
                    if (presenter.j.value as Boolean) {
                        yield()
                    }
                    presenter.d.f(event)
                    val snapshots = presenter.m
                    (snapshots.c as MutableState<Any?>).value = snapshots.b.b()

                    presenter.e.M(event.e, event.f)
                    val loadStates = (presenter.e.d as kotlinx.coroutines.flow.StateFlow<Any?>).a.value as j9.g_2?
                    val sourceStates = loadStates?.d
                    if (sourceStates == null) {
                        error("PagingDataPresenter.combinedLoadStatesCollection.stateFlow should not hold null CombinedLoadStates after Insert event.")
                    }
                    val prependEnd = sourceStates.b.b
                    val appendEnd = sourceStates.c.b
                    val endReached = event.a == androidx.paging.LoadType.PREPEND && prependEnd ||
                            event.a == androidx.paging.LoadType.APPEND && appendEnd
                    val pagesEmpty = event.b.all { (it as j9.c2_2).b.isEmpty() }
                    if (endReached) {
                        presenter.h = false
                    } else if (presenter.h || pagesEmpty) {
                        if (!pagesEmpty &&
                            presenter.i >= presenter.d.c &&
                            presenter.i <= presenter.d.c + presenter.d.b
                        ) {
                            presenter.h = false
                        } else {
                            presenter.b?.y(presenter.d.a(presenter.i))
                        }
                    }
                } else if (event is j9.z_2) {
                    if (presenter.j.value as Boolean) {
                        yield()
                    }
                    presenter.d.f(event)
                    val snapshots = presenter.m
                    (snapshots.c as MutableState<Any?>).value = snapshots.b.b()
                    throw NullPointerException()
                } else if (event is j9.b0_2) {
                    presenter.e.M(event.a, event.b)
                }
                if (event is j9.a0_2 || event is j9.z_2) {
                    for (listener in presenter.f as Iterable<() -> Any?>) {
                        listener()
                    }
                }
                Unit
            }

            5 -> {
                (third as suspend (j9.x1_2) -> Any?).invoke(j9.x1_2(x as CoroutineScope, first as wn0.i_2))
                Unit
            }

            6 -> {
                val guard = (first as g8.t_2).b as ea0.b_2
                val job = (x as CoroutineScope).coroutineContext[Job]
                    ?: error("Internal error. coroutineScope should've created a job.")
                if (!guard.X(job)) {
                    return Unit
                }
                try {
                    (third as suspend () -> Any?).invoke()
                } finally {
                    guard.J(job)
                }
                Unit
            }

            7 -> {
                val scope = x as kotlinx.coroutines.channels.ProducerScope<*>
                val constraints = first as fb.f_2
                var request: NetworkRequest? = constraints.a()
                if (request == null) {
                    val type = constraints.a
                    if (type == fb.y_2.NOT_REQUIRED) {
                        request = null
                    } else {
                        var builder = NetworkRequest.Builder()
                            .addCapability(12)
                            .addCapability(16)
                            .removeCapability(15)
                            .removeCapability(13)
                        if (Build.VERSION.SDK_INT >= 30 && type == fb.y_2.TEMPORARILY_UNMETERED) {
                            request = builder.addCapability(25).build()
                        } else {
                            when (type.ordinal) {
                                2 -> builder = builder.addCapability(11)
                                3 -> builder = builder.addCapability(18)
                                4 -> builder = builder.addTransportType(0)
                            }
                            request = builder.build()
                        }
                    }
                }
                if (request == null) {
                    scope.close(null)
                    return Unit
                }
                val tracker = third as jb.e_2
                val job = scope.launch(block = g0.x2_2(tracker, scope, null, 22))
                val callback = jb.d_2(0, job, scope)
                val unregister: () -> Unit
                if (Build.VERSION.SDK_INT >= 30) {
                    val shared = jb.h_2.a
                    val connectivityManager: ConnectivityManager = tracker.a
                    synchronized(jb.h_2.b) {
                        val requests = jb.h_2.c as MutableMap<Any?, Any?>
                        val empty = requests.isEmpty()
                        requests[callback] = request
                        if (empty) {
                            androidx.work.Logger.get()
                            connectivityManager.registerDefaultNetworkCallback(shared)
                        } else if (jb.h_2.e && jb.h_2.f != null) {
                            androidx.work.Logger.get()
                            val capabilities: NetworkCapabilities? = jb.h_2.d
                            val blocked: Boolean = jb.h_2.f!!
                            callback.invoke(
                                if (!blocked && request.canBeSatisfiedBy(capabilities)) androidx.work.impl.constraints.ConstraintsState.ConstraintsMet else androidx.work.impl.constraints.ConstraintsState.ConstraintsNotMet(7)
                            )
                        }
                    }
                    unregister = i30.b_2(4, callback, connectivityManager)
                } else {
                    val connectivityManager: ConnectivityManager = tracker.a
                    val networkCallback = gf_2(callback)
                    val registered = Ref.BooleanRef()
                    try {
                        androidx.work.Logger.get()
                        connectivityManager.registerNetworkCallback(request, networkCallback)
                        registered.element = true
                    } catch (e: RuntimeException) {
                        if (!e.javaClass.name.endsWith("TooManyRequestsException", false)) {
                            throw e
                        }
                        androidx.work.Logger.get()
                        callback.invoke(androidx.work.impl.constraints.ConstraintsState.ConstraintsNotMet(7))
                    }
                    unregister = ep.b_2(18, registered, connectivityManager, networkCallback)
                }
                cl0.d_2.c(scope, be.o_2(14, unregister))
                Unit
            }

            8 -> {
                val request = second as nb.p_2
                (first as aq0.d_2).d(request).collect(bl.n_2(9, third as jb.g_2, request))
                Unit
            }

            9 -> {
                val event = x as AppEvent
                if (event is ScrollToItemEvent) {
                    if (event.screenId == (first as ListScreen).state().id) {
                        (third as androidx.compose.foundation.lazy.grid.LazyGridState).scrollToItem(event.position)
                    }
                }
                Unit
            }

            10 -> {
                val model = third as PurchaseModel
                val product: ProductDefinition = (first as ProductDetail).product
                val params = PurchasePremiumForLoCoinsParams(product, second as String)
                val useCase: UseCase = PurchaseUseCase(5)
                val result = useCase.runInBackground(params) as Outcome
                if (result is Success) {
                    model.handlePurchase(result.data as ProductPurchaseInfo)
                } else if (result is Failure) {
                    model.reportError(result.error)
                }
                Unit
            }

            11 -> {
                (first as suspend (k1.c_2) -> Any?).invoke(k1.c_2(x as CoroutineScope, third as n1.h_2))
                Unit
            }

            12 -> {
                val screen = third as LabelsScreen
                for (label in second as List<StoreDataLabel>) {
                    val iconUrl: String = label.iconUrl
                    val bitmap: Bitmap? = ImageLoader.getBitmap2(-1, iconUrl)
                    val drawable: Drawable? = if (bitmap != null) {
                        Drawables.tintDrawable(Drawables.bitmapToDrawable(bitmap, null), UiColors.ICON_TINT)
                    } else {
                        null
                    }
                    val block = app.webserver.BackgroundTask(screen, label, drawable, null, 17)
                    withContext(Dispatchers.Main, p9.a_2(block, null, 27))
                }
                MainThread.runOnMainThreadDelayed(0L, RefreshCallback(screen, 9))
                Unit
            }

            13 -> {
                // never returns normally
                (first as UpdateCollector).collect()
            }

            14 -> {
                val model = third as GcListsViewModel
                val lists: SnapshotStateList<GcListDto> = model.items
                val loaded = ArrayList<Any?>()
                for (dto in lists) {
                    if (!model.downloadPocketQuery(dto, loaded)) {
                        return Unit
                    }
                }
                val result = ArrayList<Any?>()
                for (i in 0 until loaded.size) {
                    result.add(loaded[i])
                    GcListStore.setLastUpdate(lists[i], System.currentTimeMillis())
                }
                model.dispatchEvent(ListsLoaded(result))
                Unit
            }

            15 -> {
                val scope = x as CoroutineScope
                val holder = first as l1.b_2
                val previous = holder.c
                if (previous != null) {
                    previous.n(androidx.lifecycle.v_2("Surface replaced", 1))
                    previous.join()
                }
                if (scope.isActive) {
                    val block = holder.b
                    if (block != null) {
                        block.invoke(third as l1.c_2)
                    }
                }
                Unit
            }

            16 -> {
                val request = first as CatalogRequest
                val itemsRef = Ref.ObjectRef<LabelsAdapter?>()
                val statusRef = Ref.ObjectRef<ErrorInfo?>()
                CatalogLoader.sendRequest(request, CatalogCallback(itemsRef, statusRef, 0))
                withContext(
                    Dispatchers.Main,
                    ShowCatalogTask(second as StoreItemsView, statusRef, itemsRef, request, third as LabelsAdapter?, null) as suspend CoroutineScope.() -> Unit
                )
                Unit
            }

            17 -> {
                val tabs = second as Array<Tab>
                val index = tabs.indexOf(third as Tab)
                (first as androidx.compose.foundation.pager.PagerState).scrollToPage(index)
                Unit
            }

            18 -> {
                val model = third as SearchViewModel
                val request = x as Pair<File?, String>
                val file: File? = request.first
                val query: String = request.second
                if (query.length < 2) {
                    return Unit
                }
                model.isSearching.value = true

                // reference location for sorting of results
                val location: Location? =
                    if (Prefs.getList().getInt() == ResourceUtils.getIntRes(R.integer.VALUE_DATA_SORT_BY_FIXED_GPS)) {
                        GpsFixes.getValidLocation(0, true) ?: AppState.instance().locationSource.current()
                    } else {
                        AppState.instance().locationSource.current()
                    }

                val points: List<Point> = if (file == null) {
                    val builder = "http://api.geonames.org/search".toHttpUrl().newBuilder()
                    builder.addQueryParameter("q", query)
                    builder.addQueryParameter("maxRows", "20")
                    builder.addQueryParameter("username", "example_user")
                    val response: Response = HttpExecutor.executeRequest(Requests.newRequestBuilderFor(builder.build()).build(), null, null)
                    if (!response.isSuccessful) {
                        model.error.value = Responses.buildErrorResult(null, response)
                        emptyList()
                    } else {
                        val found = ArrayList<Point>()
                        try {
                            val bytes: ByteArray = Responses.bodyAsBytes(response)!!
                            GeonamesParser(bytes).parseElements(PointListHandler(found))
                        } catch (e: Exception) {
                            val category = LogCategory.CORE
                            if (category.minPriority.value <= 6) {
                                val logger: ILogger = Logger.instance ?: LoggerDefault
                                logger.error(Logger.buildTag(category, null), "doSearchOnlinePrivate($query)", e)
                            }
                        }
                        found
                    }
                } else {
                    model.searchOfflineFile(query, file)
                }

                val sorted = points.sortedWith(DistanceComparator(0, location))
                for (point in sorted) {
                    point.f = locus.api.objects.extra.c_2.b("icon_geonames.png", true)
                }
                model.results.value = sorted.distinctBy { it.a }
                model.isSearching.value = false
                Unit
            }

            19 -> {
                val screen = second as FileManagerScreen
                try {
                    FileOperations.resetRootData()
                    val root = FileItem(Objects.requireNonNull(app.locus.util2.LocusUtils.rootPath))
                    val total: Long = FileItems.calculateSize(root)
                    val category = LogCategory.CORE
                    if (category.minPriority.value <= 3) {
                        val logger: ILogger = Logger.instance ?: LoggerDefault
                        logger.debug(Logger.buildTag(category, null), "startAction, do move", null)
                    }
                    val task = MoveTask(root, screen.state, 0L, total)
                    val title: String = ResourceUtils.getStringRes(R.string.file_manager_move_root_to)
                    FileOperations.directoryAction2(
                        root,
                        third as FileItem,
                        TransferType.MOVE,
                        task,
                        title,
                        app.filemanager.IsNotRunningSupplier(screen, 29)
                    )

                    // start computation
                    task.close()
                } catch (e: Exception) {
                    CrashReporter.get().report(e, ReportDetails(third as FileItem, 3))
                    val error = ErrorInfo(12521, com.dradenia.kmp.logger.LogTagGenerator.getTag(null))
                    error.title = ""
                    error.message = ""
                    error.exception = e
                    app.form.UiStateHolder.setError(screen.state, error)
                }
                Unit
            }

            20 -> {
                val owner = first as n0.d1_2
                val scope = x as g3.i1_2
                owner.j.a(h40.k_2(scope, 8), m0.c_2(0))
                val updates = MutableStateFlow<Any?>(null)
                owner.b(m0.c_2(0), ft.l_2(updates, 21))
                val latest = updates.asStateFlow()
                val holder = Ref.ObjectRef<Any?>()
                val combined = xn0.y0_2(
                    snapshotFlow(jt.l0_2(17, third as MutableState<*>)),
                    a3.c_2(latest, 16),
                    eu.k1_2(3, 6, null)
                )
                xn0.a0_2(combined, bg.d_2(holder, owner, null, 27), 2).collect(bl.n_2(11, scope, owner))
                Unit
            }

            21 -> {
                val model = third as SyncViewModel
                SyncManager.prepare(second as SyncConfig)
                val items: LiveValue = model.items
                items.set(SyncManager.loadItems(emptyArray<SyncItem>()))
                model.message.set("")
                Unit
            }

            22 -> {
                val layer = first as CacheTextLayer
                val query = second as String
                val group = third as TextGroup
                val source = layer.textSource

                val items: List<ListItem> = if (source == null) {
                    emptyList()
                } else {
                    val found = synchronized(TextSearchSource.LOCK) {
                        var mask = QueryText.normalize(query, true)
                        if (source.version >= 2) {
                            mask = mask.lowercase(Locale.getDefault())
                        }
                        val list = (source.database as Database).query(
                            String.format(TextSearchSource.QUERY_ENTRIES, group.id, mask),
                            RowMapper(25, source, mask, group)
                        ) as MutableList<TextEntry>?
                        Collections.sort(list, EntryComparator(source, mask))
                        list
                    }

                    // attributes of found entries
                    val attributes = HashMap<Long, Any?>()
                    if (found != null && !found.isEmpty()) {
                        val sb = StringBuilder()
                        for (entry in found) {
                            if (sb.length > 0) {
                                sb.append(",")
                            }
                            sb.append(entry.id)
                            attributes[entry.id] = ArrayList<TextAttribute>()
                        }

                        // load additional data
                        val sql = String.format(TextSearchSource.QUERY_ATTRIBUTES, sb)
                        (source.database as Database).query(sql, AttributeRowMapper(12, source, attributes))

                        // sort values and save
                        for (id in attributes.keys) {
                            attributes[id] = TextSearchSource.sortAttributes(attributes[id] as List<*>?)
                        }
                    }

                    found!!.map { entry ->
                        ListItem(entry.id).apply {
                            title = entry.name()
                            data = entry
                            (attributes[entry.id] as List<TextAttribute>?)?.forEach { attribute ->
                                appendDescription(attribute.text(), ", ")
                            }
                        }
                    }
                }
                withContext(Dispatchers.Main, CacheTextLayerUpdate(layer, items, null, 2))
                Unit
            }

            23 -> {
                val scaffold = second as androidx.compose.material3.BottomSheetScaffoldState
                if (first as androidx.compose.material3.SheetValue == androidx.compose.material3.SheetValue.PartiallyExpanded) {
                    scaffold.bottomSheetState.partialExpand()
                } else {
                    scaffold.bottomSheetState.expand()
                }
                (third as MutableState<Boolean>).value = true
                Unit
            }

            24 -> {
                val source = first as androidx.compose.foundation.interaction.MutableInteractionSource
                val interaction = third as androidx.compose.foundation.interaction.PressInteraction.Press
                val entry: androidx.compose.foundation.interaction.Interaction = if ((second as Ref.BooleanRef).element) {
                    androidx.compose.foundation.interaction.PressInteraction.Release(interaction)
                } else {
                    androidx.compose.foundation.interaction.PressInteraction.Cancel(interaction)
                }
                source.emit(entry)
                Unit
            }

            25 -> {
                val target = first as ns0.p_2
                val size = third as State<IntSize>
                val offset = (second as State<Offset>).value + (target.c.invoke() as Offset)
                val center = Offset(
                    size.value.width / 2.0F + offset.x,
                    size.value.height / 2.0F + offset.y
                )
                target.a.h(target.b, center)
                Unit
            }

            26 -> {
                (first as o9.a_2).a.e(second as Uri, third as InputEvent)
                Unit
            }

            27 -> {
                val screen = first as NavigationScreen
                val lifecycle: Lifecycle = screen.lifecycle
                lifecycle.repeatOnLifecycle(
                    Lifecycle.State.RESUMED,
                    ScreenStateObserver(screen, second as CarDataSource, third as CarScreenModel, null, 3)
                )
                Unit
            }

            28 -> {
                val screen = first as NavigationScreen
                val scope = x as CoroutineScope
                delay(5000L.toDuration(DurationUnit.MILLISECONDS))
                if (scope.coroutineContext[Job] === screen.computeJob) {
                    val target = screen.selectedPoint
                    if (target != null) {
                        screen.navigateTo(target, (third as ComputeType).id)
                    }
                }
                Unit
            }

            else -> {
                val action = third as ActionGetSegments
                val result = Ref.ObjectRef<Any?>()
                val error = ErrorInfo(-1, com.dradenia.kmp.logger.LogTagGenerator.getTag(null))
                error.title = ""
                error.message = ""
                error.exception = null
                result.element = SegmentsResult(error)

                val segments: MutableList<Any?> = action.segments.toMutableList()
                if (!action.segmentsIds.isEmpty()) {
                    val useCase: UseCase = LoadSegmentsUseCase(0)
                    val requests = action.segmentsIds.map { SegmentRequest(it) }
                    when (val outcome = useCase.runInBackground(requests) as Outcome) {
                        is Success -> segments.addAll(outcome.data as Collection<*>)
                        is Failure -> return SegmentsResult(outcome.error)
                    }
                }
                SegmentRepository().observe(segments).collect(bl.n_2(17, action, result))
                result.element
            }
        }
    }
}
