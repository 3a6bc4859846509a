/*
 * Adapts chat messages to list rows, with a progress bar header and a hint footer that are both
 * added and hidden at construction. A row is decorated only while the tracking service is
 * connected and its payload is a DataFilter2. Such rows get the sender's contact bitmap as icon,
 * and any waypoint items are gathered into one vertical container shown under the row. Text items
 * add no view, and unknown content types are logged and skipped.
 */
package app.livetracking.chat

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.dispatch14.ActionDispatcher
import app.compass.calibration.DeviceUtils
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import app.util14.ChatUtils
import app.views.hideViewWithCallback
import chat.content.ChatTextContent
import chat.content.ChatWaypointContent
import chat.protocol.DataFilter2
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.android.library.androidCore.ui.views.ColoredHintView
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import itemviews.ItemViews
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui.LiveTrackingChatActivity
import weltatra.android.locus.R

class ChatMessageAdapter(private val activity: LiveTrackingChatActivity, list: ArrayList<ListItemParams>) :
    ListItemAdapter(activity, list) {

    val progressBar = ProgressBar(activity)
    val layout = LinearLayout(activity)

    init {
        // The hint is inflated into the footer layout with empty text, and its callback is
        // forwarded to ActionDispatcher(3).
        DeviceUtils.inflateColoredHintView(
            R.layout.view_styled_colored_hint_info,
            layout,
            "",
            { ActionDispatcher(3).invoke(it) }
        )

        addHeader(progressBar)
        addFooter(layout)

        progressBar.hideViewWithCallback(null)
        layout.hideViewWithCallback(null)
    }

    override fun configureItem(view: ListItemView, t: ListItemParams, i: Int) {
        view.apply {
            displayMode = 2
            setMultiline(true)


            (activity.viewModel.serviceConnection.extra as LiveTrackingDradeniaService?)?.let { service ->
                val filterAdsb = t.payload as? DataFilter2
                if (filterAdsb != null) {
                    // The icon is built from the sender's id and name with the connected service.
                    setIcon(ChatUtils.createContactBitmap(filterAdsb.senderId, filterAdsb.senderName, service))




                    // The container is created only on the first waypoint, so a message without
                    // waypoints passes null to setBottomExtra.
                    var linearLayout: LinearLayout? = null
                    filterAdsb.content.items.forEach { item ->
                        when (item) {
                            is ChatTextContent -> {
                                // text content needs no extra view
                            }
                            is ChatWaypointContent -> {
                                // Each waypoint view routes its clicks to the activity's
                                // waypointClickListener value, cast to View.OnClickListener.
                                val createdView = ItemViews.createListItemView(activity, item, activity.waypointClickListener.value as View.OnClickListener, null)
                                if (linearLayout == null) {
                                    linearLayout = LinearLayout(activity).apply {
                                        orientation = LinearLayout.VERTICAL
                                    }
                                }
                                linearLayout?.addView(createdView)
                            }
                            else -> {
                                val category = LogCategory.CORE
                                // The warning is written only when the CORE category's minimum
                                // level priority is 5 or lower.
                                if (category.minLevel.priority <= 5) {
                                    (Logger.instance ?: LoggerDefault).warn(
                                        Logger.tag(category, null),
                                        "Unknown message content type ${item.type}",
                                        null
                                    )
                                }
                            }
                        }
                    }
                    setBottomExtra(linearLayout)

                }
            }
        }
    }
}
