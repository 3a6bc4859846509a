/*
 * Runs many small, unrelated coroutine bodies through one SuspendLambda, with stateIndex choosing
 * which body runs. A caller invokes it with a lambda argument and a continuation. invoke casts
 * that argument to the type the index expects, and create builds a BackgroundTask carrying the
 * same index and the captured receiver, firstArg and secondArg, or the argument itself as
 * receiver. That task's invokeSuspend is then started at once. The invokeSuspend here dispatches
 * on the same index, running short bodies inline and longer ones through the private helpers. Each
 * index relies on its fields holding exactly the types it casts to; a mismatch fails with
 * ClassCastException at the cast.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.webserver

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraCharacteristics
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.Range
import android.util.SizeF
import android.view.ViewGroup
import android.view.Window
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.coroutineScope
import app.AppContext
import apps.AppEntry
import apps.AppProvider
import app.activity2.BaseActivity
import camera.CameraDetails
import camera.CameraInfoCollector
import cameraapi.CameraKeysApi30
import cameraapi.CameraKeysApi31
import com.dradenia.android.library.attachments.data.Attachment
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.FolderContent
import com.dradenia.android.library.dbData.domain.model.FolderItem
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi
import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMedia
import com.dradenia.android.library.ntrip.service.model.NtripCasterParams
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.v2.server.data.StoreDataItem
import com.dradenia.locus.api.v2.server.data.StoreDataItemDetail
import com.dradenia.locus.api.v2.server.data.StoreDataLabel
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity
import com.dradenia.locus.settings.values.PrefSetDirectory
import com.google.android.gms.internal.ads.mi0_2
import contacts.ContactResult
import contacts.ContactsFragment
import contacts.ContactsViewModel
import content.ContentBuilder
import core.AppState
import core.ResUtils
import crash.CrashReporterProvider
import details.DetailsFragment
import details.OpenDetailsEvent
import dialogs.DialogUtils
import docs.DocumentUtils
import errors.AppError
import events.EventChannel
import fileref.FileRefs
import files.DirectoryStats
import files.FileRef
import app.file.StorageType
import app.gallery.model.GalleryFragment
import gallery.PageShownEvent
import gallery.SelectionResultEvent
import geocoding.AddressUtils
import geocoding.GeocoderSearch
import geometry.GeoHash
import geometry.GeometryReader
import images.BitmapTools
import app.icons.IconLoader
import images.ImageSize
import images.MarkerBitmaps
import images.ScaleMode
import importer.ImportException
import importer.ImportSession
import importer.MapImporter
import insets.InsetsState
import json.JsonOptions
import json.JsonUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import labels.LabelChecks
import labels.LabelPaints
import layers.ClusterMode
import layers.PointsLayer
import library.CopyFileTask
import library.OpenFolderTask
import location.LocationChecks
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import locus.api.objects.styles.GeoDataStyle
import mapimport.ImportOptions
import mapimport.MapImportViewModel
import maps.MapActions
import app.overlay.MapItem
import app.jobs.MapManager
import maps.MapRegistry
import mapsource.MapSource
import mapstate.MapRequest
import mapview.MapScreen
import media.MediaLayer
import media.MediaMarker
import weltatra.android.locus.R
import mylibrary.ActiveCheck
import mylibrary.LibraryUiState
import mylibrary.LibraryViewModel
import ntrip.AddCasterEvent
import ntrip.NtripCasterDialog
import ntrip.NtripCastersFragment
import ntrip.OpenCasterEvent
import panels.LocationPanel
import perf.Stopwatch
import planner.PlannedRoute
import points.PointFlags
import points.PointTools
import prefs.PrefKeys
import promo.Promotion
import promo.PromotionTracker
import result.ResultData
import result.TaskResult
import screens.MainScreen
import search.SearchDialog
import search.SearchDialogParams
import search.SearchLauncherConfig
import search.SearchSources
import selection.SelectionState
import server.ClientSessionTask
import server.ServerConfig
import storage.DirectoryReport
import storage.MoveTask
import storage.StorageViewModel
import store.StoreLabelHolder
import app.store.StoreMapFragment
import store.StorePointsLayer
import streams.Closeables
import tasks.SwipePolicy
import tasks.TaskCard
import tasks.TaskState
import text.UiIcon
import text.UiText
import util.CommonUtils
import view.LabelViews
import view.SystemBarsStyle
import view.UiEvent
import view.WindowUtils
import viewer.ViewerFragment
import zoom.ZoomRequest
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketTimeoutException
import java.net.URI
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.Objects
import java.util.UUID

/**
 * Suspend block shared by several coroutines; [stateIndex] selects the body that runs.
 */
