/*
 * Packs many unrelated one-argument callbacks into one Function1 class: each instance stores a
 * case number and two captured values, and invoke casts those values and the call argument to the
 * types the chosen case expects, then runs that case's body. The cases cover dialog, list-row and
 * text-span setup, tool screen layouts, map overlay and track drawing, intent launching with
 * analytics, location results, and a group of coroutine and layout callbacks. Instances share no
 * state with each other, and any state they change lives in the captured objects. If kind is
 * paired with values of the wrong types, the first cast in the chosen branch throws
 * ClassCastException.
 */
package app.actions7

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
import app.auth4.TargetHolder

import app.activity2.BaseActivity

import parse.lexer.Analytics

import clicks.DialogItemClickListener

import codeinput.BaseContainerDialog
import codeinput.CodeInputAction
import codeinput.CodeInputDialog

import dialogs.DialogViews

import g3.a1_2
import g3.b2_2
import g3.f2_2

import graphics.BitmapUtils

import helpers.AppUtils

import app.wrapper.MultiTypeHolder

import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import icons.IconSizes
import app.graphics.ThemeColors

import inputs.EditTextUtils

import launchers.PageCoroutines

import app.listing.ListBuilder
import app.listing.ListItemParams

import app.livetracking.rooms.RoomContent
import liverooms.RoomDialogListener
import liverooms.RoomsHandler

import locationsources.GetLocationScreen
import locationsources.LocationSource
import locationsources.LocationSources
import locationsources.PointLocationSource

import locus.api.objects.geoData.Point
import locus.api.objects.geocaching.GeocachingData

import mapcore.MapArea
import app.map.camera.MapProjector

import app.overlay.TrackItem

import maps.MapScreen

import weltatra.android.locus.R

import navigation.ActivityStarter

import overlays.OverlayConfig
import overlays.OverlayMode

import pages.BottomSheetPage

import pointdetail.PointActions
import app.ui.actions.PointDetailViewModel

import requests.Request

import results.RequestFailure

import app.ui6.BitmapImage
import app.ui6.TextBuilder

import screens.ScreenOpener

import search.SearchEditState
import search.SearchUiState
import app.map.search.SearchViewModel

import settings.AppResources

import sources.OverlaySource

import app.connectivity.StringUtils

import layout.measure.a0_2
import layout.measure.l1_2

import app.events2.ActionTask

import tools.DrawCircleButtons
import tools.MiddlePointButtons
import tools.ToolTopBars

import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.ui4.ViewUtils

import app.context.DisplayUtils
import app.context.FormatUtils
import app.context.ResourceUtils

import v1.g0_2
import v1.k1_2
import v1.n1_2
import v1.o1_2
import v1.x0_2

import app.coroutines7.r2_2

/**
 * Shared implementation of several one-argument lambdas. [kind] selects the body,
 * [first] and [second] hold the values the body works with.
 */
