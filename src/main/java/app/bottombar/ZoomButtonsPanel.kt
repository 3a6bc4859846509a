/*
 * A zoom button panel built on a MapFabPanel that is bound to the map content. initialize builds
 * the panel, sizes the buttons from preferences and applies the left inset. onDestroy detaches the
 * map content again. A tap or long press on any panel button shows features for this panel's
 * config id. A change to the zoom size preference resizes the buttons.
 */
package app.bottombar

import android.view.View
import weltatra.android.locus.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.base2.MainActivityBase
import app.areas.expandArea
import app.context.ResourceUtils
import org.locationtech.jts.geom.Geometry
import app.geometry.mergeAreas
import app.locus.util2.LocusUtils
import app.map.controls.MapFabPanel
import app.mapitems.BaseBottomItem
import tools.ToolConfig
import app.event.PrefChangeEvent
import app.prefs.AppPrefs
import com.dradenia.android.library.androidCore.settings.values.PrefList
import app.viewutils.doOnApplyInsets
import app.viewutils.setMargins

class ZoomButtonsPanel(activity: MainActivityBase) : BaseBottomItem(activity) {

    private lateinit var panelMap: MapFabPanel

    override fun getViews(): Array<View> = arrayOf(panelMap.panelView)

    /**
     * The getter builds a new ToolButtonConfig on each access, including each read of config.id in
     * the click lambdas.
     */
    override val config: ToolConfig
        get() = ToolButtonConfig(6)

    override fun initialize() {
        // init view
        panelMap = MapFabPanel(activity.findViewById<View>(R.id.view_group_container_zoom_buttons)!!).also {
            it.attachMapContent(LocusUtils.getMapContent())
            it.setZoomButtonsVisible(true)
            it.onButtonClick = { activity.featureManager.showFeatures(config.id) }
            it.onButtonLongClick = { activity.featureManager.showFeatures(config.id) }
        }
        // update
        updateZoomButtonSize()

        // apply insets
        panelMap.panelView.doOnApplyInsets { v, insets -> v.setMargins(startMargin = insets.left) }
    }

    override fun getPadding(area: Geometry): Geometry {
        val viewArea = getViewArea(panelMap.panelView) ?: return area
        // Uses a quarter padding margin, smaller than the half margin the other bottom buttons
        // reserve.
        val expanded = expandArea(viewArea, ResourceUtils.getDimenPixels(R.dimen.component_padding_quarter))
            ?: return area
        return mergeAreas(area, expanded)
    }

    /*
     * LIFECYCLE
     */

    override fun onDestroy() {
        // Clears the map content so the panel no longer holds a reference to it after destroy.
        panelMap.setMapContent(null)
    }

    /*
     * EVENT BUS
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PrefChangeEvent) {
        // Only a change to the zoom size preference resizes the buttons; other preference events
        // are ignored.
        if (event.pref.equals(AppPrefs.zoomButtonsSize.value)) {
            updateZoomButtonSize()
        }
    }

    /*
     * INTERNAL METHODS
     */

    fun updateZoomButtonSize() {
        // check prefs zoom size
        val normalSize = (AppPrefs.zoomButtonsSize.value as PrefList).getInt() ==
                ResourceUtils.getIntRes(R.integer.VALUE_MAIN_ZOOM_BUTTONS_SIZE_NORMAL)

        // update zoom buttons size
        panelMap.zoomOutButton?.setSize(if (normalSize) 0 else 1)
        // Both buttons get size 0 when the preference matches the normal value and 1 otherwise; a
        // missing button is skipped.
        panelMap.zoomInButton?.setSize(if (normalSize) 0 else 1)
        panelMap.zoomInButton?.let {
            // Only the zoom-in button gets a start margin: a half padding at normal size and none
            // otherwise.
            if (normalSize) it.setMargins(startMargin = ResourceUtils.getDimenPixels(R.dimen.component_padding_half))
            else it.setMargins(startMargin = 0)
        }
    }

}
