@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.chart.track

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.window.PopupLayout

import app.storeitems.ButtonsBarButton
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.locus.basic.settings.values.PrefGcQuickButton
import com.dradenia.locus.data.directions.sources.ComputeType

import app.activity2.BaseActivity
import app.lorlevik.RouteProfileSettings2
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.context.TextFormatUtils
import app.dates.DateConstraints
import app.dates.DateSelectionState
import app.callback3.DirectionsSource
import app.dialog.BaseDrawerActivity as ActivityContext
import app.drive.DriveFileSystem
import app.events.EventDispatcher
import app.features.AppFeatures
import app.file.StorageFile
import app.filebrowser.model.DownloadCallback
import app.filebrowser.model.FileEntry
import app.folder.FolderActions
import app.geo.CoordinateParser
import app.geo.intent.PointUtils
import app.guide.PointGuidance
import app.handlers.EventHandler
import app.location.guidance.NavigationTracker
import app.locus.ui.CrsTransforms
import app.logs.LogItemSize
import app.math.MathUtils
import parsing.ParseUtils as NumberParser
import app.pointactions.PointActionHandler
import app.points.PointChecks
import app.prefs.GeocachingPrefs
import app.quickbuttons.QuickButtonHandler
import app.routeplanner.ui.SetupDirectionsProfileFragment
import app.ui.actions.GeocacheActionListener
import app.ui.actions.PointDetailsUi
import app.ui.actions.PointMenuAction
import app.ui.actions.PointMenuHelper
import app.ui.actions.PointNavigateAction
import app.ui.actions.PointQuickAction
import app.ui.actions.PointToolbarAction
import app.viewtools.ViewHelper
import oauth.OAuthClickListener
import oauth.OAuthManager

import java.util.Locale

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job

import locus.api.objects.geoData.Point
import locus.api.objects.geocaching.GeocachingData

import weltatra.android.locus.R

/**
 * The kinds of [SwitchLambda] that no site of the program builds (all but 7, which stands in
 * SwitchLambda.kt; kind 2 was the row click of the first commit's route-planner profile screen, which
 * RoutePlannerViewModel.onProfileClick now does). Kept here with their lines unchanged; this file stays out
 * of the build.
 */
