/*
 * Holds the bodies of many one-argument callbacks behind one function type. A constructor fixes a
 * case number and up to two captured values. Each invoke casts those values and the argument to
 * the types its case expects, then runs that case. The cases cover Compose semantics, drawing,
 * placement, switch state, lazy lists, a map callout, track menu actions and KML element handlers.
 * Any unmatched case number, such as 0 to 3, 6, 7 or 9, falls to the list adapter case at the end.
 * Pairing a case with captured values of the wrong types fails with a ClassCastException at the
 * first cast.
 */
package app.coroutines7

import app.persistent3.asComposable
import app.ads.AppHelpers
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import app.actions7.ActionItem
import app.dialog.BaseDrawerActivity
import parse.lexer.Analytics
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import app.bottombar.BottomBarPanel
import app.bottombar.MapPanelFragment
import app.storeitems.ButtonsBarButton
import ui.overlay.CalloutDrawable
import clicks.ClickHandler
import app.kml.KmlParseContext
import app.convert.LooseValueParser
import app.dashboard5.DashboardPagerAdapter
import app.dispatch2.DispatchAction
import app.getstring.LambdaDispatcher
import permission.DisposeAction
import app.geocaching2.GeocachingUtils
import holders.ContextHolder
import app.ui4.ViewHelper
import app.locus.intents.IntentApiHelper
import actions.TrackActionContext as ItemContext
import java.text.SimpleDateFormat
import websource.UpdateTrigger
import app.locus.ExtendedDataItem
import kml.TimeStamp
import websource.RefreshPolicy as ViewRefreshPolicy
import websource.WebMapSource
import app.flow3.ResultLabelProvider
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.notification.ComposeListItemLambda
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import app.features.Feature
import app.locus.LocusItemSplitter
import app.geo.intent.PointUtils
import app.channel.DevToolsFragment
import app.channel.ReleaseChannel
import app.context.ResourceUtils
import app.actions5.ActionSource
import settings.SwitchStates
import app.graphics.ThemeColors
import app.dashboard.items.TrackMenuHandler
import app.track4.TrackUtils
import app.xml.XmlReader

/**
 * Several small lambdas merged into one class. [caseIndex] selects the body that [invoke] runs,
 * [firstCaptured] and [secondCaptured] hold the values that body captured.
 */
