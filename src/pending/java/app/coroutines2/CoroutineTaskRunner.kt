package app.coroutines2

import runtime.ComposerUtils
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.Window
import androidx.car.app.AppManager
import app.address.SearchViewModel
import app.address2.AddressEntity2
import app.address2.OfflineGeocoder
import app.auto.CarSession
import app.core.AppServices
import androidx.compose.ui.window.DialogWindowProvider as WindowProvider
import app.error.ErrorInfo
import app.ui4.ElmeVioEvent as PagerContent
import app.ui4.ViewHelper as WindowFlows
import app.geocaching.GeocachingData
import app.geocaching.actions.GeocachingViewModel
import app.geocaching.usecase.GeocachingUseCase
import app.insets.InsetsCollector
import app.form.UiStateHolder as StateLiveData
import app.locus.util2.LocusUtils
import app.map.MapViewport
import app.ntrip.NtripClient
import app.ntrip.StreamPhase as NtripDataMode
import app.ntrip.TableMode as NtripMode
import app.ntrip.ConnectionState as NtripState
import tracking.TrackerCallback as NtripDataWriter
import ntrip.NtripLog as NtripLogs
import app.gallery.model.UpdateAttachments as PagedContent
import app.filemanager2.MergeSource as OfflineLayer
import app.filemanager2.MergeViewModel as PathAccessViewModel
import app.resource.BackupError as OutcomeFailure
import app.resource.BackupSuccess as OutcomeSuccess
import app.resource.ResourceError
import app.resource.ResourceSuccess
import app.snapshot.StateSnapshot
import app.sources.SourceHolder
import app.statereader.StateReader
import app.status.StatusLoader
import app.status.StatusViewModel
import app.file.StorageFile
import app.file.FileUtils as StorageScanner
import app.auth3.ProductsRequest
import app.store.ui.StoreDetailState
import app.events3.StoreItemWrapper
import app.store.StoreLabelsHolder
import app.auth3.StoreMenuType
import app.store.StoreSearchViewModel
import app.auth3.StoreServerUtils
import app.compose3.ScopedViewModel as ScopedTask
import app.tracks.ChannelForwarder
import app.tracks.ListenerRemoval
import app.tracks.TrackFlowSource
import app.tracks.TrackListener
import app.utils.IdOrderComparator
import app.connectivity.StringUtils
import app.voucher.PremiumVoucherState
import app.voucher.ProductVoucherState
import app.voucher.VoucherViewModel
import com.dradenia.android.library.geocaching.domain.model.GeocacheRequest
import com.dradenia.android.library.store.domain.model.product.VoucherDetail
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import com.dradenia.locus.basic.widgets.CustomActionCallback
import java.io.IOException
import java.util.Collections
import java.util.Objects
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Runs one of several tasks chosen by taskId; firstArg, secondArg and resumePoint mean something
 * different for each task, and a mismatched argument type fails with ClassCastException at the
 * cast.
 */
