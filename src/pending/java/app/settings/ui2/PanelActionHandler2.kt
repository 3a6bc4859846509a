/*
 * Bundles ten unrelated callbacks behind one function type, chosen by kind. Each gets an int i, a
 * payload fixed at construction, and the argument passed to invoke. They cover functions-panel
 * actions, online map rows, scroll items, POI folders from a result set, event registration,
 * sensor values, service form fields, list insertion, callout styling and track analysis. The
 * return value depends on the branch: true, Unit, null, a DisposeAction, or addAll's Boolean.
 */
package app.settings.ui2

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import app.actionlist.MainMenuAction
import app.actions7.ActionRegistry
import app.bluetooth3.ConfiguredSensor
import app.bottombar.MainRightPanel
import app.bottombar.PanelVisibility
import app.callbacks3.PoiFolder
import app.context.AppContextHolder
import app.context.FormatUtils
import app.context.ResourceUtils
import app.context.TextFormatUtils
import app.dispatch20.PathUtils
import app.dispatch9.isItemSubscribed2
import app.event.FlowEvent
import app.geocaching2.GeocachingUtils
import app.graphics.ThemeColors
import app.grid2.PagedGridHolder
import app.listeners2.TrackHolder
import app.listing.ListItemParams
import app.map.layers.OnlineManager
import app.map.layers.OnlineMapLayer
import app.prefs.AppPrefs
import app.service.BaseForegroundService
import app.ui.scroll.ScrollRequest
import app.ui6.RichTextComponents
import app.ui6.TextBuilder
import app.ui6.appendStyled
import app.util.bitset.BitSetUtils
import com.dradenia.locus.basic.features.elmeVio.ElmeVioActivity
import com.dradenia.locus.settings.values.FunctionSelectListener
import com.dradenia.locus.settings.values.PrefFunctionsPanel
import colors.ColorConverter
import ui.overlay.CalloutDrawable
import events.DownloadEvent
import forms.FormBase
import androidx.compose.runtime.MutableState
import g3.b0_2
import layout.Alignment
import app.logging.Log2
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import permission.DisposeAction
import ui.units.UnitFormatter
import java.sql.ResultSet
import java.sql.SQLException

