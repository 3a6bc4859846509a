/*
 * Bundles several unrelated suspend blocks behind one function object: the kind given at
 * construction picks a branch of invoke, and up to three captured values supply that branch's
 * inputs, while the call argument is read only by kinds 18 and 28. The branches cover a premium
 * purchase paid in coins, store label icon loading, pocket query downloads, a catalog request,
 * pager scrolling, a place-name search, moving the data root folder, bottom sheet and press
 * interaction updates, and two navigation screen tasks. Each branch casts its captures to the
 * types it needs, so callers must pass them in the order that branch expects. Every listed kind
 * returns Unit, and any other kind throws IllegalArgumentException.
 */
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
import app.ui4.ViewUtils
import app.wms.tiles.ActionFunction
import app.auto.screens.NavigationScreen
import app.auto.CarSession
import app.carmap.CarMapRenderer
import app.auth3.StoreServerUtils as CatalogLoader
import app.auth3.ProductsRequest as CatalogRequest
import app.graphics.ThemeColors
import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils
import com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils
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
import app.context.ResourceUtils
import app.prefs.ActionCoroutine as ShowCatalogTask
import app.error.ErrorInfo
import app.filemanager2.FileManagerModel
import app.filemanager.RootMoveActions
import app.filemanager.TransferMode
import app.filter.ui.PageData
import app.task.TaskState
import app.file.StorageFile
import app.file.FileUtils
import app.lists.MyListsViewModel
import app.lists.ListImportState
import gcstore.GcListStore
import altitude.LocationTracker
import app.locus.util.AppHelpers
import handlers.PointListHandler
import app.imagecache.BitmapLoader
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
import o.ListItem
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import observers.ScreenStateObserver
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Response
import app.resource.BackupError
import app.resource.BackupResult
import app.resource.BackupSuccess
import app.xml.XmlReader
import app.billing.google.StorePayGate as PurchaseModel
import app.report.CrashReporter
import reportinfo.ReportDetails
import app.playback.SegmentApiMapper
import app.flow3.DistanceComparator
import app.flow3.GeoNamesViewModel
import segments.Segment as SegmentRequest
import app.purchase.PurchaseDispatcher as PurchaseUseCase
import app.store.ui2.StoreResultCallback as CatalogCallback
import app.store.ui2.StoreViewModel as StoreItemsView
import app.locus.intents.ApiRequestHandler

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

    /**
     * Casts to generic types such as List<StoreDataLabel> or Pair<File?, String> are unchecked, so
     * an element of the wrong type fails where it is first used, not at the cast.
     */
    @Suppress("UNCHECKED_CAST") @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
    override suspend operator fun invoke(x: Any?): Any? {
        return when (kind) {
            // Kind 10: first is the ProductDetail, second the String passed with its product into
            // the purchase params, third the model that receives the outcome.
            10 -> {
                val model = third as PurchaseModel
                val product: ProductDefinition = (first as ProductDetail).product
                val params = PurchasePremiumForLoCoinsParams(product, second as String)
                val useCase: ApiRequestHandler = PurchaseUseCase(5)
                val result = useCase.runInBackground(params) as BackupResult
                // A result that is neither BackupSuccess nor BackupError is ignored, and the model
                // is not told anything.
                if (result is BackupSuccess) {
                    model.handlePurchase(result.data as ProductPurchaseInfo)
                } else if (result is BackupError) {
                    model.reportError(result.error)
                }
                Unit
            }

            // Kind 12: loads each label's icon and hands it to the screen one label at a time, in
            // list order.
            12 -> {
                val screen = third as LabelsScreen
                for (label in second as List<StoreDataLabel>) {
                    val iconUrl: String = label.iconUrl
                    val bitmap: Bitmap? = BitmapLoader.getBitmap2(-1, iconUrl)
                    // A missing bitmap is not skipped: the label still reaches the screen, with a
                    // null drawable.
                    val drawable: Drawable? = if (bitmap != null) {
                        AppHelpers.tintDrawable(AppHelpers.bitmapToDrawable(bitmap, null), ThemeColors.ICON_TINT)
                    } else {
                        null
                    }
                    val block = app.webserver.BackgroundTask(screen, label, drawable, null, 17)
                    // Each withContext call suspends until the block has run on the main thread,
                    // so labels are applied one by one and the next icon is only fetched
                    // afterwards.
                    withContext(Dispatchers.Main, block as suspend CoroutineScope.() -> Any?)
                }
                // Posted with zero delay after the loop, so it runs on the main thread only after
                // every label block has finished.
                ViewUtils.runOnMainThreadDelayed(0L, ActionFunction(screen, 9))
                Unit
            }

            // Kind 14: downloads every list in the model, then records update times and publishes
            // what was loaded.
            14 -> {
                val model = third as MyListsViewModel
                val lists: SnapshotStateList<GcListDto> = model.items
                val loaded = ArrayList<Any?>()
                for (dto in lists) {
                    // One failed download stops the whole import: no update times are stored and
                    // no ListImportState is dispatched.
                    if (!model.downloadPocketQuery(dto, loaded)) {
                        return Unit
                    }
                }
                val result = ArrayList<Any?>()
                for (i in 0 until loaded.size) {
                    result.add(loaded[i])
                    // Time stamps are set per index of loaded, pairing the i-th loaded entry with
                    // the i-th list of the model.
                    GcListStore.setLastUpdate(lists[i], System.currentTimeMillis())
                }
                model.dispatchEvent(ListImportState(result))
                Unit
            }

            // Kind 16: first is the request, second the view, third the current adapter passed on
            // to the main-thread block.
            16 -> {
                val request = first as CatalogRequest
                val itemsRef = Ref.ObjectRef<LabelsAdapter?>()
                val statusRef = Ref.ObjectRef<ErrorInfo?>()
                // The same two refs go to the callback and to the main-thread block below, so that
                // block sees whatever the callback stored in them.
                CatalogLoader.sendRequest(request, CatalogCallback(itemsRef, statusRef, 0))
                withContext(
                    Dispatchers.Main,
                    ShowCatalogTask(second as StoreItemsView, statusRef, itemsRef, request, third as LabelsAdapter?, null) as suspend CoroutineScope.() -> Unit
                )
                Unit
            }

            // Kind 17: scrolls the pager to the position of the page third within the tabs array
            // second.
            17 -> {
                val tabs = second as Array<PageData>
                val index = tabs.indexOf(third as PageData)
                (first as androidx.compose.foundation.pager.PagerState).scrollToPage(index)
                Unit
            }

            // Kind 18: searches places by name, online when no file is given, otherwise in that
            // offline file, and publishes the results sorted by distance.
            18 -> {
                val model = third as GeoNamesViewModel
                val request = x as Pair<File?, String>
                val file: File? = request.first
                val query: String = request.second
                // Queries shorter than two characters return at once, before isSearching is set,
                // so a one-letter query such as "a" leaves results and the flag unchanged.
                if (query.length < 2) {
                    return Unit
                }
                // Set before the try so that the finally block always clears it, even when the
                // network call throws.
                model.isSearching.value = true
                try {

                // reference location for sorting of results
                val location: Location? =
                    if (Prefs.getList().getInt() == ResourceUtils.getIntRes(R.integer.VALUE_DATA_SORT_BY_FIXED_GPS)) {
                        // With the fixed-GPS sort setting, a valid GPS fix is preferred and the
                        // map camera position is the fallback; any other setting uses the camera
                        // position.
                        LocationTracker.getValidLocation(0, true) ?: app.locus.util2.LocusUtils.getMapContent().cameraState.location
                    } else {
                        app.locus.util2.LocusUtils.getMapContent().cameraState.location
                    }

                val points: List<Point> = if (file == null) {
                    val builder = "http://api.geonames.org/search".toHttpUrl().newBuilder()
                    builder.addQueryParameter("q", query)
                    builder.addQueryParameter("maxRows", "20")
                    builder.addQueryParameter("username", "example_user")
                    val response: Response = HttpUtils.executeRequest(HttpUtils.newRequestBuilderFor(builder.build()).build(), null, null)
                    // A failed HTTP response stores the error in the model and yields an empty
                    // list, which still flows through the sort and clears the shown results.
                    if (!response.isSuccessful) {
                        model.error.value = ResponseUtils.buildErrorResult(null, response)
                        emptyList()
                    } else {
                        val found = ArrayList<Point>()
                        // A parse failure is only logged; points added before the failure are kept
                        // and shown.
                        try {
                            val bytes: ByteArray = ResponseUtils.bodyAsBytes(response)!!
                            XmlReader(bytes).parseElements(PointListHandler(found))
                        } catch (e: Exception) {
                            val category = LogCategory.GENERAL
                            // Logs only when the category's level setting allows it.
                            if (category.settings.level <= 6) {
                                val logger: ILogger = Logger.logger ?: LoggerDefault
                                logger.logE(Logger.createTag(category, null), "doSearchOnlinePrivate($query)", e)
                            }
                        }
                        found
                    }
                } else {
                    model.searchOfflineFile(query, file)
                }

                // Sorting happens before distinctBy, so among points with equal a the one nearest
                // to the reference location is kept.
                val sorted = points.sortedWith(DistanceComparator(0, location))
                for (point in sorted) {
                    // Every result gets the same icon style, whatever its source.
                    point.f = locus.api.objects.extra.GeoDataStyles.fromIconName("icon_geonames.png", true)
                }
                model.results.value = sorted.distinctBy { it.a }
                } finally {
                    model.isSearching.value = false
                }
                Unit
            }

            // Kind 19: second is the file manager model, third the target folder; moves the whole
            // data root there.
            19 -> {
                val screen = second as FileManagerModel
                try {
                    // Root data is reset before the move starts.
                    RootMoveActions.resetRootData()
                    // requireNonNull throws when the root path is null; that exception is caught
                    // below and reported like any other failure.
                    val root = StorageFile(Objects.requireNonNull(app.locus.util2.LocusUtils.rootPath))
                    // The measured root size becomes the task's total, so progress is counted
                    // against the full size of the root tree.
                    val total: Long = FileUtils.calculateSize(root)
                    val category = LogCategory.GENERAL
                    if (category.settings.level <= 3) {
                        val logger: ILogger = Logger.logger ?: LoggerDefault
                        logger.logD(Logger.createTag(category, null), "startAction, do move", null)
                    }
                    val task = TaskState(root, screen.state, 0L, total)
                    val title: String = ResourceUtils.getStringRes(R.string.file_manager_move_root_to)
                    // The supplier built from the screen is passed as the last argument, alongside
                    // the task that tracks progress.
                    RootMoveActions.directoryAction2(
                        root,
                        third as StorageFile,
                        TransferMode.MOVE,
                        task,
                        title,
                        app.filemanager.IsNotRunningSupplier(screen, 29)
                    )

                    // start computation
                    task.close()
                } catch (e: Exception) {
                    // Any failure, including a failed size check or move, is sent to the crash
                    // reporter with the target folder, then shown in the screen state.
                    CrashReporter.get().report(e, ReportDetails(third as StorageFile, 3))
                    // Title and message are left empty; the exception itself is attached to the
                    // error.
                    val error = ErrorInfo(12521, com.dradenia.kmp.logger.LogTagGenerator.getTag(null))
                    error.title = ""
                    error.message = ""
                    error.exception = e
                    app.form.UiStateHolder.setError(screen.state, error)
                }
                Unit
            }

            // Kind 23: first is the wanted sheet value, second the scaffold state, third a flag
            // set after the sheet has moved.
            23 -> {
                val scaffold = second as androidx.compose.material3.BottomSheetScaffoldState
                // Only PartiallyExpanded leads to partialExpand; every other value, Hidden
                // included, expands the sheet fully.
                if (first as androidx.compose.material3.SheetValue == androidx.compose.material3.SheetValue.PartiallyExpanded) {
                    scaffold.bottomSheetState.partialExpand()
                } else {
                    scaffold.bottomSheetState.expand()
                }
                (third as MutableState<Boolean>).value = true
                // The flag is set only after the sheet call returns; if that suspension is
                // cancelled, the cancellation propagates and the flag stays unchanged.
                Unit
            }

            // Kind 24: ends a press started earlier on the interaction source.
            24 -> {
                val source = first as androidx.compose.foundation.interaction.MutableInteractionSource
                val interaction = third as androidx.compose.foundation.interaction.PressInteraction.Press
                // True in the ref emits Release, for a press that completed; false emits Cancel
                // for the same Press.
                val entry: androidx.compose.foundation.interaction.Interaction = if ((second as Ref.BooleanRef).element) {
                    androidx.compose.foundation.interaction.PressInteraction.Release(interaction)
                } else {
                    androidx.compose.foundation.interaction.PressInteraction.Cancel(interaction)
                }
                source.emit(entry)
                Unit
            }

            // Kind 27: runs the observer block while the screen is at least resumed.
            27 -> {
                val screen = first as NavigationScreen
                val lifecycle: Lifecycle = screen.lifecycle
                // repeatOnLifecycle starts the block each time the lifecycle reaches RESUMED,
                // cancels it when the lifecycle drops below that, and returns only once the
                // lifecycle is destroyed.
                lifecycle.repeatOnLifecycle(
                    Lifecycle.State.RESUMED,
                    ScreenStateObserver(screen, second as CarSession, third as CarMapRenderer, null, 3)
                )
                Unit
            }

            // Kind 28: x is the launching scope; computes the route to the selected point after a
            // five-second wait.
            28 -> {
                val screen = first as NavigationScreen
                val scope = x as CoroutineScope
                delay(5000L.toDuration(DurationUnit.MILLISECONDS))
                // If computeJob was replaced or cleared during the wait, the job running this
                // block no longer matches it, and nothing is computed.
                if (scope.coroutineContext[Job] === screen.computeJob) {
                    val target = screen.selectedPoint
                    if (target != null) {
                        // The selected point is read after the delay, so a point chosen during the
                        // wait is the one used.
                        screen.navigateTo(target, (third as ComputeType).id)
                    }
                }
                Unit
            }

            else -> throw IllegalArgumentException("ActionCoroutine: no block for kind $kind")
        }
    }
}
