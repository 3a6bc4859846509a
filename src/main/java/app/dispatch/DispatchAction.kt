/*
 * Bundles up to four captured values and an integer kind into one zero-argument callable. When
 * invoked, it casts those values back to the types that kind expects and runs that kind's action.
 * The actions include UI callbacks, cloud downloads and uploads, a sync pull request, pager
 * scrolling, a confirmation dialog and a cached track sorter. The fields are untyped, so each
 * branch's casts must match what the building site passed, or invoke fails with a
 * ClassCastException. Side-effect kinds return Unit, the others return the result of the call they
 * wrap.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package app.dispatch

import kotlinx.coroutines.launch
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import app.about2.Page
import app.actions6.VisibilityAction
import app.activity5.Activity2
import app.ads.executeEx as executeApiRequest
import archive.Compressor
import archive.CompressionType
import app.db.FolderRepository
import app.dialog.BaseDrawerActivity
import app.dialog2.WebViewFragment
import app.drive.DriveFileSystem
import app.file.FileUtils
import app.file.StorageFile
import app.filebrowser.model.DownloadCallback
import app.filebrowser.model.FileEntry
import app.filebrowser.model.ProgressListener
import app.filter.ui.PageData
import app.gca.GeocachingAccount
import app.geocache3.ActionLambda
import app.geocaching2.GeocachingUtils
import app.geocaching.mapitems.ActionDispatcher
import app.library.LibraryMenuActions
import app.locus.action.ActionCoroutine
import app.locus.background.PaidStorage
import app.locus.rootdir.DirTarget
import app.locus.rootdir.RootDir
import app.map.util.GeoHelper
import app.onedrive.OneDriveStorage
import resources.getStringRes
import routeplanner.RoutePoller
import app.search.SearchParams
import app.map.search.SearchResults
import app.map.search.SearchViewModel
import app.sync3.SyncRunner
import app.track4.TrackPair
import zc.AppHelpers
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.ui4.ViewUtils
import app.ui.actions.PointDetailViewModel
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.FolderItem
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import com.dradenia.android.library.dbData.domain.model.filter.FilterPoint
import com.dradenia.android.library.dbData.domain.model.filter.FilterTrack
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import com.dradenia.locus.settings.Prefs
import com.dradenia.locusworld.server.api.v2.sync.dto.ItemId
import com.dradenia.locusworld.server.api.v2.sync.dto.request.PullItemsRequest
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType
import com.dradenia.locusworld.server.api.v3.sync.dto.UnifiedFolderUids
import java.io.OutputStream
import java.util.UUID
import kotlin.jvm.internal.Ref
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import locus.api.objects.geocaching.GeocachingData
import weltatra.android.locus.R
import ui.FolderUtils

/**
 * The primary constructor takes the arguments in the order first, second, fourth, third, and kind
 * selects the branch of invoke. For every kind, the meaning of each field comes only from the
 * casts in that branch.
 */
