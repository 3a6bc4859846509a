/*
 * Gathers the point-detail helpers and Compose sections in one object. The helpers open a screen
 * or dialog for a point: the listing web view, the geocache log choices, or the map panel or
 * detail dialog. Other helpers walk a track by point or by maneuver and report the result through
 * PointDetailViewModel.selectPoint. Most sections return early when their data is missing, blank
 * or unparsable, so a caller can list them all and let each hide itself. The dialogs of
 * LabelsSection, CacheCodeSection and ContactRow each hang on a remembered flag that a tap on the
 * row sets and that dismiss, the close button and any onDone clear. Opening hours go from key 312
 * of the point through the parser and evaluator into OpeningHoursWeek, which draws each day with
 * OpeningHoursText and the private helpers at the end.
 */
package app.ui.actions

import app.activity2.BaseActivity
import app.ui.actions.PointDetailsAction
import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import app.storeitems.ButtonsBarButton
import com.dradenia.android.library.drariNoV2.domain.model.LabelsData
import com.dradenia.android.library.drariNoV2.domain.model.Review
import com.dradenia.kmp.logger.logD
import com.dradenia.kmp.logger.logW
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import com.dradenia.locus.settings.Prefs
import components.IconImage
import components.ImageButton
import app.ui6.ResourceImage as ImageResource
import app.ui6.ComponentsKt.Companion.InfoPanel as InfoBox
import app.ui6.MessageSeverity as InfoType
import app.ui6.ComponentsKt.Companion.ListDivider as Separator
import app.ui6.ComponentsKt.Companion.SectionTitle as Subtitle
import app.ui6.TextBuilder
import app.ui6.AnnotatedText as TextRes
import components.ToolbarButton
import components.buildText
import archive.CompressionType
import archive.Compressor
import details.DetailSource
import dialog.ScreenDialog
import dialogs.DialogHelper
import app.dialog.BaseDrawerActivity
import drawer.ListDialogBuilder
import extras.getReviews
import app.files2.FileUtils
import app.net2.HtmlUtils as HtmlCleaner
import app.activity3.PointActions
import app.geocaching2.GeocachingUtils
import guide.guideButton
import headers.SectionHeaders
import app.pointaction.PointActionHandler
import app.result.RuleBuilder as HoursEvaluator
import ch.poole.openinghoursparser.OpeningHoursParser as HoursParser
import app.net2.HtmlUtils
import insets.safeInsetsPadding
import items.CustomItem
import com.dradenia.android.library.core.utils.data.UtilsJsonK as JsonUtils
import kotlinx.coroutines.runBlocking
import labels.FeatureTexts
import listdialogs.ListDialogs
import locus.api.objects.extra.PointRteAction
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import locus.api.objects.geocaching.GeocachingData
import app.geocache4.GeocacheUtils
import weltatra.android.locus.R
import app.schedule.DayData as DayHours
import app.schedule.OpeningHours as WeekSchedule
import panels.PanelHost
import phototips.PhotoTips
import points.isFiltered
import points.isLodging
import points.isRouteWaypoint
import points.isTrackPoint
import points.isWaypointGc
import bundles.BundleUtils.putMessageInBundle as putTo
import locus.api.objects.geoData.GeoData
import app.prefs.AppPrefs
import reviews.ReviewsUi
import rows.InfoCard
import rows.StaticButton
import androidx.compose.foundation.lazy.LazyListScope as SectionScope
import app.compose.observeState as rememberFlowState
import app.context.Texts
import app.context.FormatUtils as TimeFormatter
import app.graphics.ThemeColors
import app.ui.tint.OriginalColors
import tools.appendImage
import tools.getFeatureUid
import tools.listingFile
import tools.maneuver
import tools.replaceImagePaths
import tools.trackIndex
import trackpoints.TrackPoints
import ui.CloseButton
import tracks.TrackTools
import web.WebContent
import webview.MenionWebViewDialog
import java.io.ByteArrayInputStream
import java.util.Calendar
import java.util.Locale
import components.Label

/** Collection of shared UI elements for PointDetail views. */
object PointDetailsUi {

    /** The object itself under the name its compiled Java callers use (ImagesContent, ToolbarActionsContent). */
    @JvmField
    val DEFAULT_INSTANCE: PointDetailsUi = this

    /** The object itself under the name SectionContent and PointComposable use. */
    @JvmField
    val ALTERNATE_INSTANCE: PointDetailsUi = this

    /** Categories of places that offer accommodation. */
    @JvmField
    val LODGING_TYPES = arrayOf(
        "accommodation", "alpine_hut", "camp", "caravan_site", "chalet",
        "guest_house_apartment", "hostel", "hotel", "motel", "wilderness_hut"
    )

