/*
 * Supplies pieces of a geodata detail screen: a centering button, a description block, a
 * visibility toggle, a guide-button builder and an action-list filter. DescriptionSection embeds a
 * classic LinearLayout holding a five-line TextView and a hidden Button. After each update it
 * posts showButtonIfEllipsized, which runs once the TextView is laid out. If the text was cut
 * short, or is complex HTML, that check wires the button to ActionDisplayGeoDataDetail.actionShow
 * and hands it to IntentApiHelper.showViewWithCallback. VisibilityToggle keeps its own on/off
 * state and reports each flip through onShow or onHide.
 */
@file:JvmName("GeoDataComposables")

package app.about

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.map.util.LocusUtils.Companion.getGeoDescription
import app.dialog.BaseDrawerActivity
import app.actionlist.ActionListItem
import app.context.ResourceUtils
import app.locus.util2.AppModules
import kotlin.jvm.internal.Ref
import theme.LocalPrimaryStyle
import locus.api.objects.extra.AttachType
import locus.api.objects.extra.LabelTextContainer
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import app.geo2.DefaultMapEventListener
import app.geo2.MapEventListener
import weltatra.android.locus.R
import app.ui6.AnnotatedText
import app.ui6.IconSurface
import app.ui6.ResourceImage
import app.ui6.ResourceText
import app.locus.intents.IntentApiHelper
import app.storeitems.ButtonsBarButton
import app.wrapper.MultiTypeHolder
import app.actions7.ActionRegistry2
import app.ui.common.CommonUtils
import app.util14.colors
import app.net2.ContentFormat
import app.net2.HtmlUtils
import zc.getActivityContext

/**
 * Both colors come from LocalPrimaryStyle, and the icon has no content description.
 */
@Composable
internal fun CenterToButton(
    clickAction: () -> Unit
) = IconSurface(
    iconResourceImage = ResourceImage(R.drawable.ic_center_to),
    colorBackground = LocalPrimaryStyle.current.background, colorForeground = LocalPrimaryStyle.current.onBackground,
    contentDescription = null, onClick = clickAction
)

@Composable
internal fun DescriptionSection(
    gd: GeoData
) {
    // A null or blank description returns before anything is emitted, so not even the header
    // appears.
    val descriptionString = getGeoDescription(gd).takeIf { !it.isNullOrBlank() } ?: return
    // The activity is resolved here during composition, because the update lambda and the posted
    // check run outside composition and need it for the click action.
    val activityContext = getActivityContext(LocalContext.current, false)

    Column {
        // HEADER
        ResourceText(
            stringResource = AnnotatedText(R.string.description)
        )

        // DESCRIPTION
        AndroidView(
            factory = { context ->
                LinearLayout(context).apply {
                    // The update lambda reads child 0 as the TextView and child 1 as the Button,
                    // so reordering these addView calls breaks its casts.
                    orientation = LinearLayout.VERTICAL
                    addView(TextView(context).apply {
                        // This limit of five lines is the maxLines value that
                        // showButtonIfEllipsized compares the line count against.
                        maxLines = 5
                        ellipsize = TextUtils.TruncateAt.END
                    })
                    addView(Button(context).apply {
                        // The button takes no space until the posted check decides the text needs
                        // it.
                        visibility = View.GONE
                    })
                }
            },
            modifier = Modifier.fillMaxWidth(),
            update = { layout ->
                val textView = layout.getChildAt(0) as TextView
                val button = layout.getChildAt(1) as Button
                textView.text = descriptionString

                val hideShowButton = Ref.BooleanRef().apply { element = true }
                textView.post { showButtonIfEllipsized(textView, hideShowButton, descriptionString, button, gd, activityContext) }
            }
        )
    }
}

/**
 * Line count and ellipsis data exist only after layout, which is why the caller posts this check
 * instead of calling it directly.
 */
@Suppress("LocalVariableName")
internal fun showButtonIfEllipsized(view: TextView, hideShowButton: Ref.BooleanRef, htmlText: String, ivShowMore: Button, gd: GeoData, activityContext: BaseDrawerActivity) {
    // If layout has not happened yet, the check just ends; the next update posts it again.
    if (!view.isLaidOut || !hideShowButton.element) return

    // complex HTML will be shown always
    val _isComplexHtml = HtmlUtils.detectFormat(htmlText) == ContentFormat.HTML_COMPLEX

    // or ellipsized
    val layout = view.layout
    // For example, five lines whose last line has a nonzero ellipsis count give true, while three
    // complete lines give false. A layout holding more lines than maxLines also counts as cut off.
    val isEllipsized = layout != null && layout.lineCount > 0 &&
            ((view.maxLines > 0 && layout.lineCount > view.maxLines) || layout.getEllipsisCount(layout.lineCount - 1) > 0)

    // Plain text that fits leaves the button untouched and without a listener.
    if (!isEllipsized && !_isComplexHtml) return

    // set visibility + setup action
    ivShowMore.setOnClickListener { ActionDisplayGeoDataDetail.actionShow(activityContext, gd, htmlText) }
    IntentApiHelper.showViewWithCallback(ivShowMore, null)
}

@Composable
internal fun VisibilityToggle(
    visible: Boolean,
    onHide: () -> Unit,
    onShow: () -> Unit
) {
    // The remember call has no key, so visible seeds the state only on first composition; later
    // changes to the parameter are ignored.
    var visibility by remember { mutableStateOf(visible) }
    val icon = ResourceImage(if (visibility) R.drawable.ic_visibility else R.drawable.ic_hide)

    IconSurface(icon, if (visibility) colors.accentGreenBase else colors.m3OnSurface,
        if (visibility) colors.m3Background else colors.mapSurfaceBackground, contentDescription = null,
        onClick = { visibility = !visibility; if (visibility) onShow() else onHide() })
}

/**
 * Returns null when the boolean resource disables guiding (it defaults to true) or when the
 * current guiding target already has the same a as this point. The holder's value must be a Point,
 * or the cast throws.
 */
internal fun createGuideItem(mti: MultiTypeHolder, id: String): ButtonsBarButton? {
    if (!ResourceUtils.getBooleanRes(R.bool.param_allow_guiding_point, true)) return null
    val point = mti.value as Point
    val gd = AppModules.getGuiding().getTarget()
    if (gd == null || gd.a != point.a)
        return ButtonsBarButton(1303L, R.drawable.ic_guide_on, -1, MapPointAction(id, mti, 0))
    return null
}

internal fun matchesFilter(item: ActionListItem, filter: String): Boolean {
    // An id with no registered action never matches; otherwise the filter is checked
    // case-insensitively against the action's key, then its title.
    val action = ActionRegistry2.getAction(item.id) ?: return false
    return CommonUtils.containsIgnoreCase(action.key.toString(), filter, false) || CommonUtils.containsIgnoreCase(action.getTitle().toString(), filter, false)
}
