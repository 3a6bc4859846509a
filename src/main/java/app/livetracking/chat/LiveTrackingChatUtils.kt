package app.livetracking.chat

import app.context.AppContextHolder
import com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui.LiveTrackingChatActivity
import navigation.bringToFront

/**
 * Helper of the live-tracking chat screen for its options menu and its message/waypoint actions;
 * it holds the chat activity those work on.
 */
class LiveTrackingChatUtils(val activity: LiveTrackingChatActivity) {

    companion object {

        /**
         * After a chat action put something on the map (a shared waypoint, a user's position):
         * brings the map screen to the front, above the chat, so the result shows.
         */
        @JvmStatic
        fun afterMapAction() {
            AppContextHolder.fallbackActivity?.bringToFront()
        }
    }
}