class DispatchAction(
    val first: Any?,
    val second: Any?,
    val fourth: Any?,
    val third: Any?,
    val kind: Int
) : () -> Any? {

    /**
     * Callers pass the arguments in first, second, third, fourth order, and they are rearranged
     * into the primary order. The MutableState type on the third argument keeps this overload
     * apart from the primary one.
     */
    constructor(first: Any?, second: Any?, third: androidx.compose.runtime.MutableState<*>, fourth: Any?, kind: Int) :
            this(first, second, fourth, third, kind)

    /**
     * Callers list the parser, then the active flag, then the two text states. They are rearranged
     * so that the parser is first, the flag is third and the texts are second and fourth, with
     * kind fixed to 13.
     */
    constructor(
        first: (String, String) -> DoubleArray,
        third: androidx.compose.runtime.MutableState<*>,
        second: androidx.compose.runtime.MutableState<*>,
        fourth: androidx.compose.runtime.MutableState<*>
    ) : this(first, second, fourth, third, 13)

    /**
     * Callers list the view model, the params, the callback and the state. They are stored with
     * the state as second, the params as fourth and the callback as third, with kind fixed to 18.
     */
    constructor(
        first: SearchViewModel,
        fourth: SearchParams,
        third: (Any?) -> Any?,
        second: androidx.compose.runtime.MutableState<*>
    ) : this(first, second, fourth, third, 18)

    /**
     * Branches on kind. Each branch unpacks only the fields it needs and either returns a result
     * or returns Unit. Any kind without a branch ends in the else clause.
     */
    override fun invoke(): Any?  {
        when(kind){
            1 -> {
                val onAdd = this.first as (Boolean, Any?) -> Any?
                val onDismiss = this.second as () -> Any?
                val enabled = this.third as androidx.compose.runtime.MutableState<Boolean>
                val coord = this.fourth as androidx.compose.runtime.MutableIntState
                // The toggle and the integer are read at invoke time, not at build time, so they
                // reflect the latest state. onAdd runs before onDismiss, so the value is handed
                // over before the dismiss callback runs.
                onAdd(enabled.value, coord.intValue)
                onDismiss()
                return Unit
            }
            3 -> {
                val onRowClick = this.first as (DirTarget) -> Any?
                val dir = this.second as RootDir
                val selectedRow = this.fourth as Ref.LongRef
                val selectedColumn = this.third as Ref.LongRef
                // The row and column are read from the shared refs at click time, so later writes
                // to those refs show up in the DirTarget.
                val rowIndex = selectedRow.element
                val columnIndex = selectedColumn.element
                onRowClick(DirTarget(dir, rowIndex, columnIndex))
                return Unit
            }
            4 -> {
                val activity = this.first as MyLibraryActivity
                val meta = this.second as FolderItem.Folder
                val visible = this.third as androidx.compose.runtime.MutableState<Boolean?>
                val filter = this.fourth as DataFilter
                // A null visibility state counts as false, because only an explicit true passes
                // true on. The close handler is a LibraryMenuActions of kind 4 bound to the same
                // activity.
                GeoHelper.showContentVisibility(activity, VisibilityAction.SHOW_FILTER, listOf(meta.itemId), visible.value == true, filterId = filter.id, onClosed = LibraryMenuActions(activity, 4) as () -> Unit)
                return Unit
            }
            6 -> {
                val storage = this.first as DriveFileSystem
                val file = this.second as FileEntry
                val content = this.third as DownloadCallback
                // Returns whatever startResumableUpload returns for this file, target and
                // callback, unchanged.
                return storage.startResumableUpload(file, this.fourth as StorageFile, content)
            }
            7 -> {
                val driveWeb = this.first as DriveFileSystem
                val driveId = this.second as String
                val callback = this.third as ProgressListener
                val destination = this.fourth as OutputStream
                // Returns the result of the download unchanged. The bytes go to the given stream,
                // and progress goes to the listener.
                return driveWeb.download(driveId, destination, callback)
            }
            8 -> {
                val launcher = this.first as kotlinx.coroutines.CoroutineScope
                val state = this.second as androidx.compose.foundation.pager.PagerState
                val target = this.fourth as Array<PageData>
                val token = this.third as PageData
                (launcher).launch(kotlin.coroutines.EmptyCoroutineContext, kotlinx.coroutines.CoroutineStart.DEFAULT, ActionCoroutine(state, target, token, null, 17) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                return Unit
            }
            9, 10 -> throw IllegalStateException("DispatchAction: kinds 9 and 10 are built by no site; their lines stand in DispatchActionUnbuiltCases.kt")
            11 -> {
                val uuids = this.first as List<UUID>
                val account = this.second as SyncRunner
                val global = this.fourth as UUID
                val type = this.third as EntityType
                // Every UUID is paired with the same entity type, so one request pulls items of a
                // single type. For example, three UUIDs give a body of three ItemIds.
                val body = uuids.map { ItemId(type, it) }
                val request = PullItemsRequest(body)
                // Returns the outcome of running the pullItems call for the given global UUID
                // through executeApiRequest.
                return executeApiRequest(account.syncApi.pullItems(global, request))
            }
            13 -> {
                val listener = this.first as (String, String) -> DoubleArray
                val active = this.third as androidx.compose.runtime.MutableState<Boolean>
                val firstValue = this.second as androidx.compose.runtime.MutableState<String>
                val secondValue = this.fourth as androidx.compose.runtime.MutableState<String>
                // The result stays null when the panel is inactive or when the parser throws. A
                // null result therefore means "no value" in both cases.
                var result: DoubleArray? = null
                if (active.value) {
                    try {
                        result = listener(firstValue.value, secondValue.value)
                    } catch (e: Exception) {
                        val category = LogCategory.DEFAULT
                        // Logs a warning with both raw inputs only when the default category's
                        // level priority is 5 or lower. Otherwise the exception is dropped without
                        // a log.
                        if (category.level.priority <= 5) {
                            (Logger.instance ?: LoggerDefault).logW(
                                Logger.createTag(category, null),
                                "TwoValuePanel parse '${firstValue.value}' / '${secondValue.value}'",
                                e
                            )
                        }
                    }
                }
                return result
            }
            14 -> {
                val storage = this.first as OneDriveStorage
                val OnetoothId = this.second as String
                val OadProgress = this.third as ProgressListener
                val handler = this.fourth as OutputStream
                // Same shape as kind 7, but reads from OneDrive storage, and returns the result of
                // the download.
                return storage.download(OnetoothId, handler, OadProgress)
            }
            16 -> {
                val dataProvider = this.first as () -> Any?
                val point = this.second as GeocachingData
                val mgr = this.fourth as PointDetailViewModel
                val mark = this.third as Point
                // The provider runs first and its result is ignored. After that, the X0 flag is
                // flipped and the point detail is refreshed with mode 4.
                dataProvider.invoke()
                point.X0 = !point.X0
                mgr.refreshPoint(mgr, mark, 4)
                return Unit
            }
            20 -> {
                val listener = this.first as BaseDrawerActivity
                val mark = this.second as Point
                val location = this.fourth as Location
                val callback = this.third as () -> Any?
                val view = View.inflate(listener, R.layout.view_simple_checkbox, null) as CheckBox
                view.text = GeocachingAccount.instance.formatText(R.string.gca_delete_corrected_coords_on_server)
                view.isEnabled = GeocachingAccount.instance.isAvailable()
                val container = ViewUtils.createLinearLayout(listener)
                container.addView(view)
                val builder = DialogBuilder(listener, DialogType.QUESTION, null).apply {
                    setMessage(R.string.restore_original_coordinates)
                    customView = container
                    // The positive action is ActionDispatcher kind 5. It receives the point, the
                    // location, the callback, the checkbox and the activity.
                    positiveListener = ActionDispatcher(mark, location, callback, view, listener, 5)
                }
                DialogBuilder.show(builder)
                return Unit
            }
            // Kind 23 is built only by app.action2.MultiActionHandler's kind 6, which no site of the
            // program builds, and calls GeocachingUtils.markPointNotFound, which no file holds; its
            // body stands in DispatchActionUnresolved.kt, out of the build.
            23 -> throw IllegalStateException("case 23 not written")
            26 -> {
                val mark = this.first as Track
                val lastPoint = this.second as Ref.IntRef
                val t = fourth as Ref.ObjectRef<Any?>
                val prefs = this.third as Ref.ObjectRef<Any?>
                // Caches the sorter in the shared refs and rebuilds it only when the track key
                // changes, or when the user params object is replaced. Example: if lastPoint is 5
                // and K0 is 7, the sorter is rebuilt and 7 is stored. A later call with K0 still 7
                // rebuilds only if the params reference differs.
                val pk = mark.K0
                if (pk != lastPoint.element) {
                    lastPoint.element = pk
                    t.element = AppHelpers.buildTrackSorter(mark)
                    // The params snapshot is kept only when a sorter exists. With a null sorter,
                    // the params are never checked again until the key changes.
                    prefs.element = if (t.element != null) Prefs.userParams.getValue() else null
                } else if (t.element != null) {
                    val lastResult = Prefs.userParams.getValue()
                    // This is a reference comparison, so a new params object with equal contents
                    // still triggers a rebuild.
                    if (lastResult !== prefs.element) {
                        prefs.element = lastResult
                        t.element = AppHelpers.buildTrackSorter(mark)
                    }
                }
                // Returns the cached sorter, or null when building one gave nothing.
                return t.element as TrackPair?
            }
            27 -> {
                val launcher = this.first as kotlinx.coroutines.CoroutineScope
                val state = this.second as androidx.compose.foundation.pager.PagerState
                val pages = this.fourth as Array<Page>
                val page = this.third as Page
                (launcher).launch { state.scrollToPage(pages.indexOf(page)) }
                return Unit
            }
            else -> {
                // Any kind that has no branch above fails here when invoked, with the kind number
                // in the message.
                throw IllegalStateException("case $kind not written")
            }
        }
    }
}