class PanelActionHandler2UnbuiltCases(
    val i: Int,
    val payload: Any?,
    val kind: Int
) : (Any?) -> Any? {

    /**
     * The secondary constructors only reorder the arguments; owner is not kept.
     */
    constructor(payload: Any?, i: Int, kind: Int) : this(i, payload, kind)
    constructor(owner: Any?, payload: Any?, i: Int, kind: Int) : this(i, payload, kind)

    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> {
                val fragment = payload as PrefFunctionsPanel.FunctionsPanelPrefFragment
                val list = fragment.panelItemList
                val item = obj as ListItemParams
                // Item 1316 opens the functions-panel action picker with a listener bound to
                // position i, and item 1329 deletes row i. Any other id does nothing but still
                // returns true.
                if (item.itemId == 1316L) {
                    val listener = FunctionSelectListener(fragment, i)
                    ActionRegistry.g(AppContextHolder.currentActivity, MainMenuAction.MODIFY_FUNCTIONS_PANEL, listener)
                } else if (item.itemId == 1329L) {
                    list.removeAt(i)
                    fragment.adapter.a.f(i, 1)
                    val topCount = (fragment.requireFactory() as PrefFunctionsPanel).topCount
                    // Removing a slot within the top group (fewer than topCount actions before it;
                    // the header rows don't count) shrinks topCount by one but never below the
                    // minimum resource. Example: minimum 3 and topCount 4 gives 3; topCount 3 stays 3.
                    if (list.subList(0, i).count { !it.isSubHeader() } < topCount) {
                        val ref = fragment.requireFactory() as PrefFunctionsPanel
                        (fragment.requireFactory() as PrefFunctionsPanel).topCount = if (topCount > ResourceUtils.getIntRes(R.integer.function_panel_primary_num_min)) topCount - 1 else ResourceUtils.getIntRes(R.integer.function_panel_primary_num_min)
                    }
                    // The shortened list is saved after topCount has been adjusted.
                    fragment.saveSelection(list)
                }
                return true
            }
            1 -> {
                val layer = payload as OnlineMapLayer
                val item2 = obj as ListItemParams
                val map = OnlineManager.INSTANCE.getMap(i)
                // The title is "name - variant" for a known map. It is an empty builder for a map
                // named "Blank", and "" when i matches no map.
                item2.title = if (map != null) {
                    val sb = SpannableStringBuilder()
                    if ("Blank" != map.name) sb.append(map.name).append(" - ").append(map.variant)
                    sb
                } else ""
                // A paid provider without an active subscription gets a notice as subtitle;
                // otherwise the subtitle is left unchanged.
                if (layer.getSqlProvider().isPaid() && !isItemSubscribed2(layer.getSqlProvider())) {
                    item2.subtitle = TextFormatUtils.toSpannable(ResourceUtils.getStringRes(R.string.valid_subscription_required), false)
                }
                item2.extra = layer.getIconDrawable()
                item2.payload = layer
                return Unit
            }
            2 -> {
                val pagedGridHolder = payload as PagedGridHolder<*, *>
                val request = obj as ScrollRequest
                pagedGridHolder.cursor
                // The current node, its parent and its callback (null when there is no current
                // node) are passed to relink.
                val currentNode = BitSetUtils.currentNode()
                val callback = currentNode?.callback()
                BitSetUtils.relink(currentNode, BitSetUtils.parentOf(currentNode), callback)
                // A count of -1 means two items, emitted at consecutive positions from i. For
                // example, i 5 with count -1 calls onItem(5) and onItem(6), while count 0 emits
                // nothing.
                var qty = request.count
                if (qty == -1) qty = 2

                var c = 0
                while (c < qty) {
                    request.onItem(i + c)
                    c++
                }
                return Unit
            }
            3 -> {
                val list2 = payload as MutableList<Any>
                val resultSet = obj as ResultSet
                try {
                    // Column 1 is read as a long and column 2 as a string, with i between them. An
                    // SQLException is logged and that row skipped; both paths return null.
                    list2.add(PoiFolder(resultSet.getLong(1), i, resultSet.getString(2)))
                    return null
                } catch (e: SQLException) {
                    Log2.logError(e)
                    return null
                }
            }
            4 -> {
                val state = payload as MutableState<Boolean>
                obj as b0_2
                // The FlowEvent is registered on the default EventBus, and the returned
                // DisposeAction wraps that same event.
                val flowEvent = FlowEvent(i, state)
                org.greenrobot.eventbus.EventBus.getDefault().register(flowEvent)
                return DisposeAction(flowEvent, 16)
            }
            5 -> {
                val store3 = payload as ConfiguredSensor<*>
                val builder = obj as TextBuilder
                val valueText = FormatUtils.getUnitsF().formatToValue(i)
                // Values of 15 or less use the low-value color, so 15 is colored and 16 is plain.
                // Non-blank options follow in parentheses.
                if (i <= 15) {
                    builder.append(RichTextComponents.withTextColor(valueText, ColorConverter.toColor(ThemeColors.lowValueColor())), "")
                } else {
                    builder.append(valueText, "")
                }
                if (!(store3.options as String).isNullOrBlank()) {
                    builder.appendStyled(PathUtils.concat(" (", store3.options as String, ")"))
                }
                return Unit
            }
            6 -> {
                val fgService = payload as BaseForegroundService
                val cfg = obj as DownloadEvent
                val serviceId = fgService.getServiceId()
                val form = cfg as FormBase
                // The service id and i are stored under "serviceId" and "fgsType".
                form.putInt(serviceId, "serviceId")
                form.putInt(i, "fgsType")
                return Unit
            }
            7 -> {
                // Inserts all of payload into the argument list starting at index i.
                return (obj as MutableList<Any>).addAll(i, payload as Collection<Any>)
            }
            8 -> {
                val state = payload as PanelVisibility
                val calloutDrawable = obj as CalloutDrawable
                calloutDrawable.fillColor = ThemeColors.panelBackground
                // When the preference is false, cornerRadius gets the double padding, plus
                // radiusBottomLeft if the position is CENTER, the state is HIDDEN, or i is 0. When
                // it is true, radiusTopRight gets it, and radiusBottomRight under the same
                // conditions.
                if (!(AppPrefs.getBooleanPref().get() as Boolean)) {
                    calloutDrawable.cornerRadius = ResourceUtils.getDimenPixels(R.dimen.component_padding_double).toFloat()
                    if (MainRightPanel.resolveStoredPosition() == Alignment.CENTER || state == PanelVisibility.HIDDEN || i == 0) {
                        calloutDrawable.radiusBottomLeft = ResourceUtils.getDimenPixels(R.dimen.component_padding_double).toFloat()
                    }
                } else {
                    calloutDrawable.radiusTopRight = ResourceUtils.getDimenPixels(R.dimen.component_padding_double).toFloat()
                    if (MainRightPanel.resolveStoredPosition() == Alignment.CENTER || state == PanelVisibility.HIDDEN || i == 0) {
                        calloutDrawable.radiusBottomRight = ResourceUtils.getDimenPixels(R.dimen.component_padding_double).toFloat()
                    }
                }
                // The shadow is removed in every case.
                calloutDrawable.shadow = null
                return Unit
            }
            else -> {
                val store5 = payload as TrackHolder
                obj as ListItemParams
                val bundle = Bundle()
                bundle.putString("item_name", "tools|analyze")
                // The analytics event is logged first, so it is sent even when no activity is
                // current.
                GeocachingUtils.logAnalyticsEvent("map_track_bottom", bundle)
                val activity = AppContextHolder.currentActivity
                if (activity != null) {
                    val trackId = (store5.track as Track).a
                    val intent = Intent(activity, ElmeVioActivity::class.java)
                    // The screen gets mode 1, the track id and i as the point index. With no
                    // current activity nothing opens, but true is still returned.
                    intent.putExtra("mode", 1)
                    intent.putExtra("trackId", trackId)
                    intent.putExtra("trackPointIndex", i)
                    activity.startActivity(intent)
                }
                return true
            }
        }
    }
}
