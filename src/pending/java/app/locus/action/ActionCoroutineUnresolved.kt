package app.locus.action

// Cases of ActionCoroutine from other versions of the code: no site in the program builds them, and the types
// they work on exist nowhere in this code; kept out of the build.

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
 * Blocks of [ActionCoroutine] that no construction site in this program builds (kinds 9, 13, 21, 22
 * and the segments block that stood as its else branch). They stay here, out of the build, as the
 * first commit wrote them; see the README.
 */
class ActionCoroutineUnbuiltCases(
    private val kind: Int,
    private val first: Any? = null,
    private val second: Any? = null,
    private val third: Any? = null,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun invoke(x: Any?): Any? {
        return when (kind) {
            9 -> {
                val event = x as AppEvent
                if (event is ScrollToItemEvent) {
                    if (event.screenId == (first as ListScreen).state().id) {
                        (third as androidx.compose.foundation.lazy.grid.LazyGridState).scrollToItem(event.position)
                    }
                }
                Unit
            }

            13 -> {
                // never returns normally
                (first as UpdateCollector).collect()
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
