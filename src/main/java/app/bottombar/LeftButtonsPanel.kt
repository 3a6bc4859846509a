/*
 * Builds four icon buttons inside the activity's left-side LinearLayout and keeps each one shown
 * or hidden to match the current app state. init must run first: it finds the layout, adds the
 * buttons through addButton, and gives all of them one shared click listener and one shared
 * long-click listener. updateButtons and updateCurrentGuideButton decide visibility from the
 * current guide, the active maps and a stored preference. The EventBus handlers rerun these
 * updates on the main thread when guide or layer events arrive. mergeInsets adds the layout's
 * measured bounds to the insets geometry it is given.
 */
package app.bottombar

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import app.locus.util2.LocusUtils
import app.purchase2.ActionClickListener
import svg.render.ViewBounds
import app.events3.DataWrapper
import app.events3.OnGuidanceStateChanged as GuidanceStateChanged
import events.WmsLayerEvent
import events.WmtsLayerEvent
import app.events3.WrappedItem
import org.locationtech.jts.geom.Geometry
import geometry.union
import app.location.guidance.GuidanceTracker
import app.graphics.IconBuilder
import app.dialog2.LongClickHandler
import app.base2.MainActivityBase
import weltatra.android.locus.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import panel.PanelBase
import app.locus.background.PaidStorage
import app.compass.calibration.DeviceUtils
import app.context.ResourceUtils
import app.views.hideViewWithCallback
import app.views.showViewWithCallback
import views.trackVisibility
import wms.WmsProvider
import app.util7.AppUtils

class LeftButtonsPanel(activity: MainActivityBase) : PanelBase(activity) {

    /**
     * Layout with left side icons / buttons.
     */
    lateinit var leftButtonsLayout: LinearLayout

    /**
     * Button for showing current guide.
     */
    lateinit var currentGuideButton: ImageButton

    /**
     * Button for WMS layers.
     */
    lateinit var wmsLayersButton: ImageButton

    /**
     * Button for WMS feature info of currently shown WMS layers.
     */
    lateinit var wmsFeatureInfoButton: ImageButton

    /**
     * Shortcut for currently active WMTS map.
     */
    lateinit var wmtsLayersButton: ImageButton


    /**
     * Only the container is reported as this panel's view, not the individual buttons inside it.
     */
    override fun getViews(): Array<View>
        = arrayOf(leftButtonsLayout)

    /**
     * Every lateinit field is assigned here, so reading any of them before init has run throws
     * UninitializedPropertyAccessException.
     */
    override fun init() {
        // get left buttons view
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater
        // The `!!` throws a NullPointerException if the activity's layout has no view with this
        // id.
        leftButtonsLayout = activity.findViewById<LinearLayout>(R.id.ma_left_icons)!!
        leftButtonsLayout.trackVisibility { }

        // init buttons
        currentGuideButton = addButton(
            inflater, leftButtonsLayout, R.drawable.ic_guide
        )
        // Each addButton call appends a child to the layout, so the order of these calls sets the
        // order on screen: guide, WMS layers, WMS feature info, then WMTS layers.
        wmsLayersButton = addButton(
            inflater, leftButtonsLayout, R.drawable.ic_wms_layers
        )
        wmsFeatureInfoButton = addButton(
            inflater, leftButtonsLayout, R.drawable.ic_wms_get_feature_info
        )
        wmtsLayersButton = addButton(
            inflater, leftButtonsLayout, R.drawable.ic_wmts_layers
        )

        // assign actions to buttons
        val onClick = ActionClickListener(this, 12)
        // One instance of each listener is shared by all four buttons, and Android passes the
        // clicked button to it on every event.
        val onLongClick = LongClickHandler(this, 3)
        arrayOf(
            currentGuideButton,
            wmsLayersButton,
            wmsFeatureInfoButton,
            wmtsLayersButton
        ).forEach {
            it?.setOnClickListener(onClick)
            it?.setOnLongClickListener(onLongClick)
        }
    }

    /**
     * When measureBounds yields null, the insets are returned unchanged; otherwise the layout's
     * bounds are unioned into them.
     */
    override fun mergeInsets(insets: Geometry): Geometry {
        return leftButtonsLayout.measureBounds()?.let {
            insets.union(it)
        } ?: insets
    }

