package app.dispatch17

import android.view.View
import app.livetracking.ui.LiveTrackingWizardP2Fragment
import com.dradenia.locus.api.livetracking.items.Room

/**
 * Deferred action handed to the main thread; [kind] picks what it does with [first] and [second].
 */
class SwitchAction(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            // live-tracking wizard: the room picked in the rooms manager becomes the room of
            // the "join group" page
            15 -> {
                val room = first as Room
                val page = second as LiveTrackingWizardP2Fragment
                if (page.isAdded) {
                    page.selectRoom(room)
                }
            }

            // the inline "already exists" warning of a list item was shown long enough
            26 -> {
                val warning = first as View
                warning.visibility = View.GONE
            }

            else -> throw IllegalStateException("unknown action kind $kind")
        }
        return Unit
    }
}
