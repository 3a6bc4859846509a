package app.chart.track

import android.view.View
import android.widget.LinearLayout
import app.activity2.BaseDragPanel

/**
 * The forms under which [TrackStatsFragment] sets up its [BaseDragPanel] (a [TrackItemAdapter]).
 */

/** The horizontal padding of the panel's rows: sets the left and the right one (reads the left). */
internal var BaseDragPanel.paddingHorizontal: Int
    get() = paddingLeft
    set(value) {
        paddingLeft = value
        paddingRight = value
    }

/** Loads the panel's items again ([BaseDragPanel.reload]). */
internal fun BaseDragPanel.rebuildLayout() = reload()

/** Places the items into [container] inside [rootView] ([BaseDragPanel.bindViews]). */
internal fun BaseDragPanel.setup(rootView: View?, container: LinearLayout?) = bindViews(rootView, container)
