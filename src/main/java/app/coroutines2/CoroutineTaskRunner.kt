/*
 * Runs one of many small coroutine tasks chosen by an integer id, each working on up to two
 * captured values and, for a few tasks, the argument passed to run. The runner is itself a suspend
 * function of CoroutineScope, so callers hand it to launch as the block; invoke forwards the scope
 * to run, which dispatches on taskId to a private task. Each task casts firstArg and secondArg to
 * the types it expects, so a caller must pair each id with matching values. resumePoint is a plain
 * integer that some tasks compare with, or pass on, and both secondary constructors set it to 0.
 * The inline logging helpers build a message only when the category's priority level passes their
 * limit.
 */
package app.coroutines2

import runtime.ComposerUtils
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.Window
import androidx.car.app.AppManager
import app.address.SearchViewModel
import app.address2.AddressEntity2
import app.address2.OfflineGeocoder
import app.auto.CarSession
import androidx.compose.ui.window.DialogWindowProvider as WindowProvider
import app.error.ErrorInfo
import app.ui4.ElmeVioEvent
import app.ui4.ViewHelper
import app.collections.LongSet
import app.insets.InsetsCollector
import app.locus.util2.LocusUtils
import app.form.UiStateHolder as StateLiveData
import org.locationtech.jts.geom.Geometry
import app.ntrip.NtripClient
import app.ntrip.StreamPhase as NtripDataMode
import app.ntrip.TableMode as NtripMode
import app.ntrip.ConnectionState as NtripState
import tracking.TrackerCallback
import ntrip.NtripLog as NtripLogs
import app.gallery.model.UpdateAttachments
import app.filemanager2.MergeSource
import app.filemanager2.MergeViewModel
import app.resource.ResourceError
import app.resource.ResourceSuccess
import app.statereader.StateReader
import app.file.StorageFile
import app.file.FileUtils
import app.auth3.ProductsRequest
import app.store.ui.StoreDetailState
import app.events3.StoreItemWrapper
import app.store.StoreLabelsHolder
import app.auth3.StoreMenuType
import app.auth3.StoreServerUtils
import app.compose3.ScopedViewModel
import app.utils.IdOrderComparator
import app.connectivity.StringUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import com.dradenia.locus.basic.widgets.CustomActionCallback
import java.io.IOException
import java.util.Collections
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Primary constructor order is taskId, resumePoint, firstArg, secondArg; a value of the wrong type
 * for the chosen task fails with ClassCastException at the cast inside that task, not here.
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
        // The launching scope becomes run's arg, and the returned value is dropped.
        run(scope)
    }

    /**
     * A taskId without a task here throws IllegalArgumentException. The tasks return Unit.
     */
    suspend fun run(arg: Any?): Any? {
        // Only ids 5, 6 and 13 read arg; every other task works on the captured values alone.
        return when (taskId) {
            // SheetState.hide suspends until the sheet is hidden, so the callback in secondArg
            // runs only after that, and not at all if the coroutine is cancelled while hiding.
            2 -> hideSheetThenInvoke()
            3 -> closeThenInvoke()
            4 -> collectWindowState()
            5 -> startScopedTask(arg)
            6 -> connectNtrip(arg)
            7 -> writeReceivedData()
            10 -> runWidgetAction()
            12 -> hideDialogBars()
            13 -> clampPage(arg)
            16 -> initializePathAccess2()
            18 -> loadStoreDetail()
            19 -> searchStoreOnMap()
            22 -> searchCitiesByName()
            23 -> searchNearbyPoints()
            24 -> invokeIfAboveThreshold()
            25 -> forwardToInvoker()
            26 -> notifyIndexChanged()
            27 -> showCarToast()
            // Tasks that no site builds stand in CoroutineTaskRunnerLibraryCopies.kt and
            // CoroutineTaskRunnerUnresolved.kt, out of the build.
            else -> throw IllegalArgumentException("CoroutineTaskRunner: no task $taskId")
        }
    }

    // region task-specific implementations
    @Suppress("UNCHECKED_CAST") @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
    private suspend fun hideSheetThenInvoke() {
        (firstArg as androidx.compose.material3.SheetState).hide()
        (secondArg as () -> Unit).invoke()
    }

    /**
     * Same order as task 2: DrawerState.close must finish before the callback runs, and
     * cancellation during the close skips the callback.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun closeThenInvoke() {
        (firstArg as androidx.compose.material3.DrawerState).close()
        (secondArg as () -> Unit).invoke()
    }

    /**
     * Suspends for as long as the window's insets flow emits, writing each value into the
     * MutableState through StateCollector; it ends only when the flow completes or the coroutine
     * is cancelled.
     */
    private suspend fun collectWindowState() {
        ViewHelper.insetsFlow(firstArg as Window)
            .collect(StateCollector(2, secondArg as androidx.compose.runtime.MutableState<Any?>))
    }

    /**
     * Hands the launching scope to ScopedViewModel.runInScope, so the work started there shares
     * this coroutine's lifetime.
     */
    private suspend fun startScopedTask(arg: Any?) {
        (secondArg as ScopedViewModel).runInScope(arg as CoroutineScope)
    }

    /**
     * Drives one NtripClient from the coroutine's scope: it admits a start only from certain
     * states, then polls once a second until the client is TERMINATED or the scope is no longer
     * active.
     */
    private suspend fun connectNtrip(arg: Any?) {
        val scope = arg as CoroutineScope
        val client = secondArg as NtripClient
        // only the states at ordinal 0 and 4 may start a new connection
        when (client.state.ordinal) {
            0, 4 -> {
                debug(NtripLogs.log) { "connect(), params: ${client.casterParams}" }
                client.setState(NtripState.INITIALIZING)
            }
            // In these states the call returns at once and leaves the client unchanged; an ordinal
            // outside 0 to 5 throws.
            1, 2, 3, 5 -> {
                debug(NtripLogs.log) {
                    "connect(), invalid state ${client.state} to start a new connection, ignoring"
                }
                return
            }
            else -> throw NoWhenBranchMatchedException()
        }
        // Each pass checks in a fixed order: termination, scope activity, PAUSED, waiting for
        // locations, starting a connection, then sending GGA. Only the first branch that applies
        // acts, and then the pass sleeps.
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
            // PAUSED does nothing in this pass but log; the loop keeps polling until the state
            // changes.
            if (client.state == NtripState.PAUSED) {
                debug(NtripLogs.log) { "connect(), PAUSED state, so waiting on something" }
            } else if (client.mode == NtripMode.NTRIP_CLIENT &&
                client.casterParams.mountPoint.requireNmeaInput &&
                client.locations.size < 2
            ) {
                // Only in NTRIP_CLIENT mode with a mount point that needs NMEA input: no
                // connection is opened until at least two locations are held.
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
                    // The timestamp is updated before the sentence is built and written, so a
                    // failed or skipped write still waits a full timeout before the next try.
                    client.lastSendTime = System.currentTimeMillis()
                    val message = client.buildGgaSentence()
                    if (client.outputStream == null) {
                        warn(NtripLogs.log) { "sendDataToCaster($message), invalid output" }
                    } else {
                        debug(NtripLogs.log) { "sendDataToCaster($message), output: ${client.outputStream}" }
                        try {
                            // Each sentence ends with CRLF and is written as UTF-8 bytes.
                            client.outputStream?.write("$message\r\n".toByteArray(Charsets.UTF_8))
                        } catch (e: IOException) {
                            warn(NtripLogs.log) { "sendDataToCaster($message), write failed: $e" }
                            // The IOException goes to client.handleProblem and the loop keeps
                            // running; only a state change or an inactive scope ends it.
                            client.handleProblem(e)
                        }
                    }
                }
            } else {
                debug(NtripLogs.log) { "connect(), empty block, any reason for this?" }
            }
            // The one suspension point of each pass, so cancelling the coroutine ends the loop
            // here.
            delay(1000.milliseconds)
        }
    }

    /**
     * Writes a received byte block to the TrackerCallback; a result that is not ok is only logged,
     * and nothing is thrown.
     */
    private suspend fun writeReceivedData() {
        val writer = firstArg as TrackerCallback
        val data = secondArg as ByteArray
        debug(NtripLogs.log) { "onDataReceived(${data.size}b), writing data to $writer" }
        val result = writer.write(data)
        result.takeIf { !it.isOk }?.let { failure ->
            error(NtripLogs.log, null) {
                "onDataReceived(${data.size}b), write data error, res: $failure"
            }
        }
    }

    /**
     * Rebuilds Glance action parameters from the intent's extras, creates the named callback class
     * and calls its onAction. Any failure other than cancellation is logged under the
     * GlanceAppWidget tag and swallowed.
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
            // values is the same object as parameters, so every write below reaches the parameters
            // passed to onAction.
            val values = parameters
            for (key in parametersBundle.keySet()) {
                val parameterKey = androidx.glance.action.ActionParameters.Key<Any>(key)
                @Suppress("DEPRECATION")
                val value = parametersBundle.get(key)
                // A null bundle entry removes the key instead of storing null.
                if (value == null) {
                    values.remove(parameterKey)
                } else {
                    values[parameterKey] = value
                }
            }
            // The checked flag is copied in only when the extra is present, so an absent flag
            // leaves ToggleableStateKey unset rather than false.
            if (extras.containsKey("android.widget.extra.CHECKED")) {
                values[androidx.glance.appwidget.action.ToggleableStateKey] = extras.getBoolean("android.widget.extra.CHECKED")
            }
            val className = extras.getString("ActionCallbackBroadcastReceiver:callbackClass")
                ?: throw IllegalArgumentException(
                    "The intent must contain a work class name string using extra: ActionCallbackBroadcastReceiver:callbackClass"
                )
            // Checked with hasExtra because getInt below would quietly return 0 for a missing id.
            if (!intent.hasExtra("ActionCallbackBroadcastReceiver:appWidgetId")) {
                throw IllegalArgumentException(
                    "To update the widget, the intent must contain the AppWidgetId integer using extra: ActionCallbackBroadcastReceiver:appWidgetId"
                )
            }
            val widgetId = androidx.glance.appwidget.GlanceAppWidgetManager(secondArg as Context).getGlanceIdBy(extras.getInt("ActionCallbackBroadcastReceiver:appWidgetId"))
            val context = secondArg as Context
            // An unknown class name throws ClassNotFoundException, which the Throwable handler
            // below logs.
            val callbackClass = Class.forName(className)
            if (!CustomActionCallback::class.java.isAssignableFrom(callbackClass)) {
                throw IllegalStateException("Provided class must implement ActionCallback.")
            }
            // Needs an accessible no-argument constructor; otherwise reflection throws and the
            // error is logged.
            val callback = callbackClass.getDeclaredConstructor().newInstance() as CustomActionCallback
            callback.onAction(context, widgetId, parameters)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Log.e("GlanceAppWidget", "Error in Glance App Widget", e)
        }
    }

    /**
     * Acts only when the view's parent is a dialog window provider that has a window; otherwise it
     * returns quietly.
     */
    private suspend fun hideDialogBars() {
        val provider = (firstArg as View).parent as? WindowProvider ?: return
        val window = provider.window ?: return
        val controller = androidx.core.view.WindowInsetsControllerCompat(window, window.decorView)
        controller.systemBarsBehavior = androidx.core.view.WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        // Collects the MutableState as a snapshot flow into InsetsCollector with this controller,
        // so the task stays suspended until the coroutine is cancelled.
        ComposerUtils.snapshotFlow(StateReader(10, secondArg as androidx.compose.runtime.MutableState<Any?>))
            .collect(InsetsCollector(controller, 14))
    }

    /**
     * Events other than UpdateAttachments are ignored.
     */
    private suspend fun clampPage(arg: Any?) {
        val pagerState = secondArg as androidx.compose.foundation.pager.PagerState
        val content = arg as ElmeVioEvent
        if (content is UpdateAttachments) {
            val pages = content.attachments
            // Applies only to UpdateAttachments. When pagerState.k() is past the last index, g gets the
            // last index, e.g. 3 pages and k() = 5 give g(2).
            if (pages.size - 1 < pagerState.currentPage) {
                pagerState.scrollToPage(pages.size - 1)
            }
        }
    }

    /**
     * Checks a storage directory before a merge. A size of 0 from FileUtils.sumFileSizesByName, or
     * missing readable children named data and mapsOnline, puts the same ErrorInfo on titleState.
     */
    private suspend fun initializePathAccess2() {
        val dir = firstArg as StorageFile
        val viewModel = secondArg as MergeViewModel
        val folderSize = FileUtils.sumFileSizesByName(dir, arrayOf("_themes"))
        if (folderSize == 0L) {
            warn(LogCategory.CORE) { "initializePathAccess($dir), directory is empty" }
            StateLiveData.setError(viewModel.titleState, ErrorInfo(12526))
            return
        }
        val files = dir.listFiles(null)
        // Names match ignoring case, and an unreadable entry does not count.
        if (hasNamedItem("data", files) && hasNamedItem("mapsOnline", files)) {
            // contentState is reset before titleState reports success, so observers of the success
            // do not see stale content.
            viewModel.contentState.reset()
            viewModel.titleState.setSuccess(MergeSource(dir, folderSize))
        } else {
            warn(LogCategory.CORE) { "initializePathAccess($dir), missing required directories" }
            StateLiveData.setError(viewModel.titleState, ErrorInfo(12526))
        }
    }

    /**
     * Fetches one store item by id on the IO dispatcher and handles the reply back in the caller's
     * context.
     */
    private suspend fun loadStoreDetail() {
        debug(LogCategory.CORE) { "  launch" }
        val productsRequest = ProductsRequest(StoreMenuType.SEARCH)
        productsRequest.productId = (firstArg as StoreDataItem).itemId
        val storeLabelsHolder = secondArg as StoreLabelsHolder

        val response = withContext(Dispatchers.IO) {
            StoreServerUtils.sendRequest(productsRequest)
        }
        // On success with a non-null itemDetail, the item is cached in labelsById under its itemId
        // and posted on the default EventBus. Errors and a null detail are dropped without notice.
        if (response is ResourceSuccess) {
            (response.item as StoreDetailState).itemDetail
                ?.let { storeItem ->
                    debug(LogCategory.CORE) { "  loaded: $storeItem" }
                    storeLabelsHolder.labelsById[storeItem.itemId] = storeItem
                    EventBus.getDefault().post(StoreItemWrapper(storeItem))
                }
        }
    }

    private suspend fun searchStoreOnMap() {
        val storeLabelsHolder = secondArg as StoreLabelsHolder
        val productsRequest = ProductsRequest(StoreMenuType.SEARCH_MAP)
        // The visible area's bounding box: left, top (north), right, bottom (south), as StoreViewModel sends it.
        productsRequest.boundingBox = (firstArg as Geometry).envelopeInternal.let { app.geo.GeoRect(it.minX, it.maxY, it.maxX, it.minY) }
        // Every held label adds its id to the request; a label that is not a StoreDataLabel throws
        // ClassCastException.
        for (label in storeLabelsHolder.labels) {
            productsRequest.addLabelId((label as com.dradenia.locus.api.v2.server.data.StoreDataLabel).labelId)
        }
        val response = withContext(Dispatchers.IO) {
            StoreServerUtils.sendRequest(productsRequest)
        }
        // A success publishes the items and an error publishes its error; any other response
        // leaves observers unchanged.
        if (response is ResourceSuccess) {
            storeLabelsHolder.observers.setSuccess((response.item as StoreDetailState).items)
        } else if (response is ResourceError) {
            StateLiveData.setError(storeLabelsHolder.observers, response.error)
        }
    }

    /**
     * A missing geocoder or any Exception during the search gives an empty list, so the
     * Main-thread post always runs and the view model always gets a result.
     */
    private suspend fun searchCitiesByName() {
        val vm = firstArg as SearchViewModel
        val cityName = secondArg as String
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

    /**
     * Builds a list with the nearest city to the last location first, followed by the cities whose
     * ids are in nearPoints.
     */
    private suspend fun searchNearbyPoints() {
        val vm = firstArg as SearchViewModel
        val nearPoints = secondArg as LongSet
        val results = kotlin.run {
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
                    // The nearest city's id is added to the caller's LongSet, so the id query
                    // below includes it as well.
                    nearPoints.add(it.id)
                }
                // Read centre cities by IDs
                val cities = nearPoints.count.takeIf { it != 0 }?.let { count ->
                    val nearCitiesIds = StringBuilder()
                    // Joins the non-zero ids with commas, e.g. ids 5, 0, 9 give "5,9".
                    for (i in 0 until count) {
                        val idNearCity = nearPoints.get(i)
                        if (idNearCity != 0L) {
                            if (nearCitiesIds.isNotEmpty()) {
                                nearCitiesIds.append(",")
                            }
                            nearCitiesIds.append(idNearCity)
                        }
                    }
                    // If every id is 0 the string stays empty, no query runs and cities is null.
                    if (StringUtils.isNotEmpty(nearCitiesIds.toString())) {
                        val stringQuery = String.format(
                            OfflineGeocoder.CITY_BY_ID_QUERY, nearCitiesIds
                        )
                        val queried = geocoder.queryCities(stringQuery, true, true)
                        // Sorts the queried cities with IdOrderComparator built over nearPoints.
                        Collections.sort(queried, IdOrderComparator(nearPoints, 16))
                        queried
                    } else null
                }
                // A null or empty result adds nothing, leaving only the nearest city, if one was
                // found.
                if (!cities.isNullOrEmpty()) {
                    citiesToShow.addAll(cities)
                }
                SearchViewModel.toListItems(citiesToShow)
            }
        }
        // The results are posted on the Main dispatcher, after the geocoder work ran in the
        // caller's context.
        withContext(Dispatchers.Main) {
            vm.postCities(results)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun invokeIfAboveThreshold() {
        // A null threshold does nothing. Otherwise the callback runs when resumePoint is at most
        // the threshold: resumePoint 3 with threshold 3.5 runs it, 4 does not. A null callback is
        // skipped.
        val threshold = firstArg as Float?
        if (threshold != null) {
            if (resumePoint <= threshold) {
                (secondArg as (() -> Unit)?)?.invoke()
            }
        }
    }

    /**
     * Passes the scaffold's bottomSheetState to the suspend function in firstArg and drops its
     * result.
     */
    @Suppress("UNCHECKED_CAST") @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
    private suspend fun forwardToInvoker() {
        (firstArg as suspend (androidx.compose.material3.SheetState) -> Any?)
            .invoke((secondArg as androidx.compose.material3.BottomSheetScaffoldState).bottomSheetState)
    }

    @Suppress("UNCHECKED_CAST")
    private fun notifyIndexChanged() {
        val pagerState = firstArg as androidx.compose.foundation.pager.PagerState
        // Calls back only when the pager is idle and its settled page differs from resumePoint.
        // With resumePoint 1, settled page 2 and no scroll, the callback gets 2.
        if (resumePoint != pagerState.settledPage && !pagerState.isScrollInProgress) {
            (secondArg as ((Int) -> Unit)?)?.invoke(pagerState.settledPage)
        }
    }

    /**
     * resumePoint is passed as the duration argument of AppManager.showToast, and secondArg is the
     * text.
     */
    private fun showCarToast() {
        (firstArg as CarSession)
            .carContext.getCarService(AppManager::class.java)
            .showToast(secondArg as String, resumePoint)
    }

    // endregion
    private inline fun debug(category: LogCategory, message: () -> String) {
        // Logs at debug only for categories whose priority level is at most 3. Because the helper
        // is inline, the message lambda runs only when the check passes. Logger.logger falls back
        // to LoggerDefault.INSTANCE when it is null.
        if (category.priority.level <= 3) {
            (Logger.logger ?: LoggerDefault.INSTANCE).logD(Logger.tag(category, null), message(), null)
        }
    }

    private inline fun warn(category: LogCategory, message: () -> String) {
        // Same pattern with a limit of 5, for warnings.
        if (category.priority.level <= 5) {
            (Logger.logger ?: LoggerDefault.INSTANCE).logW(Logger.tag(category, null), message(), null)
        }
    }

    private inline fun error(category: LogCategory, throwable: Throwable?, message: () -> String) {
        // Same pattern with a limit of 6, and the throwable goes to the logger with the message.
        if (category.priority.level <= 6) {
            (Logger.logger ?: LoggerDefault.INSTANCE).logE(Logger.tag(category, null), message(), throwable)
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