    /**
     * Writes value into state; any composable reading state.value is recomposed after the write,
     * just as with a direct assignment.
     */
    fun setStateValue(state: MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    /**
     * Adds at most one button to the bar, chosen by buttonsCount: 1 the ic_hint button, 2
     * ic_field_notes, 3 ic_gc_note, 4 ic_gc_menu wrapping dispatchAction, 5 the guide button built
     * from source. Any other count adds nothing, and so does a point that is not a geocache
     * waypoint. The point comes from casting source.item, so an item that is not a Point throws
     * ClassCastException.
     */
    fun addPointActions(
        buttonsCount: Int,
        buttonContext: BaseDrawerActivity,
        source: DetailSource,
        addButton: (ButtonsBarButton?) -> Unit,
        dispatchAction: () -> Unit
    ) {
        val point = source.item as Point
        if (!point.isWaypointGc) return

        if (buttonsCount == 1) {
            addButton(ButtonsBarButton(1336L, R.drawable.ic_hint, -1, PointActionHandler(point, 3))
                .takeIf { point.isWaypointGc })
        } else if (buttonsCount == 2) {
            addButton(ButtonsBarButton(1338L, R.drawable.ic_field_notes, -1, PointActions(buttonContext, point, 10))
                .takeIf { point.isWaypointGc })
        } else if (buttonsCount == 3) {
            // Unlike case 2, this handler is built from source.host cast to BaseDrawerActivity,
            // and that cast throws if the host is of another type.
            val activity = source.host as BaseDrawerActivity
            addButton(ButtonsBarButton(1339L, R.drawable.ic_gc_note, -1, PointActions(activity, point, 5))
                .takeIf { point.isWaypointGc })
        } else if (buttonsCount == 4) {
            addButton(ButtonsBarButton(1344L, R.drawable.ic_gc_menu, -1, ActionDispatcher(dispatchAction, 0))
                .takeIf { point.isWaypointGc })
        } else if (buttonsCount == 5) {
            // guideButton may give null; addButton takes a nullable button, as the takeIf calls of
            // the other branches also produce a nullable value.
            addButton(source.guideButton("gc|guideOn"))
        }
    }

    /** Adds [offset] to the number in [text]; returns [text] unchanged if it is not a number. */
    fun offsetNumber(offset: Int, text: String): String {
        // Example: offset 2 and "7" give "9", while " 7" or "7a" fail toIntOrNull and come back as
        // given. Int addition wraps, so "2147483647" with offset 1 gives "-2147483648".
        return text.toIntOrNull()?.let { (it + offset).toString() } ?: text
    }

    /**
     * Builds the listing web view for a geocache point and shows it even when there is no text; in
     * that case the fragment gets no arguments at all. It requires point.H0 to be non-null, or the
     * !! throws NullPointerException.
     */
    @JvmStatic
    fun showListingDialog(context: BaseDrawerActivity, point: Point) {
        // generate content
        val fragment = MenionWebViewDialog()
        val listingData = point.H0!!
        val listingText = listingData.d()
        // listingData.d() must return at least two strings: index 0 is used as the short part and
        // index 1 as the long part, both trimmed before the content check.
        val shortText = listingText[0].trim()
        val longText = listingText[1].trim()
        val text = StringBuilder()
        if (WebContent.hasContent(shortText)) {
            text.append(HtmlUtils.toHtmlDocument(8, shortText))
        }
        if (WebContent.hasContent(longText)) {
            // The rule and spacing go in only when both parts have content, so a lone part has no
            // separator.
            if (text.isNotEmpty()) {
                text.append("<br /><hr /><br />")
            }
            text.append(HtmlUtils.toHtmlDocument(8, longText))
        }
        var baseUrl: String? = null
        val content = if (text.isNotEmpty()) {
            val html = text.toString()
            val data = if (html.contains("a href=\"file:///")) {
                baseUrl = "file:///"
                html.replace("a href=\"file:///", "a href=\"")
            } else {
                replaceImagePaths(listingData.b, html)
            }
            // Preference values 1 and 2 both switch automatic image loading on, and any other
            // value leaves it off; the same rule is repeated in GeocacheSection.
            val loadMode = Prefs.gcAutoLoadImages.getInt()
            WebContent.createBundle(baseUrl, HtmlCleaner.clean(data), loadMode == 1 || loadMode == 2).apply {
                putString("title", Texts.getString(R.string.listing))
                GeocachingUtils.loadImages(listingData, this)
            }
        } else {
            null
        }

        // The display options go only into a non-null bundle, which then becomes the fragment's
        // arguments.
        content?.apply {
            putString("KEY_DISPLAY_STYLE", "FULLSCREEN")
            putBoolean("allowZoomButtons", false)
            fragment.arguments = this
        }

        // show dialog
        DialogHelper.showDialog(fragment, context)
    }

    /**
     * Returns the point's track and its index in G0, or null. Only route waypoints and track
     * points qualify. The object under point.e("default") must be a Track with at least two G0
     * entries, and the index must be below its size. Route waypoints take their index from
     * trackIndex, track points from TrackTools.indexOf. A negative result passes the size check
     * but fails the final index >= 0 test, so it also gives null.
     */
    fun findTrackPosition(point: Point): Pair<Track, Int>? {
        var index = -1
        val track: Track? = if (point.isRouteWaypoint()) {
            // return if at least 2 points in track
            (point.e("default") as? Track)?.takeIf { it.G0.size >= 2 }?.also {
                val pointIndex = trackIndex(point)
                if (pointIndex < it.G0.size) {
                    index = pointIndex
                }
            }
        } else if (point.isTrackPoint()) {
            // return if at least 2 points in track
            (point.e("default") as? Track)?.takeIf { it.G0.size >= 2 }?.also {
                val pointIndex = TrackTools.indexOf(it, point)
                if (pointIndex < it.G0.size) {
                    index = pointIndex
                }
            }
        } else {
            null
        }

        return if (track != null && index >= 0) {
            Pair(track, index)
        } else {
            null
        }
    }

    /**
     * Moves the selection by direction steps along the selected point's track, clamped to the
     * first and last G0 index. Example: at index 0 with direction -1 the target is -1, which is
     * clamped to 0, so the first point is selected again. The selected point must carry a Track
     * under "default", since the hard cast throws otherwise.
     */
    @JvmStatic
    fun moveToAdjacentPoint(viewModel: PointDetailViewModel, direction: Int) {
        val point = viewModel.selectedPoint()
        val track = point.e("default") as Track
        val currentIndexInLine = TrackTools.indexOf(track, point)
        var newIndexInLine = currentIndexInLine + direction

        if (newIndexInLine < 0) {
            newIndexInLine = 0
        } else if (newIndexInLine >= track.G0.size) {
            newIndexInLine = track.G0.size - 1
        }

        // A point of track.I0 whose trackIndex equals the target wins. Only when none matches is a
        // point built from the track by TrackPoints.pointAt.
        val topographicalPoint = track.I0.firstOrNull { trackIndex(it) == newIndexInLine }
        if (topographicalPoint != null) {
            PointDetailViewModel.selectPoint(viewModel, topographicalPoint)
        } else {
            val tempPoint = TrackPoints.pointAt(newIndexInLine, track)
            PointDetailViewModel.selectPoint(viewModel, tempPoint)
        }
    }

    /**
     * Moves the selection to the next or previous maneuver on the selected point's track. First it
     * drops waypoints that are null or whose action is one of the five excluded values. When no
     * maneuver lies beyond the current index in the chosen direction, it selects the last or first
     * track point instead, so repeated presses stop at the track's ends.
     */
    @JvmStatic
    fun moveToManeuver(viewModel: PointDetailViewModel, isNext: Boolean) {
        val point = viewModel.selectedPoint()
        // get primary track
        val track = point.e("default") as Track
        // find current index in track
        val indexInLine = TrackTools.indexOf(track, point)
        // filter only specific topographical points
        val maneuvers = TrackTools.waypoints(track).filter { waypoint ->
            val maneuver = waypoint?.let { maneuver(it) } ?: PointRteAction.UNDEFINED
            !(maneuver == PointRteAction.UNDEFINED
                    || maneuver == PointRteAction.NO_MANEUVER
                    || maneuver == PointRteAction.NO_MANEUVER_NAME_CHANGE
                    || maneuver == PointRteAction.ENTER_STATE
                    || maneuver == PointRteAction.PASS_PLACE)
        }
        val nextPoint: Point?
        if (isNext) {
            // get next element
            nextPoint = maneuvers.firstOrNull {
                TrackTools.indexOf(track, it) > indexInLine
            }

            if (nextPoint != null) {
                PointDetailViewModel.selectPoint(viewModel, nextPoint)
            } else {
                // here we are out of maneuvers, last maneuver is end point
                val tempPoint = TrackPoints.pointAt(track.G0.size - 1, track)
                PointDetailViewModel.selectPoint(viewModel, tempPoint)
            }
        } else {
            // get previous element
            nextPoint = maneuvers.lastOrNull {
                TrackTools.indexOf(track, it) < indexInLine
            }

            if (nextPoint != null) {
                PointDetailViewModel.selectPoint(viewModel, nextPoint)
            } else {
                // here we are out of maneuvers, last maneuver is start point
                val tempPoint = TrackPoints.pointAt(0, track)
                PointDetailViewModel.selectPoint(viewModel, tempPoint)
            }
        }
    }

    /**
     * Opens the detail of point in the way the context supports. On MainActivityMap it drives the
     * map's own panel through its view model. Any other context must be a BaseActivity, and gets a
     * PointDetailDialog carrying the point and the action in its arguments.
     */
    @JvmStatic
    fun showPoint(context: Context, point: Point, afterStartAction: PointDetailsAction) {
        logD("show($context, $point, $afterStartAction)")
        when (context) {
            is MainActivityMap -> {
                // Each step of this chain is a safe call, so a missing search view or view model
                // just skips the selection.
                context.findSearchView()?.viewModel?.pointSelection?.select(point)
                // Points for which isFiltered() is false are set invisible; filtered points keep
                // their visibility.
                if (!point.isFiltered()) {
                    point.setVisible(false)
                }

                (context as PanelHost).hidePanels()
                // set correct action
                context.getViewModel().mapAction = afterStartAction
                // handle point selection
                val selectedPoint = context.getViewModel().panelState
                // The action is assigned before this line, so it is already in place when the
                // panel state changes to the new point.
                selectedPoint.value = point
            }
            else -> {
                // handle data
                val activity = context as BaseActivity
                val fragment = PointDetailDialog()
                val data = Bundle().apply {
                    putTo(this, "point", point)
                    // The action is stored by ordinal, so reordering PointDetailsAction entries changes
                    // what saved or passed values mean.
                    putInt("afterStartAction", afterStartAction.ordinal)
                }
                fragment.arguments = data
                DialogHelper.showFragment(fragment, activity)
            }
        }
    }

    /**
     * Starts logging a visit to a geocache point and ignores points that are not geocache
     * waypoints. The user first picks online or offline from a list unless the gcAlwaysLogOffline
     * preference is on or point.H0?.G0 equals 21. Otherwise openLogGeocache is called straight
     * away.
     */
    @JvmStatic
    fun showLogDialog(context: BaseDrawerActivity, point: Point) {
        if (!point.isWaypointGc) {
            return
        }

        // A null H0 gives a null G0, which is not 21, so such a point also gets the list.
        if (!AppPrefs.gcAlwaysLogOffline.get() && point.H0?.G0 != 21) {
            // Section headers split the rows into an online group with two choices and an offline
            // group with one; the choices carry ids 1101 to 1103.
            val items = arrayListOf<CustomItem>().apply {
                add(SectionHeaders.create(R.string.online))
                add(CustomItem(1101L).apply {
                    title = FeatureTexts.get(R.string.log_your_visit)
                    descriptionRId = R.string.log_your_visit_desc
                })
                add(CustomItem(1102L).apply {
                    title = FeatureTexts.get(R.string.upload_field_note)
                    descriptionRId = R.string.upload_field_note_desc
                })
                add(SectionHeaders.create(R.string.offline))
                add(CustomItem(1103L).apply {
                    title = R.string.store_offline
                    descriptionRId = R.string.log_your_visit_offline
                })
            }

            val builder = ListDialogBuilder(context, true)
            builder.setTitle(R.string.log_your_visit, R.drawable.ic_field_notes)

            val buttonHandler = PointActions(context, point, 14)
            ListDialogs.show(builder, items, buttonHandler)
        } else {
            GeocacheUtils.openLogGeocache(context, point, 3, -1L)
        }
    }

    /**
     * Adds one list item that renders text through HtmlText under the title resource text_idx.
     * Blank text adds no item, so the list never holds an empty row from here.
     */
    fun SectionScope.addTextItem(
        point: Point,
        text: String,
        @StringRes text_idx: Int,
        asStaticHtml: Boolean
    ) {
        if (text.isBlank()) return
        item {
            HtmlText(text_idx, text, point, asStaticHtml)
        }
    }

    /**
     * Shows the point's labels, parsed from the JSON under key 311, as a tappable row that opens
     * AttributesSection in a dialog. Nothing is drawn when the value is absent or blank, when
     * Moshi fails to parse it, or when the parsed data has no labels.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun LabelsSection(
        point: Point
    ) {
        val labels = point.b(311)
            ?.takeIf { !it.isBlank() }
            ?.let { json ->
                try {
                    JsonUtils.defaultMoshi()
                        .adapter<LabelsData>(LabelsData::class.java, emptySet(), null)
                        .fromJson(json)
                } catch (e: Exception) {
                    // Only the text length is logged, not the JSON itself, and the failure becomes
                    // null so the section hides.
                    logW("fromJson(LabelsData, ${json.length} chars)", e)
                    null
                }
            }
            ?.takeIf { it.hasLabels() }
            ?: return
        // The flag lives in the composition, so it starts again at false if the section leaves and
        // re-enters it.
        var showDialog by remember { mutableStateOf(false) }

        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .safeInsetsPadding(WindowInsetsSides.Horizontal)
                .clickable {
                    showDialog = true
                }
                .padding(horizontal = 6.dp)
        ) {
            AttributesContent(labels)
        }

        if (showDialog) {
            AttributesSection(labels = labels, close = { showDialog = false })
        }
    }

    /**
     * Shows the Booking.com button only for lodging points whose categories include a key from
     * LODGING_TYPES. The categories start as an empty list, so the button appears only once the
     * view model's flow emits a matching list.
     */
    @Composable
    fun BookingSection(
        activity: BaseDrawerActivity,
        viewModel: PointDetailViewModel,
        point: Point
    ) {
        if (!point.isLodging()) {
            return
        }
        val items by viewModel.categories.collectAsState(initial = emptyList())
        // The in check is a plain array lookup, so a key must match an entry exactly, including
        // case.
        if (items.any { it.key in LODGING_TYPES }) {
            StaticButton(
                text = buildText { it.append("Booking.com") },
                image = ImageResource(R.drawable.var_logo_booking_com, OriginalColors.INSTANCE), // a logo in its own colours, as the Google Maps logo (WaypointPanelLambda 4)
                modifier = Modifier
                    .safeInsetsPadding(WindowInsetsSides.Horizontal)
                    .clickable { openBooking(activity, point) }
            )
        }
    }

    /**
     * Row with data.b as its text. Tapping it opens a dialog titled with data.f that holds
     * CacheCodeContent, and dismissing, the close button and CacheCodeContent's onDone each clear
     * the flag.
     */
    @Composable
    fun CacheCodeSection(
        activity: BaseDrawerActivity,
        point: Point,
        data: GeocachingData
    ) {
        var showFullCode by remember { mutableStateOf(false) }

        StaticButton(
            title = TextRes(R.string.cache_code),
            text = TextRes(data.b),
            image = ImageResource(R.drawable.ic_symbol_az),
            suffix = ImageResource(R.drawable.ic_arrow_simple_right),
            modifier = Modifier.clickable {
                showFullCode = true
            }
        )

        if (showFullCode) {
            ScreenDialog(
                onDismiss = { showFullCode = false },
                title = TextRes(data.f),
                content = {
                    item {
                        CacheCodeContent(activity, data, point, onDone = { showFullCode = false })
                    }
                },
                buttons = {
                    CloseButton(onClick = { showFullCode = false })
                }
            )
        }
    }

    /**
     * Draws the point's categories as a flowing row, or nothing while the list is empty.
     * PointListContent receives the State object rather than its value, so it reads the current
     * list itself.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun PointListSection(
        viewModel: PointDetailViewModel,
        point: Point
    ) {
        val pointList = viewModel.categories.collectAsState(initial = emptyList())
        if (pointList.value.isEmpty()) {
            return
        }

        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .safeInsetsPadding(WindowInsetsSides.Horizontal)
                .padding(horizontal = 6.dp)
        ) {
            PointListContent(pointList, point)
        }
    }

    /**
     * Full-screen geocache dialog; it requires point.H0 to be non-null. Two image bundles and the
     * listing text are prepared once and passed to GeocacheContent, and either bundle may be null.
     * backAction serves both for dismissing and for the close button.
     */
    @Composable
    fun GeocacheSection(
        activity: BaseDrawerActivity,
        viewModel: PointDetailViewModel,
        point: Point,
        backAction: () -> Unit
    ) {
        val data = point.H0!!
        val isGpx = data.G0 == 21

        // remember some menu bundles
        val menuItemImages = remember {
            var htmlCode = ""
            if (data.h1.isNotEmpty()) {
                // get text from file
                val file = listingFile(data.b)
                // A missing or zero-length listing file leaves textGc empty instead of reading it.
                val textGc = if (FileUtils.exists(file)) {
                    if (file!!.length() > 0L) {
                        String(FileUtils.loadBytes3(-1, file)!!, Charsets.UTF_8)
                    } else {
                        ""
                    }
                } else {
                    ""
                }

                // list all images
                val listImages = StringBuilder()
                HtmlUtils.openHtmlDocument(8, listImages)
                val addedImages = ArrayList<String>()

                // add all images
                for (image in data.h1) {
                    // check if already added (doubles)
                    if (image.d in addedImages) {
                        continue
                    }
                    if (textGc.contains(FileUtils.offlineName(image.d))) {
                        logD("generateImagesTab(), img: ${image.d}, already offlinized")
                    } else if (appendImage(listImages, image.a, "", image.d)) {
                        // add image
                        addedImages += image.d
                    }
                }
                HtmlUtils.closeHtmlDocument(listImages)

                // When no image was written, the opened and closed document is dropped and the
                // bundle stays null.
                if (addedImages.isNotEmpty()) {
                    htmlCode = listImages.toString()
                }
            }

            if (htmlCode.isNotEmpty()) {
                val html = replaceImagePaths(data.b, htmlCode)
                val loadMode = Prefs.gcAutoLoadImages.getInt()

                // create complete bundle
                WebContent.createBundle(null, html, loadMode == 1 || loadMode == 2).apply {
                    GeocachingUtils.loadImages(data, this)
                    putString("title", Texts.getString(R.string.images))
                }
            } else {
                null
            }
        }
        val menuItemImagesAuto = remember {
            val file = listingFile(data.b)
            if (FileUtils.exists(file)) {
                val loadMode = Prefs.gcAutoLoadImages.getInt()
                val autoLoad = loadMode == 1 || loadMode == 2
                Bundle().apply {
                    if (file != null && file.exists()) {
                        putString("url", "file://${file.parentFile!!.absolutePath}/")
                        putByteArray(
                            "data", Compressor.compress(
                                String(FileUtils.loadBytes3(-1, file)!!, Charsets.UTF_8),
                                CompressionType.DEFLATE
                            )
                        )
                    }
                    putBoolean("autoLoad", autoLoad)
                    GeocachingUtils.loadImages(data, this)
                    putString("title", Texts.getString(R.string.images))
                }
            } else {
                null
            }
        }

        // runBlocking makes the first composition wait until loadListingContent returns, and
        // remember keeps the result afterwards.
        val listingText = remember { runBlocking { loadListingContent(data) } }
        ScreenDialog(
            onDismiss = backAction,
            icon = ImageResource(R.drawable.ic_gc),
            title = TextRes(R.string.geocache),
            content = {
                item {
                    GeocacheContent(
                        data, point, menuItemImages, menuItemImagesAuto, listingText,
                        backAction, activity, isGpx, viewModel
                    )
                }
            },
            buttons = {
                CloseButton(onClick = backAction)
            }
        )
    }

    /**
     * Button that is clickable only while isActive. When inactive it is drawn disabled and has no
     * click modifier, so taps do nothing.
     */
    @Composable
    fun ActionButton(
        imageId: Int,
        title: TextRes,
        isActive: Boolean = true,
        action: () -> Unit
    ) {
        StaticButton(
            text = title,
            image = ImageResource(imageId),
            enabled = isActive,
            modifier = if (isActive) Modifier.clickable(onClick = action) else Modifier
        )
    }

    /**
     * Dialog with all labels; close serves both for dismissal and for the close button.
     */
    @Composable
    fun AttributesSection(labels: LabelsData, close: () -> Unit) {
        ScreenDialog(
            onDismiss = close,
            title = TextRes(R.string.attributes),
            content = {
                item {
                    AttributesContent(labels)
                }
            },
            buttons = {
                CloseButton(onClick = close)
            }
        )
    }

    /**
     * Row of four equal-width buttons that share the space left after the fixed-width icon box:
     * previous maneuver, previous point, next point, next maneuver. Each button is given the same
     * lambda twice, so both of its handlers make the same move.
     */
    @Composable
    fun NavigationToolbar(viewModel: PointDetailViewModel) {
        Separator(true)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.toolbar_default_height)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // page title
            Box(modifier = Modifier.width(dimensionResource(R.dimen.component_lists_text_left_padding))) {
                IconImage(
                    image = ImageResource(R.drawable.ic_track_info),
                    modifier = Modifier.padding(start = dimensionResource(R.dimen.component_lists_icon_left_padding))
                )
            }
            val buttonModifier = Modifier
                .weight(1f)
                .fillMaxHeight()
            // action for moving to the previous maneuver
            ToolbarButton(
                ImageResource(R.drawable.ic_move_to_prev_waypoint), false, 0L, 0L, buttonModifier,
                { moveToManeuver(viewModel, false) },
                { moveToManeuver(viewModel, false) }
            )
            // action for moving to the previous point
            ToolbarButton(
                ImageResource(R.drawable.ic_arrow_basic_left), false, 0L, 0L, buttonModifier,
                { moveToAdjacentPoint(viewModel, -1) },
                { moveToAdjacentPoint(viewModel, -1) }
            )
            // action for moving to the next point
            ToolbarButton(
                ImageResource(R.drawable.ic_arrow_basic_right), false, 0L, 0L, buttonModifier,
                { moveToAdjacentPoint(viewModel, 1) },
                { moveToAdjacentPoint(viewModel, 1) }
            )
            // action for moving to the next maneuver
            ToolbarButton(
                ImageResource(R.drawable.ic_move_to_next_waypoint), false, 0L, 0L, buttonModifier,
                { moveToManeuver(viewModel, true) },
                { moveToManeuver(viewModel, true) }
            )
        }
    }

    /**
     * Card for rating the feature with the given id. review holds the picked value, which is null
     * until one is chosen, and sending is shared with ReviewSubmitContent. Each run of the effect
     * calls submitReview with both states.
     */
    @Composable
    fun SubmitSection(activity: BaseDrawerActivity, id: Long) {
        val review = remember { mutableStateOf<Int?>(null) } // from its callers: the picked star (IntegerValueCoroutine reads an Integer)
        val sending = remember { mutableStateOf(false) }
        InfoCard(
            content = { ReviewSubmitContent(review, sending) },
            trailing = { IconImage(ImageResource(R.drawable.ic_arrow_simple_right)) },
            footer = { ReviewSubmitButtons(activity, id) },
            spacing = 4f
        )
        // The effect is keyed on review.value != null rather than on the value. It restarts when a
        // pick first appears or is cleared, or when sending changes, but not when one pick
        // replaces another.
        LaunchedEffect(review.value != null, sending.value) {
            submitReview(review, activity, id, sending)
        }
    }

    /**
     * One day's card. maxDaysPerWeek is the date and time of the day shown, and ranges are minutes
     * from midnight. No ranges shows closed, and a single range from 0 to 1440 shows nonstop.
     * Otherwise each range is printed as from - to, comma separated. Only with showAll, which is
     * today's card, does the text start with the open or closed status. The calendar icon then
     * replaces the empty one and the expand button appears.
     */
    @Composable
    fun OpeningHoursText(
        maxDaysPerWeek: Calendar,
        details: DayHours,
        showAll: Boolean,
        showExpandedDetails: MutableState<Boolean>
    ) {
        val string = TextBuilder()
        var picNotInfo = R.drawable.var_empty_48
        val ranges = details.ranges

        if (ranges.isEmpty()) {
            string.append(Texts.getString(R.string.closed))
        } else {
            if (showAll) {
                picNotInfo = R.drawable.ic_calendar
                // add opened/closed status
                val hour = maxDaysPerWeek.get(Calendar.HOUR_OF_DAY)
                val minute = maxDaysPerWeek.get(Calendar.MINUTE)
                // The status uses the hour and minute of maxDaysPerWeek, which for today is the
                // moment that Calendar was created.
                if (details.status.intervals.any { it.contains(hour, minute) }) {
                    string.append(R.string.opening_hours_open, color = Color(ThemeColors.positive()))
                } else {
                    string.append(R.string.closed, color = Color(ThemeColors.negative()))
                }
                string.append(", ")
            }
            if (ranges.size == 1 && ranges[0].start == 0 && ranges[0].end == 24 * 60) {
                string.append(Texts.getString(R.string.opening_hours_open_nonstop))
            } else {
                // add opened hours
                ranges.forEachIndexed { index, openingHour ->
                    val openFrom = maxDaysPerWeek.clone() as Calendar
                    // Each end is set on a clone, so the passed Calendar keeps its own time for
                    // the header. Example: start 510 gives hour 8 and minute 30. An end of 1440
                    // sets hour 24, which a lenient Calendar carries to 00:00 of the next day.
                    openFrom.set(Calendar.HOUR_OF_DAY, openingHour.start / 60)
                    openFrom.set(Calendar.MINUTE, openingHour.start % 60)

                    val openTo = maxDaysPerWeek.clone() as Calendar
                    openTo.set(Calendar.HOUR_OF_DAY, openingHour.end / 60)
                    openTo.set(Calendar.MINUTE, openingHour.end % 60)

                    if (index > 0) {
                        string.append(", ")
                    }
                    string.append("${TimeFormatter.formatTime(openFrom)} - ${TimeFormatter.formatTime(openTo)}")
                }
            }
        }

        // toggle of expanded days for the current day
        val suffix: (@Composable () -> Unit)? = if (showAll) {
            { ExpandButton(showExpandedDetails) }
        } else {
            null
        }

        InfoCard(
            header = { DayLabel(maxDaysPerWeek) },
            content = { OpeningHoursLine(string) },
            trailing = { IconImage(ImageResource(picNotInfo)) },
            footer = suffix,
            spacing = 4f
        )
    }

    /**
     * Parses the opening hours under key 312. It shows today's card with the next six days behind
     * the expand button, or only the date of the next opening when that is more than seven days
     * away. A missing value is parsed as empty text. A parse or evaluation failure, a result that
     * is not a WeekSchedule, or no opening day within 365 days draws nothing.
     */
    @Composable
    fun OpeningHoursWeek(point: Point) {
        val jsonData = point.b(312) ?: ""
        val maxDaysPerWeek = try {
            val stream = ByteArrayInputStream(jsonData.toByteArray(Charsets.UTF_8))
            val rules = HoursParser(stream).parseRules()
            HoursEvaluator(0).evaluate(rules) as? WeekSchedule
        } catch (e: Exception) {
            null
        } ?: return

        val currentDate = Calendar.getInstance()
        val currentDayOfYear = currentDate.get(Calendar.DAY_OF_YEAR)

        // find first day with some opening hours
        val nextOpeningDaysIndex = (0 until 365).firstOrNull { i ->
            currentDate.set(Calendar.DAY_OF_YEAR, currentDayOfYear)
            // currentDate is reset to today before each offset, so i counts days from today, and
            // Calendar.add rolls into the next year. Example: day 364 of a 365-day year with i = 3
            // gives day 2 of the next year.
            currentDate.add(Calendar.DAY_OF_YEAR, i)
            maxDaysPerWeek.dayDetails(currentDate).ranges.isNotEmpty()
        } ?: return

        val extendDetail = remember { mutableStateOf(false) }

        Column(modifier = Modifier.safeInsetsPadding(WindowInsetsSides.Horizontal)) {
            // An index from 0 to 7 shows the week of cards; 8 or more shows only the date of that
            // day.
            if (nextOpeningDaysIndex > 7) {
                currentDate.set(Calendar.DAY_OF_YEAR, currentDayOfYear)
                currentDate.add(Calendar.DAY_OF_YEAR, nextOpeningDaysIndex)
                val nextDay = TimeFormatter.formatDate(currentDate.timeInMillis)
                StaticButton(
                    title = TextRes(R.string.opening_hours),
                    text = TextRes(R.string.opening_on_X, TextRes(nextDay)),
                    image = ImageResource(R.drawable.ic_calendar)
                )
            } else {
                // add visible days
                for (i in 0 until 7) {
                    // Each card gets a fresh Calendar at the current time, moved by i days. Only i
                    // = 0 is visible until extendDetail turns on, and ExpandButton on today's card
                    // toggles it.
                    val date = Calendar.getInstance().also {
                        it.add(Calendar.DAY_OF_YEAR, i)
                    }
                    val isExpanded = extendDetail.value || i == 0

                    AnimatedVisibility(visible = isExpanded) {
                        OpeningHoursText(date, maxDaysPerWeek.dayDetails(date), i == 0, extendDetail)
                    }
                }
            }
        }
    }

    /**
     * Contact row with titleText as its text. Only when isUrl is set does it get the arrow and
     * open a dialog with ContactContent; otherwise it cannot be tapped.
     */
    @Composable
    fun ContactRow(
        point: Point,
        titleText: String,
        titleTextId: Int,
        isUrl: Boolean
    ) {
        var showContactDialog by remember { mutableStateOf(false) }
        // contact row
        StaticButton(
            title = TextRes(titleTextId),
            text = TextRes(titleText),
            image = ImageResource(R.drawable.ic_contact),
            suffix = if (isUrl) ImageResource(R.drawable.ic_arrow_simple_right) else null,
            modifier = if (isUrl) {
                Modifier.clickable { showContactDialog = true }
            } else {
                Modifier
            }
        )
        if (showContactDialog) {
            ScreenDialog(
                onDismiss = { showContactDialog = false },
                title = TextRes(titleText),
                content = {
                    item {
                        ContactContent(titleText, point, onDone = { showContactDialog = false })
                    }
                },
                buttons = {
                    CloseButton(onClick = { showContactDialog = false })
                }
            )
        }
    }

    /**
     * Notes card built from data.T0 and data.V0; it requires point.H0 to be non-null. V0 is
     * skipped when blank or equal to T0, and a blank line separates the two only when both are
     * used. Example: T0 "a" with V0 "a" gives "a", and a blank T0 with V0 "b" gives "b". When
     * neither has text, the card is hidden.
     */
    @Composable
    fun NotesSection(activity: BaseDrawerActivity, point: Point) {
        val data = point.H0!!
        val info = buildString {
            if (!data.T0.isBlank()) {
                append(data.T0)
            }
            if (!data.V0.isBlank() && data.T0 != data.V0) {
                if (isNotEmpty()) {
                    append("\n\n")
                }
                append(data.V0)
            }
        }

        if (!info.isBlank()) {
            InfoCard(
                header = { IconImage(ImageResource(R.drawable.ic_gc_note)) },
                content = { NotesText(info) },
                footer = { NotesButtons(activity, point) },
                spacing = 4f
            )
        }
    }

    /**
     * Photo button: a tap calls pickPhoto and a long press calls takePhoto. Its scale follows
     * animationValue through a 150 ms tween. animatePhotoHint receives the tip state and that
     * value, and LaunchedEffect(Unit) starts it once when the button enters the composition.
     */
    @Composable
    fun PhotoAddButton(point: Point) {
        val tipState = rememberFlowState(PhotoTips.state)
        val animationValue = remember { mutableFloatStateOf(1f) }

        val animatedValue by animateFloatAsState(
            targetValue = animationValue.floatValue,
            animationSpec = tween(durationMillis = 150)
        )

        ImageButton(
            image = ImageResource(R.drawable.ic_photo_add),
            onClick = { pickPhoto(point) },
            modifier = Modifier.scale(animatedValue, animatedValue),
            onLongClick = { takePhoto(point) }
        )

        // animate button while the photo tip is active
        LaunchedEffect(Unit) {
            animatePhotoHint(tipState, animationValue)
        }
    }

    /**
     * Shows the photo tip box when PhotoTips.shouldShow(point) allows it. markShown runs once for
     * each distinct point.a while the box is in the composition, not on every recomposition.
     */
    @Composable
    fun CoordinatesSection(point: Point) {
        if (!PhotoTips.shouldShow(point)) {
            return
        }

        LaunchedEffect(point.a) {
            PhotoTips.markShown()
        }
        InfoBox(
            type = InfoType.IDEA,
            title = { PhotoTipTitle() },
            content = { PhotoTipText() },
            modifier = Modifier
                .safeInsetsPadding(WindowInsetsSides.Horizontal)
                .padding(start = 16.dp, end = 16.dp, bottom = 8.dp)
        )
    }

    @Composable
    fun ReviewsSection(
        activity: BaseDrawerActivity,
        point: Point
    ) {
        // Nothing is drawn when point.e is null or its getReviews gives null.
        val reviews = point.e?.getReviews() ?: return
        Column {
            Subtitle(TextRes(R.string.reviews))
            // The highlighted review comes first, then the user's own, and whichever is null is
            // dropped. SubmitSection follows only while the user has no review.
            listOfNotNull(reviews.getHighlightedReview(), reviews.getUserReview())
                .forEach {
                    ReviewsUi.ReviewRow(activity, point.getFeatureUid(), it, true, 3)
                }

            if (reviews.getUserReview() == null) {
                SubmitSection(activity, point.getFeatureUid())
            }
        }
    }
}

