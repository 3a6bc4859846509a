package app.actions7

import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.compose.ui.platform.ComposeView

import com.dradenia.android.library.androidCore.ui.colorPicker.ColorPickerPanelView
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.android.library.geocaching.view.model.GcaSize
import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.livetracking.items.Room
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import com.dradenia.locus.basic.gui.activities.DrawCircleActivity
import com.dradenia.locus.basic.gui.activities.MiddlePointActivity
import com.dradenia.locus.features.getLocation.GetLocationValue
import com.dradenia.locus.features.getLocation.panel.GetLocationPanelView
import com.dradenia.locus.gui.screens.getString.GetStringRequestParams

import app.activity2.BaseActivity

import parse.lexer.Analytics

import clicks.DialogItemClickListener

import app.geocaching.actions.GcToolsMenuFragment as BaseContainerDialog
import app.geocaching.actions.UserActionHandler as CodeInputAction
import app.geocaching.actions.GcTrackableLoadFragment as CodeInputDialog

import dialogs.DialogViews

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState

import graphics.BitmapUtils

import app.locus.util2.LocusUtils as AppUtils

import app.wrapper.MultiTypeHolder

import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import icons.IconSizes
import app.graphics.ThemeColors

import inputs.EditTextUtils

import app.poi.ActionItem as PageCoroutines

import app.listing.ListBuilder
import app.listing.setItems
import app.listing.ListItemParams

import app.livetracking.rooms.RoomContent
import app.livetracking.rooms.ViewModelCallback as RoomDialogListener
import app.livetracking.rooms.RoomsManagerFragment as RoomsHandler

import app.getlocation.GetLocationFragment as GetLocationScreen
import app.getlocation.SourceOption as LocationSource
import app.getlocation.LocationSourceOptions as LocationSources
import app.getlocation.SourceOption as PointLocationSource

import locus.api.objects.geoData.Point
import locus.api.objects.geocaching.GeocachingData

import mapcore.MapArea
import app.map.camera.CameraProjector

import app.overlay.TrackItem

import maps.MapScreen

import weltatra.android.locus.R

import app.context.IntentHelper as ActivityStarter

import overlays.OverlayConfig
import overlays.OverlayMode

import pages.BottomSheetPage

import pointdetail.PointActions
import app.ui.actions.PointDetailViewModel



import app.ui6.BitmapImage
import app.ui6.TextBuilder

import app.manual.ManualLinks as ScreenOpener

import search.SearchEditState
import search.SearchUiState
import app.map.search.SearchViewModel

import app.locus.background.PaidStorage as AppResources

import sources.OverlaySource

import app.connectivity.StringUtils

import androidx.compose.ui.layout.LayoutCoordinates as a0_2
import androidx.compose.ui.layout.boundsInRoot


import altitude.LocationTracker

import tools.DrawCircleButtons
import app.tools.listeners.MiddlePointListener as MiddlePointButtons
import tools.ToolTopBars

import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.ui4.ViewUtils

import app.context.DisplayUtils
import app.context.FormatUtils
import app.context.ResourceUtils



/**
 * Shared implementation of several one-argument lambdas. [kind] selects the body,
 * [first] and [second] hold the values the body works with.
 */
/*
 * All kinds of [DispatchLambda] as the first commit wrote them. The class that the build uses is
 * DispatchLambda in DispatchLambdaBuiltCases.kt, with the kinds that sites build (9, 10, 13, 14,
 * 24, 28); this one stays out of the build (see the README).
 */
