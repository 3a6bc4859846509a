/*
 * Runs one of three chat UI steps on the activity by kind: kind 0 clears listUpdateInProgress,
 * kind 1 rebuilds after a send, and any other kind only scrolls to the newest message.
 */
package app.livetracking.chat

import app.resource.ResourceSuccess
import com.dradenia.locus.basic.features.liveTracking.dradenia.chat.gui.LiveTrackingChatActivity

class ChatUiRunnable(private val activity: LiveTrackingChatActivity, private val kind: Int) :
    Runnable {
    override fun run() {
        activity.run {
            when (kind) {
                0 -> {
                      listUpdateInProgress = false
                }
                1 -> {
                    // Removes the sent attachment views, re-renders messageList as a success
                    // result, then scrolls to the end.
                    llSendContent.removeAllViews()
                    handleMessageListEvent(ResourceSuccess(null, messageList))
                    scrollToLastMessage()
                }
                else -> {
                  scrollToLastMessage()
                }
            }
        }

    }
}
