package app.livetracking.chat

import com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui.LiveTrackingChatActivity

/**
 * Helper of the live-tracking chat screen for its options menu and its message/waypoint actions;
 * it holds the chat activity those work on.
 */
class LiveTrackingChatUtils(val activity: LiveTrackingChatActivity)