class DispatchLambdaUnbuiltCases(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Function1<Any?, Any?> {

    /**
     * Builds a case 6 callback, with the list item as first and the holder as second, so that
     * invoke can read the item's Intent tag and the holder's point and activity.
     */
    constructor(owner: PointActions, item: ListItemParams?, holder: MultiTypeHolder) : this(6, item, holder)

    /**
     * Dispatches on kind. Return values differ by case: true for the click-style cases, false for
     * case 4, Unit for most cases, and other objects for cases 16 to 20. Any kind outside 0 to 28
     * falls through to the else branch.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // Case 0 runs the captured action against the captured activity and returns true.
                // The value argument is ignored.
                val action = first as ActivityAction
                val activity = second as BaseActivity
                action.run(activity)
                return true
            }
            1 -> {
                // Case 1: the failure callback is optional. When it is present, it receives a
                // RequestFailure that wraps the request passed in as value.
                val callback = first as ((RequestFailure) -> Any?)?
                val error = second as Exception
                val request = value as Request
                // The callback fires first. The error is then posted as an ActionTask to the
                // dispatcher queue of the request's engine, so it is handled later from that queue
                // rather than inside this call.
                callback?.invoke(RequestFailure(request))
                val engine = request.engine
                engine.dispatcher.queue.post(ActionTask(engine, error))
                return Unit
            }
            2 -> {
                // Case 2 draws each TrackItem passed in as value onto the captured canvas, using
                // the captured projector.
                val paramCanvas = first as Canvas
                val paramMapProjector = second as MapProjector
                val item = value as TrackItem
                item.draw(paramCanvas, paramMapProjector)
                return Unit
            }
            3 -> {
                // Case 3 handles a room menu. The id of the item passed in as value picks the
                // action, while the handler and a possibly null room are captured.
                val deleteType = DialogType.DELETE
                val dataHandler = first as RoomsHandler
                val room = second as Room?
                val itemP = value as ListItemParams
                val warningIcon: Int? = R.drawable.ic_warning
                // Id 1 selects the room, ids 2 and 3 ask for confirmation, and id 4 edits the
                // room. Any other id does nothing, but the case still returns true.
                when (itemP.id.toInt()) {
                    1 -> {
                        val viewModel = dataHandler.viewModel()
                        // The selection is stored even when room is null. Content is replaced only
                        // for a non-null room, so a null room leaves the earlier roomContent value
                        // in place.
                        viewModel.selectedRoom = room
                        if (room != null) {
                            viewModel.roomContent.value = RoomContent(room)
                        }
                    }
                    2 -> {
                        val icon = IconBuilder()
                        // iconRes is set to -1 and then overwritten at once, so the final value
                        // here is always the warning icon.
                        icon.iconRes = -1
                        icon.iconRes = warningIcon ?: R.drawable.var_empty
                        val view = DialogViews.messageView(
                            dataHandler.Y(),
                            icon.drawable(),
                            ResourceUtils.getString(R.string.warning),
                            ResourceUtils.getString(R.string.live_tracking_delete_room_warning)
                        )
                        // Both room and its name must be non-null at this point, or the !! throws
                        // NullPointerException before the dialog is built.
                        val dialog = DialogBuilder(dataHandler.I0(), deleteType, null)
                        dialog.setTitle(room!!.name!!)
                        // The delete warning is paired with listener mode 1, and the detach
                        // warning below with mode 0.
                        dialog.onConfirm = RoomDialogListener(dataHandler, room, 1)
                        dialog.customView = view
                        dialog.show()
                    }
                    3 -> {
                        val icon = IconBuilder()
                        icon.iconRes = -1
                        icon.iconRes = warningIcon ?: R.drawable.var_empty
                        val view = DialogViews.messageView(
                            dataHandler.Y(),
                            icon.drawable(),
                            ResourceUtils.getString(R.string.warning),
                            ResourceUtils.getString(R.string.live_tracking_detach_room_warning)
                        )
                        // Detach uses the same DELETE dialog type and layout as id 2. Only the
                        // message text and the listener mode differ.
                        val dialog = DialogBuilder(dataHandler.I0(), deleteType, null)
                        dialog.setTitle(room!!.name!!)
                        dialog.onConfirm = RoomDialogListener(dataHandler, room, 0)
                        dialog.customView = view
                        dialog.show()
                    }
                    4 -> {
                        // The room is passed as it is, including when it is null.
                        dataHandler.viewModel().editRoom(room)
                    }
                }
                return true
            }
            4 -> {
                // Case 4 opens screen 94 with the panel's context. It returns false, unlike the
                // click cases, which return true.
                val opener = first as ScreenOpener
                val viewButtons = second as PanelButtons
                val context = viewButtons.context
                opener.open(context, 94)
                return false
            }
            5 -> {
                // Case 5 sets the OverlayConfig passed in as value to use the captured source in
                // coverage mode.
                val overlaySource = first as OverlaySource
                val mapScreen = second as MapScreen
                val config = value as OverlayConfig
                val mode = OverlayMode.COVERAGE
                config.source = overlaySource
                config.mode = mode
                // The extent of the current map area picks the scaling. For example, an extent of
                // 90 gives e0_2(4), and an extent of 91.1 gives e0_2(5).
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
                if (itemAux?.tag == null || itemAux.tag !is Intent) {
                    // Without an Intent tag, nothing is launched. An error is logged only when the
                    // minimum level of the core category allows priority 6, and true is returned
                    // either way.
                    val category = LogCategory.CORE
                    if (category.minLevel.priority <= 6) {
                        val logger = Logger.logger
                        (logger ?: LoggerDefault).e(
                            Logger.createTag(category, null),
                            "callOnPointAction(), unexpected parameters!",
                            null
                        )
                    }
                    return true
                }

                // add point ID
                val intentAction = itemAux.tag as Intent
                // The extra carries field a of the holder's item, which must be a Point or the
                // cast throws.
                intentAction.putExtra("INTENT_EXTRA_ITEM_ID", (holder.item as Point).a)

                // compute action for statistic (try to compute package name)
                var actionSendToIntentName = intentAction.`package`
                // Falls back from the explicit package to the component's package. If neither is
                // set, the string template writes the text null, for example addons|new|null.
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
                ActivityStarter.start(holder.activity as BaseActivity, intentAction, false)
                return true
            }
            7 -> {
                // Case 7 appends three things to the TextBuilder passed in as value: the scaled
                // cache-type bitmap, an optional crown icon, and the cache-type name.
                val bGeocaching = first as Bitmap
                val cacheItem = second as GeocachingData
                val richSpan = value as TextBuilder
                val bitmap = BitmapUtils.scale(bGeocaching, IconSizes.SMALL)
                richSpan.bitmap(BitmapImage(bitmap))

                // When e is true, a crown in the accent colour with 2 dp padding is appended,
                // separated from the preceding bitmap by a space.
                if (cacheItem.e) {
                    val crown = IconBuilder()
                    crown.iconRes = -1
                    val crownIcon: Int? = R.drawable.ic_crown
                    crown.iconRes = crownIcon ?: R.drawable.var_empty
                    crown.color = ThemeColors.accent()
                    crown.padding = DisplayUtils.dpToPx(2.0f)
                    val bitmap2 = crown.bitmap()
                    richSpan.bitmap(BitmapImage(bitmap2), sep = " ")
                }
                // G0 values 0 to 22 map to type-name strings. Any other value yields an empty
                // string, which is still passed to text().
                val text: String = when (cacheItem.G0) {
                    0 -> ResourceUtils.getString(R.string.gc_type_traditional)

                    1 -> ResourceUtils.getString(R.string.gc_type_multi)

                    2 -> ResourceUtils.getString(R.string.gc_type_mystery)

                    3 -> ResourceUtils.getString(R.string.gc_type_virtual)

                    4 -> ResourceUtils.getString(R.string.gc_type_earth)

                    5 -> ResourceUtils.getString(R.string.gc_type_project_ape)

                    6 -> ResourceUtils.getString(R.string.gc_type_letterbox)

                    7 -> ResourceUtils.getString(R.string.gc_type_wherigo)

                    8 -> ResourceUtils.getString(R.string.gc_type_event)

                    9 -> ResourceUtils.getString(R.string.gc_type_mega_event)

                    10 -> ResourceUtils.getString(R.string.gc_type_cache_in_trash_out)

                    11 -> ResourceUtils.getString(R.string.gc_type_gps_adventure)

                    12 -> ResourceUtils.getString(R.string.gc_type_webcam)

                    13 -> ResourceUtils.getString(R.string.gc_type_locationless)

                    14 -> ResourceUtils.getString(R.string.gc_type_benchmark)

                    15 -> ResourceUtils.getString(R.string.gc_type_maze_exhibit)

                    16 -> ResourceUtils.getString(R.string.gc_type_waymark)

                    17 -> ResourceUtils.getString(R.string.gc_type_gc_gh)

                    18 -> ResourceUtils.getString(R.string.gc_type_community_celebration)

                    19 -> ResourceUtils.getString(R.string.gc_type_gc_hq_celebration)

                    20 -> ResourceUtils.getString(R.string.gc_type_giga_event)

                    21 -> ResourceUtils.getString(R.string.gc_type_lab_cache)

                    22 -> ResourceUtils.getString(R.string.gc_type_gc_hq_block_party)

                    else -> ""
                }
                richSpan.text(text)
                return Unit
            }
            8 -> {
                // Case 8 builds a PageCoroutines object from the intent, view model and page with
                // argument 12. It hands that object to un0.e0_2.v together with a value obtained
                // from the view model.
                val viewModel = first as PointDetailViewModel
                val page = second as BottomSheetPage
                val intent = value as Intent
                un0.e0_2.v(
                    androidx.lifecycle.a1_2.k(viewModel),
                    un0.p0_2.a,
                    null,
                    PageCoroutines(intent, viewModel, page, null, 12),
                    2
                )
                return Unit
            }
            9 -> {
                // Case 9 fills the ListBuilder passed in as value with the captured items as
                // selectable rows. Clicks go to DialogItemClickListener mode 8 on the captured
                // dialog.
                val list5 = first as ArrayList<ListItemParams>
                val dialogFragment = second as BaseContainerDialog
                val builder = value as ListBuilder
                builder.setItems(list5, selectable = true)
                builder.itemClickListener = DialogItemClickListener(dialogFragment, 8)
                builder.prepare()
                // Padding and compact are assigned only after prepare() has run.
                builder.itemPadding = ResourceUtils.getDimension(R.dimen.component_padding_half)
                builder.compact = true
                return Unit
            }
            10 -> {
                val et = first as EditText
                val dialogFragment = second as CodeInputDialog
                // Case 10 dispatches the text as CodeInputAction mode 1 and hides the keyboard
                // only when getText returns non-null text. It returns true in both cases.
                val text = AppUtils.getText(et, true)
                if (text != null) {
                    val viewModel = dialogFragment.viewModel()
                    viewModel.dispatch(CodeInputAction(viewModel, text, 1))
                    ViewUtils.hideKeyboard(et)
                }
                return true
            }
            11 -> {
                val viewModel = first as SearchViewModel
                val uiState = second as a1_2
                val focusState = value as b4.z_2
                // Case 11 asks for focus only when focusState.b() is true and the current UI state
                // is a SearchEditState. Otherwise it does nothing.
                if (focusState.b() && (uiState.value as SearchUiState) is SearchEditState) {
                    viewModel.focusRequests.b(true)
                }
                return Unit
            }
            12 -> {
                val previousValue = first as kotlin.jvm.internal.y_2
                val scrollScope = second as r2_2
                val animationScope = value as v1.h_2
                // Case 12: delta is the change in the animated value since the previous call, and
                // previousValue.a keeps the last value seen. For example, a previous value of 10
                // and a current value of 25 give a delta of 15, and 25 is stored for the next
                // call.
                val delta = ((animationScope.e as f2_2).value as Number).toFloat() - previousValue.a
                previousValue.a = ((animationScope.e as f2_2).value as Number).toFloat()
                // If delta and scrollScope.b(delta) differ by more than 0.5, animationScope.a() is
                // called. For example, 15 and 14 differ by 1 and trigger the call, while 15 and
                // 14.8 do not.
                if (Math.abs(delta - scrollScope.b(delta)) > 0.5f) {
                    animationScope.a()
                }
                return Unit
            }
            13 -> {
                // Case 13 fills a size row. Its title is the short label, a dash, and then the
                // resolved full label.
                val sizeData = first as GcaSize
                val cacheItem = second as GeocachingData
                val item = value as ListItemParams
                item.title = "${sizeData.labelShort} - ${ResourceUtils.getString(sizeData.label)}"

                // sizes without an icon get an empty one
                val icon1: Int = sizeData.icon
                val iconBuilder = IconBuilder()
                iconBuilder.iconRes = -1
                // An icon id of 0 counts as no icon and falls back to R.drawable.var_empty.
                val iconRes: Int? = if (icon1 != 0) icon1 else null
                iconBuilder.iconRes = iconRes ?: R.drawable.var_empty
                iconBuilder.tint = DefaultOptions.TINT
                item.icon = iconBuilder.bitmap()
                // The row is marked as selected when the size id equals the cache's H0, so at most
                // the matching sizes are checked.
                item.selected = sizeData.id == cacheItem.H0
                return Unit
            }
            14 -> {
                // Case 14 reads the source from the state when the point arrives, so the result is
                // tagged with whichever source is current at that moment. A null point sets a null
                // result.
                val screen = first as GetLocationScreen
                val sourceState = second as a1_2
                val point = value as Point?
                var locationValue: GetLocationValue? = null
                if (point != null) {
                    val source = sourceState.value as LocationSource
                    locationValue = GetLocationValue(source.sourceId, point)
                }
                screen.setResult(locationValue)
                return Unit
            }
            15 -> {
                // Case 15 works like case 14, but the source is fixed when the callback is
                // created.
                val screen = first as GetLocationScreen
                val source = second as PointLocationSource
                val point = value as Point?
                var locationValue: GetLocationValue? = null
                if (point != null) {
                    locationValue = GetLocationValue(source.sourceId, point)
                }
                screen.setResult(locationValue)
                return Unit
            }
            16 -> {
                // Case 16 registers the entry through holder.a, sets the f2_2 flag in holder.b to
                // true, and returns ce.g_2 code 9 built from the same pair.
                val holder = first as g0_2
                val entry = second as v1.e0_2
                holder.a.b(entry)
                val flag = holder.b
                (flag as f2_2).value = true
                return ce.g_2(9, holder, entry)
            }
            17 -> {
                val scope = first as un0.c0_2
                val state = second as o1_2
                // Case 17 passes the captured scope, an object built from the state, and the
                // UNDISPATCHED option to un0.e0_2.v, then returns k20.m(5).
                un0.e0_2.v(scope, null, un0.d0_2.UNDISPATCHED, gp0.m(state, null), 1)
                return k20.m(5)
            }
            18 -> {
                val state = first as o1_2
                val entry = second as o1_2
                // Case 18 appends the entry to state.k and returns ce.g_2 code 10. Case 19 below
                // returns code 11 without adding anything, and case 22 appends to state.j and
                // returns code 12.
                state.k.add(entry)
                return ce.g_2(10, state, entry)
            }
            19 -> {
                val state = first as o1_2
                val entry = second as k1_2
                return ce.g_2(11, state, entry)
            }
            20 -> {
                val target = first as TargetHolder
                val scope = second as un0.c0_2
                // Case 20 captures the calling thread and the scope in a DispatchLambda of kind
                // 21. It registers that lambda, wrapped by u3.r_2, on the target and returns
                // ba0.e_2(target, 23).
                val thisThread = Thread.currentThread()
                val savedCallback = DispatchLambda(21, thisThread, scope)
                val listener = u3.r_2(savedCallback)
                (target as x0_2).H4(listener)
                return ba0.e_2(target, 23)
            }
            21 -> {
                val thread = first
                val scope = second as un0.c0_2
                val block = value as Function0<*>
                // Case 21 runs the block inline only when it is invoked on the captured thread.
                // From any other thread, the block is wrapped and handed with the scope to
                // un0.e0_2.v instead.
                if (thread === Thread.currentThread()) {
                    block.invoke()
                } else {
                    un0.e0_2.v(scope, null, null, ep.k_2(block, null, 2), 3)
                }
                return Unit
            }
            22 -> {
                val state = first as o1_2
                val entry = second as n1_2
                state.j.add(entry)
                return ce.g_2(12, state, entry)
            }
            23 -> {
                val layoutNode = first as v4.e0_2
                val coreModifier = second as w3.o_2
                val modifier = value as w3.o_2
                // Case 23 combines the incoming modifier with the captured one through f and sets
                // the result on the layout node.
                layoutNode.f0(modifier.f(coreModifier))
                return Unit
            }
            24 -> {
                val behavior = first as LoSearchAboveMapView.SearchBottomSheetBehavior
                val heightState = second as b2_2
                val coordinates = value as a0_2
                // Only the low 32 bits of coordinates.f() reach the height state. For example,
                // 0x00000064000000C8 gives 200.
                heightState.k((coordinates.f() and 0xffffffffL).toInt())
                behavior.contentBounds = t4.l_2.e(coordinates)
                return Unit
            }
            25 -> {
                val handler = first as vn0.c_2
                val runnable = second as rg0.o_2
                // Case 25 removes the captured runnable from the callbacks of handler.c.
                handler.c.removeCallbacks(runnable)
                return Unit
            }
            26 -> {
                val title = first as String
                val subscriptionItem = second as LiveTrackingItem
                val requestParams = value as GetStringRequestParams
                // Case 26 prepares a text prompt in which one title string serves as both title
                // and label, with an add icon and an add button.
                requestParams.title = title
                requestParams.iconRes = R.drawable.ic_add
                requestParams.label = title
                requestParams.buttonLabel = ResourceUtils.getString(R.string.add)
                // update with default value
                if (StringUtils.isNotEmpty(subscriptionItem.name) && subscriptionItem.isCustom()) {
                    requestParams.defaultValue = subscriptionItem.name!!
                }
                return Unit
            }
            27 -> {
                // Case 27 builds the draw-circle screen from the root view passed in as value.
                // Views are stored on the activity first, because the value steps further down
                // write through those activity fields.
                val activity = first as DrawCircleActivity
                val instanceState = second as Bundle?
                val rootView = value as View
                // init toolbar compose
                rootView.findViewById<ComposeView>(R.id.cv_topbar).setContent(ToolTopBars.drawCircle)

                // update content view
                val llContent = rootView
                    .findViewById<LinearLayout>(R.id.linear_layout_content)

                // get GUI view for specifying point
                activity.cooView =
                    llContent.findViewById<View>(R.id.get_point_panel) as GetLocationPanelView

                // init UI components
                val etRadius = llContent.findViewById<View>(R.id.et_radius) as EditText
                activity.etRadius = etRadius
                // The radius field becomes a number input starting at 0.0, using the app's
                // distance format and the radius label.
                EditTextUtils.setupNumber(etRadius, 0.0, FormatUtils.distanceFormat(), R.string.radius, 1)

                // get GUI view for specifying color
                activity.colorViewColorLine = llContent
                    .findViewById<View>(R.id.color_view_color_line) as ColorPickerPanelView

                // update available button panel for capturing event
                val panelButtons = rootView
                    .findViewById<PanelButtons>(R.id.bottom_panel_gc_draw_circle)
                // Buttons -1 and -2 get OK and cancel, handled by DrawCircleButtons modes 0 and 1.
                panelButtons.setButton(-1, R.string.ok, DrawCircleButtons(activity, 0))
                panelButtons.setButton(-2, R.string.cancel, DrawCircleButtons(activity, 1))

                val radius: Float
                val color: Int
                // check if we are not here with some value from history
                if (instanceState == null) {
                    // set last location value
                    val cooView = activity.cooView
                    // On a fresh start, the point panel starts at the last known location, tagged
                    // as the current-location source. Radius and colour come from stored
                    // preferences, with defaults of 0 and DrawCircleActivity.DEFAULT_COLOR.
                    val location = AppUtils.getCore().locationState.lastLocation()
                    val point = Point("", location)
                    val sourceId = LocationSources.CURRENT.sourceId
                    cooView.setLocationValue(GetLocationValue(sourceId, point))

                    // read radius and color
                    radius = (AppResources.prim.get(0.0f, "KEY_F_GEOCACHING_DRAW_CIRCLE_LAST_RADIUS") as Number)
                        .toFloat()
                    color = (AppResources.prim.get(
                        DrawCircleActivity.DEFAULT_COLOR,
                        "KEY_I_GEOCACHING_DRAW_CIRCLE_LAST_COLOR"
                    ) as Number).toInt()
                } else {
                    // set values from bundle
                    radius = instanceState.getFloat("radius")
                    color = instanceState.getInt("color")
                }
                // A radius of 0 leaves the field empty rather than showing 0.0. A radius of 12.5
                // is shown as 12.5.
                if (radius.toDouble() != 0.0) {
                    activity.etRadius.setText(radius.toString())
                }
                activity.colorViewColorLine.setColor(color)
                return Unit
            }
            28 -> {
                // Case 28 sets up the middle-point screen. Unlike case 27, it looks up the point
                // panels on the root view and keeps them nullable.
                val activity = first as MiddlePointActivity
                val instanceState = second as Bundle?
                val rootView = value as View
                rootView.findViewById<ComposeView>(R.id.cv_topbar).setContent(ToolTopBars.middlePoint)

                // get content view
                val llContent = rootView
                    .findViewById<LinearLayout>(R.id.linear_layout_content)

                // get GUI view for specifying start point and destination
                activity.cooViewStartPoint =
                    rootView.findViewById<View>(R.id.get_point_panel_start_point) as GetLocationPanelView?
                activity.cooViewDestination =
                    rootView.findViewById<View>(R.id.get_point_panel_destination) as GetLocationPanelView?

                // update available button panel for capturing event
                val panelButtons = rootView
                    .findViewById<PanelButtons>(R.id.bottom_panel_middle_point)
                panelButtons.setButton(-1, R.string.ok, MiddlePointButtons(activity, 0))
                panelButtons.setButton(-2, R.string.cancel, MiddlePointButtons(activity, 1))

                // check if we are not here with some value from history
                if (instanceState == null) {
                    // On a fresh start, both panels get the last known location, each from its own
                    // lastLocation() call and Point. Both panels must exist, or the !! throws. On
                    // recreation, nothing is set here.
                    val startView = activity.cooViewStartPoint!!
                    val location = AppUtils.getCore().locationState.lastLocation()
                    val point = Point("", location)
                    val currentSource = LocationSources.CURRENT
                    startView.setLocationValue(GetLocationValue(currentSource.sourceId, point))
                    val destinationView = activity.cooViewDestination!!
                    val location1 = AppUtils.getCore().locationState.lastLocation()
                    val point1 = Point("", location1)
                    destinationView.setLocationValue(GetLocationValue(currentSource.sourceId, point1))
                }
                return Unit
            }
            else -> {
                // Any kind not listed above calls h on the value with the placeable at 0, 0 and
                // the layer's J0.
                val placeable = first as l1_2
                val layer = second as w3.s_2
                (value as t4.k1_2).h(placeable, 0, 0, layer.J0)
                return Unit
            }
        }
    }
}
