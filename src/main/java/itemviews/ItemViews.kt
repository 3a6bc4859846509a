package itemviews

import android.content.Context
import android.view.View
import app.listing.ListItemParams
import chat.content.ChatWaypointContent
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import weltatra.android.locus.R

/**
 * Builds the list rows that chat screens show outside a list adapter.
 */
object ItemViews {

    /**
     * A row for a waypoint of a chat message: its name and icon, with the waypoint as the payload
     * of the params kept in the view's tag (the click listeners read it from there). A
     * [removeListener] adds a remove button that reports the row view itself.
     */
    @JvmStatic
    fun createListItemView(
        context: Context,
        waypoint: ChatWaypointContent,
        clickListener: View.OnClickListener?,
        removeListener: View.OnClickListener?
    ): ListItemView {
        val view = ListItemView(context)
        val params = ListItemParams(0L).apply {
            title = waypoint.name
            extra = waypoint.icon
            payload = waypoint
        }
        view.setupFromItem(params)
        if (clickListener != null) {
            view.setOnClickListener(clickListener)
        }
        view.isClickable = clickListener != null
        if (removeListener != null) {
            view.setMenuItem(R.drawable.ic_cancel, View.OnClickListener { removeListener.onClick(view) })
        }
        return view
    }
}
