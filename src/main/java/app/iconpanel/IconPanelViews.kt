package app.iconpanel

import android.content.Context
import android.view.View
import android.widget.GridLayout
import android.widget.ImageButton
import android.widget.ScrollView
import app.context.ResourceUtils
import app.icons.IconLoader
import app.icons.IconPackType
import app.icons.ResultListener
import app.icons.SourceIcon
import app.map.util.LocusUtils
import locus.api.objects.extra.PointRteAction
import weltatra.android.locus.R

/**
 * The point sheet's icon panel (SelectionItemFragment.showDefaultPanel): a grid of the navigation
 * maneuvers a route point can take. A pick hands the maneuver's icon ("navig:<id>", the name that
 * IconLoader draws and LocusUtils.parseNavManeuver reads) to the listener, which turns the point
 * into a navigation point with that maneuver.
 */
object IconPanelViews {

    @JvmStatic
    fun createView(context: Context, listener: ResultListener): View {
        val cellSize = ResourceUtils.getDimenPixels(R.dimen.layout_touch_target)
        val padding = ResourceUtils.getDimenPixels(R.dimen.component_padding)
        val grid = GridLayout(context)
        // As many touch-target cells as fit the screen width, at least one.
        grid.columnCount = maxOf(1, (context.resources.displayMetrics.widthPixels - padding * 2) / cellSize)
        grid.setPadding(padding, padding, padding, padding)

        // The maneuvers parseNavManeuver accepts: pass place and the no-maneuver kinds are left out.
        for (maneuver in PointRteAction.values()) {
            if (!LocusUtils.isValidManeuver(maneuver, false)) {
                continue
            }
            val iconName = "navig:" + maneuver.a
            val button = ImageButton(context)
            button.setImageBitmap(IconLoader.getIcon2(iconName, null, true))
            button.setBackgroundResource(0)
            button.contentDescription = maneuver.name
            button.setOnClickListener {
                listener.deliver(SourceIcon(IconPackType.CORE_POINTS, iconName))
            }
            grid.addView(button, GridLayout.LayoutParams().apply {
                width = cellSize
                height = cellSize
            })
        }

        val scroll = ScrollView(context)
        scroll.addView(grid)
        return scroll
    }
}