    override fun updateButtons() {
        // update current guide button
        updateCurrentGuideButton()

        // update WMS layers button
        val hasWmsLayers = DeviceUtils.getInstance().activeMap != null
        // Both WMS buttons depend on DeviceUtils reporting an active map; when it reports none,
        // the layers button and the feature-info button are both hidden.
        if (hasWmsLayers) {
            wmsLayersButton.showViewWithCallback(null)

            // in case there is queryable active layer, show button
            val provider = DeviceUtils.getInstance().activeMap as WmsProvider
            // hasQueryable is null when the capabilities or their request are missing. It is false
            // when the feature-info request is missing or fails isValid(), and otherwise it is the
            // result of the layer's isGroupOnly == true check.
            val hasQueryable = provider.capabilities?.request?.let {
                if (it.featureInfoRequest?.isValid() != true) {
                    return@let false
                }
                provider.capabilities?.layer?.isGroupOnly == true
            }
            // Comparing with true treats null as false, so missing capabilities hide the
            // feature-info button just as an invalid request does.
            if (hasQueryable == true) {
                wmsFeatureInfoButton.showViewWithCallback(null)
            } else {
                wmsFeatureInfoButton.hideViewWithCallback(null)
            }
        } else {
            wmsLayersButton.hideViewWithCallback(null)
            wmsFeatureInfoButton.hideViewWithCallback(null)
        }

        // update WMTS layers button
        val hasWmtsLayers = AppUtils.getSharedInstance().activeMap != null
        // The WMTS button reads the active map from AppUtils' shared instance, independently of
        // the WMS check above.
        if (hasWmtsLayers) {
            wmtsLayersButton.showViewWithCallback(null)
        } else {
            wmtsLayersButton.hideViewWithCallback(null)
        }
    }

    /**
     * Guide-related events refresh only the guide button; they leave the map-layer buttons alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WrappedItem) {
        updateCurrentGuideButton()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GuidanceStateChanged) {
        updateCurrentGuideButton()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DataWrapper) {
        updateCurrentGuideButton()
    }

    /**
     * Layer events rerun the whole updateButtons, which also refreshes the guide button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WmsLayerEvent) {
        updateButtons()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WmtsLayerEvent) {
        updateButtons()
    }

    /**
     * The guide button is shown only when three conditions hold: a current guide exists, it is a
     * GuidanceTracker, and the stored boolean preference is true (its default comes from the
     * resource, with true as the fallback). In every other case the lambda or the elvis path gives
     * null and the button is hidden.
     */
    fun updateCurrentGuideButton() {
        val visibility =
            LocusUtils.getCache().currentGuide?.let {
                if (it !is GuidanceTracker) {
                    return@let null
                }
                val cond = PaidStorage.prim.getValue(
                    ResourceUtils.getBooleanRes(R.bool.DEFAULT_MAIN_SCREEN_GUIDANCE_PANEL_TRACK, true),
                    ResourceUtils.getString(R.string.KEY_B_MAIN_SCREEN_GUIDANCE_PANEL_TRACK)
                )
                return@let if (cond) it else null
            }
        if (visibility != null) {
            // updateFeatures runs only when the show or hide call returns true; a false result
            // leaves the feature manager untouched.
            if (currentGuideButton.showViewWithCallback(null)) {
                activity.featureManager.updateFeatures()
            }
        } else {
            if (currentGuideButton.hideViewWithCallback(null)) {
                activity.featureManager.updateFeatures()
            }
        }
    }

    companion object {

        /**
         * Create specific button for provided [LinearLayout].
         *
         * @param inflater Layout inflater.
         * @param view Parent view.
         * @param iconRes Icon resource id.
         */
        fun addButton(
            inflater: LayoutInflater,
            view: LinearLayout,
            iconRes: Int
        ): ImageButton {
            // create and add button
            val ib = inflater.inflate(R.layout.view_styled_button2_icon_panel, null) as ImageButton
            // A new button starts out shown, and later update calls hide it when needed.
            ib.showViewWithCallback(null)
            ib.setImageDrawable(
                IconBuilder().apply {
                    // zero icon resource falls back to the empty drawable
                    this.iconRes = iconRes.takeIf { it != 0 } ?: R.drawable.var_empty
                    colorStateList =
                        ResourceUtils.getColorStateListRes(R.color.color_on_view_above_media_sel)
                }.toDrawable()
            )

            // set parameters
            val size = ViewBounds()
            // The two int arguments of addView are the child's width and height, taken here from
            // ViewBounds' left and top values and truncated to Int.
            view.addView(ib, (size.left * 1.0f).toInt(), (size.top * 1.0f).toInt())

            return ib
        }
    }
}