/**
 * The opening-hours rules of the text, parsed leniently: the tags of map data often bend the
 * specification a little.
 */
private fun HoursParser.parseRules(): List<ch.poole.openinghoursparser.Rule> = rules(false)

/**
 * Appends the string resource [text] in [color], with no separator, as the builder's other
 * appenders do (the "open" or "closed" status of the day).
 */
private fun TextBuilder.append(@StringRes text: Int, color: Color) {
    // Color.value holds the packed colour bits as a ULong, and toLong keeps those bits unchanged
    // for appendStyled.
    TextBuilder.appendStyled(this, Texts.getString(text), null, color.value.toLong(), 0L, null, "", 2 or 8 or 16 or 128 or 256)
}

/** The name of the day (for example "Monday") above its opening hours. */
@Composable
private fun DayLabel(day: Calendar) {
    // A null from getDisplayName falls back to an empty label, and the name follows the default
    // locale at composition time.
    Label(TextRes(day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()) ?: ""))
}

/** The day's opening hours as built by OpeningHoursText. */
@Composable
private fun OpeningHoursLine(text: TextBuilder) {
    Label(text.text)
}

/** Shows or hides the other days of the week. */
@Composable
private fun ExpandButton(expanded: MutableState<Boolean>) {
    // The arrow points up while the other days are shown and down while they are hidden; a tap
    // flips the state that OpeningHoursWeek shares with every card.
    ImageButton(
        image = ImageResource(if (expanded.value) R.drawable.ic_arrow_simple_up else R.drawable.ic_arrow_simple_down),
        onClick = { expanded.value = !expanded.value }
    )
}