class DispatchLambdaUnbuiltCases(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Function1<Any?, Any?> {

    /**
     * The owner argument is not kept; this only builds kind 6 from the list item and the holder.
     */
    constructor(owner: PointActions, item: ListItemParams?, holder: MultiTypeHolder) : this(6, item, holder)

    /**
     * Each branch casts first, second and value to fixed types, so a kind built with other
     * argument types fails with ClassCastException. Click-style branches return a Boolean and the
     * rest return Unit.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val action = first as ActivityAction
                val activity = second as BaseActivity
                action.run(activity)
                return true
            }
            1 -> throw IllegalStateException("case 1 not written: a library copy, see DispatchLambdaLibraryCopies")
            2 -> {
                val paramCanvas = first as Canvas
                val paramMapProjector = second as CameraProjector
                val item = value as TrackItem
                item.drawMapOverlay(paramCanvas, paramMapProjector)
                return Unit
            }
            3 -> {
                val deleteType = DialogType.DELETE
                val dataHandler = first as RoomsHandler
                val room = second as Room?
                val itemP = value as ListItemParams
                val warningIcon: Int? = R.drawable.ic_warning
                // The item id selects the action: 1 selects the room, 2 confirms delete, 3
                // confirms detach, 4 edits. Any other id does nothing, but the click is still
                // reported as handled.
                when (itemP.itemId.toInt()) {
                    1 -> {
                        val viewModel = dataHandler.viewModel
                        viewModel.pendingRoom = room
                        // A null room clears the selection but leaves the previous room content in
                        // place.
                        if (room != null) {
                            viewModel.uiState.value = RoomContent(room)
                        }
                    }
                    2 -> {
                        val icon = IconBuilder()
                        icon.iconRes = -1
                        icon.iconRes = warningIcon ?: R.drawable.var_empty
                        val view = DialogViews.messageView(
                            dataHandler.requireContext(),
                            icon.drawable(),
                            ResourceUtils.getStringRes(R.string.warning),
                            ResourceUtils.getStringRes(R.string.live_tracking_delete_room_warning)
                        )
                        val dialog = DialogBuilder(dataHandler.getActivity(), deleteType, null)
                        // Delete and detach both require a non-null room with a non-null name, or
                        // they throw NullPointerException.
                        dialog.title = room!!.name!!
                        // Mode 1 on the listener is used for delete and mode 0 for detach.
                        dialog.positiveListener = RoomDialogListener(dataHandler, room, 1)
                        dialog.customView = view
                        DialogBuilder.show(dialog)
                    }
                    3 -> {
                        val icon = IconBuilder()
                        icon.iconRes = -1
                        icon.iconRes = warningIcon ?: R.drawable.var_empty
                        val view = DialogViews.messageView(
                            dataHandler.requireContext(),
                            icon.drawable(),
                            ResourceUtils.getStringRes(R.string.warning),
                            ResourceUtils.getStringRes(R.string.live_tracking_detach_room_warning)
                        )
                        val dialog = DialogBuilder(dataHandler.getActivity(), deleteType, null)
                        dialog.title = room!!.name!!
                        dialog.positiveListener = RoomDialogListener(dataHandler, room, 0)
                        dialog.customView = view
                        DialogBuilder.show(dialog)
                    }
                    4 -> {
                        dataHandler.viewModel.showRoom(room)
                    }
                }
                return true
            }
            4 -> {
                val opener = first as ScreenOpener
                val viewButtons = second as PanelButtons
                val context = viewButtons.context
                opener.openManualFor(context, 94)
                return false
            }
            5 -> {
                val overlaySource = first as OverlaySource
                val mapScreen = second as MapScreen
                val config = value as OverlayConfig
                val mode = OverlayMode.COVERAGE
                config.source = overlaySource
                config.mode = mode
                // Source and mode are always set, and only the scaling depends on the current map
                // extent: below the threshold it uses e0_2(4), otherwise e0_2(5).
                if ((mapScreen.areaState.value as MapArea).extent < 91.02224532707623) {
                    config.scaling = t4.e0_2(4)
                } else {
                    config.scaling = t4.e0_2(5)
                }
                return Unit
            }
            6 -> {
                val itemAux = first as ListItemParams?
                val holder = second as MultiTypeHolder
                // check viewholder parameters
                if (itemAux?.payload == null || itemAux.payload !is Intent) {
                    val category = LogCategory.CORE
                    if (category.minPriority.value <= 6) {
                        val logger = Logger.instance
                        (logger ?: LoggerDefault).error(
                            Logger.buildTag(category, null),
                            "callOnPointAction(), unexpected parameters!",
                            null
                        )
                    }
                    return true
                }

                // add point ID
                val intentAction = itemAux.payload as Intent
                // holder.item must be a Point; its id goes into the Intent before it is started.
                intentAction.putExtra("INTENT_EXTRA_ITEM_ID", (holder.primary as Point).a)

                // compute action for statistic (try to compute package name)
                var actionSendToIntentName = intentAction.`package`
                // An explicit package wins, and the component's package is the fallback. If both
                // are missing, the event label contains "null".
                if (actionSendToIntentName == null) {
                    val cn = intentAction.component
                    if (cn != null) {
                        actionSendToIntentName = cn.packageName
                    }
                }

                // track action
                Analytics.logEvent(
                    "item_name",
                    "addons|new|$actionSendToIntentName",
                    "map_point_bottom"
                )

                // call intent
                ActivityStarter.startActivityOptions(holder.secondary as BaseActivity, intentAction, newTask = false)
                return true
            }
            7 -> {
                val bGeocaching = first as Bitmap
                val cacheItem = second as GeocachingData
                val richSpan = value as TextBuilder
                val bitmap = BitmapUtils.scale(bGeocaching, IconSizes.SMALL)
                TextBuilder.appendText(richSpan, BitmapImage(bitmap), 0L, 0L, null, 30)

                // The crown icon is added only when cacheItem.e is set, and it sits after the type
                // bitmap with a space between them.
                if (cacheItem.e) {
                    val crown = IconBuilder()
                    crown.iconRes = -1
                    val crownIcon: Int? = R.drawable.ic_crown
                    crown.iconRes = crownIcon ?: R.drawable.var_empty
                    crown.color = ThemeColors.accent()
                    crown.padding = DisplayUtils.getDpPixels(2.0f).toInt()
                    val bitmap2 = crown.bitmap()
                    TextBuilder.appendText(richSpan, BitmapImage(bitmap2), 0L, 0L, " ", 14)
                }
                // Types 0 to 22 map to names. Any other value yields an empty string, which is
                // still appended after the icon.
                val text: String = when (cacheItem.G0) {
                    0 -> ResourceUtils.getStringRes(R.string.gc_type_traditional)

                    1 -> ResourceUtils.getStringRes(R.string.gc_type_multi)

                    2 -> ResourceUtils.getStringRes(R.string.gc_type_mystery)

                    3 -> ResourceUtils.getStringRes(R.string.gc_type_virtual)

                    4 -> ResourceUtils.getStringRes(R.string.gc_type_earth)

                    5 -> ResourceUtils.getStringRes(R.string.gc_type_project_ape)

                    6 -> ResourceUtils.getStringRes(R.string.gc_type_letterbox)

                    7 -> ResourceUtils.getStringRes(R.string.gc_type_wherigo)

                    8 -> ResourceUtils.getStringRes(R.string.gc_type_event)

                    9 -> ResourceUtils.getStringRes(R.string.gc_type_mega_event)

                    10 -> ResourceUtils.getStringRes(R.string.gc_type_cache_in_trash_out)

                    11 -> ResourceUtils.getStringRes(R.string.gc_type_gps_adventure)

                    12 -> ResourceUtils.getStringRes(R.string.gc_type_webcam)

                    13 -> ResourceUtils.getStringRes(R.string.gc_type_locationless)

                    14 -> ResourceUtils.getStringRes(R.string.gc_type_benchmark)

                    15 -> ResourceUtils.getStringRes(R.string.gc_type_maze_exhibit)

                    16 -> ResourceUtils.getStringRes(R.string.gc_type_waymark)

                    17 -> ResourceUtils.getStringRes(R.string.gc_type_gc_gh)

                    18 -> ResourceUtils.getStringRes(R.string.gc_type_community_celebration)

                    19 -> ResourceUtils.getStringRes(R.string.gc_type_gc_hq_celebration)

                    20 -> ResourceUtils.getStringRes(R.string.gc_type_giga_event)

                    21 -> ResourceUtils.getStringRes(R.string.gc_type_lab_cache)

                    22 -> ResourceUtils.getStringRes(R.string.gc_type_gc_hq_block_party)

                    else -> ""
                }
                TextBuilder.appendStyled(richSpan, text, null, 0L, 0L, null, null, 510)
                return Unit
            }
            8 -> {
                val viewModel = first as PointDetailViewModel
                val page = second as BottomSheetPage
                val intent = value as Intent
                (viewModel.viewModelScope).launch(
                    kotlinx.coroutines.Dispatchers.Default,
                    kotlinx.coroutines.CoroutineStart.DEFAULT,
                    PageCoroutines(intent, viewModel, page, null, 12) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
                return Unit
            }
            9 -> {
                val list5 = first as ArrayList<ListItemParams>
                val dialogFragment = second as BaseContainerDialog
                val builder = value as ListBuilder
                // Items are set before prepare(); padding and compact mode are assigned after it.
                builder.setItems(list5, selectable = true)
                builder.clickListener = DialogItemClickListener(dialogFragment, 8)
                builder.prepare()
                builder.itemPadding = ResourceUtils.getDimenPixels(R.dimen.component_padding_half)
                builder.compact = true
                return Unit
            }
            10 -> {
                val et = first as EditText
                val dialogFragment = second as CodeInputDialog
                val text = AppUtils.getText(et, true)
                // When no text is returned, nothing is dispatched and the keyboard stays open.
                // True is returned either way.
                if (text != null) {
                    val viewModel = dialogFragment.model
                    viewModel.actionWithUser(CodeInputAction(viewModel, text, 1))
                    ViewUtils.hideKeyboard(et)
                }
                return true
            }
            11 -> {
                val viewModel = first as SearchViewModel
                val uiState = second as MutableState<Any?>
                val focusState = value as androidx.compose.ui.focus.FocusState
                // A focus request is sent only when focus is gained while the search is in edit
                // state.
                if (focusState.isFocused && (uiState.value as SearchUiState) is SearchEditState) {
                    viewModel.focusRequests.tryEmit(true)
                }
                return Unit
            }
            13 -> {
                val sizeData = first as GcaSize
                val cacheItem = second as GeocachingData
                val item = value as ListItemParams
                // Example: short label "S" and label text "Small" give the title "S - Small".
                item.title = "${sizeData.labelShort} - ${ResourceUtils.getStringRes(sizeData.label)}"

                // sizes without an icon get an empty one
                val icon1: Int = sizeData.icon
                val iconBuilder = IconBuilder()
                iconBuilder.iconRes = -1
                // An icon id of 0 means the size has no icon, so the empty drawable is used
                // instead.
                val iconRes: Int? = if (icon1 != 0) icon1 else null
                iconBuilder.iconRes = iconRes ?: R.drawable.var_empty
                iconBuilder.tint = ThemeColors.ICON_TINT
                item.icon = iconBuilder.bitmap()
                // The row is marked selected only when its size id equals the cache's H0.
                item.checked = sizeData.id == cacheItem.H0
                return Unit
            }
            14 -> {
                val screen = first as GetLocationScreen
                val sourceState = second as MutableState<Any?>
                val point = value as Point?
                var locationValue: GetLocationValue? = null
                // A null point yields a null result. The source is read from the state at the
                // moment of the call, not when the lambda was created.
                if (point != null) {
                    val source = sourceState.value as LocationSource
                    locationValue = GetLocationValue(source.id, point)
                }
                screen.onLocationResult(locationValue)
                return Unit
            }
            15 -> {
                val screen = first as GetLocationScreen
                val source = second as PointLocationSource
                val point = value as Point?
                var locationValue: GetLocationValue? = null
                if (point != null) {
                    locationValue = GetLocationValue(source.id, point)
                }
                screen.onLocationResult(locationValue)
                return Unit
            }
            24 -> {
                val behavior = first as LoSearchAboveMapView.SearchBottomSheetBehavior
                val heightState = second as MutableIntState
                val coordinates = value as a0_2
                // Only the low 32 bits of the packed Long are kept. For 0x00000064000000C8 the
                // height becomes 0xC8, which is 200.
                heightState.intValue = coordinates.size.height
                behavior.touchOffset = coordinates.boundsInRoot()
                return Unit
            }
            26 -> {
                val title = first as String
                val subscriptionItem = second as LiveTrackingItem
                val requestParams = value as GetStringRequestParams
                // The same title is used as both the screen title and the field label.
                requestParams.title = title
                requestParams.iconResId = R.drawable.ic_add
                requestParams.text = title
                requestParams.okText = ResourceUtils.getStringRes(R.string.add)
                // update with default value
                if (StringUtils.isNotEmpty(subscriptionItem.name) && subscriptionItem.isUrlType()) {
                    requestParams.defaultValue = subscriptionItem.name!!
                }
                return Unit
            }
            27 -> {
                val activity = first as DrawCircleActivity
                val instanceState = second as Bundle?
                val rootView = value as View
                // init toolbar compose
                rootView.findViewById<ComposeView>(R.id.cv_topbar)!!.setContent(ToolTopBars.drawCircle)

                // update content view
                val llContent = rootView
                    .findViewById<LinearLayout>(R.id.linear_layout_content)!!

                // get GUI view for specifying point
                activity.cooView =
                    llContent.findViewById<View>(R.id.get_point_panel) as GetLocationPanelView

                // init UI components
                val etRadius = llContent.findViewById<View>(R.id.et_radius) as EditText
                activity.etRadius = etRadius
                EditTextUtils.setupNumber(etRadius, 0.0, FormatUtils.lengthUnits, R.string.radius, 1)

                // get GUI view for specifying color
                activity.colorViewColorLine = llContent
                    .findViewById<View>(R.id.color_view_color_line) as ColorPickerPanelView

                // update available button panel for capturing event
                val panelButtons = rootView
                    .findViewById<PanelButtons>(R.id.bottom_panel_gc_draw_circle)
                // OK uses mode 0 and cancel mode 1 on the same activity.
                panelButtons.setButton(-1, R.string.ok, DrawCircleButtons(activity, 0))
                panelButtons.setButton(-2, R.string.cancel, DrawCircleButtons(activity, 1))

                val radius: Float
                val color: Int
                // check if we are not here with some value from history
                if (instanceState == null) {
                    // set last location value
                    val cooView = activity.cooView
                    val location = LocationTracker.getLastLocation(true)
                    val point = Point("", location)
                    val sourceId = LocationSources.myLocationOption.id
                    cooView.setResultAndState(GetLocationValue(sourceId, point))

                    // read radius and color
                    radius = (AppResources.prim.getPref(0.0f, "KEY_F_GEOCACHING_DRAW_CIRCLE_LAST_RADIUS") as Number)
                        .toFloat()
                    color = (AppResources.prim.getPref(
                        DrawCircleActivity.DEFAULT_COLOR,
                        "KEY_I_GEOCACHING_DRAW_CIRCLE_LAST_COLOR"
                    ) as Number).toInt()
                } else {
                    // set values from bundle
                    radius = instanceState.getFloat("radius")
                    color = instanceState.getInt("color")
                }
                // A radius of 0 leaves the field untouched, so the hint stays visible.
                if (radius.toDouble() != 0.0) {
                    activity.etRadius.setText(radius.toString())
                }
                activity.colorViewColorLine.setColor(color)
                return Unit
            }
            28 -> {
                val activity = first as MiddlePointActivity
                val instanceState = second as Bundle?
                val rootView = value as View
                rootView.findViewById<ComposeView>(R.id.cv_topbar)!!.setContent(ToolTopBars.middlePoint)

                // get content view
                val llContent = rootView
                    .findViewById<LinearLayout>(R.id.linear_layout_content)

                // get GUI view for specifying start point and destination
                activity.startPanel =
                    rootView.findViewById<View>(R.id.get_point_panel_start_point) as GetLocationPanelView?
                activity.destinationPanel =
                    rootView.findViewById<View>(R.id.get_point_panel_destination) as GetLocationPanelView?

                // update available button panel for capturing event
                val panelButtons = rootView
                    .findViewById<PanelButtons>(R.id.bottom_panel_middle_point)
                // OK uses mode 0 and cancel mode 1 on the same activity.
                panelButtons.setButton(-1, R.string.ok, { MiddlePointButtons(activity, 0).invoke(it) as Boolean })
                panelButtons.setButton(-2, R.string.cancel, { MiddlePointButtons(activity, 1).invoke(it) as Boolean })

                // check if we are not here with some value from history
                if (instanceState == null) {
                    // Both point panels must exist in the layout, or these !! throw.
                    val startView = activity.startPanel!!
                    val location = LocationTracker.getLastLocation(true)
                    val point = Point("", location)
                    // Both points start from the current location source and read the last
                    // location separately.
                    val currentSource = LocationSources.myLocationOption
                    startView.setResultAndState(GetLocationValue(currentSource.id, point))
                    val destinationView = activity.destinationPanel!!
                    val location1 = LocationTracker.getLastLocation(true)
                    val point1 = Point("", location1)
                    destinationView.setResultAndState(GetLocationValue(currentSource.id, point1))
                }
                return Unit
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