class CoroutineTaskRunner(
    private val taskId: Int,
    private val resumePoint: Int,
    private val firstArg: Any?,
    private val secondArg: Any?
) : suspend (CoroutineScope) -> Unit {

    /**
     * The form the launching callers use: the two captured values, the (unused) continuation
     * slot and the task id, e.g. scope.launch(block = CoroutineTaskRunner(sheetState, action, null, 3)).
     */
    constructor(firstArg: Any?, secondArg: Any?, continuation: kotlin.coroutines.Continuation<*>?, taskId: Int) :
        this(taskId, 0, firstArg, secondArg)

    /** The one-capture form (compose3/ScopedViewModel launches CoroutineTaskRunner(this, null, 5)). */
    constructor(secondArg: Any?, continuation: kotlin.coroutines.Continuation<*>?, taskId: Int) :
        this(taskId, 0, null, secondArg)

    /** As a launched block, the task gets the launching scope as its argument. */
    override suspend fun invoke(scope: CoroutineScope) {
        run(scope)
    }

    /**
     * Any taskId outside 0..28 falls through to launchFlowCollector. Only readNetworkResponse
     * yields a value; the other tasks return Unit.
     */
    suspend fun run(arg: Any?): Any? {
        return when (taskId) {
            0 -> saveSnapshot(arg)
            1 -> trackConstraint(arg)
            2 -> hideSheetThenInvoke()
            3 -> closeThenInvoke()
            4 -> collectWindowState()
            5 -> startScopedTask(arg)
            6 -> connectNtrip(arg)
            7 -> writeReceivedData()
            8 -> redeemVoucher()
            9 -> searchProducts()
            10 -> runWidgetAction()
            11 -> readNetworkResponse(arg)
            12 -> hideDialogBars()
            13 -> clampPage(arg)
            14 -> loadGeocache()
            15 -> loadStatus()
            16 -> initializePathAccess2()
            17 -> observeSurfaceRequest(arg)
            18 -> loadStoreDetail()
            19 -> searchStoreOnMap()
            20 -> bringCursorIntoView()
            21 -> detectTaps()
            22 -> searchCitiesByName()
            23 -> searchNearbyPoints()
            24 -> invokeIfAboveThreshold()
            25 -> forwardToInvoker()
            26 -> notifyIndexChanged()
            27 -> showCarToast()
            28 -> queryUriData()
            else -> launchFlowCollector(arg)
        }
    }

    // region task-specific implementations
    private suspend fun saveSnapshot(arg: Any?) {
        val snapshot = arg as StateSnapshot
        val store = (secondArg as SnapshotHolder).store
        // The save is queued on store.queue rather than run inline, so saves keep the queue's
        // order.
        store.queue.enqueue { store.save(snapshot) }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun trackConstraint(arg: Any?) {
        val scope = arg as ProducerScope<Any?>
        val controller = secondArg as kb.b_2
        val listener = kb.a_2(controller, scope)
        val tracker = controller.a
        // Adding and the first-listener setup happen under tracker.c, so two listeners cannot both
        // see size 1.
        synchronized(tracker.c) {
            // add returns false for a listener already present, and then no state is sent.
            if ((tracker.e as LinkedHashSet<Any?>).add(listener)) {
                // first listener reads the initial state and starts tracking
                if ((tracker.e as LinkedHashSet<Any?>).size == 1) {
                    tracker.d = tracker.a()
                    tracker.d()
                }
                // Every newly added listener gets one state right away.
                val state = if (controller.e(tracker.d)) androidx.work.impl.constraints.ConstraintsState.ConstraintsNotMet(controller.d()) else androidx.work.impl.constraints.ConstraintsState.ConstraintsMet
                scope.trySend(state)
            }
        }
        // Suspends until the producer is closed or cancelled, then runs the given callback.
        awaitClose(i30.b_2(19, controller, listener))
    }

    @Suppress("UNCHECKED_CAST") @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
    private suspend fun hideSheetThenInvoke() {
        (firstArg as androidx.compose.material3.SheetState).hide()
        (secondArg as () -> Unit).invoke()
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun closeThenInvoke() {
        (firstArg as androidx.compose.material3.DrawerState).close()
        (secondArg as () -> Unit).invoke()
    }

    private suspend fun collectWindowState() {
        // Suspends until the window flow completes or the coroutine is cancelled.
        WindowFlows.insetsFlow(firstArg as Window)
            .collect(StateCollector(2, secondArg as androidx.compose.runtime.MutableState<Any?>))
    }

    private suspend fun startScopedTask(arg: Any?) {
        (secondArg as ScopedTask).runInScope(arg as CoroutineScope)
    }

    private suspend fun connectNtrip(arg: Any?) {
        val scope = arg as CoroutineScope
        val client = secondArg as NtripClient
        // only the states at ordinal 0 and 4 may start a new connection
        when (client.state.ordinal) {
            0, 4 -> {
                debug(NtripLogs.log) { "connect(), params: ${client.casterParams}" }
                client.setState(NtripState.INITIALIZING)
            }
            // Ordinals 1, 2, 3 and 5 leave the current connection untouched; any other ordinal
            // throws.
            1, 2, 3, 5 -> {
                debug(NtripLogs.log) {
                    "connect(), invalid state ${client.state} to start a new connection, ignoring"
                }
                return
            }
            else -> throw NoWhenBranchMatchedException()
        }
        // Polls once a second until the state is TERMINATED or the scope is no longer active;
        // delay also ends the loop by throwing CancellationException on cancellation.
        while (true) {
            if (client.state == NtripState.TERMINATED) {
                debug(NtripLogs.log) { "connect(), life-cycle terminated" }
                break
            }
            debug(NtripLogs.log) {
                "connect(), state: ${client.state}, active: ${scope.isActive}, mode: ${client.mode}, connection: " +
                    "${client.connectJob}, dataMode: ${client.phase}"
            }
            if (!scope.isActive) {
                debug(NtripLogs.log) { "connect(), coroutine terminated" }
                break
            }
            // Checks are ordered: a paused client does nothing, then an NMEA-requiring mount point
            // waits for at least 2 locations, then a missing connection is created, and only then
            // is GGA sent.
            if (client.state == NtripState.PAUSED) {
                debug(NtripLogs.log) { "connect(), PAUSED state, so waiting on something" }
            } else if (client.mode == NtripMode.NTRIP_CLIENT &&
                client.casterParams.mountPoint.requireNmeaInput &&
                client.locations.size < 2
            ) {
                debug(NtripLogs.log) { "connect(), waiting on 'locations'" }
            } else if (client.connectJob == null) {
                debug(NtripLogs.log) { "connect(), creating connection to caster" }
                // The connection runs in client.scope on the IO dispatcher, not in this loop's
                // scope; it is launched again only while client.connectJob is null.
                client.connectJob = client.scope.launch(Dispatchers.IO) { client.connectToCaster() }
            } else if (client.phase == NtripDataMode.DATA) {
                debug(NtripLogs.log) { "connect(), data mode, sending GGA to caster" }
                if (client.locations.isEmpty()) {
                    debug(NtripLogs.log) { "sendGGAToCaster(), no locations loaded" }
                } else if (System.currentTimeMillis() > client.lastSendTime + client.ggaSendTimeout) {
                    // The timestamp is updated before the write, so a failed write is not retried
                    // until the next interval.
                    client.lastSendTime = System.currentTimeMillis()
                    val message = client.buildGgaSentence()
                    if (client.outputStream == null) {
                        warn(NtripLogs.log) { "sendDataToCaster($message), invalid output" }
                    } else {
                        debug(NtripLogs.log) { "sendDataToCaster($message), output: ${client.outputStream}" }
                        try {
                            // Each GGA message goes out as UTF-8, terminated by CR LF.
                            client.outputStream?.write("$message\r\n".toByteArray(Charsets.UTF_8))
                        } catch (e: IOException) {
                            warn(NtripLogs.log) { "sendDataToCaster($message), write failed: $e" }
                            // A write failure goes to onConnectionError, and the loop keeps
                            // running.
                            client.handleProblem(e)
                        }
                    }
                }
            } else {
                debug(NtripLogs.log) { "connect(), empty block, any reason for this?" }
            }
            delay(1000.milliseconds)
        }
    }

    private suspend fun writeReceivedData() {
        val writer = firstArg as NtripDataWriter
        val data = secondArg as ByteArray
        debug(NtripLogs.log) { "onDataReceived(${data.size}b), writing data to $writer" }
        val result = writer.write(data)
        // Only failed writes are logged; a successful write is silent.
        result.takeIf { !it.isOk }?.let { failure ->
            error(NtripLogs.log, null) {
                "onDataReceived(${data.size}b), write data error, res: $failure"
            }
        }
    }

    private suspend fun redeemVoucher() {
        val viewModel = firstArg as VoucherViewModel
        when (val result = viewModel.repository.api.redeem(secondArg as String)) {
            is OutcomeSuccess -> {
                val detail = result.value as VoucherDetail
                // An exact, case-sensitive "PREMIUM" gives a premium voucher; any other type is
                // treated as a product voucher.
                if (detail.type == "PREMIUM") {
                    viewModel.state.postValue(PremiumVoucherState(detail.voucherCode))
                } else {
                    viewModel.state.postValue(ProductVoucherState(detail.voucherCode))
                }
            }
            is OutcomeFailure -> StateLiveData.setError(viewModel.state, result.error)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private suspend fun searchProducts() {
        var loadedItems: Any? = null
        var loadError: Any? = null
        // The results are read right after loadProducts returns, so only a callback run before
        // that return is seen; otherwise both stay null.
        StoreServerUtils.loadProducts(firstArg as ProductsRequest) { items, error ->
            loadedItems = items
            loadError = error
        }
        val viewModel = secondArg as StoreSearchViewModel
        withContext(Dispatchers.Main) {
            viewModel.onSearchFinished(loadError, loadedItems)
        }
    }

    /**
     * Every missing extra throws IllegalArgumentException, and every failure is logged and
     * swallowed except cancellation.
     */
    private suspend fun runWidgetAction() {
        val intent = firstArg as Intent
        try {
            val extras = intent.extras
                ?: throw IllegalArgumentException("The intent must have action parameters extras.")
            val parametersBundle = extras.getBundle("ActionCallbackBroadcastReceiver:parameters")
                ?: throw IllegalArgumentException(
                    "The intent must contain a parameters bundle using extra: ActionCallbackBroadcastReceiver:parameters"
                )
            val parameters = androidx.glance.action.mutableActionParametersOf()
            val values = parameters
            for (key in parametersBundle.keySet()) {
                val parameterKey = androidx.glance.action.ActionParameters.Key<Any>(key)
                @Suppress("DEPRECATION")
                val value = parametersBundle.get(key)
                // A null bundle value removes the key instead of storing null.
                if (value == null) {
                    values.remove(parameterKey)
                } else {
                    values[parameterKey] = value
                }
            }
            // The checked flag is copied only when the extra is present.
            if (extras.containsKey("android.widget.extra.CHECKED")) {
                values[androidx.glance.appwidget.action.ToggleableStateKey] = extras.getBoolean("android.widget.extra.CHECKED")
            }
            val className = extras.getString("ActionCallbackBroadcastReceiver:callbackClass")
                ?: throw IllegalArgumentException(
                    "The intent must contain a work class name string using extra: ActionCallbackBroadcastReceiver:callbackClass"
                )
            if (!intent.hasExtra("ActionCallbackBroadcastReceiver:appWidgetId")) {
                throw IllegalArgumentException(
                    "To update the widget, the intent must contain the AppWidgetId integer using extra: ActionCallbackBroadcastReceiver:appWidgetId"
                )
            }
            val widgetId = androidx.glance.appwidget.GlanceAppWidgetManager(secondArg as Context).getGlanceIdBy(extras.getInt("ActionCallbackBroadcastReceiver:appWidgetId"))
            val context = secondArg as Context
            // The class must implement CustomActionCallback and have a no-argument constructor;
            // otherwise the exception is logged.
            val callbackClass = Class.forName(className)
            if (!CustomActionCallback::class.java.isAssignableFrom(callbackClass)) {
                throw IllegalStateException("Provided class must implement ActionCallback.")
            }
            val callback = callbackClass.getDeclaredConstructor().newInstance() as CustomActionCallback
            callback.onAction(context, widgetId, parameters)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.e("GlanceAppWidget", "Error in Glance App Widget", e)
        }
    }

    private suspend fun readNetworkResponse(arg: Any?): Any {
        val fetcher = secondArg as lc.o_2
        val response = arg as lc.r_2
        // A response without a body fails with IllegalStateException "body == null".
        val body = checkNotNull(response.e) { "body == null" }
        val source = fetcher.h(body)
        return coil3.fetch.SourceFetchResult(source, lc.o_2.d(fetcher.a, response.d.a()), coil3.decode.DataSource.NETWORK)
    }

    private suspend fun hideDialogBars() {
        // Returns silently when the parent is not a WindowProvider or has no window.
        val provider = (firstArg as View).parent as? WindowProvider ?: return
        val window = provider.window ?: return
        val controller = androidx.core.view.WindowInsetsControllerCompat(window, window.decorView)
        controller.systemBarsBehavior = androidx.core.view.WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        ComposerUtils.snapshotFlow(StateReader(10, secondArg as androidx.compose.runtime.MutableState<Any?>))
            .collect(InsetsCollector(controller, 14))
    }

    private suspend fun clampPage(arg: Any?) {
        val pagerState = secondArg as androidx.compose.foundation.pager.PagerState
        val content = arg as PagerContent
        if (content is PagedContent) {
            val pages = content.attachments
            // Applies only to PagedContent. When pagerState.k() is past the last index, g gets the
            // last index, e.g. 3 pages and k() = 5 give g(2).
            if (pages.size - 1 < pagerState.currentPage) {
                pagerState.scrollToPage(pages.size - 1)
            }
        }
    }

    private suspend fun loadGeocache() {
        val liveData = (firstArg as GeocachingViewModel).loadingState
        // The login step runs first; on failure the error is shown and the geocache is never
        // requested.
        when (val loginResult = GeocachingUseCase(10).execute(Unit)) {
            is OutcomeSuccess -> Unit
            is OutcomeFailure -> {
                StateLiveData.setError(liveData, loginResult.error)
                return
            }
            else -> throw NoWhenBranchMatchedException()
        }
        when (val result = GeocachingUseCase(5).execute(GeocacheRequest(secondArg as String))) {
            is OutcomeSuccess -> liveData.setSuccess(result.value)
            is OutcomeFailure -> StateLiveData.setError(liveData, result.error)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private suspend fun loadStatus() {
        val state: MutableStateFlow<Any?> = (secondArg as StatusViewModel).state
        // Loading runs on the IO dispatcher; the assignment happens back in the caller's context.
        state.value = withContext(Dispatchers.IO) { StatusLoader.load(10) }
    }

    private suspend fun initializePathAccess2() {
        val dir = firstArg as StorageFile
        val viewModel = secondArg as PathAccessViewModel
        val folderSize = StorageScanner.sumFileSizesByName(dir, arrayOf("_themes"))
        // A size of 0 stops here, before the directory is listed.
        if (folderSize == 0L) {
            warn(LogCategory.CORE) { "initializePathAccess($dir), directory is empty" }
            StateLiveData.setError(viewModel.titleState, ErrorInfo(12526))
            return
        }
        val files = dir.listFiles(null)
        // Both "data" and "mapsOnline" must be present and readable, matched without regard to
        // case. The cache is cleared before the new layer is posted.
        if (hasNamedItem("data", files) && hasNamedItem("mapsOnline", files)) {
            viewModel.contentState.reset()
            viewModel.titleState.setSuccess(OfflineLayer(dir, folderSize))
        } else {
            warn(LogCategory.CORE) { "initializePathAccess($dir), missing required directories" }
            StateLiveData.setError(viewModel.titleState, ErrorInfo(12526))
        }
    }

    private suspend fun observeSurfaceRequest(arg: Any?) {
        val state = secondArg as g3.i1_2
        val pair = arg as Pair<*, *>
        val request = pair.first as n0.d1_2
        val mode = pair.second as m1.a_2
        val current = state.a.value as m0.e_2?
        val dimsChanged =
            current == null ||
                current.a.a != request.b.width ||
                current.a.b != request.b.height ||
                current.a.c != mode
        // A new holder is created only when none exists or width, height or mode differ; otherwise
        // the current channel is reused. The name carries the request hash in hex, e.g. 255 gives
        // "CXSurfaceRequest-ff".
        if (dimsChanged) {
            state.value = m0.e_2(
                m1.c_2(
                    request.b.width,
                    request.b.height,
                    mode,
                    "CXSurfaceRequest-" + String.format("%x", request.hashCode())
                )
            )
        }
        try {
            val channel = (state.a.value as m0.e_2?)?.b
                ?: throw IllegalStateException("Surface request channel should not be null")
            channel.send(request)
        } catch (e: ClosedSendChannelException) {
            return
        }
    }

    private suspend fun loadStoreDetail() {
        debug(LogCategory.CORE) { "  launch" }
        val productsRequest = ProductsRequest(StoreMenuType.SEARCH)
        productsRequest.productId = (firstArg as StoreDataItem).itemId
        val storeLabelsHolder = secondArg as StoreLabelsHolder

        val response = withContext(Dispatchers.IO) {
            StoreServerUtils.sendRequest(productsRequest)
        }
        // Non-success responses and a null detail are ignored.
        if (response is ResourceSuccess) {
            (response.item as StoreDetailState).itemDetail
                ?.let { storeItem ->
                    debug(LogCategory.CORE) { "  loaded: $storeItem" }
                    // The item is stored in labelsById before the event is posted.
                    storeLabelsHolder.labelsById[storeItem.itemId] = storeItem
                    EventBus.getDefault().post(StoreItemWrapper(storeItem))
                }
        }
    }

    private suspend fun searchStoreOnMap() {
        val storeLabelsHolder = secondArg as StoreLabelsHolder
        val productsRequest = ProductsRequest(StoreMenuType.SEARCH_MAP)
        // area stays null when no visible area is returned.
        productsRequest.area = StringUtils.getVisibleArea(firstArg as MapViewport)?.toRect()
        for (label in storeLabelsHolder.labels) {
            productsRequest.addLabelId((label as com.dradenia.locus.api.v2.server.data.StoreDataLabel).labelId)
        }
        val response = withContext(Dispatchers.IO) {
            StoreServerUtils.sendRequest(productsRequest)
        }
        if (response is ResourceSuccess) {
            storeLabelsHolder.observers.setSuccess((response.item as StoreDetailState).items)
        } else if (response is ResourceError) {
            StateLiveData.setError(storeLabelsHolder.observers, response.error)
        }
    }

    @OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)
    private suspend fun bringCursorIntoView() {
        val manager = firstArg as x2.s1_2
        // start of the packed selection range
        val offset = manager.b.r((manager.l().b shr 32).toInt())
        // Throws NullPointerException when manager.d or its d() is null.
        val layout = manager.d?.d()!!
        val result = layout.a
        // Clamps the offset into 0..length, e.g. an offset of 14 on a length of 10 becomes 10.
        val rect = result.c(offset.coerceIn(0, result.a.a.b.length))
        (secondArg as androidx.compose.foundation.relocation.BringIntoViewRequester).bringIntoView(rect)
    }

    private suspend fun detectTaps() {
        z1.t3_2.e(firstArg as androidx.compose.ui.input.pointer.PointerInputScope, null, m2.u_2(secondArg as x2.s1_2, 1))
    }

    private suspend fun searchCitiesByName() {
        val vm = firstArg as SearchViewModel
        val cityName = secondArg as String
        // A missing geocoder or any Exception yields an empty list, so the Main dispatcher always
        // gets a result.
        val results = try {
            val geocoder = vm.offlineGeocoder
            if (geocoder == null) emptyList()
            else SearchViewModel.toListItems(
                geocoder.searchCities(
                    cityName,
                    altitude.LocationTracker.getLastLocation(true)
                )
            )
        } catch (e: Exception) {
            error(LogCategory.CORE, e) { "searchForCitiesByName($cityName)" }
            emptyList()
        }
        withContext(Dispatchers.Main) { vm.postCities(results) }
    }

    private suspend fun searchNearbyPoints() {
        val vm = firstArg as SearchViewModel
        val nearPoints = secondArg as GeocachingData
        val results = run {
            val geocoder = vm.offlineGeocoder
            if (geocoder == null) {
                emptyList()
            } else {
                val citiesToShow = ArrayList<AddressEntity2>()
                // Add nearest city
                altitude.LocationTracker.getLastLocation(true).let {
                    geocoder.findCityAt(
                        it.E0, it.Z, 4, true
                    )
                }?.let {
                    citiesToShow.add(it)
                    nearPoints.add(it.id)
                }
                // Read centre cities by IDs
                val cities = nearPoints.count.takeIf { it != 0 }?.let { count ->
                    val nearCitiesIds = StringBuilder()
                    for (i in 0 until count) {
                        val idNearCity = nearPoints.get(i)
                        // Zero ids are skipped and the rest are joined with commas, e.g. 12, 0, 34
                        // gives "12,34".
                        if (idNearCity != 0L) {
                            if (nearCitiesIds.isNotEmpty()) {
                                nearCitiesIds.append(",")
                            }
                            nearCitiesIds.append(idNearCity)
                        }
                    }
                    if (StringUtils.isNotEmpty(nearCitiesIds.toString())) {
                        val stringQuery = String.format(
                            OfflineGeocoder.CITY_BY_ID_QUERY, nearCitiesIds
                        )
                        val queried = geocoder.queryCities(stringQuery, true, true)
                        // Results are reordered by IdOrderComparator using nearPoints.
                        Collections.sort(queried, IdOrderComparator(nearPoints, 16))
                        queried
                    } else null
                }
                if (!cities.isNullOrEmpty()) {
                    citiesToShow.addAll(cities)
                }
                SearchViewModel.toListItems(citiesToShow)
            }
        }
        withContext(Dispatchers.Main) {
            vm.postCities(results)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun invokeIfAboveThreshold() {
        // Invokes only when threshold is non-null and resumePoint is at or below it, e.g.
        // threshold 2.5 invokes for resumePoint 2 but not 3.
        val threshold = firstArg as Float?
        if (threshold != null) {
            if (resumePoint <= threshold) {
                (secondArg as (() -> Unit)?)?.invoke()
            }
        }
    }

    @Suppress("UNCHECKED_CAST") @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
    private suspend fun forwardToInvoker() {
        (firstArg as suspend (androidx.compose.material3.SheetState) -> Any?)
            .invoke((secondArg as androidx.compose.material3.BottomSheetScaffoldState).bottomSheetState)
    }

    @Suppress("UNCHECKED_CAST")
    private fun notifyIndexChanged() {
        val pagerState = firstArg as androidx.compose.foundation.pager.PagerState
        // The callback gets q() only when it differs from resumePoint and k.b() is false.
        if (resumePoint != pagerState.settledPage && !pagerState.isScrollInProgress) {
            (secondArg as ((Int) -> Unit)?)?.invoke(pagerState.settledPage)
        }
    }

    private fun showCarToast() {
        (firstArg as CarSession)
            .carContext.getCarService(AppManager::class.java)
            .showToast(secondArg as String, resumePoint)
    }

    private suspend fun queryUriData() {
        (firstArg as SourceHolder)
            .source.openInput(secondArg as Uri)
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun launchFlowCollector(arg: Any?) {
        val source = secondArg as TrackFlowSource
        val scope = arg as ProducerScope<Any?>
        val listener = TrackListener(
            Objects.requireNonNull(AppServices.trackManager),
            ChannelForwarder(scope, source)
        )
        // The listener is handed out before the first state is sent. requireNonNull throws when
        // trackManager is null.
        source.onListenerCreated?.invoke(listener)
        scope.trySend(AppServices.trackManager!!.recorder.currentState())
        // Keeps the producer open until the channel closes, then runs ListenerRemoval.
        awaitClose(ListenerRemoval(listener, 0))
    }

    // endregion
    private inline fun debug(category: LogCategory, message: () -> String) {
        // The levels are debug at 3 or below, warn at 5 or below and error at 6 or below. Because
        // these functions are inline, the message lambda is evaluated only when the level passes.
        if (category.minPriority.value <= 3) {
            (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, null), message(), null)
        }
    }

    private inline fun warn(category: LogCategory, message: () -> String) {
        if (category.minPriority.value <= 5) {
            (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null), message(), null)
        }
    }

    private inline fun error(category: LogCategory, throwable: Throwable?, message: () -> String) {
        if (category.minPriority.value <= 6) {
            (Logger.instance ?: LoggerDefault).error(Logger.buildTag(category, null), message(), throwable)
        }
    }

    companion object {
        @JvmStatic
        fun hasNamedItem(targetName: String, items: ArrayList<StorageFile>): Boolean {
            for (item in items) {
                if (item.document.canRead() && item.name.equals(targetName, ignoreCase = true)) {
                    return true
                }
            }
            return false
        }

    }
}
