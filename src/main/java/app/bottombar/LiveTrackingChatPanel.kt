/*
 * Shows a floating chat button on the map while LiveTrackingDradeniaService reports chat rooms,
 * and tints the button by the unread count. setupViews looks up the views, sets their visibility
 * and the click action, then passes the current unread count to the same handler the event bus
 * calls. The main-thread handlers re-check for chat rooms when tracking connects or the item list
 * changes, hide the group when tracking stops, and then ask the feature manager to update.
 * setupViews must run before any event arrives, because every handler reads the lateinit views.
 */
package app.bottombar

import android.view.View
import android.view.ViewGroup
import app.graphics.ThemeColors
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.events2.LiveChatUnreadCount as LiveChatUnreadEvent
import app.events2.ItemList2
import livetracking.events.LiveTrackingConnectedEvent
import app.events2.LiveTrackingStoppedEvent
import org.locationtech.jts.geom.Geometry
import insets.plus
import app.base2.MainActivityBase
import weltatra.android.locus.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import panels.MapPanel
import app.actions7.ActionRegistry2
import app.actions5.ActionSource
import app.views.hideViewWithCallback as hide
import app.views.setVisibleOrHidden as setVisible
import app.ui4.ViewUtils

/**
 * Panel for chat in [MainActivityBase].
 */
class LiveTrackingChatPanel(activity: MainActivityBase) : MapPanel(activity) {

    private lateinit var fabLtChat: FloatingActionButton
    private lateinit var vgLtChat: ViewGroup

    override fun getViews(): Array<View>
        = arrayOf(vgLtChat)

    override fun setupViews() {
        // find group
        vgLtChat = activity.findViewById<ViewGroup>(R.id.view_group_live_tracking_chat)!!
        vgLtChat.setVisible(
            LiveTrackingDradeniaService.hasChatRooms(),
            null
        )

        // setup fab - initial color only; tint applied on events
        fabLtChat = vgLtChat.findViewById<FloatingActionButton>(R.id.fab_live_tracking_chat)!!
        // The base tint set just below is replaced at once by the onEvent call at the end of
        // setupViews, which picks highlight or neutral.
        fabLtChat.setImageResource(R.drawable.ic_live_chat)
        ViewUtils.setBackgroundTintColor(
            ThemeColors.base,
            fabLtChat
        )
        fabLtChat.setOnClickListener {
            ActionRegistry2.executeAction(10314L, activity, null, ActionSource.SCREEN_MAIN)
        }

        // setup initial values
        onEvent(LiveChatUnreadEvent(LiveTrackingDradeniaService.getUnreadChatCount()))
    }

    /**
     * Adds the group's insets to the incoming ones. When getInsets gives null, the incoming insets
     * come back unchanged.
     */
    override fun adjustPadding(insets: Geometry): Geometry {
        val viewInsets = getInsets(vgLtChat) ?: return insets
        return insets + viewInsets
    }

    /**
     * Any count above zero selects the highlight color, and zero or less selects neutral. For
     * example, 3 gives highlight and 0 gives neutral.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveChatUnreadEvent) {
        ViewUtils.setBackgroundTintColor(
            if (event.unreadCount > 0) ThemeColors.highlight()
            else ThemeColors.neutral,
            fabLtChat
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveTrackingConnectedEvent) {
        vgLtChat.setVisible(
            LiveTrackingDradeniaService.hasChatRooms(),
            null
        )
        // The group's visibility may have just changed, so features are recomputed after it.
        activity.featureManager.updateFeatures()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ItemList2) {
        vgLtChat.setVisible(
            LiveTrackingDradeniaService.hasChatRooms(),
            null
        )
        activity.featureManager.updateFeatures()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LiveTrackingStoppedEvent) {
        // Hides the group without checking for chat rooms, and then recomputes features as the
        // other handlers do.
        vgLtChat.hide(null)
        activity.featureManager.updateFeatures()
    }
}
