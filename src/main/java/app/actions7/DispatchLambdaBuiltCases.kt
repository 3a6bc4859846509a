package app.actions7

// The kinds of DispatchLambda that sites of the program build (9, 10, 13, 14, 24 and 28), with
// their lines as the first commit wrote them in DispatchLambda.kt. That file keeps all its kinds
// in class DispatchLambdaUnbuiltCases, which stays out of the build: the other kinds are built by
// no site, and many of the names they use are declared nowhere.

import clicks.ClickLambda
import android.widget.EditText
import androidx.compose.ui.platform.ComposeView
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.android.library.geocaching.view.model.GcaSize
import com.dradenia.android.library.loSearch.presentation.loSearchAboveMap.LoSearchAboveMapView
import com.dradenia.locus.basic.gui.activities.MiddlePointActivity
import com.dradenia.locus.features.getLocation.GetLocationValue
import com.dradenia.locus.features.getLocation.panel.GetLocationPanelView
import app.geocaching.actions.GcToolsMenuFragment
import app.geocaching.actions.UserActionHandler
import app.geocaching.actions.GcTrackableLoadFragment
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import app.locus.util2.LocusUtils
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.listing.ListBuilder
import app.listing.setItems
import app.listing.ListItemParams
import app.getlocation.GetLocationFragment as GetLocationScreen
import app.getlocation.SourceOption
import app.getlocation.LocationSourceOptions as LocationSources
import locus.api.objects.geoData.Point
import locus.api.objects.geocaching.GeocachingData
import weltatra.android.locus.R
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import altitude.LocationTracker
import app.tools.listeners.MiddlePointListener
import tools.ToolTopBars
import app.ui4.ViewUtils
import app.context.ResourceUtils

/**
 * Shared implementation of several one-argument lambdas. [kind] selects the body,
 * [first] and [second] hold the values the body works with.
 */
class DispatchLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Function1<Any?, Any?> {

    /**
     * Each branch casts first, second and value to fixed types, so a kind built with other
     * argument types fails with ClassCastException. Click-style branches return a Boolean and the
     * rest return Unit.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            9 -> {
                val list5 = first as ArrayList<ListItemParams>
                val dialogFragment = second as GcToolsMenuFragment
                val builder = value as ListBuilder
                // Items are set before prepare(); padding and compact mode are assigned after it.
                builder.setItems(list5, selectable = true)
                builder.clickListener = ClickLambda(dialogFragment, 8)
                builder.prepare()
                builder.itemPadding = ResourceUtils.getDimenPixels(R.dimen.component_padding_half)
                // The first commit also sets `builder.compact = true` here (the line stands in
                // DispatchLambda.kt). ListBuilder has no compact mode, and no other version of this
                // menu shows one, so the list keeps its standard rows.
                return Unit
            }
            10 -> {
                val et = first as EditText
                val dialogFragment = second as GcTrackableLoadFragment
                val text = LocusUtils.getText(et, true)
                // When no text is returned, nothing is dispatched and the keyboard stays open.
                // True is returned either way.
                if (text != null) {
                    val viewModel = dialogFragment.model
                    viewModel.actionWithUser(UserActionHandler(viewModel, text, 1))
                    ViewUtils.hideKeyboard(et)
                }
                return true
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
                    val source = sourceState.value as SourceOption
                    locationValue = GetLocationValue(source.id, point)
                }
                screen.onLocationResult(locationValue)
                return Unit
            }
            24 -> {
                val behavior = first as LoSearchAboveMapView.SearchBottomSheetBehavior
                val heightState = second as MutableIntState
                val coordinates = value as LayoutCoordinates
                // Only the low 32 bits of the packed Long are kept. For 0x00000064000000C8 the
                // height becomes 0xC8, which is 200.
                heightState.intValue = coordinates.size.height
                behavior.touchOffset = coordinates.boundsInRoot()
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
                panelButtons.setButton(-1, R.string.ok, { MiddlePointListener(activity, 0).invoke(it) as Boolean })
                panelButtons.setButton(-2, R.string.cancel, { MiddlePointListener(activity, 1).invoke(it) as Boolean })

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

/** Gets the list ready before its rows are shown: rows with icons get the divider that suits them. */
private fun ListBuilder.prepare() {
    useListIconDivider()
}

/** Padding above and below the rows, as applyCardPadding sets it. */
private var ListBuilder.itemPadding: Int
    get() = paddingTop
    set(value) {
        paddingTop = value
        paddingBottom = value
        paddingApplied = true
    }
