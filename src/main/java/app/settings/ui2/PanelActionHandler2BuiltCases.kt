package app.settings.ui2

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import actions.TrackActionContext
import app.bottombar.MainRightPanel
import app.bottombar.PanelVisibility
import app.bluetooth3.ConfiguredSensor
import app.callbacks3.PoiFolder
import app.context.AppContextHolder
import app.context.FormatUtils
import app.context.ResourceUtils
import app.context.TextFormatUtils
import app.dispatch20.PathUtils
import app.dispatch9.isItemSubscribed2
import app.geocaching2.GeocachingUtils
import app.graphics.ThemeColors
import app.listing.ListItemParams
import app.logging.Log2
import app.map.layers.OnlineManager
import app.map.layers.OnlineMapLayer
import app.panels.PanelPosition
import app.prefs.AppPrefs
import app.service.BaseForegroundService
import app.ui6.AnnotatedText
import app.ui6.TextBuilder
import app.ui6.appendStyled
import com.dradenia.locus.basic.features.elmeVio.ElmeVioActivity
import forms.FormBase
import locus.api.objects.geoData.Track
import ui.overlay.CalloutDrawable
import weltatra.android.locus.R
import java.sql.ResultSet
import java.sql.SQLException

// The cases of the first commit's PanelActionHandler2 that the program builds, with their own
// sites: 1 (PrefMapWorldMapChooser: an online map's list row), 3 (Directories: a POI folder row of
// a query), 5 (ConfiguredSensor: the rich text of an e-bike value), 6 (BaseForegroundService: the
// follow-up task's data), 8 (MainRightPanel: the panel's callout background) and 9
// (TrackMenuHandler: the track analyzer item). Every case stands in PanelActionHandler2.kt (class
// PanelActionHandler2UnbuiltCases), out of the build; cases 0, 2, 4 and 7 have no site there.

/**
 * One function object serving many callbacks. kind picks the branch and the types expected for
 * payload and obj. The meaning of i depends on the branch.
 */
class PanelActionHandler2(
    val i: Int,
    val payload: Any?,
    val kind: Int
) : (Any?) -> Any? {

    /**
     * Both secondary constructors only reorder the arguments; owner is ignored.
     */
    constructor(payload: Any?, i: Int, kind: Int) : this(i, payload, kind)
    constructor(owner: Any?, payload: Any?, i: Int, kind: Int) : this(i, payload, kind)

    override fun invoke(obj: Any?): Any? {
        when (kind) {
            1 -> {
                val layer = payload as OnlineMapLayer
                val item2 = obj as ListItemParams
                val map = OnlineManager.INSTANCE.getMap(i)
                item2.title = if (map != null) {
                    val sb = SpannableStringBuilder()
                    // A map named "Blank" gets an empty title. Other maps show "name - variant".
                    if ("Blank" != map.name) sb.append(map.name).append(" - ").append(map.variant)
                    sb
                } else ""
                // Providers that need a subscription, without an active one, get a
                // subscription-required subtitle.
                if (layer.sqlProvider.hasSubsStoreItemIds() && !isItemSubscribed2(layer.sqlProvider)) {
                    item2.subtitle = TextFormatUtils.toSpannable(ResourceUtils.getStringRes(R.string.valid_subscription_required), false)
                }
                item2.extra = layer.iconDrawable
                item2.payload = layer
                return Unit
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val list2 = payload as MutableList<Any>
                val resultSet = obj as ResultSet
                try {
                    // Column 1 is read as the id and column 2 as the name, with i stored
                    // alongside. On SQLException the error is logged and no folder is added; the
                    // branch returns null either way.
                    list2.add(PoiFolder(resultSet.getLong(1), i, resultSet.getString(2)))
                    return null
                } catch (e: SQLException) {
                    Log2.logError(e)
                    return null
                }
            }
            5 -> {
                val store3 = payload as ConfiguredSensor
                val builder = obj as TextBuilder
                // The value in percent (the fraction unit).
                val valueText = FormatUtils.humidityUnits.formatToValue(i.toDouble())
                // Values of 15 or less are drawn in the theme's low-value color.
                if (i <= 15) {
                    val lowColor = Color(ThemeColors.lowValueColor())
                    val colored = buildAnnotatedString {
                        withStyle(SpanStyle(color = lowColor)) { append(valueText.value) }
                    }
                    builder.append(AnnotatedText(colored, valueText.inlineContent), "")
                } else {
                    builder.append(valueText, "")
                }
                // options must be a String, or the cast throws. It is appended in parentheses only
                // when it is not blank.
                if (!(store3.options as String).isNullOrBlank()) {
                    builder.appendStyled(PathUtils.concat(" (", store3.options as String, ")"))
                }
                return Unit
            }
            6 -> {
                val fgService = payload as BaseForegroundService
                val serviceId = fgService.getServiceId()
                val form = obj as FormBase
                // putInt takes the value first and the key second.
                form.putInt(serviceId, "serviceId")
                form.putInt(i, "fgsType")
                return Unit
            }
            8 -> {
                val state = payload as PanelVisibility
                val calloutDrawable = obj as CalloutDrawable
                calloutDrawable.fillColor = ThemeColors.panelBackground
                // The boolean pref decides which corners are rounded. When it is false,
                // cornerRadius and the bottom-left corner are set; when it is true, the top-right
                // and bottom-right corners are set. In both cases the bottom corner is rounded
                // only when the panel is centered or hidden, or when i is 0.
                if (!(AppPrefs.getBooleanPref().get() as Boolean)) {
                    calloutDrawable.cornerRadius = ResourceUtils.getDimenPixels(R.dimen.component_padding_double).toFloat()
                    if (MainRightPanel.resolveStoredPosition() == PanelPosition.CENTER || state == PanelVisibility.HIDDEN || i == 0) {
                        calloutDrawable.radiusBottomLeft = ResourceUtils.getDimenPixels(R.dimen.component_padding_double).toFloat()
                    }
                } else {
                    calloutDrawable.radiusTopRight = ResourceUtils.getDimenPixels(R.dimen.component_padding_double).toFloat()
                    if (MainRightPanel.resolveStoredPosition() == PanelPosition.CENTER || state == PanelVisibility.HIDDEN || i == 0) {
                        calloutDrawable.radiusBottomRight = ResourceUtils.getDimenPixels(R.dimen.component_padding_double).toFloat()
                    }
                }
                // The shadow is cleared on every call.
                calloutDrawable.shadow = null
                return Unit
            }
            0, 2, 4, 7 -> throw IllegalStateException("case $kind not written")
            else -> {
                val store5 = payload as TrackActionContext
                obj as ListItemParams
                val bundle = Bundle()
                // The analytics event is logged even when there is no activity to start the editor
                // from.
                bundle.putString("item_name", "tools|analyze")
                GeocachingUtils.logAnalyticsEvent("map_track_bottom", bundle)
                val activity = AppContextHolder.currentActivity
                // Without a current activity nothing is opened, but the branch still returns true.
                if (activity != null) {
                    val trackId = (store5.data as Track).a
                    val intent = Intent(activity, ElmeVioActivity::class.java)
                    // Opens the track editor on this track, positioned at point index i.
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