internal class SwitchLambdaUnbuiltCases(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val kind: Int)
    : () -> Any? {

    /**
     * Builds kind 5. The arguments are reordered to match the slots invoke reads, so
     * longitudeParts goes into fifth, not second.
     */
    constructor(
        latitudeParts: SnapshotStateList<String>,
        longitudeParts: SnapshotStateList<String>,
        enabled: MutableState<Boolean>,
        latitudeText: MutableState<String>,
        longitudeText: MutableState<String>
    ) : this(latitudeParts, enabled, latitudeText, longitudeText, longitudeParts, 5)

    /**
     * Builds kind 2. Source is stored in fourth and type in fifth, after the two dialog flags.
     */
    constructor(
        fragment: SetupDirectionsProfileFragment,
        source: DirectionsSource?,
        confirmDialogVisible: MutableState<Boolean>,
        type: ComputeType,
        incompatibleDialogVisible: MutableState<Boolean>
    ) : this(fragment, confirmDialogVisible, incompatibleDialogVisible, source, type, 2)

    /**
     * Builds kind 4. Zone goes first and enabled second, the reverse of the parameter order.
     */
    constructor(
        enabled: MutableState<Boolean>,
        zone: MutableIntState,
        hemisphere: MutableState<String>,
        easting: MutableState<String>,
        northing: MutableState<String>
    ) : this(zone, enabled, hemisphere, easting, northing, 4)

    /**
     * Builds kind 6. The selectedFolder state is stored in second, ahead of folder, position and
     * onSelected.
     */
    constructor(
        activity: ActivityContext?,
        folder: Folder?,
        position: Int?,
        onSelected: ((Any?) -> Unit)?,
        selectedFolder: MutableState<Folder?>
    ) : this(activity, selectedFolder, folder, position, onSelected, 6)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Kind 0 zooms out. A null visible range means the full range is shown.
                val fullRange = first as ClosedRange<Double>
                val visibleRange = second as MutableState<ClosedRange<Double>?>
                var current = visibleRange.value
                if (current == null) {
                    current = fullRange
                }
                // zoom out to twice the visible width, keeping the focus value in place
                val newWidth = (current.endInclusive - current.start) * 2.0
                val newRange: ClosedRange<Double>?
                if (newWidth >= fullRange.endInclusive - fullRange.start) {
                    newRange = null
                } else {
                    val focus = ChartRangeHelper.computeFocusValue(
                        third as MutableState<*>, fourth as MutableState<*>, fifth as MutableState<*>, current)
                    // The focus keeps its fraction of the width, then the start is clamped so the
                    // range stays inside the full range. With full 0..100, current 10..20 and
                    // focus 15, the width becomes 20 and the start is 15 - 0.5 * 20 = 5, giving
                    // 5..25.
                    val newStart = MathUtils.clamp(focus - (focus - current.start)
                            / (current.endInclusive - current.start) * newWidth,
                            fullRange.start, fullRange.endInclusive - newWidth)
                    newRange = newStart..(newWidth + newStart)
                }
                visibleRange.value = newRange
                return Unit
            }
            1 -> {
                val manager = first as OAuthManager
                val view = second as TextView
                val button = third as Button
                val label = fourth as String
                val activity = fifth as BaseActivity
                // Each call replaces the button's listener, so the button and the status text
                // always change together. Mode 0 is used when logged in, mode 1 when not.
                if (manager.isLoggedIn()) {
                    val validText = ResourceUtils.getString(R.string.login_valid)
                    view.text = TextFormatUtils.formatStatusText(validText, true)
                    button.setText(R.string.clear)
                    button.setOnClickListener(OAuthClickListener(manager, activity, view, label, button, 0))
                } else {
                    view.text = TextFormatUtils.formatStatusText(label, false)
                    button.setText(R.string.login)
                    button.setOnClickListener(OAuthClickListener(manager, activity, view, label, button, 1))
                }
                return Unit
            }
            2 -> {
                val fragment = first as SetupDirectionsProfileFragment
                val source = fourth as DirectionsSource?
                val confirmDialogVisible = second as MutableState<Boolean>
                val type = fifth as ComputeType
                val incompatibleDialogVisible = third as MutableState<Boolean>
                val ready = fragment.getViewModel().computeSetting.getValue() as Boolean
                var profileSource: RouteProfileSettings2? = source as? RouteProfileSettings2
                if (profileSource != null) {
                    // With no compute type the profile check is skipped, and any source is
                    // accepted.
                    if (type.isNoType) {
                        profileSource = null
                    }
                    // An incompatible type only opens the dialog and returns. Nothing is applied.
                    if (profileSource != null && !profileSource.isComputeTypeValid2(type)) {
                        incompatibleDialogVisible.value = true
                        return Unit
                    }
                }
                // When a confirmation is required, the change waits for the dialog and is not
                // applied here.
                if (ready && fragment.getViewModel().requiresConfirmation) {
                    confirmDialogVisible.value = true
                } else {
                    fragment.getViewModel().applyToProfile(type, ready)
                    fragment.buildNotCompatibleText()
                }
                return Unit
            }
            // Returns whatever downloadFile returns.
            3 -> return (first as DriveFileSystem).downloadFile(
                second as FileEntry, third as StorageFile, fourth as String, fifth as DownloadCallback)
            4 -> {
                val enabled = second as MutableState<Boolean>
                val zone = first as MutableIntState
                val hemisphere = third as MutableState<String>
                val easting = fourth as MutableState<String>
                val northing = fifth as MutableState<String>
                val values: DoubleArray?
                if (!enabled.value) {
                    values = null
                } else {
                    val zoneNumber = zone.intValue
                    // UTM zone (EPSG 326xx north, 327xx south) to WGS 84
                    values = CrsTransforms.getTransform(4326,
                            (if (hemisphere.value == "S") 32700 else 32600) + zoneNumber)
                        .scalePenWidth(NumberParser.parseDouble(easting.value), NumberParser.parseDouble(northing.value))
                }
                return values
            }
            5 -> {
                val latitudeParts = first as SnapshotStateList<String>
                val longitudeParts = fifth as SnapshotStateList<String>
                val enabled = second as MutableState<Boolean>
                val latitudeText = third as MutableState<String>
                val longitudeText = fourth as MutableState<String>
                val values: DoubleArray?
                if (!enabled.value) {
                    values = null
                } else {
                    values = doubleArrayOf(
                        CoordinateParser.parse((listOf(latitudeText.value) + latitudeParts).joinToString(" ")),
                        CoordinateParser.parse((listOf(longitudeText.value) + longitudeParts).joinToString(" ")))
                }
                return values
            }
            6 -> {
                val activity = first as ActivityContext?
                val folder = third as Folder?
                val position = fourth as Int?
                val onSelected = fifth as ((Any?) -> Unit)?
                val selectedFolder = second as MutableState<Folder?>
                // Nothing happens without an activity. A given folder is passed as a one-item id
                // list, otherwise null.
                if (activity != null) {
                    FolderActions.selectFolder(activity, selectedFolder.value, null,
                        if (folder != null) listOf(folder.id) else null, position, onSelected, 36)
                }
                return Unit
            }
            8 -> {
                val detailsUi = first as PointDetailsUi
                val activity = second as BaseActivity
                val quickButtonHandler = third as QuickButtonHandler
                val point = fourth as Point
                val onDone = fifth as (() -> Unit)?
                val actions = PointActionHandler(15, point, activity, onDone)
                val bar = detailsUi.buttonsBar
                // The bar is rebuilt from scratch, in a fixed order. Null is passed wherever a
                // button does not apply to this point.
                bar.clearButtons()
                val addButton = bar::addButton
                // The three preference-selected quick buttons always come first, in slot order.
                PointMenuHelper.addQuickButton((GeocachingPrefs.quickButton1.value as PrefGcQuickButton).getSelectedButton(),
                    activity, actions, addButton, quickButtonHandler)
                PointMenuHelper.addQuickButton((GeocachingPrefs.quickButton2.value as PrefGcQuickButton).getSelectedButton(),
                    activity, actions, addButton, quickButtonHandler)
                PointMenuHelper.addQuickButton((GeocachingPrefs.quickButton3.value as PrefGcQuickButton).getSelectedButton(),
                    activity, actions, addButton, quickButtonHandler)
                bar.addButton(if (!PointChecks.isTrackPoint(point) && !PointChecks.isRoutePoint(point)) null
                        else ButtonsBarButton(1355L, R.drawable.ic_track_info, -1, PointMenuAction(actions, 4)))
                val addPointButton: ButtonsBarButton?
                if (!point.locked) {
                    val type = PointUtils.getTypeCode(point)
                    if (type == 51 || type == 73 || type == 53 || type == 57) {
                        addPointButton = ButtonsBarButton(1360L, R.drawable.ic_point_add, -1, PointMenuAction(actions, 2))
                    } else {
                        addPointButton = null
                    }
                } else {
                    addPointButton = null
                }
                bar.addButton(addPointButton)
                val navigateButton: ButtonsBarButton?
                if (AppFeatures.NAVIGATION.isEnabled() && ResourceUtils.getBooleanRes(R.bool.param_allow_navigation, true)) {
                    val guidance = NavigationTracker.getInstance().getCurrentGuidance() as? PointGuidance
                    if (guidance != null) {
                        navigateButton = ButtonsBarButton(1361L, R.drawable.ic_arrow_hexagon_left, -1,
                            PointNavigateAction(actions, guidance, 0))
                    } else {
                        navigateButton = null
                    }
                } else {
                    navigateButton = null
                }
                bar.addButton(navigateButton)
                bar.addButton(if (PointUtils.getTypeCode(point) != 49) null
                        else ButtonsBarButton(1358L, R.drawable.ic_parking, -1, PointQuickAction(actions, 1)))
                bar.addButton(if (!PointUtils.hasTypeCode(point, 55)) null
                        else ButtonsBarButton(1357L, R.drawable.ic_osm_notes, -1, PointQuickAction(actions, 2)))
                bar.addButton(ButtonsBarButton(1302L, R.drawable.ic_directions, -1, PointToolbarAction(actions, detailsUi, 1)))
                bar.addButton(ButtonsBarButton(1326L, R.drawable.ic_share, R.drawable.ic_arrow_simple_right,
                    PointToolbarAction(actions, detailsUi, 5)))
                bar.addButton(ButtonsBarButton(1314L, R.drawable.ic_addons, R.drawable.ic_arrow_simple_right,
                    PointToolbarAction(detailsUi, actions, 6)))
                val canEdit: Boolean
                // Types 51, 73, 49 and 53 are never editable. Type 52 depends on isUserModifiable.
                // Any other type is blocked when its "default" point is type 51 or 73, or when the
                // point is read-only.
                if (!point.locked) {
                    val type = PointUtils.getTypeCode(point)
                    if (PointUtils.getTypeCode(point) != 51 && PointUtils.getTypeCode(point) != 73 && type != 49) {
                        if (type == 52) {
                            canEdit = PointChecks.isUserModifiable(point)
                        } else if (type != 53) {
                            if (PointChecks.hasDefaultPoint(point)) {
                                val defaultPoint = point.getTag("default") as Point
                                if (PointUtils.getTypeCode(defaultPoint) == 51 || PointUtils.getTypeCode(defaultPoint) == 73) {
                                    canEdit = false
                                } else {
                                    canEdit = !PointChecks.isReadOnly(point)
                                }
                            } else if (PointChecks.isReadOnly(point)) {
                                canEdit = false
                            } else {
                                canEdit = true
                            }
                        } else {
                            canEdit = false
                        }
                    } else {
                        canEdit = false
                    }
                } else {
                    canEdit = false
                }
                bar.addButton(if (!canEdit) null else ButtonsBarButton(1316L, R.drawable.ic_edit, -1, PointQuickAction(actions, 0)))
                var exportButton: ButtonsBarButton? = null
                if (!point.locked) {
                    val type = PointUtils.getTypeCode(point)
                    // Type 52 may be exported even when read-only. Types 50, 49 and 53 never are.
                    if (type != 50 && type != 49 && type != 53 && (type == 52 || !PointChecks.isReadOnly(point))) {
                        exportButton = ButtonsBarButton(1324L, R.drawable.ic_export, -1, PointMenuAction(actions, 3))
                    }
                }
                bar.addButton(exportButton)
                bar.addButton(ButtonsBarButton(1312L, R.drawable.ic_tools, R.drawable.ic_arrow_simple_right,
                    PointToolbarAction(detailsUi, actions, 0)))
                var copyButton: ButtonsBarButton? = null
                if (!point.locked) {
                    val type = PointUtils.getTypeCode(point)
                    // Copy excludes type 52 as well, unlike export.
                    if (type != 50 && type != 49 && type != 52 && type != 53 && !PointChecks.isReadOnly(point)) {
                        copyButton = ButtonsBarButton(1321L, R.drawable.ic_copy, -1, PointToolbarAction(detailsUi, actions, 2))
                    }
                }
                bar.addButton(copyButton)
                var moveButton: ButtonsBarButton? = null
                if (!point.locked) {
                    val type = PointUtils.getTypeCode(point)
                    // Move is the strictest check: it adds types 51 and 73 to the copy exclusions.
                    if (type != 51 && type != 73 && type != 50 && type != 49 && type != 52
                            && type != 53 && !PointChecks.isReadOnly(point)) {
                        moveButton = ButtonsBarButton(1323L, R.drawable.ic_move, -1, PointToolbarAction(detailsUi, actions, 4))
                    }
                }
                bar.addButton(moveButton)
                bar.addButton(if (!PointChecks.canBeHidden(point)) null
                        else ButtonsBarButton(1328L, R.drawable.ic_hide, -1, PointMenuAction(actions, 5)))
                var canDelete = false
                if (!point.locked) {
                    val type = PointUtils.getTypeCode(point)
                    // Same type gate as edit, but the default-point check is not applied here.
                    if (type != 51 && type != 73 && type != 49 && type != 53) {
                        if (type == 52) {
                            canDelete = PointChecks.isUserModifiable(point)
                        } else if (!PointChecks.isReadOnly(point)) {
                            canDelete = true
                        }
                    }
                }
                bar.addButton(if (!canDelete) null else ButtonsBarButton(1329L, R.drawable.ic_delete, -1, PointMenuAction(actions, 1)))
                // The number of visible buttons is width / min width minus one, capped at 5, using
                // integer division. A 350 px bar with a 100 px min width gives (350 - 100) / 100 =
                // 2.
                bar.setButtons(Math.min((bar.width - ResourceUtils.getDimenPixels(R.dimen.toolbar_button_min_width))
                        / ResourceUtils.getDimenPixels(R.dimen.toolbar_button_min_width), 5))
                ViewHelper.refreshView(bar, null)
                return Unit
            }
            9 -> {
                val data = first as GeocachingData
                val layout = second as LinearLayout
                val root = third as ViewGroup
                val activity = fourth as BaseActivity
                val point = fifth as Point
                val size = data.logs.size
                // 8 dp is reserved from the layout width. The item count rounds down, so only
                // whole log items are shown.
                val availableWidth = layout.width - DisplayUtils.getDpPixels(8.0f)
                val itemSize = LogItemSize.DEFAULT
                val visibleCount = (availableWidth / itemSize.width).toInt()
                ViewHelper.fillLogs(layout, data, itemSize, visibleCount)
                val extraText = root.findViewById<TextView>(R.id.text_view_logs_extra)
                // The hidden remainder is shown, for example 10 logs with 6 visible shows 4. No
                // logs shows a message, and an exact fit clears the text.
                if (size > visibleCount) {
                    extraText.text = ResourceUtils.getStringFormat(arrayOf<Any?>(size - visibleCount),
                        R.string.content_extra_number_X)
                } else if (size == 0) {
                    extraText.text = ResourceUtils.getString(R.string.cache_has_no_logs)
                } else {
                    extraText.text = ""
                }
                val moreButton = root.findViewById<View>(R.id.image_button_gc_logs_more)
                (moreButton as ImageButton).setOnClickListener(GeocacheActionListener(activity, point, 3))
                return Unit
            }
            10 -> {
                (first as PopupLayout).m(second as (() -> Unit)?, third as w5.v_2, fourth as String, fifth as s5.m)
                return Unit
            }
            else -> {
                // Any kind not matched above, 11 or higher or negative, builds a
                // DateSelectionState. The fourth argument is always 0.
                val initialSelection = first as Long?
                val initialDisplay = second as Long?
                val yearRange = third as IntRange
                val constraints = fourth as DateConstraints
                val locale = fifth as Locale
                return DateSelectionState(initialSelection, initialDisplay, yearRange, 0, constraints, locale)
            }
        }
    }
}
