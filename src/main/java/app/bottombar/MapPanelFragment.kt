/*
 * Shows the map's floating button panel, keeps it tied to the current map content and one
 * preference, and reports the screen area it covers. onCreate builds the panel and wires its
 * clicks; every other member uses panelMap, so onCreate must run first. Each visibility change of
 * the panel calls requestHandleSlopingBoundary, and updateBoundary adds the panel's padded bounds
 * to the boundary it is given.
 */
package app.bottombar

import android.view.View
import app.base2.MainActivityBase
import app.context.ResourceUtils
import app.event.PrefChangeEvent as PrefChangedEvent
import org.locationtech.jts.geom.Geometry
import app.geometry.combineWith
import app.locus.util2.LocusUtils
import app.map.controls.MapFabPanel
import app.panel.ScreenPanel
import app.ui8.DashboardActionLambda
import app.shapes.expandWith
import app.views.setVisibilityAnimated
import views.trackVisibility
import com.dradenia.locus.settings.PrefsExpert
import weltatra.android.locus.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.animation.TransitionStyle

/**
 * Fragment that displays map FAB panel.
 */
class MapPanelFragment(activity: MainActivityBase) : ScreenPanel(activity) {

    /**
     * Set only in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var panelMap: MapFabPanel

    override val extraPaddingViews: Array<View>
        get() = arrayOf(panelMap.panelView)

    override val toolButtonConfig: ToolButtonConfig
        get() = ToolButtonConfig(0)

    override fun onCreate() {
        // init map panel
        panelMap = MapFabPanel(view = rootView.findViewById(
            R.id.view_group_container_center_rotate
        )!!).also { panel ->
            // set current map state
            panel.attachMapContent(mapContent = LocusUtils.getMapContent())
            panel.updateCenterButtons(true)

            // assign listeners
            panel.onButtonClick = { button -> DashboardActionLambda(this, 5).invoke(button) }
            // A long click ignores which button was pressed and shows the features for the id of a
            // fresh ToolButtonConfig(0).
            panel.onButtonLongClick = { button -> activity.featureManager.showFeatures(toolButtonConfig.id) }
        }

        // observe panel visibility
        panelMap.panelView.trackVisibility {
            // Asks again for boundary handling whenever the panel shows or hides, since its area
            // changes.
            requestHandleSlopingBoundary()
        }
    }

    override fun onDestroy() {
        // Detaches the map content attached in onCreate.
        panelMap.setMapContent(null)
    }

    override fun updateBoundary(boundary: Geometry): Geometry {
        // If the bounds or the padded rectangle are null, the boundary comes back unchanged;
        // otherwise the inner return leaves the method with the combined geometry.
        return getViewBounds(panelMap.panelView)?.let { rect ->
            rect.expandWith(ResourceUtils.getDimenPixels(R.dimen.component_padding_quarter))
                ?.let { rectExt ->
                    return boundary.combineWith(rectExt)
                }
        } ?: boundary
    }

    /**
     * Apply transition of the fragment to the panel view.
     * @param style desired way of changing visibility
     */
    override fun onTransition(style: TransitionStyle) {
        super.onTransition(style)
        panelMap.panelView.setVisibilityAnimated(4, style)
    }

    /**
     * Called when the observed preference is changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PrefChangedEvent) {
        // Reacts only when the changed preference is the one getBoolPref returns; it copies that
        // value into the panel and redraws it.
        if (event.pref == PrefsExpert.getBoolPref()) {
            panelMap.centerRotateEnabled = PrefsExpert.getBoolPref().value as Boolean
            panelMap.refreshState(true)
        }
    }
}
