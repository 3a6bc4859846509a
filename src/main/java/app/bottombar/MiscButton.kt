/*
 * Wires the map-content floating action button into the bottom bar. initialize must run before
 * getViews or getPadding, because both read the lateinit button. A tap and a long press each run a
 * different registry action as coming from the main screen. getPadding adds the button's bounds,
 * grown by a half padding margin, to the area the caller reserves.
 */
package app.bottombar

import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton
import weltatra.android.locus.R
import app.base2.MainActivityBase
import app.areas.expandArea
import app.context.ResourceUtils
import org.locationtech.jts.geom.Geometry
import app.geometry.mergeAreas
import app.locus.util2.LocusUtils
import app.mapitems.BaseBottomItem
import app.actions7.ActionRegistry2
import app.actions5.ActionSource
import app.viewutils.doOnApplyInsets
import app.viewutils.setMargins

class MiscButton(activity: MainActivityBase) : BaseBottomItem(activity) {

    override fun getViews(): Array<View> = arrayOf(fabMsc)

    override val config: ToolButtonConfig = ToolButtonConfig(2)

    private lateinit var fabMsc: FloatingActionButton
    override fun initialize() {
        fabMsc = activity.findViewById<FloatingActionButton>(R.id.floating_action_button_map_content)!!
        fabMsc.setMargins(endMargin = ResourceUtils.getDimenPixels(R.dimen.component_padding_half))
        // The start margin follows the left window inset, so the button moves clear of whatever
        // occupies the left edge.
        fabMsc.doOnApplyInsets { v, insets -> v.setMargins(startMargin = insets.left) }
        fabMsc.setOnClickListener { ActionRegistry2.executeAction(10309L, activity, fabMsc, ActionSource.SCREEN_MAIN) }
        fabMsc.setOnLongClickListener {
            ActionRegistry2.executeAction(10052L, activity, fabMsc, ActionSource.SCREEN_MAIN)
            // Returning true consumes the long press, so the click listener does not also fire.
            true
        }
    }

    override fun getPadding(area: Geometry): Geometry {
        // If either the view area or its expansion is unavailable, the incoming area is returned
        // unchanged.
        val viewArea = getViewArea(fabMsc) ?: return area
        val expanded = expandArea(viewArea, ResourceUtils.getDimenPixels(R.dimen.component_padding_half))
            ?: return area
        return mergeAreas(area, expanded)
    }

}