class CompositeLambda(
    val caseIndex: Int,
    val firstCaptured: Any?,
    val secondCaptured: Any?
) : (Any?) -> Any? {

    /**
     * Builds a case 4 instance that captures action and holder, in the same order in which case 4
     * casts them back.
     */
    constructor(
        flag: Boolean,
        first: String,
        second: String,
        third: String,
        action: DispatchAction,
        holder: androidx.compose.ui.platform.SoftwareKeyboardController
    ) : this(4, action, holder)

    /**
     * The result depends on the case: Unit for the side-effect cases, false for the switch cases,
     * true for the menu and KML cases, and a DisposeAction for case 5. Case 18 can also return
     * false.
     */
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        4 -> {
            val block = firstCaptured as DispatchAction
            val holder = secondCaptured as androidx.compose.ui.platform.SoftwareKeyboardController
            val builder = p1 as androidx.compose.ui.semantics.SemanticsPropertyReceiver
            // The node is marked as a dropdown list, and its click action gets a null label and a
            // ClickHandler that carries the dispatch action and the keyboard controller.
            builder.role = androidx.compose.ui.semantics.Role.DropdownList
            builder.onClick(null, ClickHandler(12, block, holder))
            Unit
        }
        5 -> {
            val views = firstCaptured as View
            val listener = secondCaptured as () -> Any?
            val composeState = widgets.LayoutListener(views, listener)
            // Returns the DisposeAction built around the LayoutListener, so the caller gets that
            // object back rather than Unit.
            DisposeAction(composeState, 27)
        }
        8 -> {
            // Outlined circle, plus a filled one when the second size is positive
            val offsetX = firstCaptured as androidx.compose.runtime.State<Any?>
            val unsetOffset = secondCaptured as androidx.compose.runtime.State<Any?>
            val point2 = p1 as androidx.compose.ui.graphics.drawscope.DrawScope
            // The stroke width is 2 dp, converted with the draw scope's density, for example 4 px
            // at density 2.
            val phasePx = with(point2) { androidx.compose.ui.unit.Dp(2.0f).toPx() }
            val color = offsetX.value as androidx.compose.ui.graphics.Color
            // 20.0f = material3 RadioButtonTokens.IconSize (20 dp; internal to the library)
            val leftOffset = with(point2) { androidx.compose.ui.unit.Dp(20.0f / 2.0f).toPx() }
            // The ring's radius is pulled in by half the stroke so that the stroke's outer edge
            // lands on the 10 dp icon radius. At density 2 the radius is 20 - 2 = 18 px, and the
            // stroke spans 16 to 20 px around the scope's center.
            val halfStroke = phasePx / 2.0f
            point2.drawCircle(color, leftOffset - halfStroke, style = androidx.compose.ui.graphics.drawscope.Stroke(phasePx))
            // The inner dot is drawn only when the size is strictly above 0 dp, so 0 dp or less
            // leaves just the ring. Its radius is that size in px minus half the stroke, so 6 dp
            // at density 2 gives 12 - 2 = 10 px, in the color read again from the same state.
            if ((unsetOffset.value as androidx.compose.ui.unit.Dp).compareTo(androidx.compose.ui.unit.Dp(0.0f)) > 0) {
                point2.drawCircle(offsetX.value as androidx.compose.ui.graphics.Color,
                    with(point2) { (unsetOffset.value as androidx.compose.ui.unit.Dp).toPx() } - halfStroke, style = androidx.compose.ui.graphics.drawscope.Fill)
            }
            Unit
        }
        10 -> {
            val positionX = firstCaptured as androidx.compose.runtime.State<Any?>
            val positionY = secondCaptured as androidx.compose.ui.layout.Placeable
            val positionZ = p1 as androidx.compose.ui.layout.Placeable.PlacementScope
            // Places the child at the origin and uses the state's value as the z-index. Any Number
            // type is accepted because it goes through toFloat.
            with(positionZ) { positionY.place(0, 0, (positionX.value as Number).toFloat() + 0.0f) }
            Unit
        }
        11 -> {
            val holder = firstCaptured as SwitchStates
            val block = secondCaptured as () -> Unit
            val value = p1 as Boolean
            // The new value is written into the shared state before the callback runs, so a
            // callback that reads primaryValue already gets the new value.
            holder.primaryValue.value = value
            block.invoke()
            false
        }
        12 -> {
            val holder = firstCaptured as SwitchStates
            val block = secondCaptured as (Boolean) -> Unit
            val value = p1 as Boolean
            // Works like case 11 but for secondaryValue, and here the callback receives the new
            // value.
            holder.secondaryValue.value = value
            block.invoke(value)
            false
        }
        13 -> {
            // One header item and its list of items per channel
            val extraDrawingState = firstCaptured as List<*>
            val scope = secondCaptured as DevToolsFragment
            val cameraState = p1 as androidx.compose.foundation.lazy.LazyListScope
            // Each element must be a Pair of a ReleaseChannel and a List, or the casts throw. An
            // empty outer list adds nothing to the lazy list.
            for (entry in extraDrawingState as Iterable<Pair<*, *>>) {
                val releaseChannel = entry.first as ReleaseChannel
                val channel = entry.second as List<*>
                val lambdaDispatcher = LambdaDispatcher(releaseChannel, 18)
                // Adds the channel's header item with no key and no content type.
                cameraState.item(null, null, app.persistent3.ComposableLambdaFactory.instance(lambdaDispatcher, true, 773253214).asComposable<@androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit>())
                val size = channel.size
                val resultLabelProvider = ResultLabelProvider(channel, 15)
                val remoteComposeListItemLambda = ComposeListItemLambda(12, scope, channel, channel)
                // Adds one row per entry of the channel's list, with no keys and with content
                // types from ResultLabelProvider. An empty channel list still leaves the header
                // above, followed by zero rows.
                cameraState.items(size, null, resultLabelProvider as (Int) -> Any?, app.persistent3.ComposableLambdaFactory.instance(remoteComposeListItemLambda, true, 2039820996).asComposable<@androidx.compose.runtime.Composable androidx.compose.foundation.lazy.LazyItemScope.(Int) -> Unit>())
            }
            Unit
        }
        14 -> {
            // Places the callout beside the floating action button when the map panel is shown
            val panelState: Feature = firstCaptured as BottomBarPanel
            val windowInsets = secondCaptured as androidx.core.view.WindowInsetsCompat?
            val calloutDrawable = p1 as CalloutDrawable
            calloutDrawable.fillColor = ThemeColors.fillDefault
            // Looks up the map panel through the activity's feature manager. If the panel is
            // absent or hidden, the callout gets no alignment.
            val mapPanel: Feature? = panelState.activity.featureManager.getFeature(MapPanelFragment::class.java) as MapPanelFragment?
            if (mapPanel != null && mapPanel.isVisible()) {
                // In a mirrored layout the arrow offset adds the toolbar button width, the left
                // window inset (0 when there are no insets), the padding and half the button size.
                // With 48, 0, 8 and 56 px that gives 48 + 0 + 8 + 28 = 84.
                if (BottomBarPanel.isLayoutMirrored()) {
                    calloutDrawable.align = Paint.Align.LEFT
                    val value = if (windowInsets != null) with(ViewHelper) { windowInsets.getLeftInset(128) } else 0
                    val max = ResourceUtils.getDimenPixels(R.dimen.toolbar_button_min_width) + value
                    val div2 = (ResourceUtils.getDimenPixels(R.dimen.component_padding) + max).toFloat()
                    calloutDrawable.arrowOffset = ResourceUtils.getDimenPixels(R.dimen.floating_action_button_size) / 2.0f + div2
                } else {
                    // Without mirroring the offset uses the same sum minus the inset and is
                    // negated, so the same example gives -84.
                    calloutDrawable.align = Paint.Align.RIGHT
                    val div2 = ResourceUtils.getDimenPixels(R.dimen.toolbar_button_min_width)
                    val div4 = (ResourceUtils.getDimenPixels(R.dimen.component_padding) + div2).toFloat()
                    calloutDrawable.arrowOffset = (ResourceUtils.getDimenPixels(R.dimen.floating_action_button_size) / 2.0f + div4) * -1.0f
                }
            } else {
                calloutDrawable.align = null
            }
            // The shadow is cleared in every branch, including when no alignment is set.
            calloutDrawable.shadow = null
            Unit
        }
        15 -> {
            // Opens the point detail screen for the middle point of the track
            val holder = firstCaptured as ItemContext
            val action = secondCaptured as ActionItem
            val result = Bundle()
            result.putString("item_name", "tools|weather")
            // The analytics event is logged before any check, so it is sent even when no point
            // gets opened.
            GeocachingUtils.logAnalyticsEvent("map_track_bottom", result)
            val track = holder.item as Track
            val pointName = "${track.b} (${ResourceUtils.getStringRes(R.string.middle_point)})"
            // An invalid track yields no location, and then nothing is opened. The case returns
            // true either way.
            val basePoint: Location? = if (!AppHelpers.isTrackValid(track, false)) {
                null
            } else {
                TrackUtils.getLocationAtDistance(track, 0.5)
            }
            if (basePoint != null) {
                // The new point is named from track.b followed by the localized middle point label
                // in parentheses, then gets the location taken at 0.5 along the track.
                val poi = Point(pointName, basePoint)
                PointUtils.applyLocation(poi, basePoint, true, true)
                val component = holder.activity as BaseDrawerActivity
                val arguments = Bundle()
                // The point is stored under "place" in the arguments bundle that the point detail
                // screen receives through dispatchClick.
                PointUtils.putPointInBundle(arguments, "place", poi)
                action.dispatchClick(component, null, ActionSource.SCREEN_POINT_DETAIL, arguments)
            }
            true
        }
        16 -> {
            // Shares the track through the intent of the selected add-on
            val data = firstCaptured as ListItemParams
            val holder = secondCaptured as ItemContext
            val intent = data.payload as Intent
            val context = holder.activity as BaseDrawerActivity
            // The track's a value is put into the payload intent itself, so the intent object held
            // by data is changed as well.
            intent.putExtra("INTENT_EXTRA_ITEM_ID", (holder.item as Track).a)
            // The package name comes from the intent's explicit package, else from its component.
            // If both are null, the logged label reads track|api|null.
            val name = intent.getPackage() ?: intent.component?.packageName
            Analytics.logEvent("item_name", "track|api|$name", "map_share_item")
            IntentApiHelper.startApiActivity(context, intent, true)
            true
        }
        17 -> {
            val id = firstCaptured as Point
            val holder = secondCaptured as ItemContext
            val text = p1 as ButtonsBarButton
            // The button title is taken from the point's b value, and its click goes to a
            // TrackMenuHandler bound to the item context.
            text.title = id.b
            text.onClick = TrackMenuHandler(holder, 12)
            Unit
        }
        18 -> {
            // Hands a finished "Data" element on; stops only at the end of "ExtendedData"
            val coords = firstCaptured as kotlin.jvm.internal.Ref.ObjectRef<*>
            val visitor = secondCaptured as LocusItemSplitter
            val mode = p1 as String
            // Tag names compare without regard to case. "data" adds the item held in
            // coords.element when that item is not null, then returns true; "EXTENDEDDATA" returns
            // false; any other name, such as "Value", returns true.
            if (mode.equals("Data", ignoreCase = true)) {
                val text = coords.element as ExtendedDataItem?
                if (text != null) {
                    visitor.add(text)
                }
                true
            } else {
                !mode.equals("ExtendedData", ignoreCase = true)
            }
        }
        19 -> {
            // Reads the children of a KML Link element
            val imageInfo = firstCaptured as WebMapSource
            val handler = secondCaptured as KmlParseContext
            val key = p1 as String
            if (key.equals("href", ignoreCase = true)) {
                // The href text is trimmed, and every backslash becomes a slash, so " tiles\a.png
                // " becomes "tiles/a.png".
                val rawUrl = (handler.e as XmlReader).readText().trim().replace("\\", "/", false)
                imageInfo.url = rawUrl
            } else if (key.equals("gx:x", ignoreCase = true)) {
                LooseValueParser.parseInt(0, (handler.e as XmlReader).readText())
            } else if (key.equals("gx:y", ignoreCase = true)) {
                LooseValueParser.parseInt(0, (handler.e as XmlReader).readText())
            } else if (key.equals("gx:w", ignoreCase = true)) {
                LooseValueParser.parseInt(0, (handler.e as XmlReader).readText())
            } else if (key.equals("gx:h", ignoreCase = true)) {
                LooseValueParser.parseInt(0, (handler.e as XmlReader).readText())
            } else if (key.equals("refreshMode", ignoreCase = true)) {
                val policyString = (handler.e as XmlReader).readText()
                // Text for refreshMode that is unknown or empty falls back to ON_CHANGE.
                val policy = when {
                    policyString.equals("onInterval", ignoreCase = true) -> UpdateTrigger.ON_INTERVAL
                    policyString.equals("onExpire", ignoreCase = true) -> UpdateTrigger.ON_EXPIRE
                    else -> UpdateTrigger.ON_CHANGE
                }
                imageInfo.updateTrigger = policy
            } else if (key.equals("refreshInterval", ignoreCase = true)) {
                imageInfo.updateInterval = LooseValueParser.parseFloatOrZero((handler.e as XmlReader).readText())
            } else if (key.equals("viewRefreshMode", ignoreCase = true)) {
                val policyString = (handler.e as XmlReader).readText()
                // Text for viewRefreshMode that is unknown or empty falls back to NEVER.
                val policy = when {
                    policyString.equals("onStop", ignoreCase = true) -> ViewRefreshPolicy.ON_STOP
                    policyString.equals("onRequest", ignoreCase = true) -> ViewRefreshPolicy.ON_REQUEST
                    policyString.equals("onRegion", ignoreCase = true) -> ViewRefreshPolicy.ON_REGION
                    else -> ViewRefreshPolicy.NEVER
                }
                imageInfo.refreshPolicy = policy
            } else if (key.equals("viewRefreshTime", ignoreCase = true)) {
                imageInfo.refreshInterval = LooseValueParser.parseFloatOrZero((handler.e as XmlReader).readText())
            } else if (key.equals("viewBoundScale", ignoreCase = true)) {
                LooseValueParser.parseFloat((handler.e as XmlReader).readText())
            } else if (key.equals("viewFormat", ignoreCase = true)) {
                // The viewFormat and httpQuery texts are stored as templates without any parsing.
                imageInfo.bboxTemplate = (handler.e as XmlReader).readText()
            } else if (key.equals("httpQuery", ignoreCase = true)) {
                imageInfo.kmlTemplate = (handler.e as XmlReader).readText()
            }
            // Every key, whether matched or not, returns true.
            true
        }
        20 -> {
            // Parses the "when" value of a time stamp with the first format that fits
            val xml = firstCaptured as KmlParseContext
            val dateClosure = secondCaptured as TimeStamp
            val key = p1 as String
            if (key.equals("when", ignoreCase = true)) {
                val value = (xml.e as XmlReader).readText()
                var timeMs: Long? = null
                // Empty text skips parsing and leaves the time stamp's time unchanged.
                if (value.length != 0) {
                    var index = 0
                    // Tries the first five entries of DATE_FORMATS in order. The first format that
                    // parses wins and ends the loop, and a format that throws moves on to the
                    // next. If all five fail, timeMs stays null and time keeps its earlier value.
                    while (index < 5) {
                        val format = TimeStamp.DATE_FORMATS[index]
                        try {
                            // Each attempt creates a new SimpleDateFormat, which uses the default
                            // locale and time zone.
                            timeMs = SimpleDateFormat(format).parse(value).time
                            break
                        } catch (e: Exception) {
                            index++
                        }
                    }
                }
                if (timeMs != null) {
                    dateClosure.time = timeMs.toLong()
                }
            }
            true
        }
        else -> {
            val adapter = firstCaptured as DashboardPagerAdapter
            val values = secondCaptured as ArrayList<*>
            val scrollView = p1 as ListBuilder
            // Configures the list builder's adapter with the captured values, then binds its click
            // listener to the pager adapter.
            ListBuilder.`createConfiguredAdapter$default`(scrollView, values, 0, false, 0, 30)
            scrollView.clickListener = ContextHolder(adapter, 21)
            Unit
        }
    }
}
