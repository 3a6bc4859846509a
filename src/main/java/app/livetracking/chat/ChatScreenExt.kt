package app.livetracking.chat

import app.chat.MessageBuffer
import com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui.LiveTrackingChatActivity

/**
 * Shows or hides the progress of the chat screen (its loading switcher) while the messages of a
 * room load.
 */
internal fun LiveTrackingChatActivity.setProgressVisible(visible: Boolean) {
    loadingSwitcher.postLoadingVisibility(visible)
}

/**
 * True while the room's messages are being loaded: the room holds no message synced with the server
 * yet, so the query for its latest messages is still pending.
 */
internal fun MessageBuffer.isLoading(): Boolean = hasNoSyncedMessage()