class BackgroundTaskUnbuiltCases(
    var receiver: Any?,
    val firstArg: Any?,
    val secondArg: Any?,
    completion: Continuation<Any?>?,
    val stateIndex: Int,
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {

    /**
     * Builds an instance with no receiver yet; receiver is a var, so it can be filled in
     * afterwards, as create does for the tasks it builds with the four-argument form.
     */
    constructor(firstArg: Any?, secondArg: Any?, completion: Continuation<Any?>?, stateIndex: Int) :
        this(null, firstArg, secondArg, completion, stateIndex)

    /**
     * Index 25 reacts only to OpenDetailsEvent and ignores every other UiEvent. It opens the
     * event's target from the fragment's activity first and then calls the secondArg callback, so
     * the callback runs after the open request has been made.
     */
    private fun onResult(result: Any?) {
        val state = this.receiver as UiEvent
        if (state is OpenDetailsEvent) {
            MapActions.open((this.firstArg as DetailsFragment).requireActivity(), state.target)
            (this.secondArg as () -> Any?).invoke()
        }
    }

    /**
     * Index 26 measures the chosen directory, then moves it with a MoveTask that reports to the
     * view model's events, starting at 0 out of the measured total. Every exception on the way
     * lands in the catch block, including a null directory path rejected by requireNonNull. So the
     * move never throws to the caller.
     */
    private fun runMoveTask(result: Any?) {
        try {
            val size = DirectoryStats.compute(
                File(Objects.requireNonNull((this.receiver as PrefSetDirectory).getDirectory().getPath()))
            ).totalSize
            val bVar = MoveTask(
                (this.receiver as PrefSetDirectory).getDirectory(),
                (this.firstArg as StorageViewModel).events,
                0L,
                size
            )
            // Debug-level gate: the message is built and logged only when the category's minimum
            // priority is 3 or lower, the level paired with logD here. The same pattern uses 5
            // with logW and 6 with logE further down.
            val f1 = LogCategory.GENERAL
            if (f1.minLevel.priority <= 3) {
                // Logger.custom, when set, takes the place of LoggerDefault as the sink.
                val a1 = Logger.custom
                (a1 ?: LoggerDefault).logD(Logger.createTag(f1, null), "startActionMove, do move", null)
            }
            (this.secondArg as (MoveTask) -> Any?).invoke(bVar)
            // The callback receives the task before run() starts, so it holds the same instance
            // that is about to work. run() is called directly here, not launched.
            bVar.run()
        } catch (e1: Exception) {
            val a1 = CrashReporterProvider.get()
            val b1 = this.receiver as PrefSetDirectory
            a1.report(e1, DirectoryReport(b1, 2))
            val d = AppError(12521, com.dradenia.android.library.logger.Logger.getSource())
            d.title = ""
            d.message = ""
            d.throwable = e1
            EventChannel.sendError((this.firstArg as StorageViewModel).events, d)
        }
    }

    /**
     * Index 27 tracks the Pair's first element by identity in the shared ObjectRef and returns
     * whether it matched. With an empty ref, the value is stored and true is returned. A later
     * call with the same instance stores it again and returns true. A call with a different
     * instance leaves the ref holding the old one, calls c() and then i.b(null) on secondArg, and
     * returns false.
     */
    private fun updateIfChanged(result: Any?): Boolean {
        val a0 = (this.receiver as Pair<*, *>).first as m1.a_2
        val a1Var = this.firstArg as Ref.ObjectRef<Any?>
        val a2 = a1Var.element
        // Identity (!==), not equals, decides the change, so an equal but distinct object still
        // counts as different.
        val z1 = a2 != null && a0 !== a2
        if (z1) {
            val d1Var = this.secondArg as n0.d1_2
            d1Var.c()
            d1Var.i.b(null)
        } else {
            a1Var.element = a0
        }
        return !z1
    }

    /**
     * Index 28 turns store items into points on a fresh layer group, replaces the map's preview
     * layer with it, and then either zooms or refreshes. Items are skipped with a warning when
     * their geometry string is empty, decodes to no bytes, or cannot be read, so the map may show
     * fewer points than items. The Stopwatch covers only point building, not the layer swap.
     */
    private fun loadItemsToMap2(result: Any?) {
        val s_ = (this.receiver as MapScreen).getLayers()
        val b_ = Stopwatch("loadItemsToMap")
        b_.startTime = System.currentTimeMillis()
        val d_ = this.firstArg as StoreMapFragment
        val c1 = this.secondArg as List<StoreDataItem>
        val m1 = this.receiver as MapScreen
        val u_ = PointsLayer()
        val c_ = StorePointsLayer(d_, m1)
        // The inner layer is neither clickable nor clustered, so every item keeps its own marker.
        c_.clickable = false
        c_.clusterMode = ClusterMode.DISABLE
        u_.addLayer("pmi", c_)
        val arrayList = ArrayList<Point>()
        var j_: yp0.j_2? = null
        for (a2Var in c1) {
            val geom = a2Var.getGeom()
            val bytes: ByteArray? = if (geom != null && geom.length != 0) {
                Base64.decode(a2Var.getGeom(), 0)
            } else {
                null
            }
            val w: yp0.j_2? = if (bytes != null && bytes.size != 0) {
                GeometryReader.read(bytes)
            } else {
                null
            }
            // An unreadable geometry only logs at warning level and continues. Nothing is added
            // for that item, and it does not affect the zoom target.
            if (w == null) {
                val f1 = LogCategory.GENERAL
                if (f1.minLevel.priority <= 5) {
                    var a1: ILogger? = Logger.custom
                    if (a1 == null) {
                        a1 = LoggerDefault
                    }
                    a1.logW(
                        Logger.createTag(f1, "StoreFragmentMap"),
                        "loadItemsToMap($a2Var), unable to load items",
                        null
                    )
                }
                continue
            }
            val x_ = w.t()
            val name = a2Var.getName()
            val location = Location(x_.L(), x_.K())
            val point = Point(name, location)
            PointTools.attachLocation(point, location, true, true)
            val idText = a2Var.getItemId().toString()
            // Point ids come from the item id's string hash, widened to Long before abs, so even
            // Int.MIN_VALUE stays positive: -2147483648 becomes 2147483648, plus 1000000000 gives
            // 3147483648. Every id therefore lies between 1000000000 and 3147483648. Two items
            // whose id strings share a hash get the same id.
            point.a = Math.abs(idText.hashCode().toLong()) + 1000000000L
            // Detail items and plain items are stored under different keys, "itemDetail" and
            // "item", so code reading the point back can tell the two kinds apart by key.
            if (a2Var is StoreDataItemDetail) {
                point.v(a2Var, "itemDetail")
            } else {
                point.v(a2Var, "item")
            }
            point.v(w, "geometry")
            arrayList.add(point)
            // A nonzero LabelChecks result replaces the item's icon with a coloured marker that
            // has the name drawn on it. The colour index is the position's GeoHash value modulo
            // the palette size, so the same position always gives the same colour.
            if (LabelChecks.check(0, a2Var.getName()) != 0) {
                val g1 = GeoHash.hash(x_.L(), x_.K(), "")
                val i = (g1 % MarkerBitmaps.COLORS.size).toInt()
                val bitmap: Bitmap = MarkerBitmaps.createMarker(d_.appContext, MarkerBitmaps.colorAt(i), true, null)
                val canvas = Canvas(bitmap)
                val f1 = bitmap.width / 2.0f
                val f2 = bitmap.height / 2.0f
                val paint: Paint = LabelPaints.text
                // The baseline sits half of (textSize minus descent) below the centre so the text
                // looks roughly centred. For example, height 64, textSize 20 and descent 5 give 32
                // + 7.5 = 39.5. The outline paint is drawn first so the fill paint covers its
                // inside.
                val f3 = (paint.textSize - paint.descent()) / 2.0f + f2
                canvas.drawText(a2Var.getName(), f1, f3, LabelPaints.outline)
                canvas.drawText(a2Var.getName(), f1, f3, paint)
                val style: GeoDataStyle? = locus.api.objects.extra.GeoDataStyles.fromBitmap(bitmap, false)
                style?.d(2)
                point.f = style
            } else {
                // Icon styles are cached per icon URL in the fragment's model. A miss loads the
                // icon at MAP_ICON size and fits it. If loading or style creation yields null,
                // nothing is cached, so the next item with that URL tries again, and this point
                // gets a null style.
                var style = d_.model.iconStyles.get(a2Var.getIconUrl()) as GeoDataStyle?
                if (style == null) {
                    val iconUrl = a2Var.getIconUrl()
                    val size = ImageSize.MAP_ICON
                    val bitmap = IconLoader.load(iconUrl, size, false)
                    if (bitmap != null) {
                        val scaled = BitmapTools.scale(bitmap, size, ScaleMode.FIT)
                        style = locus.api.objects.extra.GeoDataStyles.fromBitmap(scaled, false)
                        if (style != null) {
                            style.d(0)
                            d_.model.iconStyles.put(a2Var.getIconUrl(), style)
                        }
                    }
                }
                point.f = style
            }
            // j_ starts as the first readable geometry's y() and is combined with each later one
            // through yp0.o_2.d. It stays null when no item had usable geometry.
            j_ = if (j_ == null) w.y() else yp0.o_2.d(j_, w.y())
        }
        // Points join the layer only after the loop, once every style has been resolved.
        for (a2Var2 in arrayList) {
            c_.addPoint(a2Var2)
        }
        b_.stop(null)
        // Whether the preview layer existed is read before it is replaced. So only a load that
        // finds the layer absent zooms to the items; later loads keep the current view and just
        // refresh. With no usable geometry, even the first load only refreshes.
        val j = s_.hasLayer("MIOT_STORE_AREA_PREVIEWS")
        s_.setLayer("MIOT_STORE_AREA_PREVIEWS", u_, u_.priority)
        if (!j && j_ != null) {
            MapScreen.zoomTo(this.receiver as MapScreen, ZoomRequest(j_))
            return
        }
        (this.receiver as MapScreen).refresh()
    }

    /**
     * Index 13 handles two UiEvent kinds and ignores the rest. OpenCasterEvent opens
     * NtripCasterDialog with the caster serialized to JSON under "caster" and the parent UUID
     * under "parent_uuid". AddCasterEvent only sets the secondArg state to true.
     */
    private fun openNtripDialog(result: Any?) {
        val g0_ = this.firstArg as NtripCastersFragment
        val g_ = this.receiver as UiEvent
        if (g_ is OpenCasterEvent) {
            val n1 = g0_.requireActivity()
            val casterParams = g_.caster
            val uuid = g0_.requireParams().parentUuid
            val n_ = NtripCasterDialog()
            val b_ = Bundle()
            b_.putString(
                "caster",
                JsonUtils.create().adapter(NtripCasterParams::class.java, JsonOptions.DEFAULT, null).toJson(casterParams)
            )
            b_.putString("parent_uuid", uuid)
            n_.arguments = b_
            DialogUtils.showDialog(n_, n1)
        } else if (g_ is AddCasterEvent) {
            val a1 = this.secondArg as MutableState<Any?>
            a1.value = true
        }
    }

    /**
     * Index 15 rebuilds folder content for the current search setup and publishes it. Nothing is
     * published if the scope was cancelled meanwhile or the build returned null. The pre-build
     * content is kept in c1 so its selection can be merged into the new result, keeping items
     * selected across a search change.
     */
    private fun onSearchChanged(result: Any?) {
        val c0_ = this.receiver as CoroutineScope
        val c1: FolderContent = (this.firstArg as LibraryUiState).content
        val e_ = ContentBuilder()
        val state = this.firstArg as LibraryUiState
        val c5: Folder = state.folder
        val c6 = state.showHidden
        val c7 = state.query
        // The view model's search-all flag is read only when the setup allows searching
        // everywhere; otherwise false is passed.
        val c8 = if (state.setup.searchEverywhere) {
            (this.secondArg as LibraryViewModel).searchAllFolders.current() as Boolean
        } else {
            false
        }
        // The scope is passed wrapped in ActiveCheck, and isActive is checked again after the
        // build. So a build that finishes after cancellation is discarded rather than published.
        val r1Var: FolderContent? = e_.build(
            c5,
            c6,
            c7,
            c8,
            true,
            state.sortOrder,
            FolderMetaUi(state.setup.sortBy(), (this.firstArg as LibraryUiState).setup.viewType()),
            (this.firstArg as LibraryUiState).setup.filters(),
            ActiveCheck(c0_, 0)
        )
        val f1 = LogCategory.GENERAL
        if (f1.minLevel.priority <= 3) {
            var a1: ILogger? = Logger.custom
            if (a1 == null) {
                a1 = LoggerDefault
            }
            val a2 = Logger.createTag(f1, null)
            val active = c0_.isActive
            val items: List<FolderItem>? = r1Var?.getItems()
            // The log shows -1 when the build returned null, which tells it apart from an empty
            // result of 0 items.
            val size = items?.size ?: -1
            val selectionMode = c1.getSelectionMode()
            a1.logD(
                a2,
                "onSearchSetupChanged(), done, active: " + active + ", res: " + size +
                    ", previousSelection: " + selectionMode,
                null
            )
        }
        if (c0_.isActive && r1Var != null) {
            val v1_ = (this.secondArg as LibraryViewModel).uiState
            // The published state is a copy of firstArg, the state this task was started with,
            // with isLoading cleared and the merged content. No fields are re-read from uiState.
            val r1Var2 = (this.firstArg as LibraryUiState).copy(
                isLoading = false,
                content = LibraryViewModel.mergeSelection(r1Var, c1)
            )
            v1_.value = r1Var2
        }
    }

    /**
     * Index 17 adds one label view, with the label's name and drawable at LABEL size, to the
     * holder's container.
     */
    private fun drawStoreLabel(result: Any?) {
        val d10: ViewGroup = (this.receiver as StoreLabelHolder).container
        val storeDataLabel = this.firstArg as StoreDataLabel
        val string = storeDataLabel.getName()
        val drawable = this.secondArg as Drawable
        val n2 = ImageSize.LABEL
        LabelViews.addLabel(d10, n2, string, drawable, 0)
    }

    /**
     * Index 18 marks a promotion as shown at most once per state flag. The flag is set to true
     * before markShown. A null promotion or an already-true flag skips both steps.
     */
    private fun notifyIfPresent(result: Any?) {
        val a1 = this.secondArg as MutableState<Any?>
        val a0 = this.receiver as Promotion?
        if (a0 != null && !(a1.value as Boolean)) {
            a1.value = true
            (this.firstArg as PromotionTracker).markShown(a0)
        }
    }

    /**
     * Index 19 records a saved search. The name in firstArg is added to the set under SAVED_NAMES,
     * starting from an empty set when none is stored. Because it is a Set, saving the same name
     * twice keeps one entry. The value in secondArg goes under the key derived from the name, and
     * the result of save.h() is returned.
     */
    private fun saveSearchSettings(result: Any?): Any? {
        val prefs = this.receiver as x7.b_2
        val save = prefs.g()
        val string = this.firstArg as String
        val string2 = this.secondArg as String
        val namesKey: x7.e_2 = PrefKeys.SAVED_NAMES
        val storedNames = prefs.c(namesKey) as Set<String>?
        save.f(namesKey, (storedNames ?: emptySet()) + string)
        save.f(PrefKeys.keyFactory.keyFor(string), string2)
        return save.h()
    }

    /**
     * Index 20 reapplies system bar styling to the window, using the insets currently held in the
     * state and the style from firstArg.
     */
    private fun applyWindowStyle(result: Any?) {
        val window = this.receiver as Window
        val a1 = this.secondArg as MutableState<*>
        WindowUtils.applySystemBars(window, a1.value as InsetsState, this.firstArg as SystemBarsStyle)
    }

    /**
     * Index 21 handles ContactResult and ignores other events. With a point, it names the point,
     * gives it the contact-search icon and shows it. Without a point, it stores the name in the
     * state and opens a contacts search dialog seeded with the query.
     */
    private fun handleSearchResult(result: Any?) {
        val g_ = this.receiver as UiEvent
        if (g_ is ContactResult) {
            val b = g_.name
            val iVar = g_.point
            val j_ = this.firstArg as ContactsFragment
            if (iVar != null) {
                iVar.q(b)
                PointTools.setIconName(iVar, "icon_search_contact.png", null)
                j_.showPoint(iVar)
            } else {
                (this.secondArg as MutableState<Any?>).value = b
                val n1 = j_.requireActivity()
                val id = j_.requireParams().requestKey
                val b_ = SearchDialogParams(g_.query, SearchSources.contacts, false, null)
                val pVar = SearchDialog()
                val bundle: Bundle = b_.toBundle()
                // request_key is added only when the fragment has one; otherwise the dialog bundle
                // lacks the entry entirely.
                if (id != null) {
                    bundle.putString("request_key", id)
                }
                pVar.arguments = bundle
                // The random UUID gives every dialog shown here a distinct tag.
                DialogUtils.showDialogWithTag(n1, pVar, "SearchDialog_" + UUID.randomUUID())
            }
        }
    }

    /**
     * Index 22 geocodes the query and sends a ContactResult whatever the outcome. isLoading is set
     * to true here and is not cleared in this method. When no geocoder is present or no address
     * matches, the list stays empty and the result carries a null point, which handleSearchResult
     * treats as the case that opens the search dialog.
     */
    private fun geocodeAddress(result: Any?) {
        val m_ = this.receiver as ContactsViewModel
        m_.isLoading.value = true
        val query = this.firstArg as String
        val title = this.secondArg as String
        val arrayList = ArrayList<Address>()
        if (Geocoder.isPresent()) {
            GeocoderSearch().search(query, 1, null, arrayList)
        }
        // At most one address is requested, and only the first entry is used.
        val a1 = arrayList.firstOrNull()
        val atoPoint: Point? = if (a1 != null) AddressUtils.toPoint(a1) else null
        m_.sendEvent(ContactResult(query, title, atoPoint))
    }

    /**
     * Index 23 launches one CopyFileTask per FileRef as a child of the receiver scope. The copies
     * run concurrently, and all share the same secondArg list. An empty input launches nothing.
     */
    private fun processItems(result: Any?) {
        val c0_ = this.receiver as CoroutineScope
        val itemBundles = this.firstArg as ArrayList<FileRef>
        for (bVar in itemBundles) {
            c0_.launch(
                block = CopyFileTask(bVar, this.secondArg as ArrayList<*>, null, 28) as suspend CoroutineScope.() -> Unit
            )
        }
    }

    /**
     * Index 24 reports the shown page and fires the attachment's onShow hook. The value item.k()
     * serves both as the page compared with initialPage and as the index into the attachment list.
     */
    private fun showAttachment(result: Any?) {
        val item = this.firstArg as i2.c_2
        val e_ = this.receiver as GalleryFragment
        var a1: String? = e_.requireParams().resultKey
        if (a1 != null) {
            // No PageShownEvent is posted when there is no resultKey or the page equals
            // initialPage. Otherwise the reported page adds pageOffset: page 3 with offset 10
            // reports 13.
            if (e_.requireParams().initialPage == item.k()) {
                a1 = null
            }
            if (a1 != null) {
                up0.d_2.b().g(PageShownEvent(a1, item.k() + e_.requireParams().pageOffset))
            }
        }
        val list = (this.secondArg as State<*>).value as List<Attachment>
        // getOrNull returns null for a page past the list end, so such a page triggers no
        // callback. An attachment without onShow is skipped as well.
        val attachment = list.getOrNull(item.k())
        if (attachment != null) {
            val l1 = attachment.getOnShow()
            if (l1 != null) {
                l1.invoke()
            }
        }
    }

    /**
     * Builds the BackgroundTask that runs for this index. Indices 1 to 8, 14, 16 to 18, 20, 22,
     * 24, 26 and 28 pass the captured receiver into the constructor. The others take value, the
     * lambda's first argument, as receiver.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val index = this.stateIndex
        val secondArg = this.secondArg
        val firstArg = this.firstArg
        val continuation = completion as Continuation<Any?>
        // The casts here check each field's class for the chosen index before the task exists, so
        // a wrong argument fails during creation rather than inside the body.
        val task: BackgroundTask = when (index) {
            0 -> {
                val created = BackgroundTask(firstArg as LocalServer, secondArg as ServerConfig, continuation, 0)
                created.receiver = value
                created
            }
            1 -> BackgroundTask(
                this.receiver as Ref.ObjectRef<*>,
                firstArg as TaskCard,
                secondArg as MutableState<*>,
                continuation,
                1
            )
            2 -> BackgroundTask(
                this.receiver as CameraInfoCollector,
                firstArg as n0.k_2,
                secondArg as Context,
                continuation,
                2
            )
            3 -> BackgroundTask(this.receiver as MediaLayer, firstArg as MediaMarker, secondArg as Map<*, *>, continuation, 3)
            4 -> BackgroundTask(this.receiver as MapRequest, firstArg as MapSource, secondArg as ImportOptions, continuation, 4)
            5 -> BackgroundTask(this.receiver as Context, firstArg as String, secondArg as String, continuation, 5)
            6 -> BackgroundTask(
                this.receiver as Track?,
                firstArg as MutableState<*>,
                secondArg as RoutePlannerActivity,
                continuation,
                6
            )
            7 -> BackgroundTask(this.receiver as List<*>, firstArg as ArrayList<*>, secondArg as RoutePlannerActivity, continuation, 7)
            8 -> BackgroundTask(this.receiver as f.m, firstArg as SearchLauncherConfig, secondArg as SearchDialog, continuation, 8)
            9 -> {
                val created = BackgroundTask(firstArg as MapImportViewModel, secondArg as FileRef, continuation, 9)
                created.receiver = value
                created
            }
            10 -> {
                val created = BackgroundTask(firstArg as Window, secondArg as MainScreen, continuation, 10)
                created.receiver = value
                created
            }
            11 -> {
                val created = BackgroundTask(firstArg as Ref.BooleanRef, secondArg as LocationPanel, continuation, 11)
                created.receiver = value
                created
            }
            12 -> {
                val created = BackgroundTask(firstArg as (Any?, Any?) -> Any?, secondArg as TaskResult, continuation, 12)
                created.receiver = value
                created
            }
            13 -> {
                val created = BackgroundTask(firstArg as NtripCastersFragment, secondArg as MutableState<*>, continuation, 13)
                created.receiver = value
                created
            }
            14 -> BackgroundTask(this.receiver as MyLibraryActivity, firstArg as Folder, secondArg as f2.y_2, continuation, 14)
            15 -> {
                val created = BackgroundTask(firstArg as LibraryUiState, secondArg as LibraryViewModel, continuation, 15)
                created.receiver = value
                created
            }
            16 -> BackgroundTask(this.receiver as ViewerFragment, firstArg as SelectionState, secondArg as Int?, continuation, 16)
            17 -> BackgroundTask(this.receiver as StoreLabelHolder, firstArg as StoreDataLabel, secondArg as Drawable, continuation, 17)
            18 -> BackgroundTask(this.receiver as Promotion?, firstArg as PromotionTracker, secondArg as MutableState<*>, continuation, 18)
            19 -> {
                val created = BackgroundTask(firstArg as String, secondArg as String, continuation, 19)
                created.receiver = value
                created
            }
            20 -> BackgroundTask(this.receiver as Window, firstArg as SystemBarsStyle, secondArg as MutableState<*>, continuation, 20)
            21 -> {
                val created = BackgroundTask(firstArg as ContactsFragment, secondArg as MutableState<*>, continuation, 21)
                created.receiver = value
                created
            }
            22 -> BackgroundTask(this.receiver as ContactsViewModel, firstArg as String, secondArg as String, continuation, 22)
            23 -> {
                val created = BackgroundTask(firstArg as ArrayList<*>, secondArg as ArrayList<*>, continuation, 23)
                created.receiver = value
                created
            }
            24 -> BackgroundTask(this.receiver as GalleryFragment, firstArg as i2.c_2, secondArg as State<*>, continuation, 24)
            25 -> {
                val created = BackgroundTask(firstArg as DetailsFragment, secondArg as () -> Any?, continuation, 25)
                created.receiver = value
                created
            }
            26 -> BackgroundTask(
                this.receiver as PrefSetDirectory,
                firstArg as StorageViewModel,
                secondArg as (Any?) -> Any?,
                continuation,
                26
            )
            27 -> {
                val created = BackgroundTask(firstArg as Ref.ObjectRef<*>, secondArg as n0.d1_2, continuation, 27)
                created.receiver = value
                created
            }
            28 -> BackgroundTask(this.receiver as MapScreen, firstArg as StoreMapFragment, secondArg as List<*>, continuation, 28)
            else -> {
                // Every unmatched index, including negative ones, is built with index 29.
                val created = BackgroundTask(firstArg as q4.a0_2, secondArg as m2.c1_2, continuation, 29)
                created.receiver = value
                created
            }
        }
        return task as Continuation<Unit>
    }

    /**
     * Casts p1 to the argument type each index expects and then creates a fresh task, starting it
     * with a successful Unit result. Most indices expect CoroutineScope; 10 expects InsetsState,
     * 11 Location, 13, 21 and 25 UiEvent, 19 x7.b_2, and 27 a Pair. Indices 3, 5, 19, 27 and the
     * fallback return whatever the built task's invokeSuspend returns. The rest return Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val index = this.stateIndex
        val unit = Unit
        return when (index) {
            0 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
                unit
            }
            1 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
                unit
            }
            2 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
                unit
            }
            3 -> (create(p1 as CoroutineScope?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
            4 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
                unit
            }
            5 -> (create(p1 as CoroutineScope?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
            6 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
                unit
            }
            7 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
                unit
            }
            8 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
                unit
            }
            9 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
                unit
            }
            10 -> {
                (create(p1 as InsetsState?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
                unit
            }
            11 -> {
                (create(p1 as Location?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
                unit
            }
            12 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
                unit
            }
            13 -> {
                (create(p1 as UiEvent?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
                unit
            }
            14 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
                unit
            }
            15 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
                unit
            }
            16 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
                unit
            }
            17 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
                unit
            }
            18 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
                unit
            }
            19 -> (create(p1 as x7.b_2?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
            20 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
                unit
            }
            21 -> {
                (create(p1 as UiEvent?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
                unit
            }
            22 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
                unit
            }
            23 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
                unit
            }
            24 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
                unit
            }
            25 -> {
                (create(p1 as UiEvent?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
                unit
            }
            26 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
                unit
            }
            27 -> (create(p1 as Pair<*, *>?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
            28 -> {
                (create(p1 as CoroutineScope?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
                unit
            }
            else -> (create(p1 as CoroutineScope?, p2 as Continuation<*>) as BackgroundTask).invokeSuspend(Result.success(unit))
        }
    }

    /**
     * Runs the body for stateIndex. result is only forwarded to the helpers, and none of them
     * reads it.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val index = this.stateIndex
        return when (index) {
            // Index 0 runs a local TCP server until the scope stops. Port 0 lets the system pick a
            // free port, logged after bind, and 50 is the accept backlog. A successful bind
            // accepts clients in a loop and hands each socket to its own ClientSessionTask child
            // coroutine.
            0 -> {
                val unit = Unit
                val fallbackLogger: ILogger = LoggerDefault
                val scope = this.receiver as CoroutineScope
                try {
                    val socket = ServerSocket(0, 50)
                    // accept() gives up every 2 s, so the loop notices when the scope is no longer active
                    socket.soTimeout = 2000
                    // bind receives the config, the socket and a new handler. A false return
                    // closes the socket and skips the loop, but the finally block still runs its
                    // cleanup.
                    if (!(this.firstArg as LocalServer).bind(this.secondArg as ServerConfig, socket, LocalServer.createHandler())) {
                        Closeables.closeQuietly(socket)
                    } else {
                        val server = this.firstArg as LocalServer
                        val category = LogCategory.GENERAL
                        if (category.minLevel.priority <= 3) {
                            (Logger.custom ?: fallbackLogger).logD(
                                Logger.createTag(category, null),
                                "start(), listening on port " + socket.localPort + " (" + server.label + ")",
                                null
                            )
                        }
                        // SocketTimeoutException is expected inside the loop and swallowed. Any
                        // other exception leaves the loop for the outer catch.
                        while (scope.isActive) {
                            try {
                                val client: Socket = socket.accept()
                                val owner = this.firstArg as LocalServer
                                scope.launch(
                                    block = ClientSessionTask(owner, client, null, 4) as suspend CoroutineScope.() -> Unit
                                )
                            } catch (e1: SocketTimeoutException) {
                            }
                        }
                    }
                } catch (e1: Exception) {
                    // Errors are logged only while the scope is still active, so an exception
                    // raised after cancellation stays silent.
                    if (scope.isActive) {
                        val category = LogCategory.GENERAL
                        if (category.minLevel.priority <= 6) {
                            (Logger.custom ?: fallbackLogger).logE(Logger.createTag(category, null), "start(), server error", e1)
                        }
                    }
                } finally {
                    val server = this.firstArg as LocalServer
                    // Cleanup happens only when the server still holds this run's config instance.
                    // If a later start swapped in another config, this run's exit leaves running
                    // and the active registry untouched.
                    if (server.config === this.secondArg as ServerConfig) {
                        server.running.value = false
                        LocalServers.active.remove(server)
                    }
                    val category = LogCategory.GENERAL
                    if (category.minLevel.priority <= 3) {
                        (Logger.custom ?: fallbackLogger).logD(Logger.createTag(category, null), "start(), server stopped", null)
                    }
                }
                unit
            }
            // Index 1 acts only when the ref's current value does not report Settled. A card whose
            // swipePolicy is ALLOW runs onAllowed. Otherwise the message state gets a text naming
            // the task for WAITING, RUNNING, PAUSED, FINISHED_FAILED or FINISHED_INVALID, and any
            // other state leaves the message unchanged.
            1 -> {
                val messageState = this.secondArg as MutableState<Any?>
                if (((this.receiver as Ref.ObjectRef<*>).element as z2.t8_2).c() != z2.u8_2.Settled) {
                    val task = this.firstArg as TaskCard
                    val state = task.state
                    if (state.swipePolicy == SwipePolicy.ALLOW) {
                        task.onAllowed.invoke()
                    } else if (state == TaskState.WAITING) {
                        messageState.value = UiText(R.string.notify_center_task_X_swipe_wait, arrayOf(UiText(task.name)))
                    } else if (state == TaskState.RUNNING) {
                        messageState.value = UiText(R.string.notify_center_task_X_swipe_run, arrayOf(UiText(task.name)))
                    } else if (state == TaskState.PAUSED) {
                        messageState.value = UiText(R.string.notify_center_task_X_swipe_pause, arrayOf(UiText(task.name)))
                    } else if (state == TaskState.FINISHED_FAILED) {
                        messageState.value = UiText(R.string.notify_center_task_X_swipe_failed, arrayOf(UiText(task.name)))
                    } else if (state == TaskState.FINISHED_INVALID) {
                        messageState.value = UiText(R.string.notify_center_task_X_swipe_invalid, arrayOf(UiText(task.name)))
                    }
                }
                Unit
            }
            // Index 2 marks the collector bound and fills its CameraDetails from Camera2
            // characteristics. isBound becomes true before any read, so it stays true even if the
            // unwrap or a read fails. Such failures are caught by runCatching and logged as a
            // warning instead of propagating.
            2 -> {
                val unit = Unit
                val collector = this.receiver as CameraInfoCollector
                val cameraInfo: n0.q_2 = (this.firstArg as n0.k_2).b()
                val context = this.secondArg as Context
                collector.isBound = true
                val failure = runCatching {
                    val camera2Info = CommonUtils.unwrapAs(cameraInfo, e0.b_2::class) as e0.b_2?
                    if (camera2Info == null) {
                        throw IllegalArgumentException("Could not unwrap $cameraInfo as Camera2CameraInfo!")
                    }
                    // MutableStateFlow.update may run this lambda more than once under contention,
                    // so everything inside must be fine to repeat; it returns a copy rather than
                    // mutating details.
                    collector.details.update { details: CameraDetails ->
                        val focalLengths = camera2Info.a(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS) as FloatArray?
                        val focalList = focalLengths?.toList() ?: emptyList()
                        val physicalSize = camera2Info.a(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE) as SizeF?
                        val activeArray = camera2Info.a(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE) as Rect?
                        val preCorrectionArray =
                            camera2Info.a(CameraCharacteristics.SENSOR_INFO_PRE_CORRECTION_ACTIVE_ARRAY_SIZE) as Rect?
                        val calibration = camera2Info.a(CameraCharacteristics.LENS_INTRINSIC_CALIBRATION) as FloatArray?
                        val calibrationList = calibration?.toList()
                        val sdk = Build.VERSION.SDK_INT
                        // The max-resolution array and values are read only on API 31 or later,
                        // and the zoom ratio range only on API 30 or later. On older releases
                        // these fields are null.
                        val maxResolutionArray: Rect? = if (sdk < 31) {
                            null
                        } else {
                            camera2Info.a(CameraKeysApi31.maxResolutionRectKey()) as Rect?
                        }
                        val maxResolutionValues: List<Float>? = if (sdk >= 31) {
                            (camera2Info.a(CameraKeysApi31.maxResolutionFloatsKey()) as FloatArray?)?.toList()
                        } else {
                            null
                        }
                        val zoomRange: String? = if (sdk >= 30) {
                            val range = camera2Info.a(CameraKeysApi30.zoomRatioRangeKey()) as Range<*>?
                            if (range != null) {
                                // Locale.US keeps the decimal point the same on every device. A
                                // range of 1.0 to 10.0 becomes "1.000 .. 10.0".
                                String.format(Locale.US, "%.3f .. %.1f", range.lower, range.upper)
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                        // A missing orientation is stored as 0, while the timestamp source stays
                        // nullable.
                        val orientation = camera2Info.a(CameraCharacteristics.SENSOR_ORIENTATION) as Int?
                        details.copy(
                            focalLengths = focalList,
                            physicalSize = physicalSize,
                            activeArraySize = activeArray,
                            preCorrectionArraySize = preCorrectionArray,
                            intrinsicCalibration = calibrationList,
                            maxResolutionArraySize = maxResolutionArray,
                            maxResolutionValues = maxResolutionValues,
                            zoomRange = zoomRange,
                            sensorOrientation = orientation ?: 0,
                            timestampSource = camera2Info.a(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE) as Int?,
                            cameraName = CameraInfoCollector.describeCamera(context, camera2Info.b)
                        )
                    }
                    unit
                }.exceptionOrNull()
                if (failure != null) {
                    val category = LogCategory.GENERAL
                    if (category.minLevel.priority <= 5) {
                        (Logger.custom ?: LoggerDefault).logW(Logger.createTag(category, null), "onCameraBound(), failed", failure)
                    }
                }
                unit
            }
            // Index 3 builds a map point for one geotagged media marker and returns it paired with
            // the marker's position. Latitude and longitude are required; a null one throws
            // NullPointerException at !!.
            3 -> {
                val marker = this.firstArg as MediaMarker
                val media: GeotaggedMedia = marker.media
                val title = marker.title
                val thumbnails = this.secondArg as Map<Long, ByteArray>
                val id = marker.id
                val bytes = thumbnails[id]
                val latitude: Double = media.getLatitude()!!
                val longitude: Double = media.getLongitude()!!
                val location = Location(latitude, longitude)
                val point = Point(title, location)
                PointFlags.setSource(point, 51)
                PointTools.attachLocation(point, location, true, false)
                // The thumbnail is looked up by marker id, so a missing entry passes null bytes to
                // decode. The decoded bitmap is recycled right after setIconBitmap.
                val bitmap = BitmapTools.decode(bytes)
                PointTools.setIconBitmap(point, bitmap, false)
                bitmap?.recycle()
                val created: Date? = media.getCreated()
                if (created != null) {
                    point.c = created.time
                }
                // An existing "geotaggedMedia" list on the point is extended; otherwise a new list
                // is created, and the media is added either way.
                var list = point.e("geotaggedMedia") as? MutableList<Any?>
                if (list == null) {
                    list = ArrayList()
                }
                list.add(media)
                point.v(list, "geotaggedMedia")
                point.Z = true
                Pair(marker.position, point)
            }
            // Index 4 forwards the request, source and options to MapActions.execute.
            4 -> {
                MapActions.execute(this.receiver as MapRequest, this.firstArg as MapSource, this.secondArg as ImportOptions)
                Unit
            }
            // Index 5 looks up an app by the two strings and returns its icon, preferring the
            // entry's own icon over the provider's. It returns null when no app is found.
            5 -> {
                val context = this.receiver as Context
                val c1 = this.firstArg as String
                val d1 = this.secondArg as String
                val found = CommonUtils.findApp(context, c1, d1)
                val icon: UiIcon?
                if (found == null) {
                    icon = null
                } else {
                    val provider = found.first as AppProvider
                    icon = (found.second as AppEntry).getIcon() ?: provider.icon
                }
                icon
            }
            // Index 6 acts only when both the track and the route state's value are present;
            // otherwise nothing happens.
            6 -> {
                val track = this.receiver as Track?
                val route = (this.firstArg as MutableState<*>).value
                val activity = this.secondArg as RoutePlannerActivity
                if (track != null && route != null) {
                    val plannedRoute = route as PlannedRoute
                    mi0_2.p(activity.requireMap().getMapContent().routeLayer, track.A(plannedRoute.params), null, 6)
                }
                Unit
            }
            // Index 7 sets routesLoaded once the receiver list is as long as firstArg, for example
            // both of size 3. A shorter list leaves the flag alone.
            7 -> {
                if ((this.receiver as List<*>).size == (this.firstArg as ArrayList<*>).size) {
                    (this.secondArg as RoutePlannerActivity).getPlannerModel().routesLoaded.value = true
                }
                Unit
            }
            8 -> {
                (this.receiver as f.m).a((this.firstArg as SearchLauncherConfig).inputFactory.invoke(this.secondArg as SearchDialog), null)
                Unit
            }
            // Index 9 imports the picked file, then every file in the view model's list, reloads
            // maps, and selects the map matching the picked file's path. Success sends Unit on the
            // events channel; any exception becomes an error event instead.
            9 -> {
                val unit = Unit
                try {
                    val session = ImportSession()
                    val viewModel = this.firstArg as MapImportViewModel
                    val uriText: String = MapImporter.importFile(
                        session,
                        FileRefs.toDirectory(viewModel.targetDir),
                        this.secondArg as FileRef
                    ).uri
                    val document: DocumentFile
                    if (uriText.startsWith("file://")) {
                        val path = URI(uriText).path
                        document = DocumentFile.fromFile(File(Objects.requireNonNull(path)))
                    } else {
                        document = DocumentUtils.fromUri(Uri.parse(uriText)) ?: DocumentFile.fromFile(File(uriText))
                    }
                    val scheme = document.uri.scheme
                    // The resolved document's scheme decides how its path is read back for the
                    // registry lookup.
                    val storageType = if (scheme == "file") StorageType.FILE else StorageType.DOCUMENT
                    val importViewModel = this.firstArg as MapImportViewModel
                    // The remaining files go into the same ImportSession and target directory,
                    // after the picked one.
                    for (file in importViewModel.files) {
                        MapImporter.importFile(session, FileRefs.toDirectory(importViewModel.targetDir), file)
                    }
                    MapManager.reloadMaps()
                    val path: String? = when (storageType) {
                        StorageType.FILE -> File(URI(document.uri.toString())).absolutePath
                        StorageType.DOCUMENT -> DocumentUtils.toFilePath(document.uri)
                    }
                    // A null path is looked up as "", and a map not found in the registry is
                    // simply not selected.
                    val map: MapItem? = MapRegistry.findByPath(path ?: "")
                    if (map != null) {
                        MapManager.selectMap(AppContext.get(), map)
                    }
                    (this.firstArg as MapImportViewModel).events.send(unit)
                } catch (e1: Exception) {
                    val file = this.secondArg as FileRef
                    val category = LogCategory.GENERAL
                    if (category.minLevel.priority <= 6) {
                        (Logger.custom ?: LoggerDefault).logE(Logger.createTag(category, null), "importMap($file)", e1)
                    }
                    val events = (this.firstArg as MapImportViewModel).events
                    // An ImportException supplies its own error. Any other exception goes to the
                    // crash reporter and is wrapped as AppError 10602, whose message falls back to
                    // the class name when blank; an IOException without a message shows
                    // "IOException".
                    val importError = e1 as? ImportException
                    val error: AppError
                    if (importError != null) {
                        error = importError.toError()
                    } else {
                        CrashReporterProvider.get().report(e1, null)
                        val message = e1.message?.takeIf { !it.isBlank() } ?: e1.javaClass.simpleName
                        val source = com.dradenia.android.library.logger.Logger.getSource()
                        error = AppError(10602, source)
                        error.title = ""
                        error.message = message
                        error.throwable = e1
                    }
                    EventChannel.sendError(events, error)
                }
                unit
            }
            // Index 10 styles the system bars for the main screen from the current insets.
            // lightBars is true unless the isDarkMode resource is true, and it defaults to false
            // when the resource is missing.
            10 -> {
                val insets = this.receiver as InsetsState
                val window = this.firstArg as Window
                val color = d4.t_2.j
                val statusColor = d4.f0_2.H(color)
                val navigationColor = ResUtils.getColor(R.color.color_background)
                val dividerColor = ResUtils.getColor(R.color.color_background)
                val lightBars = !ResUtils.getBoolean(R.bool.isDarkMode, false)
                val navigationBarColor = d4.f0_2.H(color)
                WindowUtils.applySystemBars(
                    window,
                    insets,
                    SystemBarsStyle(statusColor, false, navigationColor, dividerColor, lightBars, navigationBarColor, false)
                )
                Unit
            }
            11 -> {
                val lastValid = this.firstArg as Ref.BooleanRef
                // Index 11 refreshes the panel only when the hasFix state changes, and a null
                // location always refreshes and stores false. Example: with true stored, a
                // location without hasFix stores false and refreshes; the next such location
                // changes nothing.
                val location = this.receiver as Location?
                if (location == null || LocationChecks.hasFix(location) != lastValid.element) {
                    lastValid.element = location != null && LocationChecks.hasFix(location)
                    (this.secondArg as LocationPanel).refresh(true)
                }
                Unit
            }
            12 -> {
                // Index 12 delivers the task result to the activity AppState currently holds. With
                // no activity, the result is dropped after a debug log, not queued.
                val activity: BaseActivity? = AppState.currentActivity
                val onSuccess = this.firstArg as (Any?, Any?) -> Any?
                if (activity != null) {
                    val data = (this.secondArg as TaskResult).data as ResultData
                    onSuccess.invoke(activity, data)
                } else {
                    val category = LogCategory.GENERAL
                    if (category.minLevel.priority <= 3) {
                        (Logger.custom ?: LoggerDefault).logD(
                            Logger.createTag(category, null),
                            "onSuccess($onSuccess), activity currently not visible",
                            null
                        )
                    }
                }
                Unit
            }
            13 -> openNtripDialog(result)
            14 -> {
                // Index 14 launches OpenFolderTask in the activity's lifecycle coroutineScope,
                // which is cancelled when that lifecycle is destroyed.
                val scope = (this.receiver as MyLibraryActivity).lifecycle.coroutineScope
                val folder = this.firstArg as Folder
                val navigator = this.secondArg as f2.y_2
                scope.launch(block = OpenFolderTask(folder, navigator, null, 25) as suspend CoroutineScope.() -> Unit)
                Unit
            }
            15 -> onSearchChanged(result)
            16 -> {
                val bus = up0.d_2.b()
                val requestKey = (this.receiver as ViewerFragment).requireParams().requestKey
                // Index 16 posts a SelectionResultEvent with the request key, the selected items
                // and the optional position. toMutableList gives the event its own list, so later
                // selection changes do not alter it.
                val selected = (this.firstArg as SelectionState).selectedItems().toMutableList()
                val position = this.secondArg as Int?
                bus.g(SelectionResultEvent(requestKey, selected, position))
                Unit
            }
            17 -> drawStoreLabel(result)
            18 -> notifyIfPresent(result)
            19 -> saveSearchSettings(result)
            20 -> applyWindowStyle(result)
            21 -> handleSearchResult(result)
            22 -> geocodeAddress(result)
            23 -> processItems(result)
            24 -> showAttachment(result)
            25 -> onResult(result)
            26 -> runMoveTask(result)
            27 -> updateIfChanged(result)
            28 -> loadItemsToMap2(result)
            else -> {
                // Fallback, index 29, starts two m2.e0_2 blocks, variants 1 and 2, in the receiver
                // scope. UNDISPATCHED runs each block on the current thread until its first
                // suspension, so the first block has reached its first suspension point before the
                // second starts. The second Job is the value returned.
                val scope = this.receiver as CoroutineScope
                val start = CoroutineStart.UNDISPATCHED
                val controller = this.firstArg as q4.a0_2
                val state = this.secondArg as m2.c1_2
                scope.launch(start = start, block = m2.e0_2(controller, state, null, 1) as suspend CoroutineScope.() -> Unit)
                scope.launch(start = start, block = m2.e0_2(controller, state, null, 2) as suspend CoroutineScope.() -> Unit)
            }
        }
    }
}
